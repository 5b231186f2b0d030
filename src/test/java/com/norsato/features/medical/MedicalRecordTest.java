/*
 * Tests the patient's record of consults with one doctor, as home opens it. The test inserts a
 * finished chat consult between patient 122 and doctor 121 into the backend's store. It then asks
 * the home presenter to open the record for that doctor and checks that the list shows the doctor
 * and the consult. An @After step removes the inserted consult, so other tests don't see it.
 */
package com.norsato.features.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.features.home.HomeActivity;

import org.junit.After;
import org.junit.Test;

/** The patient's record of consults with one doctor, as home opens it for the consulted doctor. */
public class MedicalRecordTest extends AppTestBase {
    /**
     * Set only once the insert succeeds, so the cleanup step skips when the test failed before
     * that point.
     */
    private String consultId;

    @After
    public void removeConsult() {
        if (consultId != null) backend.store.delete("consults", c -> c.get("id").getAsString().equals(consultId));
    }

    @Test
    public void recordListsTheConsultsWithTheDoctor() {
        signIn("patient@example.com", "patient123");
        long now = System.currentTimeMillis();
        JsonObject consult = new JsonObject();
        // Status "3" with diagnose status "0": a finished chat consult that is still undiagnosed.
        for (String[] kv : new String[][]{{"patientId", "122"}, {"doctorId", "121"}, {"scid", "1"}, {"status", "3"}, {"serviceType", "chat"},
                {"recordType", "consult"}, {"category", "Acne"}, {"symptoms", "Spots on the cheeks"}, {"diagnoseStatus", "0"}, {"memoDesc", ""}})
            consult.addProperty(kv[0], kv[1]);
        for (String k : new String[]{"startTime", "endTime", "updatedOn"}) consult.addProperty(k, now);
        for (String k : new String[]{"images", "prequestion", "memoImages", "presImages"}) consult.add(k, new JsonArray());
        // The store gives the consult its id; that id is kept for the cleanup step.
        consultId = backend.store.insert("consults", consult).get("id").getAsString();

        HomeActivity home = start(HomeActivity.class);
        // The doctorId must be 121 to match the consult inserted above.
        DoctorListModel doctor = new Gson().fromJson("{\"doctorId\":121,\"userName\":\"Dr. Asha Rao\",\"specializationType\":\"1\",\"specialization\":\"Dermatology\"}", DoctorListModel.class);
        HomeActivity.homePresenter.moveToMedicalRecordFor(doctor);
        Intent intent;
        // Skips intents for other activities and stops at the record's intent, or at null if none
        // was started.
        do intent = nextStarted(); while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(MedicalRecord.class.getName())));
        assertEquals("consultdoctor", intent.getStringExtra("clickFrom"));
        MedicalRecord record = start(MedicalRecord.class, intent);
        RecyclerView list = record.findViewById(R.id.recycler_view);
        // The count must be exactly 1, so any other consult between these two users left in the
        // store would fail this check.
        waitFor("the consults", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(shows(record, "Dr. Asha Rao"));
        // Either text is enough, since the row may show the symptoms or the category.
        assertTrue("the row shows the consult", find(list, "Spots on the cheeks") != null || find(list, "Acne") != null);
    }
}
