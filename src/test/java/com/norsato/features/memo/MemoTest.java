/*
 * Tests the doctor's memo of a consult, opened from the patient's medical record through the row's
 * edit control. One test saves text with a gallery photo, passes the memo's result back to the
 * record and checks the record's photo count. The other test saves text alone and checks that no
 * photos are stored. The consult object that the insert returned is read after saving, and its
 * memo fields must then hold the new values.
 */
package com.norsato.features.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.medical.DoctorRecordTestBase;
import com.norsato.features.medical.MedicalRecord;

import org.junit.Test;

/** The doctor writes the memo of a consult with a photo, from the patient's medical record. */
public class MemoTest extends DoctorRecordTestBase {

    @Test
    public void theMemoTextAndPhotoAreSavedAndShownInTheRecord() throws Exception {
        // A unique name, so the contact search finds only this patient.
        String name = unique("Lata");
        JsonObject consult = consult(patient(name), "1", "Mole check");
        MedicalRecord record = record(name);
        row(record, "Mole check").findViewById(R.id.viewedit).performClick();
        // The intent is kept, because the result is handed back under it below.
        Intent intent = nextOf(MemoActivity.class);
        MemoActivity memo = start(MemoActivity.class, intent);
        assertTrue(shows(memo, name));
        ((EditText) memo.findViewById(R.id.edit_desc)).setText("Mole unchanged, recheck in 3 months");
        memo.findViewById(R.id.btnAttachPhoto).performClick();
        pickFromGallery(memo, true);
        // Done must be enabled once a photo is attached.
        assertTrue(memo.findViewById(R.id.done_btn_p).isEnabled());

        memo.findViewById(R.id.done_btn_p).performClick();
        // Waits for both conditions: the activity closing and the photo reaching the consult in
        // the store.
        waitFor("the memo saved", () -> memo.isFinishing() && consult.getAsJsonArray("memoImages").size() == 1);
        assertEquals("Mole unchanged, recheck in 3 months", consult.get("memoDesc").getAsString());
        // The record sees the memo's result only when it is passed in here by hand.
        shadowOf(record).receiveResult(intent, shadowOf(memo).getResultCode(), shadowOf(memo).getResultIntent());
        idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());
        // The row's count is the number of memo photos followed by "Images", here "1 Images".
        assertEquals("1 Images", ((TextView) row(record, "Mole check").findViewById(R.id.memo_images_count)).getText().toString());
    }

    @Test
    public void aMemoWithoutPhotosSavesTheTextOnly() {
        String name = unique("Gita");
        JsonObject consult = consult(patient(name), "1", "Hair thinning");
        MedicalRecord record = record(name);
        row(record, "Hair thinning").findViewById(R.id.viewedit).performClick();
        MemoActivity memo = start(MemoActivity.class, nextOf(MemoActivity.class));
        idle(100);
        ((EditText) memo.findViewById(R.id.edit_desc)).setText("Start the iron supplement");
        memo.findViewById(R.id.done_btn_p).performClick();
        waitFor("the memo saved", () -> memo.isFinishing() && consult.get("memoDesc").getAsString().equals("Start the iron supplement"));
        // No photo was attached, so the list of memo photos stays empty.
        assertEquals(0, consult.getAsJsonArray("memoImages").size());
        // The text also goes back to the record in the result's memoDesc extra.
        assertEquals("Start the iron supplement", shadowOf(memo).getResultIntent().getStringExtra("memoDesc"));
    }
}
