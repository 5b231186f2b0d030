/*
 * Runs Facebook and Google sign-in from the login screen by setting the standin.signin.* system
 * properties for the account, then starting the SignInActivity that the tapped button asked for
 * and handing its result back to the login screen. Each case then checks which screen the app
 * opens next, the extras on that intent, and what preferences and the backend store hold. The
 * properties are JVM-wide, so they are set before every sign-in and cleared after every case.
 */
package com.norsato.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.login.createaccount.ClinicInfoActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SignInActivity;

/** Facebook and Google sign-in through the sign-in stand-ins, which sign in the account the settings name. */
public class SocialLoginTest extends AccountTestBase {
    /**
     * Property suffixes, in the same order as the values array in signInWith.
     */
    private static final String[] KEYS = {"id", "name", "email", "picture"};

    @After
    public void forgetAccount() {
        // System properties outlive a test, so clearing them keeps one case's account from
        // reaching the next.
        for (String key : KEYS) System.clearProperty("standin.signin." + key);
    }

    /** Taps the button on the login screen and answers the sign-in screen it opens with this account. */
    private static LoginActivity signInWith(int button, String id, String name, String email) {
        String[] values = {id, name, email, "http://127.0.0.1:8089/media/none.png"};
        // Pairs KEYS[i] with values[i]: id, name, email, then a fixed picture address.
        for (int i = 0; i < KEYS.length; i++) System.setProperty("standin.signin." + KEYS[i], values[i]);
        LoginActivity login = openLogin("login");
        tap(login, button);
        Intent request = nextScreen();
        assertEquals(SignInActivity.class.getName(), request.getComponent().getClassName());
        Activity screen = start(SignInActivity.class, request);
        // Passes the sign-in screen's result code and intent back, as the framework would when
        // that screen closed.
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return login;
    }

    @Test
    public void newFacebookUserSignsUpAndTheNextFacebookSignInLogsIn() {
        // A fresh id makes the first sign-in a new user on every run; the address is built from
        // it.
        String id = unique("fb"), email = id + "@example.com";
        signInWith(R.id.btnFb, id, "Maya Iyer", email);
        Intent form = nextScreen();
        assertEquals(CreateAccountActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("IS_FACEBOOK_LOGIN", false));
        // Facebook ids reach the form unchanged.
        assertEquals(id, form.getStringExtra("socialId"));
        assertEquals("Facebook", prefs().getString("SOCIAL_LOGIN_TYPE", ""));
        CreateAccountActivity screen = start(CreateAccountActivity.class, form);
        // The display name is split at its space into first and last name.
        assertEquals("Maya", text(screen, R.id.edtFirstName));
        assertEquals("Iyer", text(screen, R.id.edtLastName));
        tap(screen, R.id.btnFemale);
        type(screen, R.id.edtDob, "1991");
        tap(screen, R.id.btnNext);
        assertEquals(ClinicInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        JsonObject user = backend.store.first("users", u -> u.has("socialId") && u.get("socialId").getAsString().equals(id));
        assertEquals(email, user.get("email").getAsString());

        // Clearing preferences logs out on the device only; the account stays on the server, so
        // the same id now logs in and lands on the clinic list.
        prefs().edit().clear().commit();
        signInWith(R.id.btnFb, id, "Maya Iyer", email);
        Intent clinics = nextScreen();
        assertEquals(ClinicInfoActivity.class.getName(), clinics.getComponent().getClassName());
        assertEquals("FROMLOGIN", clinics.getStringExtra("from"));
        assertEquals(user.get("id").getAsString(), prefs().getString("USER_ID", ""));
    }

    @Test
    public void googleSignInRefusesAPasswordAccountsEmailAndStartsANewSignUp() {
        // Google sign-in with the address of a password account is refused with the
        // already-registered message.
        signInWith(R.id.btn_google, unique("g"), "Priya Shah", "patient@example.com");
        waitFor("the refusal", () -> RuntimeEnvironment.getApplication().getString(R.string.str_email_already).equals(ShadowToast.getTextOfLatestToast()));

        String id = unique("g");
        signInWith(R.id.btn_google, id, "Kabir Das", id + "@example.com");
        Intent form = nextScreen();
        assertEquals(CreateAccountActivity.class.getName(), form.getComponent().getClassName());
        // Google ids reach the form with "google" appended, so "g12345678" arrives as
        // "g12345678google".
        assertEquals(id + "google", form.getStringExtra("socialId"));
        assertEquals("Google", prefs().getString("SOCIAL_LOGIN_TYPE", ""));
    }
}
