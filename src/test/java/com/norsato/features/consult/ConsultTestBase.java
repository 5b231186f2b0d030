package com.norsato.features.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsato.AppTestBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the consult, appointment and doctor-side tests. */
public abstract class ConsultTestBase extends AppTestBase {
    protected static final String PATIENT = "122", DOCTOR = "121";

    /** Each test starts with the seeded backend: the tests of a class book, pay and edit the same two accounts. */
    @Before
    public void freshBackend() throws Exception {
        stopBackend();
        startBackend();
    }

    /** A running online consult of the patient with the doctor (status 1 started, 2 chatting), with its online appointment today. */
    protected static JsonObject runningConsult(String status) {
        long now = System.currentTimeMillis();
        JsonObject c = backend.store.insert("consults", obj("patientId", 122, "doctorId", 121, "scid", "1", "status", status,
                "serviceType", "chat", "startTime", now, "endTime", now + 7L * 24 * 3600 * 1000, "updatedOn", now, "amount", 0, "free", true,
                "recordType", "consult", "category", "", "symptoms", "", "images", new JsonArray(), "prequestion", new JsonArray()));
        backend.store.insert("appointments", obj("userId", 122, "patientId", 122, "doctorId", 121, "scid", "1", "pId", 1,
                "date", LocalDate.now().toString(), "time", "23:45", "duration", 15, "onlineConsult", "1", "status", 1, "ctype", "paid",
                "isNew", "0", "consultId", c.get("id"), "bookedBy", 122, "createdOn", now));
        return c;
    }

    protected static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new com.google.gson.Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    protected static final String DOCTOR_UUID = "d0c70121-0000-4000-8000-000000000121", PATIENT_UUID = "9a71e122-0000-4000-8000-000000000122";

    /** What the doctor list and the payment screen store for the consult with the doctor. */
    protected static void chosenDoctor(String consultId) {
        com.norsato.components.securepreferences.SecurePreferencesManager p = com.norsato.components.securepreferences.SecurePreferencesManager.getInstance();
        p.putString("DOCTOR_ID", DOCTOR);
        p.putString("DOCTOR_UUID", DOCTOR_UUID);
        p.putString("NEW_DOCTOR_UUID", DOCTOR_UUID);
        p.putString("doctorName", "Dr. Asha Rao");
        if (consultId != null) p.putString("CONSULT_ID", consultId);
    }

    /** The texts (a photo's address for a photo) of the chat messages under newchat/<doctor>/<patient>, as a listener at the doctor's side of the chat receives them. */
    protected static java.util.List<String> doctorSide() {
        java.util.List<String> texts = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("newchat/" + DOCTOR_UUID + "/" + PATIENT_UUID)
                .addChildEventListener(new com.google.firebase.database.ChildEventListener() {
                    @Override
                    public void onChildAdded(com.google.firebase.database.DataSnapshot snapshot, String previous) {
                        java.util.Map<?, ?> message = (java.util.Map<?, ?>) snapshot.getValue();
                        Object url = message.get("url");
                        texts.add(String.valueOf(url != null && !url.toString().isEmpty() ? url : message.get("text")));
                    }

                    @Override
                    public void onChildChanged(com.google.firebase.database.DataSnapshot snapshot, String previous) {
                    }

                    @Override
                    public void onChildRemoved(com.google.firebase.database.DataSnapshot snapshot) {
                    }

                    @Override
                    public void onChildMoved(com.google.firebase.database.DataSnapshot snapshot, String previous) {
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        return texts;
    }

    /** The shown views with this id under the root, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (!root.isShown()) return out;
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The message of the dialog shown last (the app's Utilities.showDialog), or null. */
    protected static String dialogMessage() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    /** All shown texts of the window, for messages. */
    protected static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
