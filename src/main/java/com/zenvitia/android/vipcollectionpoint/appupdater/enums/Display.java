/*
 * Enumerates three presentation modes a caller can choose from: dialog, snackbar or notification.
 */
package com.zenvitia.android.vipcollectionpoint.appupdater.enums;

public enum Display {
    DIALOG,
    SNACKBAR,
    NOTIFICATION
}
