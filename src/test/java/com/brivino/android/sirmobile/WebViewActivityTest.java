/*
 * Checks WebViewActivity's start address, its handling of link overrides and its connectivity
 * receiver. JUnit creates a new instance for each test, so the field initializers build a fresh
 * activity every time, through create, start and resume. No StandInSite server is started, because
 * nothing here performs a lookup. The singletons are cleared after each test.
 */
package com.brivino.android.sirmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.brivino.android.sirmobile.global.URLs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The controller is kept so that a test can destroy the activity.
     */
    private final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
    private final WebViewActivity activity = controller.get();
    private final ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
    private final String baseUrl = activity.getString(R.string.base_url);

    @After
    public void tearDown() throws Exception {
        Helpers.forgetSingletons();
    }

    @Test
    public void firstStartLoadsBaseUrlAlone() {
        // No preferences have been saved, so the address carries no query.
        assertEquals(baseUrl, webView.getLastLoadedUrl());
    }

    @Test
    public void agentSelectionLinkStartsSelectAgentActivity() {
        // This goes through the WebViewClient the activity installed, as a tap in the page would.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(activity.findViewById(R.id.webview), baseUrl + URLs.URL_SelectAgent));
        assertEquals(SelectAgentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertFalse(activity.ShouldOverrideUrlLoading(null, baseUrl + "listings"));
        // The earlier getNextStartedActivity call consumed the SelectAgentActivity intent, so null
        // here means no further activity was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void connectivityBroadcastReloadsWhileOnlineUntilDestroyed() {
        // Counts are taken relative to any reloads made during setup.
        int reloads = webView.getReloadInvocations();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric reports a connected network by default, so the broadcast causes exactly one
        // reload.
        assertEquals(reloads + 1, webView.getReloadInvocations());

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, webView.getReloadInvocations());

        // After destroy, the application has no registered receivers left.
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
