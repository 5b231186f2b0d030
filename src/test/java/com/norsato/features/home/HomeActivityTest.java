package com.norsato.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.fragment.HomeFragment;

import org.junit.Test;

/** The patient's home shell (J1) and its routes to consultation (J14). */
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void homeShowsGreetingFeedAndStoreView() {
        HomeActivity home = openHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertTrue(shows(home, "Hi, Priya"));
        assertTrue(shows(home, "Five habits for healthy skin"));
        assertEquals(1, HomeActivity.reactContainer.getChildCount());
        // clinic 1 offers both outdoor and remote appointments, in the Indian build: setting 6
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 6);
    }

    @Test
    public void consultButtonFollowsTheClinicSetting() {
        HomeActivity home = openHome();
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 6);
        tap(home.findViewById(R.id.compare_btn));
        assertNotNull(started(ConsultDoctorActivity.class));
    }

    @Test
    public void consultButtonOfAnotherClinicOpensDoctorSearch() {
        SecurePreferencesManager.getInstance().putString("scid", "2");
        HomeActivity home = openHome();
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 2);
        tap(home.findViewById(R.id.compare_btn));
        Intent search = started(FindDoctorActivity.class);
        assertNotNull(search);
        assertTrue(search.getStringExtra("cdata").contains("\"outA\":\"1\""));
    }
}
