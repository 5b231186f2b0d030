/*
 * Walks the create-account route from the login screen: name, email and mobile number on the
 * Verification screen, then the code screen, with the codes read back from the backend outbox
 * through lastMessageTo and codeIn. A wrong code is chosen so it always differs from the real one;
 * the right code shows the verified panel, and Done opens the profile form filled from the earlier
 * entries. Going back from the code screen leads to the number screen, which sends the number to
 * be verified again.
 */
package com.norsato.features.login.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.login.AccountTestBase;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.verify.MobVerification;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Create an account by name, email and a verified mobile number. */
public class VerificationTest extends AccountTestBase {

    /** The last text the server's outbox holds for this number or address. */
    static String lastMessageTo(String to) {
        // The last selected entry counts as the latest message; with none, an empty string comes
        // back, so callers' startsWith checks simply fail.
        List<JsonObject> sent = backend.store.select("outbox", r -> r.get("to").getAsString().equals(to));
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).get("text").getAsString();
    }

    static String codeIn(String text) {
        // Keeps the first run of four digits, e.g. "Use code 5821 now" becomes "5821"; text
        // without four digits comes back unchanged.
        return text.replaceAll(".*?(\\d{4}).*", "$1");
    }

    @Test
    public void verifiedNameEmailAndMobileOpenTheProfileForm() {
        // unique("") gives eight digits, so the number is "98" plus eight digits, ten in all.
        String mobile = "98" + unique("").substring(0, 8), email = unique("ravi") + "@example.com";
        LoginActivity login = openLogin("login");
        tap(login, R.id.btnCreateAcc);
        Verification verification = startNext(Verification.class);
        type(verification, R.id.edtName, "Ravi Kumar");
        type(verification, R.id.edtEmail, email);
        type(verification, R.id.edtMobileNo, mobile);
        tap(verification, R.id.btnVerifyNow);
        OtpVerification otp = startNext(OtpVerification.class);
        // The first message carries the same code that the screen receives as its "code" extra.
        assertTrue(lastMessageTo(mobile).startsWith("Use code " + otp.getIntent().getStringExtra("code")));
        assertTrue(shows(otp, "+91 " + mobile));

        tap(otp, R.id.txtResendOtp);
        // A resent code comes with different wording, which marks the new message.
        waitFor("the code", () -> lastMessageTo(mobile).startsWith("Your verification code"));
        // Types "4321" when the real code is "1234" and "1234" otherwise, so the typed code is
        // always wrong.
        type(otp, R.id.edtOtp, codeIn(lastMessageTo(mobile)).equals("1234") ? "4321" : "1234");
        tap(otp, R.id.btnConfirm);
        waitFor("the refusal", () -> "The code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the verified panel stays hidden.
        assertFalse(otp.findViewById(R.id.relAccountVerify).isShown());
        type(otp, R.id.edtOtp, codeIn(lastMessageTo(mobile)));
        tap(otp, R.id.btnConfirm);
        waitFor("the check", () -> otp.findViewById(R.id.relAccountVerify).isShown());
        tap(otp, R.id.btnDone);

        Intent next = nextScreen();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
        CreateAccountActivity form = start(CreateAccountActivity.class, next);
        // The whole name goes into the first-name field; the number travels only as the
        // "phoneNumber" extra.
        assertEquals("Ravi Kumar", text(form, R.id.edtFirstName));
        assertEquals(email, text(form, R.id.edtEmail));
        assertEquals(mobile, next.getStringExtra("phoneNumber"));

        // Back from the code screen, the number screen opens and checks the number again.
        tap(otp, R.id.btnBackOtp);
        MobVerification number = startNext(MobVerification.class);
        type(number, R.id.edtmobilenum, mobile);
        tap(number, R.id.btn_verify_now);
        assertEquals(OtpVerification.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void emailWithATrailingSpaceIsAcceptedAndBackLeavesTheCodeScreen() {
        splashDone();
        Verification verification = start(Verification.class);
        type(verification, R.id.edtName, "Asha Rao");
        // The trailing space does not stop the address from being accepted; the code screen still
        // opens.
        type(verification, R.id.edtEmail, unique("asha") + "@example.com ");
        type(verification, R.id.edtMobileNo, "96" + unique("").substring(0, 8));
        tap(verification, R.id.btnVerifyNow);
        OtpVerification otp = startNext(OtpVerification.class);
        // Back leaves the code screen for the number screen; it does not stay below it.
        otp.onBackPressed();
        assertEquals(MobVerification.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(otp.isFinishing());
    }
}
