/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no reachable registry
 * serves: a plain Service whose two callbacks the messaging host calls with a new token or an
 * incoming message. Nothing here talks to Firebase.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
