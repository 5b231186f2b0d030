package com.norsato.features.measure;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.OpenCameraFragment;
import com.norsato.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.opencv.android.JavaCameraView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

/**
 * The patient signed in, with a device that plays sounds, draws a frame each 16 ms as time passes (not all at once,
 * which never ends while an animation runs) and whose back camera sees a
 * face ({@link FaceCamera}); the patient has done the skin survey (restored afterwards).
 */
@Config(shadows = {FaceCamera.Device.class, FaceCamera.Pixels.class})
public abstract class MeasureTestBase extends AppTestBase {
    private JsonObject skinProfile;

    @Before
    public void patientWithCamera() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("patient@example.com", "patient123");
        JsonObject me = backend.store.byId("users", "122");
        skinProfile = me.has("skinProfile") ? me.getAsJsonObject("skinProfile").deepCopy() : null;
        JsonObject done = skinProfile == null ? new JsonObject() : skinProfile.deepCopy();
        done.addProperty("skinType", "Oily");
        done.addProperty("skinSesitivityType", "Low");
        me.add("skinProfile", done);
    }

    @After
    public void restoreSkinProfile() {
        JsonObject me = backend.store.byId("users", "122");
        if (skinProfile == null) me.remove("skinProfile");
        else me.add("skinProfile", skinProfile);
    }

    protected static HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        waitFor("the home screen", () -> home.findViewById(R.id.btnTryToday) != null && home.findViewById(R.id.btnTryToday).isShown());
        return home;
    }

    /** Home's "Try today", then the sheet's self or friend button. */
    protected static void tryToday(HomeActivity home, int button) {
        home.findViewById(R.id.btnTryToday).performClick();
        idle(100);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().findViewById(button) != null) {
                ((DialogFragment) f).getDialog().findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no measure sheet");
    }

    protected static View view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * On the camera screen: closes the intro, holds the face in front of the back camera until the photo is taken,
     * taps Analyse and waits until the screen closes.
     */
    protected static void measureFace(FragmentActivity measure) {
        DialogFragment intro = (DialogFragment) measure.getSupportFragmentManager().findFragmentByTag("Qm  Fragment");
        if (intro != null) {
            idle(2500);
            intro.getDialog().findViewById(R.id.qm_start_btn).performClick();
        }
        OpenCameraFragment camera = (OpenCameraFragment) measure.getSupportFragmentManager().findFragmentById(R.id.container);
        JavaCameraView preview = (JavaCameraView) view(camera, R.id.fd_activity_surface_view);
        byte[] frame = FaceCamera.previewFrame();
        waitFor("the photo", () -> {
            if (preview.mCamera != null) shadowOf(preview.mCamera).invokePreviewCallback(frame);
            return view(camera, R.id.final_view_lay).isShown();
        });
        idle(1000);
        view(camera, R.id.analyse).performClick();
        waitFor("the analysis", measure::isFinishing);
    }

    protected static File measureFolder(String kind, String date) {
        return new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/" + kind + "/" + date);
    }
}
