/*
 * Robolectric tests of the doctor list for the seeded patient. doctorRows starts the list, answers
 * its location request with a denial, waits for the rows, and checks that the seeded doctor and a
 * 500 fee are listed. Tapping the doctor must store its id, uuid and name and open its detail with
 * the doctor model attached. A doctor on leave must only raise a toast and open no detail.
 */
package com.norsato.features.consult.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Choosing a doctor from the list (the location permission denied, as no location service runs here). */
public class ConsultDoctorTest extends ConsultTestBase {

    @Before
    public void patient() {
        signIn("patient@example.com", "patient123");
    }

    /** Opened as the doctor hub opens it; the user denies the location permission, so the list loads without a position. */
    private List<View> doctorRows() {
        ConsultDoctorActivity list = start(ConsultDoctorActivity.class);
        // Delivered by hand with request code 3 and a denial, as the system would after the user
        // refuses, so the list loads without a position.
        list.onRequestPermissionsResult(3, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor("the doctor list", () -> !all(list.getWindow().getDecorView(), R.id.relMain).isEmpty());
        assertTrue(texts(list), shows(list, "Dr. Asha Rao") && shows(list, "Rs 500"));
        return all(list.getWindow().getDecorView(), R.id.relMain);
    }

    @Test
    public void tappingADoctorOpensTheProfile() {
        doctorRows().get(0).performClick();
        Intent detail = nextOf(ConsultDetailActivity.class);
        DoctorListModel doctor = (DoctorListModel) detail.getSerializableExtra("docDetail");
        assertEquals("Dr. Asha Rao", doctor.getUserName());
        assertEquals("121", prefs().getString("DOCTOR_ID", ""));
        assertEquals("d0c70121-0000-4000-8000-000000000121", prefs().getString("DOCTOR_UUID", ""));
        assertEquals("Dr. Asha Rao", prefs().getString("doctorName", ""));
    }

    @Test
    public void aDoctorOnLeaveCannotBeChosen() {
        JsonObject doctor = backend.store.byId("users", DOCTOR);
        String end = LocalDate.now().plusDays(3).toString();
        // Leave from yesterday to three days ahead covers today. The toast must quote the end date
        // as LocalDate prints it, year-month-day.
        doctor.addProperty("onVacationStartDate", LocalDate.now().minusDays(1).toString());
        doctor.addProperty("onVacationEndDate", end);
        doctorRows().get(0).performClick();
        waitFor("the leave toast", () -> ("The doctor is on leave until " + end + ".").equals(ShadowToast.getTextOfLatestToast()));
        // Idling briefly lets any screen the tap might start be recorded before the check.
        idle(300);
        // Drains every started intent; none may target the doctor detail, and one without a
        // component compares as the text "null".
        for (Intent i; (i = nextStarted()) != null; )
            assertNotEquals(ConsultDetailActivity.class.getName(), String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName()));
    }
}
