/*
 * Robolectric tests of the doctor's home screen and its appointment table. Before each test, the
 * static selection fields of DoctorActivity are cleared, a paid 18:30 booking on DAY is inserted
 * for patient 122 with doctor 121, and the doctor signs in. openDay() waits for the week strip,
 * moves it on when today is Sunday, clicks the cell for DAY and lets the table load. row() scrolls
 * the slot list until a text appears and climbs to its clickable parent. The tests cancel the
 * booking, open the patient's record, postpone the day's bookings within a picked window and book
 * a new patient into a free slot.
 */
package com.norsato.features.doctor.appointment;

import static org.junit.Assert.assertEquals;

import static backend.Store.str;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** The doctor's appointment table, postponing, booking a patient into a slot, cancelling a booking. */
public class DoctorAppointmentTest extends ConsultTestBase {
    /** A working day of the doctor later this week, or Monday of the next week. */
    private static final LocalDate DAY = nextWorkingDay();

    /**
     * Tomorrow, moved to Monday when tomorrow is a Sunday. For example, on a Saturday it gives
     * Monday; DAY is computed once, when the class loads.
     */
    private static LocalDate nextWorkingDay() {
        LocalDate d = LocalDate.now().plusDays(1);
        return d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : d;
    }

    private JsonObject booking;

    @Before
    public void doctorSignedInWithABooking() {
        // These static fields carry state across activity instances, so each test starts from
        // cleared values.
        DoctorActivity.selectedDateOfMonthActivity = null;
        DoctorActivity.recyclerTimePosActivity = null;
        DoctorActivity.isClinicListSet = false;
        booking = backend.store.insert("appointments", obj("userId", 122, "patientId", 122, "doctorId", 121, "scid", "1", "pId", 2,
                "date", DAY.toString(), "time", "18:30", "duration", 15, "onlineConsult", "0", "status", 1, "ctype", "paid", "isNew", "1"));
        signIn("doctor@example.com", "doctor123", "doctor");
    }

    /** The doctor's home (the appointment table is its first tab), turned to the day. */
    private static DoctorActivity openDay() {
        DoctorActivity home = start(DoctorActivity.class);
        waitFor("the week", () -> shows(home, "Postpone") && !all(home.getWindow().getDecorView(), R.id.llDateSelection).isEmpty());
        // When today is a Sunday, the strip is moved right once before DAY is looked for.
        if (LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY) {
            tap(home, R.id.appo_right_btn);
            idle(500);
        }
        RecyclerView week = home.findViewById(R.id.app_week_days_view);
        for (int i = 0; i < week.getChildCount(); i++) {
            View cell = week.getChildAt(i);
            // Cells are matched by the day-of-month text alone, and only among the cells currently
            // laid out.
            if (((TextView) cell.findViewById(R.id.txtDay)).getText().toString().equals(String.valueOf(DAY.getDayOfMonth())))
                cell.findViewById(R.id.llDateSelection).performClick();
        }
        idle(1000);
        return home;
    }

    /** Scrolls the day's slots until a shown text equals this, and returns its clickable row. */
    private static View row(DoctorActivity home, String text) {
        RecyclerView slots = home.findViewById(R.id.doctor_appointment_list_view);
        for (int i = 0; i < slots.getAdapter().getItemCount(); i++) {
            slots.scrollToPosition(i);
            idle(50);
            TextView found = find(slots, text);
            if (found != null) {
                // The matching TextView itself may have no click listener, so parents are climbed
                // until one does.
                View v = found;
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                return v;
            }
        }
        // The failure lists every text on screen, to show what the table held instead.
        throw new AssertionError("no " + text + " in " + texts(home));
    }

    @Test
    public void theTableShowsTheBookingAndTheDoctorCancelsIt() {
        DoctorActivity home = openDay();
        row(home, "Priya Shah").performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(R.id.cancel_app_btn)).setChecked(true);
        // The choice dialog's radio picks the action and sm_btn submits it; cancelling also asks
        // for confirmation through the alert's positive button.
        choice.findViewById(R.id.sm_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored booking goes from status 1, as inserted, to "2" once the cancellation reaches
        // the server.
        waitFor("the cancellation", () -> str(booking, "status").equals("2"));
    }

    @Test
    public void theDoctorOpensThePatientsRecordFromTheBooking() {
        DoctorActivity home = openDay();
        row(home, "Priya Shah").performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioButton) choice.findViewById(R.id.d_profile_btn)).setChecked(true);
        choice.findViewById(R.id.sm_btn).performClick();
        // The record screen receives the patient as a Parcelable whose user id is the booking's
        // 122.
        PatientListPriority patient = nextOf(MedicalRecord.class).getParcelableExtra("patientdata");
        assertEquals(122, patient.getUserId().intValue());
    }

    @Test
    public void todaysBookingsArePostponed() {
        DoctorActivity home = openDay();
        tap(home, R.id.post_pone_lay);
        Dialog postpone = ShadowDialog.getLatestDialog();
        postpone.findViewById(R.id.timer_edit).performClick();
        // The window from 17:00 to 19:00 covers the 18:30 booking.
        pickTime(17, 0);
        postpone.findViewById(R.id.timer_edit_end).performClick();
        pickTime(19, 0);
        idle(200);
        ((Spinner) postpone.findViewById(R.id.hour_selection)).setSelection(2);
        idle(200);
        // With the spinner at position 2, the form and then its confirmation are accepted; the
        // test expects the 18:30 booking to become 19:30.
        postpone.findViewById(R.id.callAccept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callAccept).performClick();
        waitFor("the postponed booking", () -> str(booking, "time").equals("19:30"));
        waitFor("the confirmation", () -> home.getString(R.string.postpone_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, then the positive button passes the time to the screen's
        // listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDoctorBooksANewPatientIntoAFreeSlot() {
        DoctorActivity home = openDay();
        // A row showing "Available" is a free slot; its form shows the slot's date and time.
        row(home, "Available").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        String slot = ((TextView) form.findViewById(R.id.slot_time_txt)).getText().toString();
        ((TextView) form.findViewById(R.id.name_spinner)).setText("Ravi Kumar");
        form.findViewById(R.id.sm_btn).performClick();
        // Submitting with a name but no phone is refused with a toast, and the form stays open for
        // the second try.
        assertEquals(home.getString(R.string.please_enter_the_mobile_number), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.phone_edittext)).setText("9123456780");
        form.findViewById(R.id.sm_btn).performClick();
        // The booking the app makes is told apart from the fixture by bookedBy being the doctor.
        waitFor("the booking", () -> backend.store.first("appointments", a -> str(a, "bookedBy").equals(DOCTOR)) != null);
        JsonObject made = backend.store.first("appointments", a -> str(a, "bookedBy").equals(DOCTOR));
        // The form's slot text is the stored date and time joined by one space.
        assertEquals(slot, str(made, "date") + " " + str(made, "time"));
        JsonObject patient = backend.store.byId("users", str(made, "patientId"));
        // The typed name becomes the userName of the patient stored for the new booking.
        assertEquals("Ravi Kumar", str(patient, "userName"));
    }
}
