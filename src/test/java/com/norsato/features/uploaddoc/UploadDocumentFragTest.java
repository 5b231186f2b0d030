/*
 * Follows a consult's document-upload step using a photo from the camera. The test stores an ended
 * consult's id in secure preferences, grants the camera permission and clears the dermatologist
 * flag, so ConsultActivity shows UploadDocumentFrag first. It picks the camera in the attach
 * dialog and writes a small JPEG into the file the screen prepared. It then returns RESULT_OK as
 * the camera app would and checks that the consult on the backend gained one chat image. Skipping
 * on to LastStepFragment must carry the uploaded link in the activity's intent.
 */
package com.norsato.features.uploaddoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.PatientTestBase;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.fragment.LastStepFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Documents uploaded in a consult. ConsultActivity shows this step in builds other than the dermatologist one
 * (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST), so the test runs that build's path; the camera app is played by the test.
 */
public class UploadDocumentFragTest extends PatientTestBase {

    @Test
    public void photoFromTheCameraIsUploadedAndPassedOn() throws Exception {
        String email = newPatient();
        signIn(email, PASSWORD);
        // The upload step works on the consult whose id it reads from "CONSULT_ID". Here that is
        // an ended consult made for this patient.
        SecurePreferencesManager.getInstance().putString("CONSULT_ID", String.valueOf(endedConsult(email)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BeautyBuildConfig.APP_TYPE_DERMATOLOGIST = false;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
            intent.putExtra("clickFrom", "Payment");
            intent.putExtra("object", "{}");
            ConsultActivity consult = start(ConsultActivity.class, intent);
            assertTrue(consult.getVisibleFragment() instanceof UploadDocumentFrag);
            assertTrue(shows(consult, "Skip"));

            consult.findViewById(R.id.btnAttachPhoto).performClick();
            // Item 0 of the attach dialog starts the camera. Its capture intent is taken from the
            // queue of activities started for a result.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            Intent camera = shadowOf(consult).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The screen must have created the capture target in the app's external pictures
            // folder before starting the camera. The test fills the first file found there with a
            // 40 by 40 JPEG.
            File photo = consult.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xffcc8866);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries no data intent, so the screen has to read the photo from the file
            // it named itself.
            shadowOf(consult).receiveResult(camera, Activity.RESULT_OK, null);
            // "Done" appears only once the upload has finished, so the backend check after it sees
            // the stored image.
            waitFor("the upload", () -> shows(consult, "Done"));
            assertEquals(1, backend.store.select("consults", c -> c.get("patientId").equals(user(email).get("id")))
                    .get(0).getAsJsonArray("chatImages").size());

            consult.findViewById(R.id.btnSkip).performClick();
            waitFor("the last step", () -> consult.getVisibleFragment() instanceof LastStepFragment);
            // Skipping after an upload still records "Done" as the click type. It also puts the
            // list of uploaded links, serialized as "uploadDocList", on the intent for the last
            // step.
            assertEquals("Done", consult.getIntent().getStringExtra("clickType"));
            ArrayList<?> sent = (ArrayList<?>) consult.getIntent().getSerializableExtra("uploadDocList");
            assertEquals(1, sent.size());
            // The one entry must be a media link served by the local test backend.
            assertTrue(sent.get(0).toString().startsWith("http://127.0.0.1:8089/media?id="));
        } finally {
            // Puts the dermatologist flag back to true even when an assertion fails, since it is a
            // static field that later tests in the process read.
            BeautyBuildConfig.APP_TYPE_DERMATOLOGIST = true;
        }
    }
}
