/*
 * Checks the doctor login screen reached through the app selection. A correct doctor sign-in
 * stores the role and user id in preferences. An empty email, a wrong password and a patient
 * account each get their own toast and leave no role stored.
 */
package com.norsato.features.doctor.login;

import static org.junit.Assert.assertEquals;

import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.intro.AppSelection;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A doctor signs in on the doctor login screen (opened from the app selection's doctor button). */
public class DoctorLoginTest extends ConsultTestBase {

    /**
     * Starts the selection screen, taps its doctor button and starts the activity that tap
     * requested as a DoctorLoginActivity.
     */
    private static DoctorLoginActivity open() {
        splashDone();
        AppSelection selection = start(AppSelection.class);
        tap(selection, R.id.doctor_btn);
        return start(DoctorLoginActivity.class, nextOf(DoctorLoginActivity.class));
    }

    private static void login(DoctorLoginActivity screen, String email, String password) {
        type(screen, R.id.edtEmail, email);
        type(screen, R.id.edtPassword, password);
        tap(screen, R.id.btnLogin);
    }

    @Test
    public void theDoctorSignsIn() {
        DoctorLoginActivity screen = open();
        login(screen, "doctor@example.com", "doctor123");
        nextOf(DoctorActivity.class);
        assertEquals("doctor", prefs().getString("LOGIN_BY", ""));
        assertEquals("121", prefs().getString("USER_ID", ""));
    }

    @Test
    public void aWrongPasswordOrAPatientAccountIsRefused() {
        DoctorLoginActivity screen = open();
        // The empty email is asserted without waiting, unlike the two cases below, since it is
        // refused on the tap itself rather than after a server reply.
        login(screen, "", "doctor123");
        assertEquals(screen.getString(R.string.please_enter_email), ShadowToast.getTextOfLatestToast());
        login(screen, "doctor@example.com", "wrong-one");
        waitFor("the refusal", () -> screen.getString(R.string.str_valid_creadential).equals(ShadowToast.getTextOfLatestToast()));
        login(screen, "patient@example.com", "patient123");
        waitFor("the role check", () -> screen.getString(R.string.str_not_register_doctor).equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused attempts may have stored a role.
        assertEquals("", prefs().getString("LOGIN_BY", ""));
    }
}
