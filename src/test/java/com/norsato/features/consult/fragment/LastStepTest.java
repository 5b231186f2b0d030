/*
 * Robolectric test of the final consult step as it is entered after payment. It prepares a running
 * consult in the store, a chosen doctor and concern 3 in secure preferences. It then opens
 * ConsultActivity with "Payment" as the source and an appointment date and time, and sends a typed
 * concern. The test waits for the stored consult to hold status "2", the symptoms and the concern.
 * It then waits for exactly two messages on the doctor's side, the concern and then a greeting,
 * and checks that the done dialog leads to AllAppointmentActivity with "Laststep".
 */
package com.norsato.features.consult.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static backend.Store.str;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.appointment.AllAppointmentActivity;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** After the consult has started (payment step), the concern is sent and the chat with the doctor opens. */
public class LastStepTest extends ConsultTestBase {

    @Test
    public void theConcernReachesTheServerAndTheDoctorsChat() {
        signIn("patient@example.com", "patient123");
        JsonObject consult = runningConsult("1");
        chosenDoctor(str(consult, "id"));
        List<String> doctor = doctorSide();
        // as the payment screen opens it once the consult has started
        com.norsato.components.securepreferences.SecurePreferencesManager.getInstance().putInt("concern", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
        intent.putExtra("clickFrom", "Payment");
        intent.putExtra("object", "{\"date\":\"2030-01-07\",\"time\":\"10:00\"}");
        ConsultActivity step = start(ConsultActivity.class, intent);
        type(step, R.id.edt, "Red itchy patches on both cheeks");
        tap(step, R.id.done);
        waitFor("the concern on the server", () -> str(consult, "status").equals("2"));
        assertEquals("Red itchy patches on both cheeks", str(consult, "symptoms"));
        assertEquals("3", str(consult, "concern"));
        // Waiting for exactly two messages fixes the order checked next: the symptoms first, then
        // the greeting.
        waitFor("the doctor's greeting", () -> doctor.size() == 2);
        assertEquals("Red itchy patches on both cheeks", doctor.get(0));
        assertTrue(doctor.get(1), doctor.get(1).startsWith("Hi Priya Shah,"));
        // The latest AlertDialog is the completion dialog; its btnDone leads on to the
        // appointments list.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.btnDone).performClick();
        assertEquals("Laststep", nextOf(AllAppointmentActivity.class).getStringExtra("from"));
    }
}
