/*
 * Builds the start address from SharedPrefManager's stored office id, agent toggle and agent id,
 * loads it in the web view and then listens for connectivity broadcasts until onDestroy
 * unregisters the receiver. Link taps in the page reach ShouldOverrideUrlLoading through the
 * WebViewClient set in onCreate. That method intercepts only the agent-selection address. The
 * receiver reads webView, so it is registered only after webView has been assigned.
 */
package com.brivino.android.sirmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.brivino.android.sirmobile.global.Common;
import com.brivino.android.sirmobile.global.SharedPrefManager;
import com.brivino.android.sirmobile.global.URLs;

/**
 * The launcher: shows the site at base_url with the choice saved by SelectAgentActivity, opens
 * that screen for the site's agent-selection link and reloads when the connection comes back.
 */
public class WebViewActivity extends AppCompatActivity implements TempWebClient {
    private WebView webView;

    /**
     * Reloads only when Common.isInternetOn finds a connected active network, so a broadcast for a
     * lost connection leaves the page as it is.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Common.isInternetOn(context)) {
                webView.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true here stops the WebView from loading the address itself; false
                // lets it load normally.
                return ShouldOverrideUrlLoading(view, url);
            }
        });

        // The saved ids travel as query parameters; the agent only while its toggle is on.
        SharedPrefManager prefs = SharedPrefManager.getInstance(getApplicationContext());
        Uri.Builder page = Uri.parse(getString(R.string.base_url)).buildUpon();
        String officeid = prefs.pref_GetOfficeId();
        // A null office id means nothing was saved, and the first start then loads base_url with
        // no query. With office "12", toggle on and agent "7", the address becomes
        // base_url?officeid=12&agentid=7.
        if (officeid != null) {
            page.appendQueryParameter("officeid", officeid);
        }
        if (prefs.pref_GetAgentToggle()) {
            page.appendQueryParameter("agentid", prefs.pref_GetAgentId());
        }
        webView.loadUrl(page.build().toString());

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The overload with flags is called only on API 33 and up, through ReceiverRegistration.
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistration.registerReceiver(this, networkReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public boolean ShouldOverrideUrlLoading(WebView view, String url) {
        // This is an exact string match on base_url + "select-agent", so the same page with a
        // query or a trailing slash is loaded by the WebView instead.
        if (url.equals(getString(R.string.base_url) + URLs.URL_SelectAgent)) {
            startActivity(new Intent(this, SelectAgentActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, and leaves the application
        // with no registered receivers after destroy.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
