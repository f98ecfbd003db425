/*
 * Passes a receiver, filter and flags to the activity's own registerReceiver and returns its
 * result, the first matching sticky Intent or null.
 */
package com.brivino.android.sirmobile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegistration {

    /**
     * The flags go to the platform unchanged.
     */
    public static Intent registerReceiver(WebViewActivity activity, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        return activity.registerReceiver(receiver, intentFilter, flags);
    }

}
