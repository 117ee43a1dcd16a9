/*
 * A single Robolectric test resolves the launcher activity through the package manager and sets it
 * up. It then walks its decor view depth first to print the visible texts, and draws that same
 * view into a bitmap.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.backend.BackendReplacement;

/**
 * The app's start (README): runs the manifest's launcher activity in Robolectric against the backend
 * replacement, prints the texts of the screen it shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so that requests made during setup find the
        // backend running.
        BackendReplacement.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Screens.context().getPackageName());
        // Resolved from the manifest rather than named, so the test follows whichever activity
        // carries the launcher category.
        ResolveInfo launcher = Screens.context().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity and makes its window visible, so the
        // decor view is laid out before its size is read below.
        Activity activity = Robolectric.buildActivity(screen, main).setup().get();
        Screens.waitUntil(() -> true);
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint in brackets instead, and a missing hint prints as
            // [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
