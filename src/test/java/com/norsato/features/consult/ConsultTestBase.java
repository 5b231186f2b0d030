package com.norsato.features.consult;

import android.app.Activity;
import android.content.Intent;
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

import static backend.Store.str;

/** Shared steps of the consult, appointment and doctor-side tests. */
public abstract class ConsultTestBase extends AppTestBase {
    protected static final String PATIENT = "122", DOCTOR = "121";

    /** The backend lives as long as the test JVM: each test starts without the consults, bookings and payments of earlier ones. */
    private final java.util.Map<String, JsonObject> accounts = new java.util.HashMap<>();

    /** The seeded doctor and patient as they were before the test (tests edit profiles, passwords, leave...). */
    @Before
    public void keepAccounts() {
        for (String id : new String[]{DOCTOR, PATIENT}) accounts.put(id, backend.store.byId("users", id).deepCopy());
    }

    @org.junit.After
    public void restoreAccounts() {
        for (java.util.Map.Entry<String, JsonObject> e : accounts.entrySet()) {
            JsonObject row = backend.store.byId("users", e.getKey());
            for (String key : new ArrayList<>(row.keySet())) row.remove(key);
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> f : e.getValue().entrySet()) row.add(f.getKey(), f.getValue());
        }
    }

    @Before
    public void forgetEarlierConsults() {
        backend.store.delete("consults", r -> str(r, "patientId").equals(PATIENT));
        backend.store.delete("appointments", r -> str(r, "userId").equals(PATIENT) || str(r, "patientId").equals(PATIENT));
        backend.store.delete("transactions", r -> str(r, "userId").equals(PATIENT));
        backend.store.delete("users", r -> str(r, "parentUserId").equals(PATIENT));
    }

    /** What the splash has done before any sign-in screen shows: the permissions are granted and the app's clients are set up. */
    protected static void splashDone() {
        com.norsato.components.securepreferences.SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed", true);
        ((com.norsato.BeautyApplication) org.robolectric.RuntimeEnvironment.getApplication()).permissionProcess();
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

    /** The next start of this activity the app asked for (other starts, like the permission dialog, are skipped). */
    protected static Intent nextOf(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor("a start of " + cls.getSimpleName(), () -> {
            for (Intent i; found[0] == null && (i = nextStarted()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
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

    protected static android.content.SharedPreferences prefs() {
        return com.norsato.components.securepreferences.SecurePreferencesManager.getInstance().getSecurePreferences();
    }

    /** The message of the dialog shown last (the app's Utilities.showDialog), or null. */
    protected static String dialogMessage() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the view with this id, or null while there is none. */
    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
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
