/*
 * Names two duration choices, normal or indefinite, for callers to select between.
 */
package com.zenvitia.android.vipcollectionpoint.appupdater.enums;

public enum Duration {
    NORMAL,
    INDEFINITE
}
