/*
 * Checks the first screens: the three-page intro carousel and the role chooser, both leading to
 * login. nextStartedLogin starts the next LoginActivity and checks that its email, password,
 * login, forgot-password and social buttons show while the password-confirm field is hidden.
 */
package com.norsato.features.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.features.doctor.login.DoctorLoginActivity;
import com.norsato.features.login.AccountTestBase;
import com.norsato.features.login.LoginActivity;

import org.junit.Test;

/** The intro carousel leads to the login screen; the role choice stores the role. */
public class AppIntroTest extends AccountTestBase {

    @Test
    public void introShowsThreePagesAndOpensTheLoginScreenWithItsViews() {
        AppIntro intro = start(AppIntro.class);
        assertEquals(3, ((ViewPager) intro.findViewById(R.id.intro_pager)).getAdapter().getCount());
        // Opening the intro stores isPermissionAlllowed as true.
        assertTrue(prefs().getBoolean("isPermissionAlllowed", false));
        tap(intro, R.id.login_lay);
        // The intro starts the login screen with from set to "login".
        assertEquals("login", nextStartedLogin().getIntent().getStringExtra("from"));
    }

    private static LoginActivity nextStartedLogin() {
        LoginActivity login = startNext(LoginActivity.class);
        assertTrue(shows(login, "Log in"));
        for (int id : new int[]{R.id.edtEmail, R.id.edtPassword, R.id.btnLogin, R.id.txtForgotPass, R.id.btnFb, R.id.btn_google})
            assertTrue(login.findViewById(id).isShown());
        assertFalse(login.findViewById(R.id.conEdtPassword).isShown());
        return login;
    }

    @Test
    public void roleChoiceStoresTheRoleAndOpensItsLogin() {
        AppSelection patient = start(AppSelection.class);
        tap(patient, R.id.patient);
        // The patient choice stores ROLE_ID "4" and opens the patient login.
        assertEquals("4", prefs().getString("ROLE_ID", ""));
        nextStartedLogin();
        AppSelection doctor = start(AppSelection.class);
        tap(doctor, R.id.doctor_btn);
        assertEquals("5", prefs().getString("ROLE_ID", ""));
        // The doctor choice stores "5" and opens DoctorLoginActivity instead.
        assertEquals(DoctorLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
