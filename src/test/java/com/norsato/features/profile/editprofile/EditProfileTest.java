/*
 * Drives the edit-profile and change-password fragments opened from the profile tab of
 * HomeActivity. The tests type into fields, press save, and read toasts, the backend user record
 * and the refreshed profile views. openEditProfile returns the form's root view once the
 * first-name field has been filled, and pickAge works the birth-year sheet's wheel. A successful
 * save is checked on the backend and on screen. A refused input is checked by the stored password
 * still being the original.
 */
package com.norsato.features.profile.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.utils.manager.CommunicationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Edit profile and change password, reached from the profile tab's edit icon. */
public class EditProfileTest extends PatientTestBase {

    private static View openEditProfile(HomeActivity home) {
        // The profile fragment is kept so that, after the switch, the test can show it is still
        // added while the edit form is visible.
        ProfileFragment profile = (ProfileFragment) home.getVisibleFragment();
        home.findViewById(R.id.imgProfileEdit).performClick();
        waitFor("the profile form", () -> home.getVisibleFragment() instanceof EditProfileFragment
                && ((TextView) home.getVisibleFragment().getView().findViewById(R.id.edtFirstName)).length() > 0);
        assertTrue(profile.isAdded());
        return home.getVisibleFragment().getView();
    }

    /** Turns the age wheel of the birth-year sheet as a finger would, then presses Set. */
    private static void pickAge(Dialog sheet, int age) {
        // The wheel is taken as the first child of the timepicker container in the sheet.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) sheet.findViewById(R.id.timepicker)).getChildAt(0);
        int before = wheel.getValue();
        // NumberPicker.setValue does not notify the change listener. The private listener is
        // therefore fetched and called with the old and new values, as a scroll would.
        wheel.setValue(age);
        try {
            Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            listener.setAccessible(true);
            ((NumberPicker.OnValueChangeListener) listener.get(wheel)).onValueChange(wheel, before, age);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        sheet.findViewById(R.id.set_btn).performClick();
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void editedNameAndGenderAreSavedAndShown() {
        String email = newPatient();
        HomeActivity home = openProfile(email);
        View profile = home.getVisibleFragment().getView();
        View form = openEditProfile(home);
        assertEquals("Shah", ((TextView) form.findViewById(R.id.edtLastName)).getText().toString());
        // The birth field shows only a year, and the seeded account starts at 1996.
        assertEquals("1996", ((TextView) form.findViewById(R.id.edtDob)).getText().toString());

        type(form, R.id.edtFirstName, "");
        form.findViewById(R.id.btnSave).performClick();
        // An empty first name is refused with a toast as soon as save is pressed, with no wait.
        assertEquals("Please enter your first name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edtFirstName, "Priyanka");
        form.findViewById(R.id.btnMale).performClick();
        form.findViewById(R.id.dob_btn).performClick();
        idle(100);
        pickAge(ShadowDialog.getLatestDialog(), 36);
        // The expected year is this year minus the chosen age. Picking 36 shows this year minus
        // 36, and the profile then reads Age: 36.
        int birthYear = Calendar.getInstance().get(Calendar.YEAR) - 36;
        assertEquals(String.valueOf(birthYear), ((TextView) form.findViewById(R.id.edtDob)).getText().toString());
        form.findViewById(R.id.btnSave).performClick();
        waitFor("the update", () -> user(email).get("fName").getAsString().equals("Priyanka"));
        assertEquals("Male", user(email).get("gender").getAsString());
        assertEquals(String.valueOf(birthYear), user(email).get("dateOfBirth").getAsString());
        // The profile view kept from before editing is read again, so the test expects that view
        // to be refreshed after the save.
        waitFor("the refreshed profile", () -> ((TextView) profile.findViewById(R.id.txtGender)).getText().toString().equals("Male"));
        assertEquals("Age: 36", ((TextView) profile.findViewById(R.id.txtDob)).getText().toString());
        assertEquals("Priyanka Shah", ((TextView) profile.findViewById(R.id.txtProfileName)).getText().toString());
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() {
        String email = newPatient();
        HomeActivity home = openProfile(email);
        openEditProfile(home).findViewById(R.id.change_pass_btn).performClick();
        waitFor("the password form", () -> home.getVisibleFragment() instanceof PasswordChangeFragment);
        View form = home.getVisibleFragment().getView();

        type(form, R.id.edtOldPassword, "wrong-pass1");
        type(form, R.id.edtPassword, "newpass123");
        type(form, R.id.conEdtPassword, "newpass123");
        form.findViewById(R.id.btnSave2).performClick();
        // The wrong old password is rejected only after a reply, so the toast is awaited rather
        // than read at once.
        waitFor("the refusal", () -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.edtOldPassword, PASSWORD);
        // Only the confirm field changes, so this mismatch is caught on the phone and the stored
        // password stays the same.
        type(form, R.id.conEdtPassword, "newpass124");
        form.findViewById(R.id.btnSave2).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, user(email).get("password").getAsString());

        type(form, R.id.conEdtPassword, "newpass123");
        form.findViewById(R.id.btnSave2).performClick();
        waitFor("the change", () -> user(email).get("password").getAsString().equals("newpass123"));
        waitFor("the way back", () -> home.getVisibleFragment() instanceof EditProfileFragment);
        // Logging in with the new password proves the change took effect for login, not only in
        // the stored record.
        await(CommunicationManager.getInstance().loginCompletable(email, "newpass123").toSingleDefault(true));
    }

    @Test
    public void passwordsThatDifferInCaseAreRefused() {
        String email = newPatient();
        View form = openEditProfile(openProfile(email));
        // The two values differ only in the case of the first letter, so a match must compare
        // case.
        type(form, R.id.edtCrePassword, "Newpass123");
        type(form, R.id.edtConfPassword, "newpass123");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // idle(1000) gives any request time to land before the test checks that the password is
        // still the original.
        idle(1000);
        assertEquals(PASSWORD, user(email).get("password").getAsString());
    }
}
