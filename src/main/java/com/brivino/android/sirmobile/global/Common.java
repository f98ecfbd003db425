/*
 * Static helpers that take their Context from the caller. The progress dialog is held in one
 * static field, so a show and its hide must come from the same flow.
 */
package com.brivino.android.sirmobile.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Helpers shared by the screens: the connection check, the one progress dialog of a lookup and
 * the developer toast.
 */
public class Common {
    /**
     * Each show replaces this reference, so hideProgressDialog dismisses only the dialog shown
     * most recently.
     */
    private static ProgressDialog progressDialog;

    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second hide call do nothing.
            progressDialog = null;
        }
    }

    public static void dev_toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
