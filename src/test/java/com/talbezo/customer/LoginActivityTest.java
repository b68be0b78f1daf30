/*
 * Robolectric tests for the login and registration screen, run against StandInServer. They drive
 * the form through logIn and registerForm, then check the next started screen, toasts and alert
 * titles. They also check the com.westerncustomer preferences, the server's customer records, and
 * the local article and reason tables reached through SplashScreenActivity.dbHelper. Tests that
 * stop the server restart it on PORT in a finally block so later tests find it running.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.PhoneVerifyActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.customer.fragments.CollectionActivity;
import com.talbezo.customer.pushnotification.MyFirebaseMessagingService;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Class name of the activity the given login screen started next, so each test can compare it
     * with the expected destination.
     */
    private static String nextScreenName(LoginActivity login) {
        return nextScreen(login).getComponent().getClassName();
    }

    @Test
    public void loginStoresDataDownloadsFilesRegistersDeviceAndOpensDashboard() {
        // A push token is delivered before login so the test can check that login hands it on:
        // afterwards the C100 record's gcm_regid is token-1.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        LoginActivity login = logIn("C100", "pass100");
        assertEquals(DashboardActivity.class.getName(), nextScreenName(login));
        assertEquals("Successfully loaded", ShadowToast.getTextOfLatestToast());
        assertEquals("Blue Tools Trading", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE).getString("NAME", ""));
        assertEquals("token-1", StandInServer.customer("C100").get("gcm_regid").getAsString());
        // Each search returns exactly one article code, showing that the data fetched at login
        // reached the local tables.
        assertEquals(Collections.singletonList("DR100"), SplashScreenActivity.dbHelper.SelectArticleSearch("DR", "1"));
        assertEquals(Collections.singletonList("HM400"), SplashScreenActivity.dbHelper.SelectArticleSearch("HM", "2"));
        // The static reason_code list is set to a fresh empty list before SelectReason, so the
        // check does not depend on what an earlier test left there.
        CollectionActivity.reason_code = new ArrayList<>();
        assertEquals(Arrays.asList("Not switching on", "Motor noise", "Broken housing"), SplashScreenActivity.dbHelper.SelectReason("S10"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // An empty password is refused with a toast, while a wrong one is answered with the 'Login
        // Failed' alert.
        logIn("C100", "");
        assertEquals("Please enter the all credentials", ShadowToast.getTextOfLatestToast());
        logIn("C100", "wrong");
        assertEquals("Login Failed", alertTitle());
    }

    @Test
    public void missingDataFileCountsAsEmpty() {
        // Customer C300 still reaches the dashboard, and the search with an empty string and 9
        // returns nothing.
        assertEquals(DashboardActivity.class.getName(), nextScreenName(logIn("C300", "pass300")));
        assertTrue(SplashScreenActivity.dbHelper.SelectArticleSearch("", "9").isEmpty());
    }

    @Test
    public void loginRequiringOtpOpensPhoneVerification() {
        // C200's login leads to phone verification instead of the dashboard.
        assertEquals(PhoneVerifyActivity.class.getName(), nextScreenName(logIn("C200", "pass200")));
    }

    @Test
    public void serverErrorKeepsLoginButtonEnabled() throws Exception {
        // With the server stopped the login request fails. The test waits for the failure toast
        // and checks that the login button is enabled again so the user can retry.
        StandInServer.stop();
        try {
            LoginActivity login = logIn("C100", "pass100");
            waitForToast("Failed to Login,Please contact with service center");
            assertTrue(login.findViewById(R.id.log_btn_login).isEnabled());
        } finally {
            StandInServer.start(PORT);
        }
    }

    @Test
    public void insertTransactionRollsBackOnAShortRow() {
        logIn("C100", "pass100");
        waitFor(() -> !SplashScreenActivity.dbHelper.SelectArticleSearch("DR", "1").isEmpty());
        // Two row lists go in as one transaction: the first row has four fields, the second only
        // two. The result text is expected to start with 'Table=> ARTMERCH'. Afterwards DR100 is
        // still found and S30 has no reasons, so the first row was not kept and the earlier data
        // survived.
        String result = SplashScreenActivity.dbHelper.insertTransaction(Arrays.asList(
                Collections.singletonList(new String[]{"S30", "M4", "R301", "Cracked"}),
                Collections.singletonList(new String[]{"XX1", "Too short"})));
        assertTrue(result, result.startsWith("Table=> ARTMERCH"));
        assertEquals(Collections.singletonList("DR100"), SplashScreenActivity.dbHelper.SelectArticleSearch("DR", "1"));
        CollectionActivity.reason_code = new ArrayList<>();
        assertTrue(SplashScreenActivity.dbHelper.SelectReason("S30").isEmpty());
    }

    /**
     * Fills the registration form for id C900 with the given passwords, mobile number and employee
     * password, with the employee id fixed to EMP1, then presses register. The login screen is
     * returned so callers can read the outcome.
     */
    private LoginActivity registerForm(String mobile, String password, String confirm, String employeePassword) {
        LoginActivity login = openLogin();
        click(login, R.id.log_btn_register);
        type(login, R.id.reg_username, "C900");
        type(login, R.id.reg_password, password);
        type(login, R.id.reg_conf_password, confirm);
        type(login, R.id.reg_mobile, mobile);
        type(login, R.id.reg_driver, "EMP1");
        type(login, R.id.reg_driver_password, employeePassword);
        click(login, R.id.reg_btn_register);
        return login;
    }

    @Test
    public void registeredCustomerCanLogIn() {
        registerForm("501239876", "new900", "new900", "emp123");
        assertEquals("Customer Registration", alertTitle());
        assertEquals(DashboardActivity.class.getName(), nextScreenName(logIn("C900", "new900")));
    }

    @Test
    public void registerRefusesBadInputAndExistingId() {
        // Each bad input is tried on a freshly opened form: a four-digit mobile number, an empty
        // employee password, and differing passwords each produce their own toast.
        registerForm("1234", "new900", "new900", "emp123");
        assertEquals("Mobile Number Invalid", ShadowToast.getTextOfLatestToast());
        registerForm("501239876", "new900", "new900", "");
        assertEquals("Please enter all credentials.", ShadowToast.getTextOfLatestToast());
        registerForm("501239876", "new900", "other", "emp123");
        assertEquals("Password not matching ,Please enter same password.", ShadowToast.getTextOfLatestToast());
        // Putting a C900 entry into the server's customers makes an otherwise valid registration
        // end in the failure alert.
        StandInServer.db.getAsJsonObject("customers").add("C900", StandInServer.customer("C100"));
        registerForm("501239876", "new900", "new900", "emp123");
        assertEquals("Customer Registration Failed", alertTitle());
    }

    @Test
    public void showPasswordBoxesRevealBothPasswords() {
        LoginActivity login = openLogin();
        TextView password = login.findViewById(R.id.log_password);
        TextView regPassword = login.findViewById(R.id.reg_password);
        // The login password starts masked. Checking each show-password box switches its field to
        // HideReturnsTransformationMethod, which displays the text.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) login.findViewById(R.id.check_show_password)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.check_show_reg_password)).setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(regPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
