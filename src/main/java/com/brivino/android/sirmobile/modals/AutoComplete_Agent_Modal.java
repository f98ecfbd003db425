package com.brivino.android.sirmobile.modals;

/**
 * One row of the agent lookup's dropdown; addr holds the agent id.
 */
public class AutoComplete_Agent_Modal extends AutoComplete_Modal {

    public AutoComplete_Agent_Modal(String title, String addr) {
        super(title, addr);
    }
}
