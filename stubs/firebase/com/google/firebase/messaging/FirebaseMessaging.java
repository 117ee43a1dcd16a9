/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which no reachable registry serves.
 * Subscribing to a topic does nothing here: nothing is sent anywhere.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The real method returns a Task; this one returns nothing.
     */
    public void subscribeToTopic(String topic) {
    }
}
