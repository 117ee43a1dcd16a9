/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which no reachable registry serves: the
 * data fields of one incoming message.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * The real constructor takes a Bundle, not a Map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
