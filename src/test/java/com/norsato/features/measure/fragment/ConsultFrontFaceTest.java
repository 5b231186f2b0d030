/*
 * Tests the consult's photo step, where the front face is captured automatically once a face is in
 * range. Fake camera frames are fed into the OpenCV preview through Robolectric's camera shadow
 * until the confirm buttons appear. Confirming stores the front bitmap on the activity and moves
 * on to the side-face camera. A helper opens ConsultActivity directly at the photo step, and
 * another returns the fragment shown in the container.
 */
package com.norsato.features.measure.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.fragment.ConsultCameraFrag;
import com.norsato.features.consult.fragment.SampleImageFrag;
import com.norsato.features.measure.FaceCamera;
import com.norsato.features.measure.MeasureTestBase;

import org.junit.Test;
import org.opencv.android.JavaCameraView;
import org.robolectric.RuntimeEnvironment;

/** In the dermatologist build, the consult's front-face photo is taken by itself once the face is in range. */
public class ConsultFrontFaceTest extends MeasureTestBase {

    /** The photo step as the pre-questions open it for a concern on the face. */
    private static ConsultActivity photoStep() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class);
        // A concern on the face makes the step start with the front-face camera.
        intent.putExtra("isoptionface", true);
        intent.putExtra("skipprequestion", true);
        // An empty list stands for no answered pre-questions.
        intent.putExtra("prequestJsonlist", "");
        return start(ConsultActivity.class, intent);
    }

    private static Fragment shown(ConsultActivity consult) {
        return consult.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theFrontFaceIsTakenByItselfAndTheSideFaceFollows() {
        ConsultActivity consult = photoStep();
        OpenCameraFRFragment front = (OpenCameraFRFragment) shown(consult);
        JavaCameraView preview = (JavaCameraView) view(front, R.id.surface_view_fr);
        // One preview frame that holds a face; the same bytes are fed again on every poll.
        byte[] frame = FaceCamera.previewFrame();
        waitFor("the photo", () -> {
            // The camera opens some time after the view appears, so the frame is only fed once
            // mCamera exists.
            if (preview.mCamera != null) shadowOf(preview.mCamera).invokePreviewCallback(frame);
            return view(front, R.id.buttonlayout2).isShown();
        });
        assertTrue(view(front, R.id.render_view).isShown());
        view(front, R.id.next2).performClick();
        idle(400);
        // The captured front face is kept on the activity for the rest of the consult.
        assertNotNull("the front face is kept for the consult", consult.frontBitmap);
        // The activity now expects the side face.
        assertEquals(consult.getString(R.string.sideface), consult.camerafor);
        assertTrue(shown(consult) instanceof ConsultCameraFrag);
    }

    @Test
    public void theSampleShowsHowToHoldTheFace() {
        ConsultActivity consult = photoStep();
        // Lets the front-face fragment finish laying out before its sample link is tapped.
        idle(600);
        view(shown(consult), R.id.keepfacecloselayout2).performClick();
        idle(100);
        assertTrue(shown(consult) instanceof SampleImageFrag);
    }
}
