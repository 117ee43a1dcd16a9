package com.zenvitia.android.vipcollectionpoint.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    // clears all the notifications of the app
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
