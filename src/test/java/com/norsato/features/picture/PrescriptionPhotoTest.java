/*
 * Covers the doctor's prescription-by-photo flow started from a row of a patient's medical record.
 * That row opens PictureActivity with the consult id; a gallery photo is picked and sent, and the
 * consult record on the test backend changes. Other cases check that the local copy under
 * NorsaTo/DIAGONES is removed when the screen closes unsent. They also check that the
 * typed-prescription screen opens the same picture screen for viewing only, and that a deleted
 * sent photo does not return after another pick. The consult JsonObject returned by consult is
 * read again after the app acts, and the assertions expect the backend's changes to appear on it.
 */
package com.norsato.features.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.R;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.image.ImageViewActivity;
import com.norsato.features.medical.DoctorRecordTestBase;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.FileUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The doctor answers an open consult with a photo of the prescription, from the patient's medical record. */
public class PrescriptionPhotoTest extends DoctorRecordTestBase {

    @Test
    public void thePhotoIsSentAndTheConsultShowsDone() throws Exception {
        String name = unique("Meera");
        // The second argument is "0" here and "1" in the last case, where a photo is already on
        // record. This case expects diagnoseStatus to read "1" after the send.
        JsonObject consult = consult(patient(name), "0", "Dry flaky patches");
        MedicalRecord record = record(name);
        row(record, "Dry flaky patches").findViewById(R.id.by_photo_btn).performClick();
        Intent intent = nextOf(PictureActivity.class);
        // clickFrom "Diagnose" and the consult id are the extras that tie the picture screen to
        // this consult.
        assertEquals("Diagnose", intent.getStringExtra("clickFrom"));
        assertEquals(consult.get("id").getAsString(), intent.getStringExtra("consultId"));
        PictureActivity pictures = start(PictureActivity.class, intent);
        pickFromGallery(pictures, true);
        GridView grid = pictures.findViewById(R.id.grid_picture);
        // The grid adapter can still be null right after the pick, so both the null check and the
        // count sit inside the waited condition.
        waitFor("the picked photo", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertTrue(pictures.findViewById(R.id.send_btn).isEnabled());

        pictures.findViewById(R.id.send_btn).performClick();
        waitFor("the photo on the server", () -> consult.getAsJsonArray("presImages").size() == 1);
        assertEquals("1", consult.get("diagnoseStatus").getAsString());
        waitFor("the screen closed", pictures::isFinishing);
        idle(100);
        assertTrue("the row shows the photo prescription", row(record, "Dry flaky patches").findViewById(R.id.by_photo_mrview).isShown());
    }

    @Test
    public void aPhotoNotSentIsDeletedFromThePhoneWhenTheScreenCloses() throws Exception {
        String name = unique("Veda");
        consult(patient(name), "0", "Itchy scalp");
        row(record(name), "Itchy scalp").findViewById(R.id.by_photo_btn).performClick();
        // launch returns the controller rather than a started screen, so the test can drive pause,
        // stop and destroy itself.
        ActivityController<PictureActivity> screen = launch(PictureActivity.class, nextOf(PictureActivity.class));
        pickFromGallery(screen.get(), true);
        File folder = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/DIAGONES");
        assertEquals(1, folder.list().length);
        screen.get().findViewById(R.id.btnBackPre).performClick();
        // The folder is counted only after the whole pause, stop, destroy sequence, so the removal
        // may happen in any of these steps.
        screen.pause().stop().destroy();
        assertEquals("the picked photo is not left for another consult", 0, folder.list().length);
    }

    @Test
    public void theTypedPrescriptionLinksToTheConsultsPhotos() {
        String name = unique("Ira");
        JsonObject consult = consult(patient(name), "0", "Rash on the neck");
        MedicalRecord record = record(name);
        row(record, "Rash on the neck").findViewById(R.id.by_typing_btn).performClick();
        DiagnosePrescriptionActivity typing = start(DiagnosePrescriptionActivity.class, nextOf(DiagnosePrescriptionActivity.class));
        // idle(300) lets the typing screen load the consult before its link is tapped.
        idle(300);
        typing.findViewById(R.id.txtRelView).performClick();
        Intent intent = nextOf(PictureActivity.class);
        assertEquals(consult.get("id").getAsString(), intent.getStringExtra("consultId"));
        PictureActivity pictures = start(PictureActivity.class, intent);
        idle(300);
        // With no sent photo on the consult, the empty text shows and the send button is hidden.
        assertTrue("none sent yet", pictures.findViewById(R.id.txtNoImage).isShown());
        assertFalse("viewing only", pictures.findViewById(R.id.send_btn).isShown());
    }

    @Test
    public void aSentPhotoDeletedStaysGoneWhenAnotherIsPicked() throws Exception {
        // delMemoImage is answered with a fixed success reply, so the deletion in the viewer
        // succeeds without the backend's own handler.
        backend.api("delMemoImage", call -> JsonParser.parseString("{\"success\":\"true\",\"responseCode\":\"200\",\"response\":{\"description\":\"deleted\"}}"));
        try {
            String name = unique("Anu");
            JsonObject sent = new JsonObject();
            // The photo is added to the consult's presImages before the screen opens, so the grid
            // starts with it and the pick makes two.
            sent.addProperty("id", "9101");
            sent.addProperty("path", "http://127.0.0.1:8089/media?id=9101");
            sent.addProperty("date", String.valueOf(System.currentTimeMillis()));
            consult(patient(name), "1", "Dark spots").getAsJsonArray("presImages").add(sent);
            row(record(name), "Dark spots").findViewById(R.id.by_photo_plus_btn).performClick();
            PictureActivity pictures = start(PictureActivity.class, nextOf(PictureActivity.class));
            pickFromGallery(pictures, true);
            GridView grid = pictures.findViewById(R.id.grid_picture);
            // Both the adapter count and the child count must reach 2, because performItemClick
            // below needs the first child view to exist.
            waitFor("the sent photo and the pick", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // the viewer gets the list as Android hands it over, a copy of the grid's
            Parcel parcel = Parcel.obtain();
            // Reading the list back from the parcel means the viewer's deletion cannot reach the
            // grid through a shared object. The count of 1 below must therefore come from the
            // screen's own handling of the result.
            shadowOf(pictures).getNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            ImageViewActivity viewer = start(ImageViewActivity.class, Intent.CREATOR.createFromParcel(parcel));
            viewer.findViewById(R.id.relDelete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the deletion", viewer::isFinishing);
            assertEquals(1, grid.getAdapter().getCount());

            pictures.findViewById(R.id.plus_img).performClick();
            pickFromGallery(pictures, true);
            // After the deletion the grid holds 1, and one more pick must give 2. The count would
            // be 3 if the deleted photo had come back.
            assertEquals("the two picks, without the deleted photo", 2, grid.getAdapter().getCount());
        } finally {
            stopBackend();   // the next case gets the stand-in's own deletion again
            startBackend();
        }
    }
}
