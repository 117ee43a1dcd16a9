package com.zenvitia.android.vipcollectionpoint.appupdater.enums;

/**
 * Errors that might occur when fetching AppUpdateInfo.
 */
public enum AppUpdaterError {
    /**
     * Indicates that we couldn't find an update for the user's device.
     */
    UPDATE_VARIES_BY_DEVICE,

    /**
     * Indicates that the GitHub user or repo was invalid.
     */
    GITHUB_USER_REPO_INVALID,

    /**
     * Indicates that the device did not have a network connection.
     */
    NETWORK_NOT_AVAILABLE,

    /**
     * Indicates that the XML file could not be reached because the URL was malformed.
     */
    XML_URL_MALFORMED,

    /**
     * Indicates that the XML file was invalid.
     */
    XML_ERROR,

    /**
     * Indicates that the JSON file could not be reached because the URL was malformed.
     */
    JSON_URL_MALFORMED,

    /**
     * Indicates that the JSON file was invalid.
     */
    JSON_ERROR
}
