package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.context;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvitia.android.vipcollectionpoint.util.VIPFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private VIPFirebaseMessagingService service;

    @Before
    public void startBackendAndService() throws Exception {
        BackendReplacement.start();
        // a fresh app process: no push receivers left by the screens of earlier tests
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mInstance");
        receivers.setAccessible(true);
        receivers.set(null, null);
        service = Robolectric.buildService(VIPFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String text) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Ticket update");
        data.put("message", text);
        return new RemoteMessage(data);
    }

    private static void appInFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context().getPackageName(), 1, new String[0]);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void newTokenReachesTheBackendForTheLoggedInUser() throws Exception {
        home();
        service.onNewToken("token-7f3a");
        assertEquals("token-7f3a", context().getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE)
                .getString("fb_token", null));
        JSONObject user = BackendReplacement.state().getJSONArray("users").getJSONObject(0);
        waitUntil(() -> "token-7f3a".equals(user.optString("token")));
    }

    @Test
    public void tokenThatCameBeforeTheLoginIsSentForTheUserWhoLogsIn() throws Exception {
        service.onNewToken("fcm-install-7Q2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.mobile_number, "9876543210");
        Screens.type(login, R.id.password, "secret1");
        Screens.click(login, R.id.login);
        JSONObject user = BackendReplacement.state().getJSONArray("users").getJSONObject(0);
        waitUntil(() -> "fcm-install-7Q2".equals(user.optString("token")));
    }

    @Test
    public void messageWhileHomeIsOpenIsPosted() {
        home();
        appInFront(true);
        service.onMessageReceived(message("Ticket 1003 is ready"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void messageWhileInFrontShowsOnTheOpenScreen() {
        follow(home(), R.id.repair_tickets);
        appInFront(true);
        ShadowToast.reset();
        service.onMessageReceived(message("Ticket 1001 is ready for pickup"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ticket 1001 is ready for pickup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageInTheBackgroundIsPostedAndClearedWhenAScreenOpens() {
        HomeActivity home = home();
        appInFront(false);
        service.onMessageReceived(message("Ticket 1002 closed"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        follow(home, R.id.repair_tickets);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
