/*
 * Drives SelectAgentActivity under Robolectric against a StandInSite server listening on
 * base_url's port. setUp starts the server and then the activity, and tearDown stops the server
 * and clears the singletons. A lookup is started by setting text and then idling the main looper
 * until the dropdown shows. A pick calls the field's item-click listener directly, using a row
 * view built by the adapter. The expected names and ids are those the server reads from
 * site-data.txt.
 */
package com.brivino.android.sirmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brivino.android.sirmobile.global.SharedPrefManager;
import com.brivino.android.sirmobile.modals.AutoComplete_Modal;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSite;

@RunWith(RobolectricTestRunner.class)
public class SelectAgentActivityTest {
    private StandInSite site;
    private SelectAgentActivity activity;
    private AutoCompleteTextView affinity, agent;

    @Before
    public void setUp() throws Exception {
        // The server is listening before the activity exists, so no lookup can run ahead of it.
        site = Helpers.startSite();
        activity = Robolectric.buildActivity(SelectAgentActivity.class).setup().get();
        affinity = activity.findViewById(R.id.spinner_affinity);
        agent = activity.findViewById(R.id.spinner_agent);
    }

    @After
    public void tearDown() throws Exception {
        site.stop();
        Helpers.forgetSingletons();
    }

    /**
     * Fails through Helpers.waitFor's timeout if no results arrive within 10 seconds.
     */
    private void lookUp(AutoCompleteTextView field, String term) throws Exception {
        field.setText(term);
        Helpers.waitFor(field::isPopupShowing);
    }

    /**
     * The parent is null, and the position doubles as the row id; the listener sees the row view
     * the adapter built.
     */
    private void pick(AutoCompleteTextView field, int position) {
        View row = field.getAdapter().getView(position, null, null);
        field.getOnItemClickListener().onItemClick(null, row, position, position);
    }

    /**
     * Formats an item as "title=addr", for example "Downtown Denver Realty=12".
     */
    private String row(AutoCompleteTextView field, int position) {
        AutoComplete_Modal item = (AutoComplete_Modal) field.getAdapter().getItem(position);
        return item.getTitle() + "=" + item.getAddr();
    }

    /**
     * Picks office 12 and turns the toggle on. The agent found for "ali" therefore depends on that
     * office: it stores "7" here, and "Alice Moreno=9" under office 15.
     */
    private void pickOfficeAndAgent() throws Exception {
        lookUp(affinity, "denver");
        pick(affinity, 0);
        activity.findViewById(R.id.toggle_agent).performClick();
        lookUp(agent, "ali");
        pick(agent, 0);
    }

    private void tapClearIcon(View field) {
        // An ACTION_UP one pixel inside the right edge, at y 5, lands where the clear icon is
        // drawn.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 5, 0));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void affinityLookupShowsTheOfficesFound() throws Exception {
        // StandInSite matches substrings, so " denver " sent with its spaces would miss "Denver
        // West Homes". Two rows therefore mean the spaces were dropped before sending.
        lookUp(affinity, " Denver ");
        assertEquals(2, affinity.getAdapter().getCount());
        assertEquals("Downtown Denver Realty=12", row(affinity, 0));
        assertEquals("Denver West Homes=15", row(affinity, 1));
        // A latest dialog exists but is no longer showing: it was shown for the lookup and
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortTermOrNoConnectionSendsNothing() throws Exception {
        // A two-letter term. The sleep and the idle let any pending timer callback run before the
        // check.
        affinity.setText("de ");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network, Common.isInternetOn returns false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        affinity.setText("denver");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // No dialog at all means neither case started a lookup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickingAnOfficeThenAnAgentOfThatOffice() throws Exception {
        lookUp(affinity, "denver");
        // Text left in the agent field must be cleared when an office is picked.
        agent.setText("old");
        pick(affinity, 1);
        assertEquals("Denver West Homes", affinity.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.layout_agent));
        assertEquals("", agent.getText().toString());

        // Turning the toggle on shows the agent field and hides submit until an agent is picked.
        activity.findViewById(R.id.toggle_agent).performClick();
        assertEquals(View.VISIBLE, agent.getVisibility());
        assertEquals(View.GONE, visibility(R.id.btn_submit));
        lookUp(agent, "ali");
        assertEquals(1, agent.getAdapter().getCount());
        assertEquals("Alice Moreno=9", row(agent, 0));
        pick(agent, 0);
        assertEquals("Alice Moreno", agent.getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.btn_submit));

        // Turning it off hides the agent field, and submit shows again with only the office
        // picked.
        activity.findViewById(R.id.toggle_agent).performClick();
        assertEquals(View.GONE, agent.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.btn_submit));
    }

    @Test
    public void submitStoresTheChoiceAndTheNewWebViewLoadsIt() throws Exception {
        pickOfficeAndAgent();
        activity.findViewById(R.id.btn_submit).performClick();

        SharedPrefManager prefs = SharedPrefManager.getInstance(activity);
        assertEquals("12", prefs.pref_GetOfficeId());
        assertTrue(prefs.pref_GetAgentToggle());
        assertEquals("7", prefs.pref_GetAgentId());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Clear-task together with new-task replaces the whole task with the WebViewActivity being
        // started.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());

        // The SharedPrefManager singleton has not been cleared yet, so this activity reads "12"
        // and "7" from it.
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.base_url) + "?officeid=12&agentid=7",
                shadowOf((WebView) webViewActivity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void clearIconsEmptyTheFields() throws Exception {
        pickOfficeAndAgent();
        tapClearIcon(agent);
        assertEquals("", agent.getText().toString());
        assertEquals(View.GONE, visibility(R.id.btn_submit));

        // The toggle is turned off before clearing the office, so only the office field is in
        // play.
        activity.findViewById(R.id.toggle_agent).performClick();
        tapClearIcon(affinity);
        assertEquals("", affinity.getText().toString());
        assertEquals(View.GONE, visibility(R.id.layout_agent));
        assertEquals(View.GONE, visibility(R.id.btn_submit));
    }

    @Test
    public void closeAndBackLeaveWithoutSaving() throws Exception {
        lookUp(affinity, "denver");
        pick(affinity, 0);

        // Close brings an existing screen to the front without finishing this one. Back starts a
        // fresh WebViewActivity in a cleared task.
        activity.findViewById(R.id.img_closebtn).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(activity).getNextStartedActivity().getFlags());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // Neither path saves, so the office id is still unset.
        assertNull(SharedPrefManager.getInstance(activity).pref_GetOfficeId());
    }

    @Test
    public void failedLookupClosesTheDialogAndShowsTheMessage() throws Exception {
        // With the server stopped, the request fails, and the toast text starts with
        // "ResponseError".
        site.stop();
        affinity.setText("denver");
        Helpers.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ResponseError"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(affinity.isPopupShowing());

        // A second server on the same port answers with a 200 status and a body that is not JSON,
        // so parsing fails with a "JSONException" toast.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", Helpers.sitePort()), 0);
        notJson.createContext("/", exchange -> {
            // The declared length of 4 is the byte count of "<h1>".
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("<h1>".getBytes());
            exchange.close();
        });
        notJson.start();
        try {
            affinity.setText("denvers");
            Helpers.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("JSONException"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(affinity.isPopupShowing());
        } finally {
            notJson.stop(0);
        }
    }

    @Test
    public void asksForPermissionsWhenItOpens() {
        // CALL_PHONE is the first permission in the request made while the activity was set up.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
