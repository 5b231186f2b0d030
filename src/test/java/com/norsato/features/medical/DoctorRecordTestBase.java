package com.norsato.features.medical;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.fragment.AllContactsFragment;

/** The doctor's medical record of a new patient, opened from the doctor's contacts, with consults of the doctor in the backend's store. */
public abstract class DoctorRecordTestBase extends DoctorTestBase {

    /** A consult of the doctor with the patient about this concern, as a finished chat consult leaves it (diagnose status "0" open, "1" done). */
    protected static JsonObject consult(JsonObject patient, String diagnoseStatus, String category) {
        JsonObject c = new JsonObject();
        for (String[] kv : new String[][]{{"patientId", patient.get("id").getAsString()}, {"doctorId", String.valueOf(DOCTOR_ID)}, {"scid", "1"},
                {"status", "3"}, {"serviceType", "chat"}, {"recordType", "consult"}, {"category", category}, {"symptoms", "Itching for a week"},
                {"diagnoseStatus", diagnoseStatus}, {"memoDesc", ""}})
            c.addProperty(kv[0], kv[1]);
        for (String k : new String[]{"startTime", "endTime", "updatedOn"}) c.addProperty(k, System.currentTimeMillis());
        for (String k : new String[]{"images", "prequestion", "memoImages", "presImages"}) c.add(k, new JsonArray());
        return backend.store.insert("consults", c);
    }

    /** The record as the doctor opens it: contacts tab, the patient found by name, the row tapped. */
    protected static MedicalRecord record(String name) {
        DoctorActivity home = doctorHome();
        home.findViewById(R.id.allcontactsll).performClick();
        waitFor("the contacts tab", () -> home.getVisibleFragment() instanceof AllContactsFragment);
        RecyclerView contacts = home.findViewById(R.id.recyclerviewContact);
        waitFor("the first page", () -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() > 0);
        ((EditText) home.findViewById(R.id.searchContact)).setText(name);
        waitFor("the patient", () -> find(contacts, name) != null);
        View row = find(contacts, name);
        while (row.getId() != R.id.swipe) row = (View) row.getParent();
        while (nextStarted() != null) ;
        ((SwipeLayout) row).getSurfaceView().performClick();
        Intent[] opened = new Intent[1];
        waitFor("the record", () -> (opened[0] = nextStarted()) != null);
        MedicalRecord record = start(MedicalRecord.class, opened[0]);
        RecyclerView list = record.findViewById(R.id.recycler_view);
        waitFor("the consults", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return record;
    }

    /** The row of the record's list that shows the text. */
    protected static View row(MedicalRecord record, String text) {
        return row((RecyclerView) record.findViewById(R.id.recycler_view), text);
    }
}
