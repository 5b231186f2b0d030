/*
 * Drives the login screen through logging in, sign-up mode checks, password reset and the requests
 * the API builds, starting each case from openLogin and reading where the app goes next from the
 * intent it started. The private logIn helper only types the address and password and taps the
 * button, so each case makes its own checks on the outcome. Outcomes are read from error views,
 * toasts, preferences, the backend store's outbox and request objects taken from the API calls
 * without executing them. Answers that arrive after a server round trip are awaited with waitFor
 * rather than asserted at once.
 */
package com.norsato.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.createaccount.ClinicInfoActivity;
import com.norsato.features.login.forgotpassword.ForgotPassActivity;
import com.norsato.features.splash.SplashScreen;
import com.norsato.utils.manager.ApiInterface;
import com.norsato.utils.manager.OAuthManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, start a sign-up and ask for a new password on the login screen. */
public class LoginTest extends AccountTestBase {

    /**
     * Reads the message from the app's own resources, so assertions compare against exactly the
     * text the screens show.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Returns as soon as the button is tapped, without waiting; each caller checks the next
     * screen, the error views or a toast itself.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = openLogin("login");
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void patientLogsInPicksClinicAndNextStartOpensHome() {
        LoginActivity login = logIn("patient@example.com", "patient123");
        // The screen is still in log-in mode, not sign-up.
        assertTrue(shows(login, "Log in"));
        ClinicInfoActivity clinics = startNext(ClinicInfoActivity.class);
        // Login reaches the clinic list with "from" set to "FROMLOGIN", which sets it apart from
        // the sign-up route through the same screen.
        assertEquals("FROMLOGIN", clinics.getIntent().getStringExtra("from"));
        tapFirst(clinics, R.id.clinic_list_view, R.id.main_lay);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Picking the first clinic saves its id "1" and the seeded patient's id "122".
        assertEquals("1", prefs().getString("scid", ""));
        assertEquals("122", prefs().getString("USER_ID", ""));

        // A fresh splash with the saved preferences skips the login screen and goes straight home,
        // so the login outlasts the screen.
        start(SplashScreen.class);
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void doctorLogsInToTheLastClinicAndReachesTheDoctorApp() {
        logIn("doctor@example.com", "doctor123");
        // A doctor never sees the clinic list: the clinic "1" is chosen without input and the
        // doctor app opens.
        assertEquals(DoctorActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("1", prefs().getString("scid", ""));
        assertEquals("doctor", prefs().getString("LOGIN_BY", ""));
    }

    @Test
    public void wrongPasswordIsRefusedOnScreen() {
        // Differs from the right password only in its last digit.
        LoginActivity login = logIn("patient@example.com", "patient124");
        waitFor("the refusal", () -> string(R.string.incorrect_password).equals(text(login, R.id.pass_error_view)));
        assertTrue(login.findViewById(R.id.pass_error_view).isShown());
        assertFalse(prefs().getBoolean("IS_LOGGEDIN", false));
        // Drains every intent started so far; each must have no target class, so the refused login
        // opened no screen.
        for (Intent i; (i = nextStarted()) != null; ) assertEquals(null, i.getComponent());
    }

    @Test
    public void loginChecksTheEmailAndKnowsUnknownAccounts() {
        // An empty address is refused on the device with the please-enter message, before any
        // request is made.
        LoginActivity login = logIn("", "secret12");
        assertEquals(string(R.string.please_enter_email), text(login, R.id.email_error_view));
        // A value without "@" gets the mobile-or-email message, since the field takes either a
        // ten-digit number or an address.
        type(login, R.id.edtEmail, "patient.example.com");
        tap(login, R.id.btnLogin);
        assertEquals(string(R.string.str_ten_digit_mob_req_or_email), text(login, R.id.email_error_view));
        type(login, R.id.edtEmail, "nobody@example.com");
        tap(login, R.id.btnLogin);
        // A well-formed but unregistered address needs the server, whose answer comes back as a
        // toast.
        waitFor("the answer", () -> "You are not registerd with Skin Beauty.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpModeChecksPasswordsAndKnownEmails() {
        LoginActivity login = openLogin("signup");
        assertEquals(string(R.string.sign_up), text(login, R.id.toolbar_text));
        assertTrue(login.findViewById(R.id.conEdtPassword).isShown());
        type(login, R.id.edtEmail, "patient@example.com");
        type(login, R.id.edtPassword, "secret12");
        type(login, R.id.conEdtPassword, "secret13");
        tap(login, R.id.btnLogin);
        // Passwords that differ only in their last digit are refused on the screen.
        assertEquals(string(R.string.str_password_match), text(login, R.id.con_pass_error_view));
        type(login, R.id.conEdtPassword, "secret12");
        tap(login, R.id.btnLogin);
        // With matching passwords, an address that already has an account is turned away by the
        // server.
        waitFor("the answer", () -> "You are already registerd with Skin Beauty.".equals(ShadowToast.getTextOfLatestToast()));

        // In sign-up mode this link switches the screen back to log-in mode, hiding the
        // confirmation field.
        tap(login, R.id.txtPrivacyPolicy);
        assertEquals(string(R.string.str_log_in), text(login, R.id.toolbar_text));
        assertFalse(login.findViewById(R.id.conEdtPassword).isShown());
    }

    @Test
    public void signUpRefusesAConfirmationThatDiffersOnlyInCase() {
        LoginActivity login = openLogin("signup");
        type(login, R.id.edtEmail, "case@example.com");
        type(login, R.id.edtPassword, "secret12");
        type(login, R.id.conEdtPassword, "Secret12");
        tap(login, R.id.btnLogin);
        // The match check is case-sensitive: "secret12" and "Secret12" count as different.
        assertEquals(string(R.string.str_password_match), text(login, R.id.con_pass_error_view));
    }

    @Test
    public void forgotPasswordSendsResetAndLoginSaysSo() {
        LoginActivity login = openLogin("login");
        type(login, R.id.edtEmail, "patient@example.com");
        tap(login, R.id.txtForgotPass);
        ForgotPassActivity forgot = startNext(ForgotPassActivity.class);
        // The reset screen checks the address form first and shows the email-required message.
        type(forgot, R.id.edtEmail, "patient.example.com");
        tap(forgot, R.id.btn_forgot_pass);
        assertEquals(string(R.string.email_required), text(forgot, R.id.email_error_view));
        type(forgot, R.id.edtEmail, "patient@example.com");
        tap(forgot, R.id.btn_forgot_pass);
        // The screen finishes itself once the reset request succeeds, so the outbox is checked
        // only after that.
        waitFor("the reset", forgot::isFinishing);
        assertTrue(backend.store.first("outbox", r -> r.get("to").getAsString().equals("patient@example.com")
                && r.get("text").getAsString().startsWith("Reset your password")) != null);
        // The confirmation naming the address is looked for in the latest dialog's view tree.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "We have sent password reset instructions to patient@example.com") != null);
    }

    @Test
    public void loginAndSignUpSendThePasswordAndClientSecretInTheBodyNotTheAddress() throws Exception {
        ApiInterface api = OAuthManager.getInstance().getApiService();
        // request() only builds the HTTP request from the interface's annotations; nothing is
        // sent.
        okhttp3.Request login = api.doLogin("1", "CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER", "patient@example.com", "patient123",
                "token", "android", "1").request();
        okhttp3.Request signUp = api.registerUserWithOutMedia("1", "No", "", "30", "new@example.com", "Female", "City", "", "patient123", "",
                "3", "New", 2, "", "CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER", "new@example.com", "token", "android", "1", "").request();
        // Both calls are held to the same rule: no password or client_secret in the URL query,
        // both present in the form-encoded body.
        for (okhttp3.Request request : new okhttp3.Request[]{login, signUp}) {
            assertNull(request.url().queryParameter("password"));
            assertNull(request.url().queryParameter("client_secret"));
            // The body is written into a buffer because a RequestBody can only be read by writing
            // it out.
            okio.Buffer body = new okio.Buffer();
            request.body().writeTo(body);
            String form = body.readUtf8();
            assertTrue(form, form.contains("password=patient123") && form.contains("client_secret=CLIENT_SECRET_PLACEHOLDER"));
        }
    }
}
