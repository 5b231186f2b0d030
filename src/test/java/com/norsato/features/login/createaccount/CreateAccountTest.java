/*
 * Runs a whole sign-up through signUp, then checks the stored user record, the saved preferences,
 * the recorded purpose answer and a notice, and logs back in with the same address and password.
 * The remaining cases start the profile form directly with hand-built extras to test the order of
 * its field checks, a birth-year button tapped before any input, and a refused sign-up. For the
 * refusal, the backend's signUpUser handler is replaced and the backend is restarted afterwards,
 * so later cases see the default handler.
 */
package com.norsato.features.login.createaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.AccountTestBase;
import com.norsato.features.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile form, the clinic choice and the purpose questions of a sign-up. */
public class CreateAccountTest extends AccountTestBase {

    @Test
    public void signUpThroughTheScreensReachesHomeAndTheSameDetailsLogIn() {
        // A fresh address keeps the sign-up from being refused as already registered.
        String email = unique("ann") + "@example.com";
        Intent end = signUp(email, "secret12", "Ann");
        assertEquals(HomeActivity.class.getName(), end.getComponent().getClassName());
        HomeActivity home = start(HomeActivity.class, end);
        // Home must start from the final intent without finishing itself at once.
        assertFalse(home.isFinishing());

        JsonObject user = backend.store.first("users", u -> u.get("email").getAsString().equals(email));
        assertEquals("Ann", user.get("fName").getAsString());
        assertEquals("Rao", user.get("lName").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        // Only the year "1994" was typed; the stored date is the first of January of that year.
        assertEquals("1994-01-01", user.get("dateOfBirth").getAsString());
        assertEquals("patient", prefs().getString("LOGIN_BY", ""));
        assertTrue(prefs().getBoolean("IS_LOGGEDIN", false));
        // Exactly one question holds a single answer: the one purpose signUp tapped.
        assertEquals(1, user.getAsJsonObject("profileAnswers").entrySet().stream().filter(e -> e.getValue().getAsJsonArray().size() == 1).count());
        // The sign-up also stores a notice with a kind for the new user's id.
        assertTrue(backend.store.first("notices", n -> n.has("kind") && n.get("userId").equals(user.get("id"))) != null);

        // With local state cleared, the same address and password log in and reach the clinic list
        // as the same user.
        prefs().edit().clear().commit();
        LoginActivity login = openLogin("login");
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "secret12");
        tap(login, R.id.btnLogin);
        assertEquals(ClinicInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(user.get("id").getAsString(), prefs().getString("USER_ID", ""));
    }

    @Test
    public void formAsksForNameGenderAndBirthYearFirst() {
        // userExist "0" with an email and password marks a new registration; the address is shown
        // and locked.
        Intent intent = intent(CreateAccountActivity.class).putExtra("clickFrom", "register")
                .putExtra("email", "lee@example.com").putExtra("userExist", "0").putExtra("password", "secret12");
        CreateAccountActivity form = start(CreateAccountActivity.class, intent);
        assertEquals("lee@example.com", text(form, R.id.edtEmail));
        assertFalse(form.findViewById(R.id.edtEmail).isEnabled());
        // Each tap of Next reports only the first missing entry, in order first name, last name,
        // gender by toast, then birth year, so fields are filled one at a time.
        tap(form, R.id.btnNext);
        assertTrue(form.findViewById(R.id.fname_error_view).isShown());
        type(form, R.id.edtFirstName, "Lee");
        tap(form, R.id.btnNext);
        assertTrue(form.findViewById(R.id.lname_error_view).isShown());
        type(form, R.id.edtLastName, "Ng");
        tap(form, R.id.btnNext);
        assertEquals(form.getString(R.string.str_enter_gender), ShadowToast.getTextOfLatestToast());
        tap(form, R.id.btnMale);
        tap(form, R.id.btnNext);
        assertTrue(form.findViewById(R.id.dob_error_view).isShown());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnNext).getVisibility());
        // No user was stored, since the form never got past its checks.
        assertEquals(null, backend.store.first("users", u -> u.get("email").getAsString().equals("lee@example.com")));
    }

    @Test
    public void birthYearButtonTappedAtOnceDoesNotCrash() {
        CreateAccountActivity form = start(CreateAccountActivity.class, intent(CreateAccountActivity.class).putExtra("email", "kim@example.com"));
        // Only an email extra is given; the birth-year button tapped before any other input must
        // leave the screen open.
        tap(form, R.id.age_year_btn);
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRefusalWithoutADescriptionIsToldAndTheFormStays() throws Exception {
        // A one-element array lets the handler lambda record the sent referral code, since
        // captured locals must be effectively final.
        String[] referral = {null};
        backend.api("signUpUser", call -> {
            referral[0] = call.get("referralCode");
            // A refusal with success "false", code "500" and an empty response that carries no
            // message.
            return JsonParser.parseString("{\"success\":\"false\",\"responseCode\":\"500\",\"response\":{}}");
        });
        // The finally block restores the backend even when an assertion fails.
        try {
            Intent intent = intent(CreateAccountActivity.class).putExtra("clickFrom", "register").putExtra("referralCode", "FRIEND7")
                    .putExtra("email", "max@example.com").putExtra("userExist", "0").putExtra("password", "secret12");
            CreateAccountActivity form = start(CreateAccountActivity.class, intent);
            type(form, R.id.edtFirstName, "Max");
            type(form, R.id.edtLastName, "Ng");
            tap(form, R.id.btnMale);
            type(form, R.id.edtDob, "1990");
            tap(form, R.id.btnNext);
            // With no message to show, the form falls back to the generic something-wrong toast
            // and stays open.
            waitFor("the refusal", () -> form.getString(R.string.str_something_wrong).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.isFinishing());
            assertEquals("the referral code the code check brought, with the promo field left empty", "FRIEND7", referral[0]);
        } finally {
            stopBackend();   // the next case gets the stand-in's own sign-up again
            startBackend();
        }
    }
}
