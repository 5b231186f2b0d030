/*
 * Covers the patient's appointment list: cancelling an upcoming booking through a confirmation
 * dialog, opening feedback for a past one, the back route home, and paging the previous tab when
 * the network drops and returns. booking inserts an appointment for the seeded patient with doctor
 * 121 at a given date and time, so each test controls what the two tabs list. Each way of leaving
 * the screen shown here starts HomeActivity with PaymentDone set to AllAppointment.
 */
package com.norsato.features.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static backend.Store.str;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.feedback.FeedBackActivity;
import com.norsato.features.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;

/** The patient's upcoming and previous appointments; cancelling one, feedback on a past one. */
public class AllAppointmentTest extends ConsultTestBase {

    /**
     * Inserts with status 1 as a paid clinic visit of 15 minutes; the first cancel test expects a
     * cancellation to turn the status into "2".
     */
    private static JsonObject booking(LocalDate date, String time) {
        return backend.store.insert("appointments", obj("userId", 122, "patientId", 122, "doctorId", 121, "scid", "1", "pId", 2,
                "date", date.toString(), "time", time, "duration", 15, "onlineConsult", "0", "status", 1, "ctype", "paid", "isNew", "0"));
    }

    @Test
    public void upcomingOneIsCancelledAndAPastOneAsksForFeedback() {
        signIn("patient@example.com", "patient123");
        // Three days ahead lands in the upcoming tab and seven days back in the previous tab.
        JsonObject upcoming = booking(LocalDate.now().plusDays(3), "11:00");
        booking(LocalDate.now().minusDays(7), "10:30");
        AllAppointmentActivity list = start(AllAppointmentActivity.class);
        waitFor("the upcoming appointment", () -> shows(list, "11:00") && shows(list, "Dr. Asha Rao"));
        all(list.getWindow().getDecorView(), R.id.relTextCancel).get(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.str_appointment_cancel_confirmation), dialogMessage());
        // Confirming the dialog sends the cancellation; the stored status then reads "2" and a
        // dialog reports the cancellation.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancellation", () -> str(upcoming, "status").equals("2"));
        waitFor("the cancelled message", () -> dialogMessage().contains(list.getString(R.string.str_your_appointment_cancelled)));

        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor("the past appointment", () -> shows(list, "10:30"));
        all(list.getWindow().getDecorView(), R.id.btnFeedback).get(0).performClick();
        // nextOf expects FeedBackActivity to be the screen started by the feedback button.
        nextOf(FeedBackActivity.class);

        tap(list, R.id.btnBack);
        assertEquals("AllAppointment", nextOf(HomeActivity.class).getStringExtra("PaymentDone"));
    }

    @Test
    public void backWhenTheScreenIsAloneInItsTaskOpensHomeOnce() {
        signIn("patient@example.com", "patient123");
        AllAppointmentActivity list = start(AllAppointmentActivity.class);   // as a notification opens it, in a task of its own
        // A task list with this screen on top and one activity in it models a screen opened alone
        // in its task; back must then start home once, start nothing else and finish.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(list, AllAppointmentActivity.class);
        task.numActivities = 1;
        shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        list.onBackPressed();
        assertEquals("AllAppointment", nextOf(HomeActivity.class).getStringExtra("PaymentDone"));
        assertNull(nextStarted());
        assertTrue(list.isFinishing());
    }

    @Test
    public void pastAppointmentsPageOnAfterAScrollWhileOffline() {
        signIn("patient@example.com", "patient123");
        // Twelve past days give more rows than the ten of the first page.
        for (int day = 1; day <= 12; day++) booking(LocalDate.now().minusDays(day), "09:00");
        AllAppointmentActivity list = start(AllAppointmentActivity.class);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView rows = list.findViewById(R.id.recyclerViewPrevious);
        waitFor("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, reaching the end shows the not-connected toast and loads
        // nothing.
        network.setActiveNetworkInfo(null);
        rows.scrollBy(0, 100000);
        assertEquals(list.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        network.setActiveNetworkInfo(online);
        // After the network returns, the list is scrolled up and back down so that reaching the
        // end asks for the next page again.
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        waitFor("the next page", () -> rows.getAdapter().getItemCount() > 10);
    }
}
