/*
 * Tests the precise measure through the lens with camera2 shadows. hub() opens MeasureActivity on
 * its measure hub, the pore tap leads to the face area map, and a tapped area opens
 * Camera2Fragment, whose preview surface the test brings up itself before tapping for a still.
 * Analyse sends the still to the server, and the result, trend and comparison screens follow. The
 * main test checks the row the server stored against the local database and the shown score; the
 * other tests cover a limited camera offering no lens, a failed analysis closing its progress
 * dialog, and the comparison's arrow animation stopping with the fragment. FaceCamera.backCamera
 * sets each test's hardware level before the hub opens.
 */
package com.norsato.features.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norsato.CustomDialogActivity;
import com.norsato.R;
import com.github.mikephil.charting.charts.LineChart;
import com.norsato.features.measure.fragment.Camera2Fragment;
import com.norsato.features.measure.fragment.CompareResultFragment;
import com.norsato.features.measure.fragment.FacePoreFragment;
import com.norsato.features.measure.fragment.FaceResultUI;
import com.norsato.features.measure.fragment.MeasureFragment;
import com.norsato.features.measure.fragment.PoreSkinTextureDemoFragment;
import com.norsato.features.measure.model.PreciseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Reply;

/** The precise measure of one face area through the lens (camera2), analysed on the server, stored and shown. */
@Config(shadows = {FaceCamera.Lens.class, FaceCamera.Still.class})
public class PreciseMeasureTest extends MeasureTestBase {

    /** The measure hub as the trends' measure button opens it. */
    private static MeasureActivity hub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class);
        // The "Measure" value of the "from" extra is what opens the hub.
        intent.putExtra("from", "Measure");
        MeasureActivity measure = start(MeasureActivity.class, intent);
        // Lets the first fragment transaction run so shown() finds the hub.
        idle(100);
        return measure;
    }

    private static Fragment shown(MeasureActivity measure) {
        return measure.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A tap on the bitmap pixel (x, y) of an image that the view scales to its size. */
    private static void tapPixel(ImageView image, int x, int y) {
        BitmapDrawable map = (BitmapDrawable) image.getDrawable();
        // Scales bitmap pixels by view size over bitmap size: a 300-pixel-wide bitmap in a
        // 600-wide view maps x 150 to 300; dividing by a float keeps fractions.
        float vx = x * image.getWidth() / (float) map.getBitmap().getWidth(), vy = y * image.getHeight() / (float) map.getBitmap().getHeight();
        long now = SystemClock.uptimeMillis();
        // Only a down event is dispatched; the map acts on it, as the camera it opens shows.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
    }

    @Test
    public void poreOfTheNoseIsMeasuredThroughTheLensStoredAndShown() {
        // A full hardware level is what lets the lens be accepted.
        FaceCamera.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        MeasureActivity measure = hub();
        MeasureFragment hub = (MeasureFragment) shown(measure);
        // Checking the lens box opens a dialog, and its yes answer stores the lens flag in default
        // shared preferences.
        view(hub, R.id.checkBox_having_mask).performClick();
        Dialog lens = ShadowDialog.getLatestDialog();
        lens.findViewById(R.id.yes).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(measure).getBoolean(measure.getString(R.string.ishavinglens), false));

        // The first two pore taps show the demo instead of the map; each is closed with back, so
        // the third tap reaches the map.
        for (int demo = 0; demo < 2; demo++) {
            view(hub, R.id.pore).performClick();
            idle(100);
            assertTrue("the demo on the first taps", shown(measure) instanceof PoreSkinTextureDemoFragment);
            measure.onBackPressed();
            idle(100);
        }
        view(hub, R.id.pore).performClick();
        idle(700);
        FacePoreFragment map = (FacePoreFragment) shown(measure);
        // Pixel (150, 180) of the face image selects the nose, as the "Pore - Nose" title checked
        // next confirms.
        tapPixel((ImageView) view(map, R.id.image2), 150, 180);
        idle(100);
        Camera2Fragment camera = (Camera2Fragment) shown(measure);
        assertEquals("Pore - Nose", ((TextView) view(camera, R.id.title)).getText().toString());

        // the preview's surface comes up, as a device's first hardware draw brings it
        TextureView preview = (TextureView) view(camera, R.id.textureView);
        SurfaceTexture texture = new SurfaceTexture(1);
        preview.setSurfaceTexture(texture);
        // Calling the listener directly starts the camera on that surface with the view's laid-out
        // size; the view never calls it on its own here.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        waitFor("the photo", () -> {
            // Each poll taps the preview again until the still is taken and Analyse shows.
            preview.performClick();
            return view(camera, R.id.analyse).isShown();
        });
        // the camera's thread has handed over the still
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Camera2Background")) shadowOf(((HandlerThread) t).getLooper()).idle();
        view(camera, R.id.analyse).performClick();
        waitFor("the result", () -> shown(measure) instanceof FaceResultUI);

        // The server keeps exactly one row for the patient, with area 10 and category 1, the same
        // codes the local lookup below uses.
        List<JsonObject> saved = backend.store.select("preciseMeasures", r -> r.get("userId").getAsInt() == 122);
        assertEquals(1, saved.size());
        assertEquals(10, saved.get(0).get("area").getAsInt());
        assertEquals(1, saved.get(0).get("category").getAsInt());
        // One stored date for category "1" and area "10" means the result was saved locally once.
        List<String> keys = db(d -> d.getAllDatesPreciseAreaCat("1", "10"));
        assertEquals(1, keys.size());
        PreciseResult stored = db(d -> d.getPreciseMeasureData(keys.get(0)));
        // The local score is a string; it must match the server's double within 0.01.
        assertEquals(saved.get(0).get("scorePore").getAsDouble(), Double.parseDouble(stored.getScorePore()), 0.01);
        FaceResultUI result = (FaceResultUI) shown(measure);
        waitFor("the score", () -> shows(measure, "PRECISE MEASURE - Pore"));
        // Formatted like the screen with at most one decimal: a stored "37.26" becomes "37.3".
        String score = new DecimalFormat("##.#").format(Float.valueOf(stored.getScorePore()));
        assertNotNull(find(result.getView(), score));
        LineChart trend = (LineChart) view(result, R.id.chart);
        // The trend holds one entry, the only measure stored.
        waitFor("the trend", () -> trend.getData() != null && trend.getData().getEntryCount() == 1);

        view(result, R.id.btnCompare).performClick();
        waitFor("the comparison", () -> shown(measure) instanceof CompareResultFragment);
        CompareResultFragment compare = (CompareResultFragment) shown(measure);
        TextView one = (TextView) view(compare, R.id.textScoreNew), two = (TextView) view(compare, R.id.textScoreCompare);
        // With a single measure, both sides of the comparison show the same score.
        waitFor("the measure on both sides", () -> score.contentEquals(one.getText()) && score.contentEquals(two.getText()));
    }

    @Test
    public void theLensIsOfferedOnlyOnAFullCamera() {
        FaceCamera.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        MeasureActivity measure = hub();
        MeasureFragment hub = (MeasureFragment) shown(measure);
        view(hub, R.id.pore).performClick();
        idle(100);
        // Without the lens, the pore tap leaves the hub in place.
        assertTrue("no lens, no precise measure", shown(measure) instanceof MeasureFragment);
        view(hub, R.id.checkBox_having_mask).performClick();
        // On a limited camera, checking the box starts the dialog activity with the hardware
        // level's name instead, and leaves the box unchecked and pore not clickable.
        Intent told = nextStarted();
        assertEquals(CustomDialogActivity.class.getName(), told.getComponent().getClassName());
        assertEquals("INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED", told.getStringExtra(measure.getString(R.string.hardware)));
        assertFalse(((android.widget.CheckBox) view(hub, R.id.checkBox_having_mask)).isChecked());
        assertFalse(view(hub, R.id.pore).isClickable());
    }

    @Test
    public void aFailedAnalysisIsToldAndTheProgressCloses() throws Exception {
        // Every analysis request now fails with status 500, which runs the app's error path.
        backend.path("Lib/preciseMeasure", call -> {
            throw new Reply.Status(500, "Analysis failed");
        });
        try {
            FaceCamera.backCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            MeasureActivity measure = hub();
            // The camera is pushed directly with nose and pore arguments, bypassing the hub and
            // its map.
            Camera2Fragment camera = new Camera2Fragment();
            Bundle args = new Bundle();
            args.putString(measure.getString(R.string.bodypart), measure.getString(R.string.nose));
            args.putString(measure.getString(R.string.fromcategory), measure.getString(R.string.pore));
            camera.setArguments(args);
            measure.pushFragment(camera, R.id.container);
            idle(100);
            TextureView preview = (TextureView) view(camera, R.id.textureView);
            SurfaceTexture texture = new SurfaceTexture(1);
            preview.setSurfaceTexture(texture);
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
            waitFor("the photo", () -> {
                preview.performClick();
                return view(camera, R.id.analyse).isShown();
            });
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("Camera2Background")) shadowOf(((HandlerThread) t).getLooper()).idle();
            view(camera, R.id.analyse).performClick();
            // The progress dialog is open as soon as the analysis is sent.
            assertTrue(measure.progressDialog.isShowing());
            waitFor("the failure told", () -> ShadowToast.getTextOfLatestToast() != null);
            // After the failure toast, the progress must be closed and the camera still shown.
            assertFalse("the progress is closed", measure.progressDialog.isShowing());
            assertTrue(shown(measure) instanceof Camera2Fragment);
        } finally {
            stopBackend();   // the next case gets the stand-in's own analysis again
            startBackend();
        }
    }

    @Test
    public void theComparisonsArrowsStopWhenItCloses() {
        MeasureActivity measure = hub();
        // The comparison is pushed directly with area 10 and category 1, passed as strings.
        CompareResultFragment compare = new CompareResultFragment();
        Bundle args = new Bundle();
        args.putString("area", "10");
        args.putString("category", "1");
        compare.setArguments(args);
        measure.pushFragment(compare, R.id.container);
        idle(100);
        // Taken before the back tap, as view() reads the fragment's view, which a closed fragment
        // no longer has.
        View arrow = view(compare, R.id.leftDateNew);
        view(compare, R.id.btnBackNew).performClick();
        idle(100);
        assertFalse("the comparison closed", compare.isAdded());
        Set<Float> positions = new HashSet<>();
        // Six samples 50 ms apart: an arrow animation still running would move the arrow and give
        // more than one translation value.
        for (int i = 0; i < 6; i++) {
            idle(50);
            positions.add(arrow.getTranslationX());
        }
        assertEquals("the arrow stands still", 1, positions.size());
    }
}
