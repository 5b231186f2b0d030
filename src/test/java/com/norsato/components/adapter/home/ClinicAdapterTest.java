/*
 * Checks that a patient whose clinic has both "outA" and "remA" set to "0" reaches a contact list
 * instead of booking buttons, and that the clinic's number starts the dialer. The test inserts
 * clinic 2 as clinic 8 and selects it through "scid". It waits for the application-wide status to
 * become 4 before tapping the compare button.
 */
package com.norsato.components.adapter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.home.HomeActivity;

import org.junit.Test;

/** A clinic that takes no appointments in the app lists its contacts; a number opens the dialer. */
public class ClinicAdapterTest extends AppTestBase {

    @Test
    public void theClinicsNumberOpensTheDialer() {
        signIn("patient@example.com", "patient123", "patient");
        JsonObject clinic = backend.store.byId("clinics", "2").deepCopy();
        // The copy keeps clinic 2's contact details, which supply the number asserted below.
        clinic.addProperty("id", 8);
        clinic.addProperty("outA", "0");
        clinic.addProperty("remA", "0");
        backend.store.insert("clinics", clinic);
        SecurePreferencesManager.getInstance().putString("scid", "8");
        start(HomeActivity.class);
        // Indian build, clinic other than 1, neither kind of appointment: status 4.
        waitFor("the clinic's appointment setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 4);
        // compareBtn is a static field of HomeActivity, so it refers to the home screen started
        // last.
        HomeActivity.compareBtn.performClick();
        FindDoctorActivity doctors = start(FindDoctorActivity.class, nextOf(FindDoctorActivity.class));
        RecyclerView contacts = doctors.findViewById(R.id.clinic_list_recyler);
        waitFor("the contacts", () -> contacts.getChildCount() > 0);
        // the clinic list takes the place of the booking buttons
        assertFalse(doctors.findViewById(R.id.btnBookOnlineConsult).isShown());
        TextView phone = contacts.getChildAt(0).findViewById(R.id.phone_num_txt);
        assertEquals("+91 22 4000 2000", phone.getText().toString());
        phone.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Uri.encode percent-encodes the plus sign and spaces, so "+91 22 4000 2000" becomes
        // "%2B9122%204000%202000" with %20 in place of each space, giving
        // "tel:%2B91%2022%204000%202000".
        assertEquals("tel:" + android.net.Uri.encode("+91 22 4000 2000"), dial.getData().toString());
    }
}
