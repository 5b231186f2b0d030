/*
 * Robolectric test of the clinic list opened for a clinic visit. The signed-in patient waits for
 * the seeded clinics to show and taps the second row. The test checks that the doctor list starts
 * with the same clickFrom and that the chosen clinic's id is stored under ascid.
 */
package com.norsato.features.cliniclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsato.R;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.login.AccountTestBase;

import org.junit.Test;

/** Choose a clinic to consult, as the appointment search opens the list for a visit at a clinic. */
public class ClinicListTest extends AccountTestBase {

    @Test
    public void tappedClinicIsStoredAndItsDoctorsOpen() {
        signIn("patient@example.com", "patient123");
        ClinicListActivity list = start(ClinicListActivity.class,
                intent(ClinicListActivity.class).putExtra("clickFrom", "OfflineAppointment"));
        waitFor("the clinics", () -> shows(list, "City Derma Care"));
        assertTrue(shows(list, "Norsato Skin Clinic"));
        androidx.recyclerview.widget.RecyclerView clinics = list.findViewById(R.id.allClinicList);
        // The second laid-out row is expected to be the clinic with id 2, the value ascid is
        // checked against.
        clinics.getChildAt(1).findViewById(R.id.relMain).performClick();
        Intent next = nextScreen();
        assertEquals(ConsultDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OfflineAppointment", next.getStringExtra("clickFrom"));
        assertEquals("2", prefs().getString("ascid", ""));
    }
}
