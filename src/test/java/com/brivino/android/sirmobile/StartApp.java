package com.brivino.android.sirmobile;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInSite;

/**
 * The start, not a test: runs the launcher, WebViewActivity, in its host Robolectric with the
 * stand-in site up, and prints the page its web view loaded. mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInSite site = Helpers.startSite();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        System.out.println("WebViewActivity loaded " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        site.stop();
    }
}
