/*
 * Tests that a doctor can zoom a photo attached to a product category of the skin report, and
 * close the zoom again. The test opens the report in its health check-up mode, expands the "Toner"
 * row, attaches a gallery photo to it and notes the file name that the row shows. Tapping that
 * name swaps the zoom fragment into the container. The test then checks, through Robolectric's
 * bitmap shadow, that the bitmap shown there was decoded from that same file on disk.
 */
package com.norsato.features.measure.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;

import org.junit.Test;

import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The doctor zooms the photo noted for a product category of the skin report. */
@Config(qualifiers = "h1200dp")
public class AnalysisZoomTest extends DoctorTestBase {

    @Test
    public void theNotedPhotoOpensFullAndCloses() throws Exception {
        signIn("doctor@example.com", "doctor123");
        // the skin report as the health check-up survey opens it
        DiagnosePrescriptionActivity screen = start(DiagnosePrescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagnosePrescriptionActivity.class).putExtra("clickFrom", "healthchekup"));
        RecyclerView list = screen.findViewById(R.id.pro_list);
        // The categories arrive asynchronously, so the test waits for the row before it taps.
        waitFor("the categories", () -> find(list, "Toner") != null);
        // The row is looked up again after each step because a tap can rebind it.
        row(list, "Toner").findViewById(R.id.upper_view).performClick();
        idle(100);
        row(list, "Toner").findViewById(R.id.take_pic).performClick();
        pickFromGallery(screen, true);
        TextView photo = row(list, "Toner").findViewById(R.id.image_select_txt);
        // The name the row shows is the file name the zoom must load.
        String name = photo.getText().toString();

        photo.performClick();
        idle(100);
        AnalysisZoomFragment zoom = (AnalysisZoomFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        ImageView image = zoom.getView().findViewById(R.id.analysis_img);
        // Robolectric records the path a bitmap was decoded from, which identifies the file
        // actually shown.
        String shown = shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
        // Both checks are needed: the same name, and a file that really exists there.
        assertTrue("the noted photo: " + shown, shown.endsWith("/" + name) && new File(shown).isFile());

        zoom.getView().findViewById(R.id.imgCross).performClick();
        idle(100);
        // Closing the zoom must bring back the report with the category list.
        assertTrue("back at the report", find(screen.findViewById(R.id.pro_list), "Toner") != null);
    }
}
