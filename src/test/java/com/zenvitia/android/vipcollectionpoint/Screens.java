package com.zenvitia.android.vipcollectionpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the background work of a screen, type into it, read what it showed. */
final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier condition) {
        // Deadline of 10000 ms from now. fail ends the test if the condition never holds by then.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when it is idled, so every check is
            // preceded by an idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Waits for the screen to start another one and returns that intent. */
    static Intent nextStarted(Activity activity) {
        // peek leaves the intent queued and get then removes it, so the next call sees the
        // following start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        // Returns the latest toast since the last ShadowToast.reset. Because click resets, a toast
        // shown before the click is never returned.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores the seeded user of collection point 1 as logged in, with camera and storage granted, and opens the home screen. */
    static HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the stored user is in place before HomeActivity is
        // created.
        context().getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE).edit()
                .putString("cp_id", "1").putString("user_id", "11").putString("cp_name", "Andheri Collection Point")
                .putString("cp_country", "India").commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Clicks a view of the screen and opens the screen that the click starts. */
    static <T extends Activity> T follow(Activity from, int id) {
        click(from, id);
        return opened(from);
    }

    /** Opens the screen that this one has started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from) {
        Intent next = nextStarted(from);
        try {
            // The type parameter is not checked against the class. A wrong target type fails with
            // ClassCastException at the caller's assignment.
            Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
            // Built with the started intent, so its extras reach the new screen.
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list at that position, laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView keeps holders only for laid-out positions, so the row is scrolled to
        // first. Otherwise findViewHolderForAdapterPosition stays null.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Returns 0 while no adapter is set, so a list can be polled before it is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the ticket at that position of a list screen's list by its View button. */
    static <T extends Activity> T openRow(Activity list, int listId, int position) {
        row(list.findViewById(listId), position).findViewById(R.id.button_view).performClick();
        return opened(list);
    }

    /** Attaches a small picture through the screen's gallery picker. */
    static void attachFromGallery(Activity screen, int attachId, String name) throws IOException {
        click(screen, attachId);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_from_gallery).performClick();
        // The started intent is reused as the key when the result is delivered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivers the picked file's URI to the screen as a successful pick result would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Opens the picker of a field and chooses the item at that position of its list. */
    static void pick(Activity activity, int fieldId, int listId, int position) {
        View field = activity.findViewById(fieldId);
        // Some fields open their picker on click and others only on touch. A single ACTION_DOWN is
        // enough for the latter.
        if (field.hasOnClickListeners()) {
            field.performClick();
        } else {
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // No row view is passed. The item listener gets the position, with the same value as the
        // id.
        list.performItemClick(null, position, position);
    }

    /** Opens the date picker of a field and sets today's date. */
    static void chooseDate(Activity activity, int fieldId) {
        activity.findViewById(fieldId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the date choice posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the screen, forgetting the toasts shown before. */
    static void click(Activity activity, int id) {
        // Resets the toasts so that toast() waits for one caused by this click.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
