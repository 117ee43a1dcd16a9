package com.zenvitia.android.vipcollectionpoint.beans;

/**
 * The answer of Registration/UpdateToken, filled by Retrofit's Gson converter.
 */
public class UpdateTokenResponse {

    private int statuscode;
    private String statusmessage;

    public int getStatuscode() {
        return statuscode;
    }

    public String getStatusmessage() {
        return statusmessage;
    }
}
