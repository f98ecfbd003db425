/*
 * A lazily created singleton over the private preferences file "sirmobile". Setters write one key
 * each with apply, and getters return false or null for a key never written. SelectAgentActivity
 * stores the choice and WebViewActivity reads it.
 */
package com.brivino.android.sirmobile.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved choice of SelectAgentActivity, which WebViewActivity puts in the page it loads.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "sirmobile";
    private static final String KEY_AGENT_TOGGLE = "agenttog";
    private static final String KEY_AGENT_ID = "agentid";
    private static final String KEY_OFFICE_ID = "officeid";

    private static SharedPrefManager mInstance;
    private final SharedPreferences sharedPreferences;

    private SharedPrefManager(Context context) {
        // The application context is used, so the singleton keeps no activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized so that two first calls cannot build two instances. Later
     * contexts passed in are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void pref_StoreAgentToggle(boolean agenttog) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        sharedPreferences.edit().putBoolean(KEY_AGENT_TOGGLE, agenttog).apply();
    }

    public void pref_StoreAgentId(String agentid) {
        sharedPreferences.edit().putString(KEY_AGENT_ID, agentid).apply();
    }

    public void pref_StoreOfficeId(String officeid) {
        sharedPreferences.edit().putString(KEY_OFFICE_ID, officeid).apply();
    }

    public boolean pref_GetAgentToggle() {
        return sharedPreferences.getBoolean(KEY_AGENT_TOGGLE, false);
    }

    public String pref_GetAgentId() {
        // The null default is what WebViewActivity checks before it adds a parameter.
        return sharedPreferences.getString(KEY_AGENT_ID, null);
    }

    public String pref_GetOfficeId() {
        return sharedPreferences.getString(KEY_OFFICE_ID, null);
    }
}
