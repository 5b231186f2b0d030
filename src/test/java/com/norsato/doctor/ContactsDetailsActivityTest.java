/*
 * Exercises the doctor's patient-details screen, reached by tapping the toolbar title of a
 * patient's chat. Each submit is refused with a toast until the required fields are set: first the
 * next-diagnosis date, and then, once membership is "yes", its expiry date. After a valid submit,
 * the test reads the fake backend's "links" record for this doctor and patient and checks its
 * reminders, membership, expiry and category. It also checks that the note goes to plain
 * SharedPreferences under the patient id, and where the dial, table and chat buttons lead. A
 * second test preloads two reminders and shows that an unchanged submit keeps both of them.
 */
package com.norsato.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.R;
import com.norsato.doctor.fragment.PatientDetailActivity;
import com.norsato.features.consult.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Builds on DoctorTestBase for the sign-in, patients, consults and openChat, and gives each
 * patient a unique name so the chat search narrows to one row.
 */
public class ContactsDetailsActivityTest extends DoctorTestBase {

    /**
     * The month is zero-based, as DatePickerDialog takes it: 2031, 0, 15 shows as "15/01/2031".
     * The positive button confirms the date, and the short idle lets the field update.
     */
    private static void pickDate(ContactsDetailsActivity details, int field, int year, int month, int day) {
        details.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void detailsFromTheChatTitleAreEditedAndSubmitted() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Dina");
        JsonObject patient = patient(name);
        freeConsult(patient);
        // A second patient with a consult gives the chat list more than one row, so the search in
        // openChat has something to filter out.
        freeConsult(patient(unique("Esha")));
        ChatActivity chat = openChat(name);
        while (nextStarted() != null) ;
        chat.findViewById(R.id.txtToolbarTitle).performClick();
        Intent next = nextScreen();
        ContactsDetailsActivity details = start(ContactsDetailsActivity.class, next);
        assertTrue(shows(details, name));
        assertTrue(shows(details, patient.get("phoneNumber").getAsString()));

        // Submitting with every field empty must stop at the first rule, the missing
        // next-diagnosis date.
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals(details.getString(R.string.plz_select_remind_next_diagnose), ShadowToast.getTextOfLatestToast());
        pickDate(details, R.id.edtCalenderOne, 2031, 0, 15);
        assertEquals("15/01/2031", ((EditText) details.findViewById(R.id.edtCalenderOne)).getText().toString());
        ((EditText) details.findViewById(R.id.edtAddRemarkOne)).setText("Review the peel");
        // Choosing "yes" for membership makes an expiry date required, which the next refused
        // submit shows.
        details.findViewById(R.id.radioYes).performClick();
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals(details.getString(R.string.plz_select_membership_exp), ShadowToast.getTextOfLatestToast());
        pickDate(details, R.id.edtCalMembership, 2032, 5, 30);
        RecyclerView targets = details.findViewById(R.id.listTargetCatgory);
        ((CheckBox) targets.getChildAt(1).findViewById(R.id.chkTargetCategroy)).performClick();
        details.findViewById(R.id.btnSubmit).performClick();
        // doctorId and patientId are compared as strings. The waits below poll this same object
        // and do not look it up again.
        JsonObject link = backend.store.first("links", l -> l.get("doctorId").getAsString().equals(String.valueOf(DOCTOR_ID))
                && l.get("patientId").getAsString().equals(patient.get("id").getAsString()));
        waitFor("the saved reminder", () -> link.has("reminders") && link.getAsJsonArray("reminders").size() == 1);
        assertEquals("15/01/2031", link.getAsJsonArray("reminders").get(0).getAsJsonObject().get("date").getAsString());
        assertEquals("Review the peel", link.getAsJsonArray("reminders").get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("1", link.get("membership").getAsString());
        assertEquals("30/06/2032", link.get("expiry").getAsString());
        // Checking the target row at index 1 is expected to store category "2", saved as a
        // one-element JSON array of strings.
        assertEquals("[\"2\"]", link.get("category").toString());

        ((EditText) details.findViewById(R.id.edtNote)).setText("Prefers evening calls");
        // The note is saved as it is typed, with no submit, in the "edittextvaluefolder"
        // preferences keyed by the patient id.
        assertEquals("Prefers evening calls", RuntimeEnvironment.getApplication().getSharedPreferences("edittextvaluefolder", 0)
                .getString(patient.get("id").getAsString(), null));

        while (nextStarted() != null) ;
        details.findViewById(R.id.UserMobileNo).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Here the number goes into the tel: URI as plain text, not encoded.
        assertEquals("tel:" + patient.get("phoneNumber").getAsString(), dial.getData().toString());
        details.findViewById(R.id.table_data).performClick();
        Intent table = nextStarted();
        assertEquals(PatientDetailActivity.class.getName(), table.getComponent().getClassName());
        // userId travels as an int extra, and 0 is only the default used when the extra is
        // missing.
        assertEquals(patient.get("id").getAsInt(), table.getIntExtra("userId", 0));
        assertTrue(details.findViewById(R.id.chat).isShown());
        details.findViewById(R.id.chat).performClick();
        Intent back = nextStarted();
        assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("chat", back.getStringExtra("isclick"));
    }

    @Test
    public void bothStoredRemindersAreKeptWhenSubmittedUnchanged() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Gita");
        JsonObject patient = patient(name);
        // The preloaded link already holds two reminders, so the screen has to fill both date
        // fields from the backend.
        JsonObject link = JsonParser.parseString("{\"doctorId\":\"" + DOCTOR_ID + "\",\"patientId\":\"" + patient.get("id").getAsString()
                + "\",\"reminders\":[{\"date\":\"15/01/2031\",\"remark\":\"Review the peel\"},{\"date\":\"01/02/2031\",\"remark\":\"Check dryness\"}]}").getAsJsonObject();
        backend.store.insert("links", link);
        freeConsult(patient);
        ChatActivity chat = openChat(name);
        while (nextStarted() != null) ;
        chat.findViewById(R.id.txtToolbarTitle).performClick();
        ContactsDetailsActivity details = start(ContactsDetailsActivity.class, nextScreen());
        // The second date field shows the second stored reminder, in the same dd/MM/yyyy form.
        assertEquals("01/02/2031", ((EditText) details.findViewById(R.id.edtCalenderTwo)).getText().toString());

        details.findViewById(R.id.btnSubmit).performClick();
        // The reminders exist before the submit, so the "membership" key is what marks the submit
        // as having reached the backend.
        waitFor("the saved details", () -> link.has("membership"));
        // An unchanged submit must still send both reminders, or the second would be lost.
        assertEquals(2, link.getAsJsonArray("reminders").size());
        JsonObject second = link.getAsJsonArray("reminders").get(1).getAsJsonObject();
        assertEquals("01/02/2031", second.get("date").getAsString());
        assertEquals("Check dryness", second.get("remark").getAsString());
    }
}
