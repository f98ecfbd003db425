package com.brivino.android.sirmobile.global;

/**
 * Paths under the string base_url. The lookups already hold their '?', as callers append
 * "&term=...".
 */
public class URLs {
    public static final String URL_Affiliates = "autocomplete/offices?format=json";
    public static final String URL_Agents = "autocomplete/agents?format=json";
    public static final String URL_SelectAgent = "select-agent";
}
