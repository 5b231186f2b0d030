/*
 * Robolectric tests of the time-slot screen booking a clinic visit with the chosen doctor on DAY.
 * DAY is never a Sunday: Saturday moves two days on to Monday, and any other day moves one. Each
 * test signs in the patient and stores the doctor's ids; open() then starts the screen with a
 * clinic booking's extras and waits for shown slot rows. Bookings are read from the store's
 * appointments by the patient's user id. The second test keeps two screens open at once so a slot
 * taken by one is refused to the other.
 */
package com.norsato.features.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static backend.Store.str;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Picking a time slot of the chosen day and booking it. */
public class TimeSlotPopUpTest extends ConsultTestBase {
    /** A working day of the doctor (Monday to Saturday) after today, so its slots are all ahead. */
    private static final LocalDate DAY = LocalDate.now().plusDays(LocalDate.now().getDayOfWeek() == DayOfWeek.SATURDAY ? 2 : 1);

    @Before
    public void patientWithChosenDoctor() {
        signIn("patient@example.com", "patient123");
        // A null consult id leaves CONSULT_ID unset, as no consult exists before a booking.
        chosenDoctor(null);
    }

    /** As the booking screen opens it for a clinic visit on the chosen day, purpose 2, for oneself. */
    private static TimeSlotPopUpActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSlotPopUpActivity.class);
        intent.putExtra("clickFrom", "OfflineAppointment");
        intent.putExtra("date", DAY.toString());
        intent.putExtra("endDate", LocalDate.now().plusDays(30).toString());
        intent.putExtra("pId", 2);
        intent.putExtra("uId", 0);
        intent.putExtra("ContactNumber", "+91 80 4000 1000");
        TimeSlotPopUpActivity slots = start(TimeSlotPopUpActivity.class, intent);
        // Slots load after start returns, so the screen is handed back only once a slot row is
        // shown. choosingASlotBooksIt further relies on a second row existing.
        waitFor("the slots", () -> !all(slots.getWindow().getDecorView(), R.id.llTimeSelection).isEmpty());
        return slots;
    }

    private static List<JsonObject> bookings() {
        // Every booking whose userId reads as the patient's id counts, whatever its day or doctor.
        return backend.store.select("appointments", a -> str(a, "userId").equals(PATIENT));
    }

    @Test
    public void choosingASlotBooksIt() {
        TimeSlotPopUpActivity slots = open();
        // The second slot's label is read before the click so it can be compared with the stored
        // booking and with the confirmation.
        String chosen = ((TextView) all(slots.getWindow().getDecorView(), R.id.txtTime).get(1)).getText().toString();
        all(slots.getWindow().getDecorView(), R.id.llTimeSelection).get(1).performClick();
        tap(slots, R.id.btnDone);
        waitFor("the booking", () -> bookings().size() == 1);
        JsonObject booked = bookings().get(0);
        assertEquals(DAY.toString(), str(booked, "date"));
        // The slot label is 12-hour text. Parsing "02:15 PM" and printing the LocalTime gives
        // "14:15", the form the booking must hold. Locale.ENGLISH keeps AM/PM parsing independent
        // of the machine's locale.
        assertEquals(LocalTime.parse(chosen, DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)).toString(), str(booked, "time"));
        assertEquals("2", str(booked, "pId"));
        // "0" marks a clinic visit, unlike the "1" that runningConsult stores for an online
        // appointment.
        assertEquals("0", str(booked, "onlineConsult"));
        waitFor("the confirmation", () -> slots.findViewById(R.id.relMainOtherPatient).isShown());
        // The confirmation may differ from the slot label only in letter case, so it is
        // upper-cased before comparing.
        assertEquals(chosen, text(slots, R.id.txtSelectTime).toUpperCase());
        tap(slots, R.id.btnGotIt);
        // Got it passes the clickFrom extra on to the doctor detail screen and finishes the slot
        // screen.
        assertEquals("OfflineAppointment", nextOf(ConsultDetailActivity.class).getStringExtra("clickFrom"));
        assertTrue(slots.isFinishing());
    }

    @Test
    public void aSlotIsNeededAndATakenSlotIsRefused() {
        // With no slot chosen, Done only shows a toast and books nothing.
        TimeSlotPopUpActivity first = open();
        tap(first, R.id.btnDone);
        assertEquals(first.getString(R.string.str_plz_select_time_slot), ShadowToast.getTextOfLatestToast());
        // The second screen loads its slots before the first books, so it still lists slot 0 as
        // free.
        TimeSlotPopUpActivity second = open();
        all(first.getWindow().getDecorView(), R.id.llTimeSelection).get(0).performClick();
        tap(first, R.id.btnDone);
        waitFor("the first booking", () -> bookings().size() == 1);
        // the second screen still offers the slot that was just taken
        all(second.getWindow().getDecorView(), R.id.llTimeSelection).get(0).performClick();
        tap(second, R.id.btnDone);
        waitFor("the refusal", () -> "This slot is already booked, please pick another".equals(dialogMessage()));
        // The refused attempt must leave only the one booking made from the first screen.
        assertEquals(1, bookings().size());
    }
}
