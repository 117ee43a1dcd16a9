/*
 * An empty class with only a public no-argument constructor and no state.
 */
package com.zenvitia.android.vipcollectionpoint.util;

public class IncomingSms {

    public IncomingSms() {
    }
}
