package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvitia.android.vipcollectionpoint.beans.UpdateTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Receives the push token and the push messages: a new token is stored, announced to the open
 * screens and sent to the server; a message is shown by the open screen, or as a notification while
 * the app is in the background or no open screen takes it.
 */
public class VIPFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreferences sharedPreferences = getSharedPreferences(VIPConstants.PREFS_NAME, MODE_PRIVATE);
        // Stored before the broadcast and upload, so the login can send it again if this upload
        // fails.
        sharedPreferences.edit().putString(VIPConstants.FIREBASE_TOKEN, token).apply();

        Intent registrationComplete = new Intent(VIPConstants.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        // Before any user id is stored, the upload goes out with an empty id.
        sendToken(sharedPreferences.getString(VIPConstants.USER_ID, ""), token);
    }

    /** Sends the push token of that user to the server; the login sends the stored one again. */
    public static void sendToken(String userId, String token) {
        // A new Retrofit client is built on each call.
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(VIPConstants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        // Asynchronous and never retried; the result is only logged.
        apiInterface.updateToken(userId, token)
                .enqueue(new Callback<UpdateTokenResponse>() {
                    @Override
                    public void onResponse(Call<UpdateTokenResponse> call, Response<UpdateTokenResponse> response) {
                        // The body is null on a non-2xx answer, so the HTTP code is logged
                        // instead.
                        System.out.println("token update = " + (response.body() == null ? response.code() : response.body().getStatusmessage()));
                    }

                    @Override
                    public void onFailure(Call<UpdateTokenResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Null when the data payload has no "message" key.
        String message = remoteMessage.getData().get("message");
        Intent pushNotification = new Intent(VIPConstants.PUSH_NOTIFICATION);
        pushNotification.putExtra("message", message);
        // The background check comes first, so nothing is broadcast then; sendBroadcast returns
        // false when no screen has a receiver registered, which also falls back to a notification.
        if (NotificationUtils.isAppIsInBackground(getApplicationContext())
                || !LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)) {
            NotificationUtils.showNotificationMessage(getApplicationContext(), remoteMessage.getData().get("title"), message);
        }
    }
}
