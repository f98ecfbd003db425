package com.brivino.android.sirmobile;

import android.webkit.WebView;

/**
 * Declares a single method that takes a WebView and a URL and returns a boolean.
 */
public interface TempWebClient {

    boolean ShouldOverrideUrlLoading(WebView view, String url);
}
