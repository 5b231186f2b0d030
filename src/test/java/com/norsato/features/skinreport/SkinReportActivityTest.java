/*
 * Drives the skin report list into a free health check-up. The list's button opens the check-up
 * start screen, and that screen's button opens the measure screen tagged "healthchekup". The
 * backend must then hold a check-up record for the patient with doctor 121. Opening the list again
 * must show that record's id as a "Health check-up" entry.
 */
package com.norsato.features.skinreport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.features.measure.MeasureActivity;

import org.junit.Test;

/** The skin report list and the free health check-up it offers (no screen of the app opens the list). */
public class SkinReportActivityTest extends PatientTestBase {

    @Test
    public void freeCheckupStartsAMeasureAndIsListed() {
        String email = newPatient();
        signIn(email, PASSWORD);
        Activity reports = start(SkinReportActivity.class);
        reports.findViewById(R.id.letsdoit_btn).performClick();
        Intent next = nextScreen();
        assertEquals(StartHealthCheckupActivity.class.getName(), next.getComponent().getClassName());
        start(StartHealthCheckupActivity.class, next).findViewById(R.id.start_healthCheckup).performClick();
        next = nextScreen();
        assertEquals(MeasureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("healthchekup", next.getStringExtra("from"));
        // The check-up row is found by the signed-in patient's id in the backend's store, and its
        // doctor id must be 121.
        assertEquals(121, backend.store.first("healthCheckups", r -> r.get("patientId").equals(user(email).get("id")))
                .get("doctorId").getAsInt());

        Activity again = start(SkinReportActivity.class);
        // The list loads asynchronously, so the test polls until the title with the stored
        // record's id appears.
        waitFor("the report", () -> shows(again, "Health check-up " + backend.store.first("healthCheckups",
                r -> r.get("patientId").equals(user(email).get("id"))).get("id").getAsString()));
    }
}
