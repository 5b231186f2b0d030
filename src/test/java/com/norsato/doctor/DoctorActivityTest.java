/*
 * Checks the doctor's home from two ways in: the splash, and the tap on a chat push notification.
 * The first test starts from the splash and checks that the home clears the stale "filterScid". It
 * then filters the contacts tab by search, by the toolbar's priority items and by the clinic
 * popup, which writes "filterScid". Its last step is the refresh button, which brings in a patient
 * added to the backend after the list loaded. The second test feeds chat push data to
 * MyFirebaseMessagingService and starts DoctorActivity with the content intent of the newest
 * notification. It then checks the ChatActivity intent this produces and the uuids and consult id
 * left in secure preferences.
 */
package com.norsato.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.AllContactsFragment;
import com.norsato.features.doctor.appointment.DoctorAppointmentFragment;
import com.norsato.features.splash.SplashScreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.notification.MyFirebaseMessagingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DoctorActivityTest extends DoctorTestBase {

    /**
     * Reads the secure preferences directly and returns null for a key that was never written.
     */
    private static String pref(String key) {
        return SecurePreferencesManager.getInstance().getSecurePreferences().getString(key, null);
    }

    @Test
    public void homeFromSplashWithTabsClinicAndPriorityFiltersAndRefresh() {
        signIn("doctor@example.com", "doctor123", "doctor");
        // The stale value is set before the splash so that the empty string asserted on the home
        // proves the home cleared it.
        SecurePreferencesManager.getInstance().putString("filterScid", "2");
        start(SplashScreen.class);
        Intent next = nextScreen();
        assertEquals(DoctorActivity.class.getName(), next.getComponent().getClassName());
        DoctorActivity home = start(DoctorActivity.class, next);
        assertEquals("", pref("filterScid"));
        waitFor("the appointments tab", () -> home.getVisibleFragment() instanceof DoctorAppointmentFragment);
        waitFor("the doctor's clinics", () -> shows(home, "Norsato Skin Clinic"));

        String family = unique("Mira");
        JsonObject red = patient(family + " Red"), white = patient(family + " White");
        // Red gets priority 1 and White priority 3. A shared family name lets the search show
        // exactly these two.
        priority(red, 1);
        priority(white, 3);
        home.findViewById(R.id.allcontactsll).performClick();
        waitFor("the contacts tab", () -> home.getVisibleFragment() instanceof AllContactsFragment);
        RecyclerView list = home.findViewById(R.id.recyclerviewContact);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((EditText) home.findViewById(R.id.searchContact)).setText(family);
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 2 && shows(home, family + " Red") && shows(home, family + " White"));

        // The Menu.FIRST item is expected to keep only the priority-1 patient. Menu.FIRST + 3
        // brings back the full list.
        home.toolbar.getMenu().performIdentifierAction(Menu.FIRST, 0);
        waitFor("red only", () -> !shows(home, family + " White"));
        // Checking that Red is still present shows the filter removed only White, not the whole
        // list.
        assertNotNull(find(home.getWindow().getDecorView(), family + " Red"));
        home.toolbar.getMenu().performIdentifierAction(Menu.FIRST + 3, 0);
        waitFor("view all", () -> shows(home, family + " White"));

        home.findViewById(R.id.clin_lay_opt).performClick();
        PopupWindow clinics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) find(clinics.getContentView(), "City Derma Care").getParent()).performClick();
        assertEquals("2", pref("filterScid"));
        assertEquals("City Derma Care", ((android.widget.TextView) home.findViewById(R.id.clinic_name)).getText().toString());
        // patient() puts every test patient in clinic 1, so filtering to clinic 2 drops Red.
        waitFor("the other clinic's list", () -> !shows(home, family + " Red"));

        home.findViewById(R.id.clin_lay_opt).performClick();
        ((View) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "All").getParent()).performClick();
        // Choosing "All" writes an empty string, not a null or missing key.
        assertEquals("", pref("filterScid"));
        waitFor("all clinics", () -> shows(home, family + " Red"));

        patient(family + " New");
        // The new patient exists only in the backend so far, so the list loaded earlier cannot
        // show it yet.
        assertNull(find(home.getWindow().getDecorView(), family + " New"));
        ((android.widget.ImageView) home.toolbar.getChildAt(home.toolbar.getChildCount() - 1)).performClick();
        waitFor("the refreshed list", () -> shows(home, family + " New"));
    }

    @Test
    public void chatPushOpensThePatientsChat() {
        signIn("doctor@example.com", "doctor123", "doctor");
        String name = unique("Nila");
        JsonObject patient = patient(name);
        freeConsult(patient);
        // freeConsult left exactly this consult for the patient, and its id travels in the push.
        JsonObject consult = backend.store.first("consults", c -> c.get("patientId").getAsString().equals(patient.get("id").getAsString()));
        // The push the patient's chat sends (ChatFragmentPresnter), as the push service hands its data over.
        Map<String, String> data = new HashMap<>();
        // type "normal" with aType "chat" and action "msg" is the patient-chat message form. All
        // values are strings, as the push service hands them over.
        data.put("type", "normal");
        data.put("aType", "chat");
        data.put("action", "msg");
        data.put("msg", "Hello doctor");
        data.put("uName", name);
        data.put("doctorId", String.valueOf(DOCTOR_ID));
        data.put("patientId", patient.get("id").getAsString());
        data.put("consultId", consult.get("id").getAsString());
        data.put("uuid", patient.get("uuid").getAsString());
        data.put("uId", patient.get("uuid").getAsString());
        // The service is created and called directly, which posts the notification that the test
        // reads next.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The newest notification is the one this push posted, and its saved intent is what a tap
        // would launch.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();

        DoctorActivity home = start(DoctorActivity.class, tap);
        Intent chat = nextOf(ChatActivity.class);
        assertEquals("doctor", chat.getStringExtra("from"));
        assertEquals(name, chat.getStringExtra("userName"));
        assertEquals(patient.get("id").getAsString(), chat.getStringExtra("userId"));
        // The patient uuid and consult id come from the push. USER_UUID is checked against a fixed
        // value rather than the patient's uuid.
        assertEquals(patient.get("uuid").getAsString(), pref("PATEINT_UUID"));
        assertEquals("d0c70121-0000-4000-8000-000000000121", pref("USER_UUID"));
        assertEquals(consult.get("id").getAsString(), pref("CONSULT_ID"));
        // Opening the chat leaves the home on its appointments tab underneath.
        assertTrue(home.getVisibleFragment() instanceof DoctorAppointmentFragment);
    }
}
