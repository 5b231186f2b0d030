/*
 * Covers booking a clinic visit: a purpose and a free day for oneself, the first-name check, a new
 * relative who is stored and can be deleted again, the limit of four relatives, and which relative
 * is booked after another is deleted. Before each test, the seeded patient signs in and a chosen
 * doctor is set. open starts the screen as the doctor's profile does and waits for the day cells
 * and for a new relatives-loaded log line. pickFreeDay then taps days until the proceed button is
 * enabled. The results are read from the slot screen's intent extras, the stored preferences and
 * the backend store.
 */
package com.norsato.features.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static backend.Store.str;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Booking for oneself on a chosen day, booking for a relative, adding and deleting relatives. */
public class BookClinicAppointmentTest extends ConsultTestBase {

    @Before
    public void patientWithChosenDoctor() {
        signIn("patient@example.com", "patient123");
        chosenDoctor(null);
    }

    /** As the doctor's profile opens it for a clinic visit. */
    static BookClinicAppointment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookClinicAppointment.class);
        intent.putExtra("clickFrom", "OfflineAppointment");
        intent.putExtra("ContactNumber", "+91 80 4000 1000");
        // The count of loaded log lines is taken before the start, so only a line added by this
        // screen satisfies the wait; a test that opens the screen twice would otherwise pass on
        // the first load's line.
        long loaded = relativesLoaded();
        BookClinicAppointment book = start(BookClinicAppointment.class, intent);
        // the screen loads the days, then the relatives (a patient without any sees no change): a user is slower than both
        waitFor("the days and the relatives", () -> !all(book.getWindow().getDecorView(), R.id.llDateSelection).isEmpty()
                && relativesLoaded() > loaded);
        return book;
    }

    private static long relativesLoaded() {
        // Counts the success lines logged under the model's tag for the relatives request.
        return ShadowLog.getLogsForTag("BookClinicAppointmentModel").stream().filter(l -> l.msg.equals("Success response: getRelativeUsers")).count();
    }

    /** Taps the days that can be tapped until one is taken (next week when this one has none left). */
    static void pickFreeDay(BookClinicAppointment book) {
        // Tries at most two weeks, this week and then the next one reached with rightDateComp, and
        // stops as soon as proceed is enabled; if neither week has a free day, proceed stays
        // disabled.
        for (int week = 0; week < 2 && !book.findViewById(R.id.btnProceed).isEnabled(); week++) {
            if (week > 0) {
                tap(book, R.id.rightDateComp);
                idle(1000);
            }
            for (View day : all(book.getWindow().getDecorView(), R.id.llDateSelection)) {
                // Disabled days cannot be booked and are skipped.
                if (!day.isEnabled()) continue;
                day.performClick();
                if (book.findViewById(R.id.btnProceed).isEnabled()) return;
            }
        }
    }

    @Test
    public void bookingForOneselfOpensTheSlotsOfTheChosenDay() {
        BookClinicAppointment book = open();
        tap(book, R.id.txtSelectPurpoase);
        PopupWindow purposes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) find(purposes.getContentView(), "Moisturizing").getParent()).performClick();
        assertEquals("Moisturizing", text(book, R.id.txtSelectPurpoase));
        pickFreeDay(book);
        tap(book, R.id.btnProceed);
        Intent slots = nextOf(TimeSlotPopUpActivity.class);
        // Booking for oneself sends pId 2 and uId 0. The end date is 30 days from today, the
        // chosen date is not before today, and isotherusername is false.
        assertEquals(2, slots.getIntExtra("pId", -1));
        assertEquals(0, slots.getIntExtra("uId", -1));
        assertEquals("OfflineAppointment", slots.getStringExtra("clickFrom"));
        assertEquals(LocalDate.now().plusDays(30).toString(), slots.getStringExtra("endDate"));
        assertFalse(LocalDate.parse(slots.getStringExtra("date")).isBefore(LocalDate.now()));
        assertFalse(prefs().getBoolean("isotherusername", true));
    }

    @Test
    public void aDayCannotBeTakenWithoutTheName() {
        BookClinicAppointment book = open();
        // With the first name cleared, days are tapped until the name-missing toast appears, and
        // proceed must stay disabled.
        type(book, R.id.edtFirstName, "");
        String nameMissing = book.getString(R.string.str_enter_first_name);
        for (View day : all(book.getWindow().getDecorView(), R.id.llDateSelection)) {
            if (!day.isEnabled()) continue;
            day.performClick();
            if (nameMissing.equals(ShadowToast.getTextOfLatestToast())) break;
        }
        assertEquals(nameMissing, ShadowToast.getTextOfLatestToast());
        assertFalse(book.findViewById(R.id.btnProceed).isEnabled());
    }

    @Test
    public void bookingForARelativeAddsTheRelativeWhoCanBeDeletedAgain() {
        BookClinicAppointment book = open();
        tap(book, R.id.radioOthers);
        type(book, R.id.edtFirstName, "Ravi");
        type(book, R.id.edtLastName, "Shah");
        type(book, R.id.edtMobileNo, "9123456780");
        pickFreeDay(book);
        tap(book, R.id.btnProceed);
        Intent slots = nextOf(TimeSlotPopUpActivity.class);
        // The new relative is stored with the patient as parentUserId, the slot screen gets its id
        // as uId, and otherusername holds the full name.
        JsonObject relative = backend.store.first("users", r -> str(r, "parentUserId").equals(PATIENT));
        assertEquals("Ravi Shah", str(relative, "userName"));
        assertEquals(relative.get("id").getAsInt(), slots.getIntExtra("uId", -1));
        assertEquals("Ravi Shah", prefs().getString("otherusername", ""));

        // Reopening lists the relative; the first delete icon removes it from the store.
        BookClinicAppointment again = open();
        tap(again, R.id.radioOthers);
        waitFor("the relative in the list", () -> shows(again, "Ravi Shah"));
        all(again.getWindow().getDecorView(), R.id.imgDelete).get(0).performClick();
        waitFor("the relative to be deleted", () -> backend.store.first("users", r -> str(r, "parentUserId").equals(PATIENT)) == null);
    }

    @Test
    public void noMoreThanFourRelatives() {
        // Four relatives are seeded under the patient, so Add New only shows the limit toast and
        // the form stays hidden.
        for (int i = 1; i <= 4; i++)
            backend.store.insert("users", obj("roleId", 4, "parentUserId", 122, "fName", "Kid" + i, "lName", "Shah", "phoneNumber", "900000000" + i));
        BookClinicAppointment book = open();
        tap(book, R.id.radioOthers);
        waitFor("the relatives", () -> shows(book, "Kid4 Shah"));
        tap(book, R.id.txtAddNew);
        assertEquals(book.getString(R.string.str_max_4_patients_allow), ShadowToast.getTextOfLatestToast());
        assertFalse(book.findViewById(R.id.relMainOtherPatient).isShown());
    }

    @Test
    public void theTickedRelativeIsBookedAfterAnotherIsDeleted() {
        JsonObject first = backend.store.insert("users", obj("roleId", 4, "parentUserId", 122, "fName", "Kid1", "lName", "Shah", "phoneNumber", "9000000001"));
        backend.store.insert("users", obj("roleId", 4, "parentUserId", 122, "fName", "Kid2", "lName", "Shah", "phoneNumber", "9000000002"));
        BookClinicAppointment book = open();
        tap(book, R.id.radioOthers);
        waitFor("the relatives", () -> shows(book, "Kid2 Shah"));
        // The first relative is ticked and the second deleted; the booking must still carry the
        // ticked relative's id and name.
        all(book.getWindow().getDecorView(), R.id.radioOtherPatient).get(0).performClick();
        all(book.getWindow().getDecorView(), R.id.imgDelete).get(1).performClick();
        RecyclerView relatives = book.findViewById(R.id.recyclerViewOther);
        waitFor("the relative to be deleted", () -> relatives.getAdapter().getItemCount() == 1);
        pickFreeDay(book);
        tap(book, R.id.btnProceed);
        assertEquals(first.get("id").getAsInt(), nextOf(TimeSlotPopUpActivity.class).getIntExtra("uId", -1));
        assertEquals("Kid1 Shah", prefs().getString("otherusername", ""));
    }
}
