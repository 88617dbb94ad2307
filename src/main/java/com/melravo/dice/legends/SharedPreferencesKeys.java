/*
 * Names the preference files and keys used for attribution and deep link data. DlBackgroundService
 * reads deep links through these names, so they must equal the constants in DlDeepLinkingActivity.
 */
package com.melravo.dice.legends;

public class SharedPreferencesKeys {
    static final String AF_STORAGE_KEY = "appsflyer-data";
    static final String AF_LINK_DATA_KEY = "deeplinkAttribution";

    static final String DEEP_LINK_STORAGE_KEY = "DeepLinkStorage";
    static final String DEEP_LINK_ACTION_KEY = "DeepLinkAction";
    static final String DEEP_LINK_DATA_KEY = "DeepLinkData";
}
