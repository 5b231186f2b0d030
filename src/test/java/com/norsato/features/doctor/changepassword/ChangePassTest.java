/*
 * Drives a signed-in doctor through changing the password: open the profile, open the change
 * screen, get the mismatch toast, then enter a matching pair, save the profile and sign in again
 * with the new password.
 */
package com.norsato.features.doctor.changepassword;

import static org.junit.Assert.assertEquals;

import static backend.Store.str;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The doctor changes the password from the profile; it is sent with the next save. */
public class ChangePassTest extends ConsultTestBase {

    @Test
    public void theNewPasswordIsSavedWithTheProfile() {
        // Fetched before the change so the wait below can poll this same record until the saved
        // password appears in it.
        JsonObject doctor = backend.store.byId("users", DOCTOR);
        signIn("doctor@example.com", "doctor123", "doctor");
        DoctorActivity home = start(DoctorActivity.class);
        tap(home, R.id.profilell);
        waitFor("the profile", () -> "doctor@example.com".equals(text(home, R.id.edtEmail)));
        tap(home, R.id.txtChangePassword);
        ChangePassActivity change = start(ChangePassActivity.class, nextOf(ChangePassActivity.class));
        type(change, R.id.edtCrePassword, "newpass456");
        // The confirmation differs from the first entry by one character, so the mismatch toast
        // comes first.
        type(change, R.id.edtConfPassword, "newpass457");
        tap(change, R.id.btnChangePassword);
        assertEquals(change.getString(R.string.str_password_match), ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtConfPassword, "newpass456");
        tap(change, R.id.btnChangePassword);
        tap(home, R.id.btnSave);
        waitFor("the new password on the server", () -> str(doctor, "password").equals("newpass456"));
        signIn("doctor@example.com", "newpass456");
    }
}
