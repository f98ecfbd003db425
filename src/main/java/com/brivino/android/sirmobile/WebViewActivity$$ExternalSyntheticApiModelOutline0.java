package com.brivino.android.sirmobile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class WebViewActivity$$ExternalSyntheticApiModelOutline0 {

    /**
     * Calls registerReceiver with flags on the given activity and returns its result.
     */
    public static Intent m(WebViewActivity activity, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        return activity.registerReceiver(receiver, intentFilter, flags);
    }

}
