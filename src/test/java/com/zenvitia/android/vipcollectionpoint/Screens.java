package com.zenvitia.android.vipcollectionpoint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Test helpers: wait for the background work of a screen, type into it, read what it showed. */
final class Screens {

    private Screens() {
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Waits for the screen to start another one and returns that intent. */
    static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a toast and returns its text. */
    static String toast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the picker of a field and chooses the item at that position of its list. */
    static void pick(Activity activity, int fieldId, int listId, int position) {
        activity.findViewById(fieldId).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /** Clicks a view of the screen, forgetting the toasts shown before. */
    static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
