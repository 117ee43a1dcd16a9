/*
 * Groups three static helpers used around push messages: posting a notification, testing whether
 * the app is in the foreground, and cancelling every notification the app has shown.
 * showNotificationMessage creates the channel on Android O and above before posting, and it posts
 * each message under the same notification id, so a new message replaces the one still showing.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class NotificationUtils {

    /**
     * On Android O and above a notification is shown only if its channel exists, which is why the
     * channel is created before each post.
     */
    private static final String CHANNEL_ID = "vip_collection_point";

    // posts a push message that arrived while the app was in the background
    public static void showNotificationMessage(Context context, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so doing it for every
            // message is cheap; the app label serves as the channel's user-visible name.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With a fixed id only the latest message stays in the shade, and setAutoCancel removes it
        // when the user taps it.
        notificationManager.notify(VIPConstants.NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .build());
    }

    // true unless one of the app's processes is in the foreground
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case falls through to the background
        // answer.
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Both tests are needed: a foreground process counts only if its name equals the
                // package name, so processes of other apps and this app's differently named
                // processes are ignored.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    // clears all the notifications of the app
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only the notifications this app posted, whatever their ids.
        notificationManager.cancelAll();
    }
}
