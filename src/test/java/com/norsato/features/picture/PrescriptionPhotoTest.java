package com.norsato.features.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.medical.DoctorRecordTestBase;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.FileUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The doctor answers an open consult with a photo of the prescription, from the patient's medical record. */
public class PrescriptionPhotoTest extends DoctorRecordTestBase {

    @Test
    public void thePhotoIsSentAndTheConsultShowsDone() throws Exception {
        String name = unique("Meera");
        JsonObject consult = consult(patient(name), "0", "Dry flaky patches");
        MedicalRecord record = record(name);
        row(record, "Dry flaky patches").findViewById(R.id.by_photo_btn).performClick();
        Intent intent = nextOf(PictureActivity.class);
        assertEquals("Diagnose", intent.getStringExtra("clickFrom"));
        assertEquals(consult.get("id").getAsString(), intent.getStringExtra("consultId"));
        PictureActivity pictures = start(PictureActivity.class, intent);
        pickFromGallery(pictures, true);
        GridView grid = pictures.findViewById(R.id.grid_picture);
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
        ActivityController<PictureActivity> screen = launch(PictureActivity.class, nextOf(PictureActivity.class));
        pickFromGallery(screen.get(), true);
        File folder = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/DIAGONES");
        assertEquals(1, folder.list().length);
        screen.get().findViewById(R.id.btnBackPre).performClick();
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
        idle(300);
        typing.findViewById(R.id.txtRelView).performClick();
        Intent intent = nextOf(PictureActivity.class);
        assertEquals(consult.get("id").getAsString(), intent.getStringExtra("consultId"));
        PictureActivity pictures = start(PictureActivity.class, intent);
        idle(300);
        assertTrue("none sent yet", pictures.findViewById(R.id.txtNoImage).isShown());
        assertFalse("viewing only", pictures.findViewById(R.id.send_btn).isShown());
    }
}
