package com.zenvitia.android.vipcollectionpoint.beans;

/**
 * The answer of Registration/UpdateToken, filled by Retrofit's Gson converter.
 */
public class UpdateTokenResponse {

    /**
     * Gson fills this by field name, so the name must match the response key.
     */
    private String statusmessage;

    public String getStatusmessage() {
        return statusmessage;
    }
}
