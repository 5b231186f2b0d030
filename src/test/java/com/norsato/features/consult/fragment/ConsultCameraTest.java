/*
 * Robolectric test of the photo step for a concern that is not on the face, with FrameCamera
 * installed for the whole class so that a picture yields real JPEG bytes. It signs in, grants the
 * camera permission, registers a back-facing camera, prepares a running consult and its chosen
 * doctor, then opens ConsultActivity with the prequestions skipped. The photo is taken, and the
 * concern is typed and sent. The test waits for the stored consult to reach status "2" with the
 * symptoms and one image. It also waits for the doctor's side to receive the text, a media link
 * and the greeting.
 */
package com.norsato.features.consult.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static backend.Store.str;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

/** The photo of the issue area with the back camera (a test camera gives the frame) and sending it to the doctor. */
@Config(shadows = FrameCamera.class)
public class ConsultCameraTest extends ConsultTestBase {

    @Test
    public void theIssuePhotoIsTakenAndSentWithTheConcern() {
        signIn("patient@example.com", "patient123");
        // The permission is granted before the activity starts, so the screen finds it already in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing for the screen to find.
        ShadowCamera.addCameraInfo(0, back);
        JsonObject consult = runningConsult("1");
        chosenDoctor(str(consult, "id"));
        // doctor is a list that the final wait polls for the messages seen on the doctor's side.
        List<String> doctor = doctorSide();
        // as the payment screen opens it for a concern that is not on the face
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
        intent.putExtra("isoptionface", false);
        intent.putExtra("skipprequestion", true);
        ConsultActivity step = start(ConsultActivity.class, intent);
        assertTrue(texts(step), step.findViewById(R.id.instructionlayout).isShown());
        // The instruction layout is shown first, and 1100 ms pass on the looper before the preview
        // is tapped.
        idle(1100);
        tap(step, R.id.cPreview);
        waitFor("the taken photo", () -> step.findViewById(R.id.buttonlayout).isShown());
        tap(step, R.id.next);
        idle(300);
        type(step, R.id.edt, "A dry patch on the elbow");
        tap(step, R.id.done);
        // consult is the store's own object, so polling it sees the server-side update to status
        // "2".
        waitFor("the concern on the server", () -> str(consult, "status").equals("2"));
        assertEquals("A dry patch on the elbow", str(consult, "symptoms"));
        assertEquals(1, consult.getAsJsonArray("images").size());
        // The photo reaches the doctor as a message containing "/media?", alongside the typed
        // concern and the greeting.
        waitFor("the photo and the greeting at the doctor's side", () -> doctor.contains("A dry patch on the elbow")
                && doctor.stream().anyMatch(m -> m.contains("/media?")) && doctor.stream().anyMatch(m -> m.startsWith("Hi Priya Shah,")));
    }
}
