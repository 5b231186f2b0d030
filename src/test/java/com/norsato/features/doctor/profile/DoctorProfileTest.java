/*
 * Exercises the doctor's profile tab, with a doctor signed in before each test. One test edits the
 * about text and tries a reversed leave range to get the range toast. It then saves a valid range,
 * checks the stored vacation dates, cancels the leave and saves a new photo. The other logs out
 * and expects the login screen with the role cleared. Results are read back from the backend store
 * record held in a field.
 */
package com.norsato.features.doctor.profile;

import static org.junit.Assert.assertEquals;

import static backend.Store.str;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The doctor's profile tab: editing, leave (set, wrong range, cancelled) and logging out. */
public class DoctorProfileTest extends ConsultTestBase {
    private JsonObject doctor;

    /**
     * Runs before each test, so every test starts signed in as the doctor with that doctor's store
     * record loaded.
     */
    @Before
    public void doctorSignedIn() {
        doctor = backend.store.byId("users", DOCTOR);
        signIn("doctor@example.com", "doctor123", "doctor");
    }

    static DoctorActivity openProfile() {
        DoctorActivity home = start(DoctorActivity.class);
        tap(home, R.id.profilell);
        waitFor("the profile", () -> "doctor@example.com".equals(text(home, R.id.edtEmail)));
        return home;
    }

    private static void pickDate(DoctorActivity home, int field, LocalDate date) {
        tap(home, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month of 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    @Test
    public void theDoctorEditsTheProfileAndTakesLeave() throws Exception {
        DoctorActivity home = openProfile();
        type(home, R.id.edtAbout, "Acne, pigmentation and hair care.");
        LocalDate from = LocalDate.now().plusDays(10), to = from.plusDays(4);
        // From and to are picked swapped on purpose, so the start lies after the end and saving
        // must be refused.
        pickDate(home, R.id.edtFromDate, to);
        pickDate(home, R.id.edtToDate, from);
        tap(home, R.id.btnSave);
        assertEquals(home.getString(R.string.str_date_range), ShadowToast.getTextOfLatestToast());
        pickDate(home, R.id.edtFromDate, from);
        pickDate(home, R.id.edtToDate, to);
        tap(home, R.id.btnSave);
        waitFor("the saved profile", () -> str(doctor, "details").equals("Acne, pigmentation and hair care."));
        assertEquals(from.toString(), str(doctor, "onVacationStartDate"));
        assertEquals(to.toString(), str(doctor, "onVacationEndDate"));
        waitFor("the cancel-leave button", () -> home.findViewById(R.id.cancel_leave).isShown());
        tap(home, R.id.cancel_leave);
        // Cancelling the leave empties the stored start date.
        waitFor("the cancelled leave", () -> str(doctor, "onVacationStartDate").isEmpty());
        waitFor("the leave cleared on screen", () -> !home.findViewById(R.id.cancel_leave).isShown());
        // The old photo value is kept so the wait below can tell when a different one has been
        // saved.
        String photo = str(doctor, "profileImage");
        type(home, R.id.edtAbout, "Acne and hair care.");
        tap(home, R.id.btnTakePhoto);
        DoctorTestBase.pickFromGallery(home, true);
        tap(home, R.id.btnSave);
        waitFor("the new photo saved after the leave", () -> !str(doctor, "profileImage").equals(photo));
        assertEquals("Acne and hair care.", str(doctor, "details"));
    }

    @Test
    public void logoutEndsTheSession() {
        DoctorActivity home = openProfile();
        tap(home, R.id.btnLogout);
        nextOf(LoginActivity.class);
        assertEquals("", prefs().getString("LOGIN_BY", ""));
    }
}
