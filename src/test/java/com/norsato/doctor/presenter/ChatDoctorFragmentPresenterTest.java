/*
 * Exercises the doctor's chats tab: search, the toolbar's two filters, the layout of a chat row,
 * opening the chat, and the swipe actions for red priority and deletion. chats opens the tab,
 * waits for its first page and then types the search. row climbs from a matched name to its
 * SwipeLayout, count reads the adapter size, and consultOf looks up a patient's consult in the
 * backend store. Each test also seeds an unrelated patient with a consult, so a count of one or
 * two shows that the search filtered it out.
 */
package com.norsato.doctor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.fragment.ChatDoctorFragment;
import com.norsato.features.consult.chat.ChatActivity;

import org.junit.Test;

import java.time.Duration;

public class ChatDoctorFragmentPresenterTest extends DoctorTestBase {

    private static DoctorActivity chats(String search) {
        DoctorActivity home = doctorHome();
        home.findViewById(R.id.chatsll).performClick();
        waitFor("the chats tab", () -> home.getVisibleFragment() instanceof ChatDoctorFragment);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((EditText) home.findViewById(R.id.search)).setText(search);
        return home;
    }

    private static SwipeLayout row(DoctorActivity home, String name) {
        View view = find(home.findViewById(R.id.recyclerview), name);
        while (view != null && view.getId() != R.id.swipe) view = (View) view.getParent();
        return (SwipeLayout) view;
    }

    private static int count(DoctorActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /**
     * Returns the first consult whose patientId matches; with one freeConsult per patient, that is
     * the consult of this chat.
     */
    private static JsonObject consultOf(JsonObject patient) {
        return backend.store.first("consults", c -> c.get("patientId").getAsString().equals(patient.get("id").getAsString()));
    }

    @Test
    public void chatsAreSearchedFilteredAndOpened() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Wafa");
        JsonObject patient = patient(name);
        freeConsult(patient);
        freeConsult(patient(unique("Xena")));
        // The symptoms are set in the store before the screen loads, and the row must show them as
        // its comment.
        consultOf(patient).addProperty("symptoms", "Red cheeks");
        DoctorActivity home = chats(name);
        // orange is picked while the search's answer is still on its way: each answer fills the list once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Menu.FIRST + 1 is the filter under which the patient's chat stays listed, and Menu.FIRST
        // the one under which it goes away.
        home.toolbar.getMenu().performIdentifierAction(Menu.FIRST + 1, 0);
        waitFor("the patient's chat alone", () -> row(home, name) != null && count(home) == 1);
        // The count is checked again after a further 300 ms, to show that no later answer adds
        // rows back.
        idle(300);
        assertEquals(1, count(home));
        SwipeLayout shown = row(home, name);
        // Each view must be shown, have a nonzero size and be shorter than the row; the failure
        // message names the view and its size.
        for (int id : new int[]{R.id.tvName, R.id.txtComment, R.id.txtTime, R.id.image, R.id.smallimage, R.id.imgCircle}) {
            View v = shown.findViewById(id);
            assertTrue(v.getResources().getResourceEntryName(id) + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getHeight() < shown.getHeight());
        }
        assertEquals(1, ((TextView) shown.findViewById(R.id.tvName)).getLineCount());
        assertEquals("Red cheeks", ((TextView) shown.findViewById(R.id.txtComment)).getText().toString());

        home.toolbar.getMenu().performIdentifierAction(Menu.FIRST, 0);
        // Under the other filter this chat drops out and the no-data view is shown.
        waitFor("red only", () -> row(home, name) == null && home.findViewById(R.id.no_data_view).isShown());
        home.toolbar.getMenu().performIdentifierAction(Menu.FIRST + 1, 0);
        waitFor("orange only", () -> row(home, name) != null);

        while (nextStarted() != null) ;
        row(home, name).getSurfaceView().performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doctor", chat.getStringExtra("from"));
        assertEquals(name, chat.getStringExtra("userName"));
        assertEquals(consultOf(patient).get("id").getAsInt(), chat.getIntExtra("consultId", 0));
        // Opening a chat also stores the patient's uuid under PATEINT_UUID in secure preferences.
        assertEquals(patient.get("uuid").getAsString(), SecurePreferencesManager.getInstance().getSecurePreferences().getString("PATEINT_UUID", ""));
    }

    @Test
    public void swipeSetsRedAndDeleteEndsTheChat() {
        signIn("doctor@example.com", "doctor123");
        String family = unique("Yara");
        JsonObject red = patient(family + " A"), ended = patient(family + " B");
        freeConsult(red);
        freeConsult(ended);
        priority(ended, 3);
        freeConsult(patient(unique("Zoya")));
        DoctorActivity home = chats(family);
        // Two rows confirm that the search kept both family members and left out the unrelated
        // patient.
        waitFor("the chats", () -> row(home, family + " B") != null && count(home) == 2);

        // On this tab, swiping right reveals the red action and swiping left reveals delete.
        swipeRight(row(home, family + " A"));
        assertTrue(row(home, family + " A").findViewById(R.id.tvred).isShown());
        row(home, family + " A").findViewById(R.id.tvred).performClick();
        waitFor("the red priority", () -> storedPriority(red) == 1);

        swipeLeft(row(home, family + " B"));
        assertTrue(row(home, family + " B").findViewById(R.id.tvdelete).isShown());
        row(home, family + " B").findViewById(R.id.tvdelete).performClick();
        // After delete, the ended chat's row goes while the other family member's row stays.
        waitFor("the row to go", () -> row(home, family + " B") == null);
        assertNotNull(row(home, family + " A"));
    }
}
