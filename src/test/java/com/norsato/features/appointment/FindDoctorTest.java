/*
 * Robolectric tests of the doctor hub, each run as the seeded patient signed in before it. open()
 * starts the hub with the extras the home footer uses. The tests check which screen each button
 * launches. They also check how the chat-room button behaves with no running consult, one, or two;
 * the consults are inserted straight into the backend store through runningConsult.
 */
package com.norsato.features.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsato.R;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The doctor hub and opening the running consult from it. */
public class FindDoctorTest extends ConsultTestBase {

    @Before
    public void patient() {
        signIn("patient@example.com", "patient123");
    }

    /** As the home footer opens it (cdata of an unloaded setting). */
    private FindDoctorActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDoctorActivity.class);
        intent.putExtra("cdata", "null");
        return start(FindDoctorActivity.class, intent);
    }

    @Test
    public void hubOpensDoctorListAndAppointments() {
        FindDoctorActivity hub = open();
        assertTrue(texts(hub), shows(hub, "Make an appointment"));
        // The booking button is expected hidden here, so only the online-consult and
        // all-appointments buttons are followed.
        assertFalse(hub.findViewById(R.id.btnBookAppointment).isShown());
        tap(hub, R.id.btnBookOnlineConsult);
        assertEquals(ConsultDoctorActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(hub, R.id.btnAllAppointmentIndia);
        assertEquals(AllAppointmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chatRoomOpensTheRunningConsultOrSaysNoneIsActive() {
        FindDoctorActivity hub = open();
        tap(hub, R.id.btnChatRoomIndia);
        // With no consult in the store the tap only raises a toast. waitFor polls because that
        // toast appears after the tap returns.
        waitFor("the no-chat toast", () -> hub.getString(R.string.str_no_chat_active).equals(ShadowToast.getTextOfLatestToast()));
        // Status 2 is a chatting consult. With exactly one, the same button goes straight to the
        // chat and stores that consult's id and the doctor's uuid.
        String consultId = runningConsult("2").get("id").getAsString();
        tap(hub, R.id.btnChatRoomIndia);
        Intent chat = nextOf(ChatActivity.class);
        assertEquals("Home", chat.getStringExtra("fromPage"));
        assertEquals(consultId, prefs().getString("CONSULT_ID", ""));
        assertEquals("d0c70121-0000-4000-8000-000000000121", prefs().getString("DOCTOR_UUID", ""));
    }

    @Test
    public void withTwoRunningConsultsTheBookedListChoosesOne() {
        // Two running consults make the chat room open the booked-appointments list instead of a
        // chat; tapping its first row then opens the chat.
        runningConsult("2");
        runningConsult("2");
        tap(open(), R.id.btnChatRoomIndia);
        BookedAppointmentActivity booked = start(BookedAppointmentActivity.class, nextOf(BookedAppointmentActivity.class));
        waitFor("the running consults", () -> !all(booked.getWindow().getDecorView(), R.id.relMain).isEmpty());
        all(booked.getWindow().getDecorView(), R.id.relMain).get(0).performClick();
        nextOf(ChatActivity.class);
        // Both seeded appointments carry the time 23:45, so the stored a_time shows the chosen
        // row's appointment was recorded.
        assertEquals("23:45", prefs().getString("a_time", ""));
    }
}
