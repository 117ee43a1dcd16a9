/*
 * Wraps one name string, readable through getName and set by no method here.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class RepairPointBean {

    private String name;

    public String getName() {
        return name;
    }
}
