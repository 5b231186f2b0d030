/*
 * Covers verifying a mobile number by a code the server sends, in two flows: a phone-number
 * sign-up from the login screen, and the check a signed-in patient passes before a consult.
 * codeSentTo reads the newest message the backend queued in its outbox for a number and pulls out
 * the four-digit code. verify taps "Verify now", opens the code screen, types that code and waits
 * for the verified panel. After "Done", the sign-up flow returns to the same MobVerification
 * instance and then asks for a password. The consult flow goes on to doctor selection with the
 * number saved in preferences.
 */
package com.norsato.features.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.login.AccountTestBase;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.createaccount.SignUpActivity;
import com.norsato.features.login.verification.OtpVerification;
import com.norsato.utils.session.MobileNumSession;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Verify a mobile number by a code the server sends, for a phone sign-up and before a consult. */
public class MobVerificationTest extends AccountTestBase {

    private static String codeSentTo(String phone) {
        // Every outbox row is read by its "to" field, so each row is expected to carry one.
        List<JsonObject> sent = backend.store.select("outbox", r -> r.get("to").getAsString().equals(phone));
        // Only the newest message counts, so a resent code replaces an older one. With none yet,
        // an empty string is returned, which verify's wait treats as not sent. The pattern keeps
        // the four digits after "code is", so "Your code is 4821." becomes "4821". Text without
        // that pattern comes back whole.
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).get("text").getAsString().replaceAll(".*code is (\\d{4}).*", "$1");
    }

    /** Taps "Verify now", types the code the server sent and confirms it on the code screen. */
    private static OtpVerification verify(MobVerification screen, String phone) {
        tap(screen, R.id.btn_verify_now);
        OtpVerification otp = startNext(OtpVerification.class);
        // The code reaches the outbox asynchronously, so typing waits for it. The second
        // codeSentTo call then returns that same newest code.
        waitFor("the code", () -> !codeSentTo(phone).isEmpty());
        type(otp, R.id.edtOtp, codeSentTo(phone));
        tap(otp, R.id.btnConfirm);
        // The verified panel becomes visible only after the code is confirmed.
        waitFor("the check", () -> otp.findViewById(R.id.relAccountVerify).isShown());
        return otp;
    }

    @Test
    public void phoneSignUpVerifiesTheNumberThenAsksForAPassword() {
        // "97" followed by eight characters of a unique string gives a ten-character number that
        // other runs have not registered.
        String phone = "97" + unique("").substring(0, 8);
        LoginActivity login = openLogin("signup");
        type(login, R.id.edtEmail, phone);
        type(login, R.id.edtPassword, "secret12");
        type(login, R.id.conEdtPassword, "secret12");
        tap(login, R.id.btnLogin);
        Intent intent = nextScreen();
        assertEquals("FROMLOGIN", intent.getStringExtra("clickFrom"));
        // A controller is used instead of a plain start so the test can later deliver a new intent
        // to this same instance.
        ActivityController<MobVerification> screen = launch(MobVerification.class, intent);
        assertEquals(phone, text(screen.get(), R.id.edtmobilenum));

        OtpVerification otp = verify(screen.get(), phone);
        tap(otp, R.id.btnDone);
        // MobVerification is single-task: starting it again brings this one back with the new intent.
        Intent back = nextScreen();
        assertEquals(MobVerification.class.getName(), back.getComponent().getClassName());
        // Pausing, delivering the intent and resuming reproduces how the system hands it to the
        // existing instance. After that the number must be saved as "phoneNumber".
        screen.pause().newIntent(back).resume();
        assertEquals(phone, prefs().getString("phoneNumber", ""));

        SignUpActivity password = startNext(SignUpActivity.class);
        type(password, R.id.edtPassword, "secret12");
        type(password, R.id.edtConfPassword, "secret21");
        tap(password, R.id.btnSignUp);
        // A confirmation that does not match must show the match error under the confirm field.
        // Once it matches, sign-up goes on to the account form with the phone as "email" and the
        // password.
        assertEquals(password.getString(R.string.str_password_match), text(password, R.id.con_pass_error_view));
        type(password, R.id.edtConfPassword, "secret12");
        tap(password, R.id.btnSignUp);
        Intent form = nextScreen();
        assertEquals(CreateAccountActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(phone, form.getStringExtra("email"));
        assertEquals("secret12", form.getStringExtra("password"));
    }

    @Test
    public void numberCheckBeforeAConsultRefusesAnotherUsersNumberAndGoesOnWithOwn() {
        signIn("patient@example.com", "patient123");
        // Clears the stored mobile session, so the screen asks for a number instead of reusing one
        // saved earlier.
        MobileNumSession.cleardata(org.robolectric.RuntimeEnvironment.getApplication());
        MobVerification screen = start(MobVerification.class, intent(MobVerification.class).putExtra("clickFrom", "Home"));
        // This number belongs to another account on the backend, so Verify now must be refused
        // with the toast.
        type(screen, R.id.edtmobilenum, "9000000121");
        tap(screen, R.id.btn_verify_now);
        waitFor("the refusal", () -> "This mobile number is registered with another account".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.edtmobilenum, "9876543210");
        OtpVerification otp = verify(screen, "9876543210");
        // In the consult flow the code screen also offers editing the number.
        assertTrue(otp.findViewById(R.id.edit_mob_number).isShown());
        tap(otp, R.id.btnDone);
        assertEquals(ConsultDoctorActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("9876543210", prefs().getString("phoneNumber", ""));
        // The default of true in the read means a missing key also fails the check, so
        // "isconsulting" must actually be stored as false.
        assertFalse(prefs().getBoolean("isconsulting", true));
    }
}
