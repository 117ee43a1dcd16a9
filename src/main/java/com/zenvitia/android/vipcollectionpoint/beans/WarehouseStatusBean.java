/*
 * Pairs a warehouse status id with its display name, both plain strings read and written through
 * getters and setters without checks.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class WarehouseStatusBean {

    private String status_id, status_name;

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
