/*
 * Checks how the push service handles new tokens and incoming messages. A token is saved as
 * fb_token and must reach the stub backend's first user, either at once when logged in or at the
 * later login. Messages become notifications or toasts depending on the process importance that
 * appInFront reports. Before each test the backend is started and LocalBroadcastManager's
 * singleton is cleared. A new service is also created, and its callbacks are called directly.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.context;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.openRow;
import static com.zenvitia.android.vipcollectionpoint.Screens.opened;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

    /**
     * A data-only message: title and text travel in the data map, with no notification payload.
     */
    private static RemoteMessage message(String text) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Ticket update");
        data.put("message", text);
        return new RemoteMessage(data);
    }

    /**
     * Replaces the shadow ActivityManager's process list with one process named after this
     * package, marked FOREGROUND or CACHED. This is the importance the service can read to choose
     * between toast and notification.
     */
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
        // The first user in the stub's state is the seeded one; waitUntil polls its token until
        // the upload made off the main thread shows up, or fails after ten seconds.
        JSONObject user = BackendReplacement.state().getJSONArray("users").getJSONObject(0);
        waitUntil(() -> "token-7f3a".equals(user.optString("token")));
    }

    @Test
    public void tokenThatCameBeforeTheLoginIsSentForTheUserWhoLogsIn() throws Exception {
        // No user is stored when the token arrives, so the seeded login that follows must send it
        // for that user.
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
        // Only the home screen is open, and with the app in front the message still ends up as one
        // posted notification.
        appInFront(true);
        service.onMessageReceived(message("Ticket 1003 is ready"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void messageWhileInFrontShowsOnTheOpenScreen() {
        follow(home(), R.id.repair_tickets);
        appInFront(true);
        // Earlier toasts are cleared so the latest one must come from this message; idleFor two
        // seconds runs the main-looper work it queued.
        ShadowToast.reset();
        service.onMessageReceived(message("Ticket 1001 is ready for pickup"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ticket 1001 is ready for pickup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenThatWasLeftAndResumedShowsAMessageOnce() throws Exception {
        // Opens twelve screens as a user would: both lists' searches, an unsold ticket, and
        // replacement row 5 (ticket 2006). That row exists only after load more grows the list
        // from 5 to 9. Each screen is then paused and resumed once, so a screen that registered
        // again on resume would show two toasts and break the count.
        HomeActivity home = home();
        RepairTicketListActivity repairs = follow(home, R.id.repair_tickets);
        shadowOf(repairs).clickMenuItem(R.id.search_ticket);
        Activity search = opened(repairs);
        UnsoldTicketListActivity unsold = follow(home, R.id.unsold_tickets);
        waitUntil(() -> count(unsold, R.id.unsold_ticket_list) == 5);
        Activity unsoldTicket = openRow(unsold, R.id.unsold_ticket_list, 0);
        shadowOf(unsold).clickMenuItem(R.id.search_ticket);
        Activity unsoldSearch = opened(unsold);
        ReplacementTicketListActivity replacements = follow(home, R.id.replacement_tickets);
        waitUntil(() -> count(replacements, R.id.replacement_ticket_list) == 5);
        click(replacements, R.id.load_more);
        waitUntil(() -> count(replacements, R.id.replacement_ticket_list) == 9);
        EdgeReplacementTicketDetailsActivity edge = openRow(replacements, R.id.replacement_ticket_list, 5);
        assertEquals("2006", edge.ticketBean.getTicket_no());
        // The edge screen's acknowledgement data must be present before its acknowledge_warehouse
        // button is followed below.
        waitUntil(() -> edge.acknowledgeWarehouseBean != null);
        List<Activity> screens = Arrays.asList(repairs, search, unsold, unsoldTicket, unsoldSearch, replacements, edge,
                follow(edge, R.id.acknowledge_warehouse), follow(edge, R.id.view_history), follow(home, R.id.create_ticket_sl4),
                follow(home, R.id.create_ticket_sl6), follow(home, R.id.create_unsold_ticket));
        for (Activity screen : screens) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        }
        // Twenty rounds of idling plus 50 ms sleeps, about one second, let background work set off
        // by the resumes settle before the message is sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        appInFront(true);
        ShadowToast.reset();
        service.onMessageReceived(message("Ticket 2006 acknowledged"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // screens.size() is 12, so exactly one toast per listed screen is expected.
        assertEquals(screens.size(), ShadowToast.shownToastCount());
    }

    @Test
    public void messageInTheBackgroundIsPostedAndClearedWhenAScreenOpens() {
        HomeActivity home = home();
        // With the process reported as cached, the message goes to the notification tray. Opening
        // the repair list afterwards leaves zero notifications there.
        appInFront(false);
        service.onMessageReceived(message("Ticket 1002 closed"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        follow(home, R.id.repair_tickets);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
