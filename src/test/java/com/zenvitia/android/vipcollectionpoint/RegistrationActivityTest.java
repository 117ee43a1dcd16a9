/*
 * Drives the registration screen reached from the login screen's register button, against the stub
 * backend. It covers server-loaded pickers, sales officers that depend on branch and channel, and
 * OTPs read back from the stub's otps map. It also covers a new collection point that can log in
 * only once approved, a SAP code that prefills the form, a stopped server, and validation errors.
 * Every test starts from a fresh screen whose shop types have loaded.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.pick;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Rebuilt before each test from the intent the login screen really started, not from one built
     * here.
     */
    private RegistrationActivity screen;

    @Before
    public void openFromLogin() throws Exception {
        BackendReplacement.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        screen = Robolectric.buildActivity(RegistrationActivity.class, register).setup().get();
        // Two loaded shop types show that the picker data requested at startup has arrived before
        // any test picks from it.
        waitUntil(() -> screen.cpShopTypeArrayList.size() == 2);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Calls the field's focus listener directly with hasFocus false, as leaving the field would;
     * callers then wait for the lookup it sets off to fill other fields.
     */
    private void leave(int id) {
        View field = screen.findViewById(id);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /**
     * The button label turning to "Resend OTP" marks the server's reply; the code is then read
     * from the stub's otps map under that number.
     */
    private String generateOtp(String mobile) throws Exception {
        type(screen, R.id.cpnumber, mobile);
        screen.findViewById(R.id.generateOTP).performClick();
        waitUntil(() -> text(R.id.generateOTP).equals("Resend OTP"));
        return BackendReplacement.state().getJSONObject("otps").getString(mobile);
    }

    /**
     * The pincode must resolve to zone West before the form goes on, and a sales officer is picked
     * only once branch 0 and channel 0 yield exactly one.
     */
    private void fillNewCollectionPoint(String mobile) {
        type(screen, R.id.cpname, "Powai Collection Point");
        type(screen, R.id.address, "3 Hiranandani Gardens");
        type(screen, R.id.email, "powai@cp.example");
        type(screen, R.id.shop, "Powai Bags");
        type(screen, R.id.pincode, "400053");
        leave(R.id.pincode);
        waitUntil(() -> text(R.id.zone).equals("West"));
        type(screen, R.id.category, "Retail");
        type(screen, R.id.contact_person, "Nitin Kale");
        type(screen, R.id.password, "pass123");
        type(screen, R.id.confirmpassword, "pass123");
        pick(screen, R.id.branch, R.id.itemslist, 0);
        pick(screen, R.id.channel, R.id.itemslist, 0);
        waitUntil(() -> screen.cpSoArrayList.size() == 1);
        pick(screen, R.id.sales_officer, R.id.itemslist, 0);
        pick(screen, R.id.type, R.id.itemslist, 0);
        pick(screen, R.id.shop_type, R.id.itemslist, 0);
    }

    /**
     * Linear scan by cp_cont; returns null when no user has that number, which the refusal test
     * relies on.
     */
    private static JSONObject findUser(String mobile) throws Exception {
        org.json.JSONArray users = BackendReplacement.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("cp_cont").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void pickersLoadAndSalesOfficersFollowBranchAndChannel() {
        assertEquals(2, screen.cpBranchArrayList.size());
        assertEquals(2, screen.cpChannelArrayList.size());
        assertEquals(2, screen.cpTypeArrayList.size());
        // Branch 1 with channel 0 gives one officer, Vikram Rao; switching to channel 1 empties
        // the list. Shop type 1 shows the employee id field, which was hidden before.
        pick(screen, R.id.branch, R.id.itemslist, 1);
        pick(screen, R.id.channel, R.id.itemslist, 0);
        waitUntil(() -> screen.cpSoArrayList.size() == 1);
        pick(screen, R.id.sales_officer, R.id.itemslist, 0);
        assertEquals("Vikram Rao", text(R.id.sales_officer));
        pick(screen, R.id.channel, R.id.itemslist, 1);
        waitUntil(() -> screen.cpSoArrayList.isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.emoloyee_id).getVisibility());
        pick(screen, R.id.shop_type, R.id.itemslist, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emoloyee_id).getVisibility());
    }

    @Test
    public void newCollectionPointRegistersAndWaitsForApproval() throws Exception {
        String otp = generateOtp("9811100001");
        fillNewCollectionPoint("9811100001");
        type(screen, R.id.OTP, otp);
        Screens.click(screen, R.id.submitdetails);
        Intent back = Screens.nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        JSONObject user = findUser("9811100001");
        assertFalse(user.getBoolean("approved"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_number, "9811100001");
        type(login, R.id.password, "pass123");
        Screens.click(login, R.id.login);
        assertEquals("Your registration is waiting for approval", Screens.toast());
        // The stub's state is changed in place, so the second click of the same login button meets
        // an approved user and reaches home.
        user.put("approved", true);
        Screens.click(login, R.id.login);
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void knownSapCodeFillsTheFormAndAddsAUserToThatCollectionPoint() throws Exception {
        // Leaving a known SAP code fills name and city from collection point 1 and hides channel,
        // so only the contact, passwords, shop type and OTP are typed; the new user gets cp_id 1.
        type(screen, R.id.sapcode, "SAP1001");
        leave(R.id.sapcode);
        waitUntil(() -> text(R.id.cpname).equals("Andheri Collection Point"));
        assertEquals(View.GONE, screen.findViewById(R.id.channel).getVisibility());
        assertEquals("Mumbai", text(R.id.city));
        String otp = generateOtp("9811100002");
        type(screen, R.id.contact_person, "Lata Pawar");
        type(screen, R.id.password, "pass456");
        type(screen, R.id.confirmpassword, "pass456");
        pick(screen, R.id.shop_type, R.id.itemslist, 0);
        type(screen, R.id.OTP, otp);
        Screens.click(screen, R.id.submitdetails);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        assertEquals("1", findUser("9811100002").getString("cp_id"));
    }

    @Test
    public void otpRequestThatCannotReachTheServerSaysSo() {
        // Stopping the stub after setup leaves the pickers loaded, so only the OTP request fails
        // and the connection toast appears.
        BackendReplacement.stop();
        type(screen, R.id.cpnumber, "9811100004");
        Screens.click(screen, R.id.generateOTP);
        assertEquals("Internet or server problem", Screens.toast());
    }

    @Test
    public void screenRefusesWrongOtpDifferentPasswordsAndEmptyFields() throws Exception {
        // The wrong OTP is refused while every other field is valid. confirmpassword is still
        // "other" when the name is blanked. At the end nothing was started and no user with that
        // number was stored.
        generateOtp("9811100003");
        fillNewCollectionPoint("9811100003");
        type(screen, R.id.OTP, "wrong");
        Screens.click(screen, R.id.submitdetails);
        assertEquals("Incorrect OTP", Screens.toast());

        type(screen, R.id.OTP, BackendReplacement.state().getJSONObject("otps").getString("9811100003"));
        type(screen, R.id.confirmpassword, "other");
        Screens.click(screen, R.id.submitdetails);
        assertEquals("Password and confirm password has to be same",
                String.valueOf(((EditText) screen.findViewById(R.id.confirmpassword)).getError()));

        type(screen, R.id.cpname, "");
        Screens.click(screen, R.id.submitdetails);
        assertEquals("Please enter the collection point name",
                String.valueOf(((EditText) screen.findViewById(R.id.cpname)).getError()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(findUser("9811100003"));
    }
}
