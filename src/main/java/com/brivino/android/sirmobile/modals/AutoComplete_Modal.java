package com.brivino.android.sirmobile.modals;

/**
 * One row of a lookup's dropdown; addr holds the id.
 */
public class AutoComplete_Modal {
    private final String title;
    private final String addr;

    public AutoComplete_Modal(String title, String addr) {
        this.title = title;
        this.addr = addr;
    }

    public String getTitle() {
        return title;
    }

    public String getAddr() {
        return addr;
    }
}
