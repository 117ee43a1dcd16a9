/*
 * Checks the login screen against the stub backend. It covers launcher resolution, and a seeded
 * login that fills cp_shared_preference and starts home. It also covers a rejected password, an
 * empty-field error, and a stored user_id that skips the form.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.context;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs before each test, so each submitted login has the stub backend running.
     */
    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    /**
     * Builds and fully starts a new login screen, then fills both fields and clicks login.
     * Screens.click resets earlier toasts first, so a later Screens.toast() reads only what this
     * submission showed.
     */
    private LoginActivity submit(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_number, mobile);
        type(login, R.id.password, password);
        Screens.click(login, R.id.login);
        return login;
    }

    @Test
    public void launcherIsTheLoginScreen() {
        // Resolves the MAIN/LAUNCHER intent limited to this package, the same lookup a home
        // launcher makes.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo launcher = context().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
    }

    @Test
    public void seededUserLogsInAndReachesHome() {
        LoginActivity login = submit("9876543210", "secret1");
        // nextStarted idles the main looper until the screen starts something, because the login
        // reply is handled asynchronously; it fails after ten seconds.
        Intent home = Screens.nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        SharedPreferences stored = context().getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE);
        assertEquals("1", stored.getString("cp_id", null));
        assertEquals("11", stored.getString("user_id", null));
        assertEquals("Andheri Collection Point", stored.getString("cp_name", null));
        assertEquals("India", stored.getString("cp_country", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = submit("9876543210", "wrong");
        assertEquals("Invalid mobile number or password", Screens.toast());
        // Checked after the toast has appeared, so the reply has been handled and no screen was
        // started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsMarked() {
        LoginActivity login = submit("", "secret1");
        assertEquals("Please enter mobile number",
                String.valueOf(((android.widget.EditText) login.findViewById(R.id.mobile_number)).getError()));
    }

    @Test
    public void storedUserSkipsTheForm() {
        // commit() writes synchronously, so user_id is stored before the screen is built below;
        // only user_id is set, yet the screen finishes itself at setup and starts home.
        context().getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE).edit()
                .putString("user_id", "11").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
