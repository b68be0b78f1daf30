/*
 * Robolectric tests for verifying customer C200's phone with a one-time code. PhoneVerifyActivity
 * checks the number and starts SMSOTPVerifyActivity with it. That screen has the server send an
 * SMS, which the tests read back from StandInServer.db's sms array to learn the code. The right
 * code, typed in or delivered by an SMS Retriever broadcast, leads to the dashboard and updates
 * the customer record. The mTO extra selects the follow-up, and with mTO_CHANGE_PASSWORD the new
 * password is stored too.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.PhoneVerifyActivity;
import com.talbezo.customer.activity.SMSOTPVerifyActivity;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SMSOTPVerifyActivityTest extends ScreenTestBase {

    /**
     * Clears earlier toasts first so that the returned text cannot be a stale message. It then
     * types the number and asks for a code.
     */
    private static String phone(PhoneVerifyActivity screen, String number) {
        ShadowToast.reset();
        type(screen, R.id.reg_mobile, number);
        click(screen, R.id.btnGetOTP);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneNumberNeedsFiveToElevenDigitsAndANewNumber() {
        // 501112233 is stored as the already-verified number in the preferences signIn returns,
        // which is why that number is refused later.
        signIn("C200").edit().putString("otp_verify_mobile_no", "501112233").commit();
        PhoneVerifyActivity screen = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        // Four digits and twelve digits both fall outside the accepted five to eleven.
        assertEquals("Mobile Number not valid", phone(screen, "5011"));
        assertEquals("Mobile Number not valid", phone(screen, "501112233445"));
        // Typing 0501 leaves the field empty.
        type(screen, R.id.reg_mobile, "0501");
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.reg_mobile));
        assertEquals("This mobile number is already verified.", phone(screen, "501112233"));
        // Five digits, the shortest valid length, starts SMSOTPVerifyActivity with the number and
        // a country code made only of digits.
        phone(screen, "50111");
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(SMSOTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("50111", otp.getStringExtra(AppContants.mMOBILENO));
        assertTrue(otp.getStringExtra(AppContants.mCOUNTRY_CODE).matches("\\d+"));
    }

    /**
     * Builds the code screen with number 501112233, country 971/AE, the given target and old and
     * new passwords, then waits until the server has recorded exactly one SMS.
     */
    private static SMSOTPVerifyActivity openOtp(String to) {
        signIn("C200");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSOTPVerifyActivity.class)
                .putExtra(AppContants.mMOBILENO, "501112233").putExtra(AppContants.mCOUNTRY_CODE, "971")
                .putExtra(AppContants.mCOUNTRY_NAME_CODE, "AE").putExtra(AppContants.mTO, to)
                .putExtra(AppContants.mOLD_PASSWORD, "pass200").putExtra(AppContants.mNEW_PASSWORD, "new200");
        SMSOTPVerifyActivity screen = Robolectric.buildActivity(SMSOTPVerifyActivity.class, intent).setup().get();
        waitFor(() -> StandInServer.db.getAsJsonArray("sms").size() == 1);
        return screen;
    }

    private static String sentMessage() {
        return StandInServer.db.getAsJsonArray("sms").get(0).getAsJsonObject().get("msgtext").getAsString();
    }

    @Test
    public void rightCodeVerifiesThePhoneAndOpensTheDashboard() {
        SMSOTPVerifyActivity screen = openOtp(AppContants.mTO_DASHBOARD);
        // Only the last three digits of the number are shown. The SMS goes to the country code
        // joined to the number, 971 followed by 501112233.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tvOTPSentText).contains("******233."));
        assertEquals("971501112233", StandInServer.db.getAsJsonArray("sms").get(0).getAsJsonObject().get("mobileno").getAsString());
        // The code is the text after the fixed prefix up to the first newline, and it must be six
        // characters long.
        String code = sentMessage().replace("<#> Your WIGConnect verification code is: ", "").split("\n")[0];
        assertEquals(6, code.length());
        // After 31 seconds of main-looper time the resend label reads RESEND OTP.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("RESEND OTP", text(screen.getWindow().getDecorView(), R.id.tvResend));

        // The wrong code is picked so it can never match: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(screen, R.id.etOTP, "000000".equals(code) ? "111111" : "000000");
        click(screen, R.id.btnConfirm);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etOTP, code);
        click(screen, R.id.btnConfirm);
        assertEquals(DashboardActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        // Verification stores the number and the country as code_name, here 971_AE, on the
        // customer.
        assertEquals("501112233", StandInServer.customer("C200").get("otp_verify_mobile_no").getAsString());
        assertEquals("971_AE", StandInServer.customer("C200").get("otp_country_name_code").getAsString());
    }

    @Test
    public void unsentCodeLetsTheUserResendAtOnce() throws Exception {
        // With the server down no SMS can be sent. The screen is expected to offer RESEND OTP and
        // leave no dialog showing, and the finally block restarts the server.
        StandInServer.stop();
        try {
            signIn("C200");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSOTPVerifyActivity.class)
                    .putExtra(AppContants.mMOBILENO, "501112233").putExtra(AppContants.mCOUNTRY_CODE, "971")
                    .putExtra(AppContants.mCOUNTRY_NAME_CODE, "AE").putExtra(AppContants.mTO, AppContants.mTO_DASHBOARD);
            SMSOTPVerifyActivity screen = Robolectric.buildActivity(SMSOTPVerifyActivity.class, intent).setup().get();
            waitFor(() -> "RESEND OTP".equals(text(screen.getWindow().getDecorView(), R.id.tvResend)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StandInServer.start(PORT);
        }
    }

    @Test
    public void retrieverBroadcastFillsTheCodeAndResetsThePassword() {
        SMSOTPVerifyActivity screen = openOtp(AppContants.mTO_CHANGE_PASSWORD);
        // The broadcast carries a success status and the exact SMS the server recorded. The screen
        // fills the six-digit code itself and moves on without a confirm click.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sentMessage());
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
        assertEquals(6, ((EditText) screen.findViewById(R.id.etOTP)).getText().length());
        assertEquals(DashboardActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        // With mTO_CHANGE_PASSWORD, the new password from the intent, new200, is saved on the
        // server.
        assertEquals("new200", StandInServer.customer("C200").get("password").getAsString());
    }
}
