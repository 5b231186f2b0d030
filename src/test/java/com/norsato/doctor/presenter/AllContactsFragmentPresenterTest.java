/*
 * Exercises the doctor's contacts tab: paging and search, a note kept in local preferences, the
 * swipe actions that set a patient's priority, and opening a patient's medical record. contacts
 * opens the tab and waits for the first page before it types any search. row climbs from a matched
 * name to its swipe container so the hidden action views can be reached. Each test creates its
 * patients under a unique name and searches for it, so rows from other data do not get in the way.
 */
package com.norsato.doctor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.fragment.AllContactsFragment;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.medical.MedicalRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AllContactsFragmentPresenterTest extends DoctorTestBase {

    /** The doctor's home on the contacts tab, searching for the given text. */
    private static DoctorActivity contacts(String search) {
        DoctorActivity home = doctorHome();
        home.findViewById(R.id.allcontactsll).performClick();
        waitFor("the contacts tab", () -> home.getVisibleFragment() instanceof AllContactsFragment);
        RecyclerView list = home.findViewById(R.id.recyclerviewContact);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A null search leaves the box untouched, so the unfiltered first page stays listed.
        if (search != null) ((EditText) home.findViewById(R.id.searchContact)).setText(search);
        return home;
    }

    /** The contact row that shows the name. */
    private static boolean listed(DoctorActivity home, String name) {
        return find(home.findViewById(R.id.recyclerviewContact), name) != null;
    }

    /**
     * Returns null when the name is not listed, because the climb stops at a null view; otherwise
     * returns the nearest ancestor whose id is swipe.
     */
    private static View row(DoctorActivity home, String name) {
        View view = find(home.findViewById(R.id.recyclerviewContact), name);
        while (view != null && view.getId() != R.id.swipe) view = (View) view.getParent();
        return view;
    }

    @Test
    public void searchPagesAndShowsTheNote() {
        String family = unique("Tara");
        JsonObject first = null;
        // Twelve patients fill more than the ten-row first page. The two-digit suffix matters: a
        // search for " 01" matches only one of "01" to "12", while an unpadded " 1" would also
        // match 10, 11 and 12.
        for (int i = 1; i <= 12; i++) {
            JsonObject p = patient(family + String.format(" %02d", i));
            if (first == null) first = p;
        }
        // The note is saved under the first patient's id before the screen opens, and the
        // single-row search result must show it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("edittextvaluefolder", 0).edit()
                .putString(first.get("id").getAsString(), "Allergic to penicillin").commit();
        DoctorActivity home = contacts(null);
        RecyclerView list = home.findViewById(R.id.recyclerviewContact);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the end asks for the next page (a scroll before the first page came in asks for nothing).
        waitFor("the second page", () -> {
            // The scroll sits inside the condition so it is repeated on every check until the
            // adapter holds more than ten rows.
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() > 10;
        });

        ((EditText) home.findViewById(R.id.searchContact)).setText(family + " 01");
        waitFor("the search result", () -> listed(home, family + " 01") && list.getAdapter().getItemCount() == 1);
        assertTrue(shows(home, "Allergic to penicillin"));

        ((EditText) home.findViewById(R.id.searchContact)).setText("zz" + family);
        // With no match, the screen shows the no-record message followed by a space and the
        // searched text.
        waitFor("the empty result", () -> shows(home, home.getString(R.string.str_no_search_record_found_first) + " zz" + family));
    }

    @Test
    public void swipeSetsPriorityAndOrangeStartsAFreeConsult() {
        String family = unique("Uma");
        // Red and orange start at priority 3. Busy gets a free consult first and only then
        // priority 3, so its open consult is the only difference. signIn must come before
        // freeConsult.
        JsonObject red = patient(family + " A"), orange = patient(family + " B"), busy = patient(family + " C");
        priority(red, 3);
        priority(orange, 3);
        signIn("doctor@example.com", "doctor123");
        freeConsult(busy);
        priority(busy, 3);
        DoctorActivity home = contacts(family);
        waitFor("the rows", () -> listed(home, family + " B"));

        swipeLeft(row(home, family + " A"));
        assertTrue(row(home, family + " A").findViewById(R.id.tvred).isShown());
        row(home, family + " A").findViewById(R.id.tvred).performClick();
        // The red button stores priority 1.
        waitFor("the red priority", () -> storedPriority(red) == 1);

        swipeLeft(row(home, family + " B"));
        row(home, family + " B").findViewById(R.id.tvorange).performClick();
        // The orange button stores priority 2, creates a consult for the patient and posts the
        // thanks message as the first text of that chat.
        waitFor("the free consult", () -> storedPriority(orange) == 2);
        assertNotNull(backend.store.first("consults", c -> c.get("patientId").getAsString().equals(orange.get("id").getAsString())));
        String chat = "newchat/d0c70121-0000-4000-8000-000000000121/" + orange.get("uuid").getAsString();
        waitFor("the thanks in the chat", () -> !chatTexts(chat).isEmpty());
        assertEquals(home.getString(R.string.str_thanks_message_after_service), chatTexts(chat).get(0));
        swipeLeft(row(home, family + " B"));
        // Once the patient is orange, swiping the row no longer offers red.
        assertFalse(row(home, family + " B").findViewById(R.id.tvred).isShown());

        swipeLeft(row(home, family + " C"));
        row(home, family + " C").findViewById(R.id.tvorange).performClick();
        // For a patient who already has an open consult, orange is refused with a toast and the
        // stored priority stays at 3.
        waitFor("the refusal", () -> "This patient already has an open consult".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, storedPriority(busy));
    }

    @Test
    public void rowOpensThePatientsMedicalRecord() {
        String name = unique("Vani");
        JsonObject patient = patient(name);
        DoctorActivity home = contacts(name);
        waitFor("the row", () -> listed(home, name));
        while (nextStarted() != null) ;
        ((SwipeLayout) row(home, name)).getSurfaceView().performClick();
        Intent next = nextScreen();
        assertEquals(MedicalRecord.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Constants.DERMATOLOGIST, false));
        PatientListPriority data = next.getParcelableExtra("patientdata");
        assertEquals(patient.get("id").getAsInt(), (int) data.getUserId());
        assertEquals(name, data.getUserName());
        // The contact number passes through String.valueOf so it can be compared with the stored
        // phone text.
        assertEquals(patient.get("phoneNumber").getAsString(), String.valueOf(data.getContactNumber()));
    }
}
