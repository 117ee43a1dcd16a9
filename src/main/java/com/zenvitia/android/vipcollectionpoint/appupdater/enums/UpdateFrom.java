/*
 * Enumerates the six update sources a caller can pick, including XML and JSON.
 */
package com.zenvitia.android.vipcollectionpoint.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY,
    GITHUB,
    AMAZON,
    FDROID,
    XML,
    JSON
}
