/*
 * Drives the skin report screen as the health check-up path opens it. It expands the Cleanser
 * category and picks a brand and then a product through two search boxes. It checks that
 * collapsing the category leaves both picks on screen as a summary. It then attaches a gallery
 * photo to Toner after a cancelled pick, and confirms through the done dialog. The final count
 * shows that confirming adds no row to the healthCheckups store.
 */
package com.norsato.doctor.fragment.skinReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen height is set for every test in this class.
 */
@Config(qualifiers = "h1200dp")
public class SkinReportFragmentTest extends DoctorTestBase {

    /**
     * After typing, waits for the wanted suggestion text, then climbs from that text view through
     * its parents to the card_view_main container and clicks the card itself rather than the inner
     * text; idle(100) lets the click take effect before the caller's next step.
     */
    private static void pick(View row, int box, int suggestions, String typed, String picked) {
        ((EditText) row.findViewById(box)).setText(typed);
        waitFor("the suggestion " + picked, () -> find(row.findViewById(suggestions), picked) != null);
        View card = find(row.findViewById(suggestions), picked);
        while (card.getId() != R.id.card_view_main) card = (View) card.getParent();
        card.performClick();
        idle(100);
    }

    @Test
    public void productsAndPhotosAreNotedPerCategory() throws Exception {
        signIn("doctor@example.com", "doctor123");
        // The check-up count is read before the screen starts so the last assertion can show that
        // nothing was added.
        int stored = backend.store.select("healthCheckups", r -> true).size();
        // The health check-up survey opens the report this way (SurveyFormPresnter).
        DiagnosePrescriptionActivity screen = start(DiagnosePrescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagnosePrescriptionActivity.class).putExtra("clickFrom", "healthchekup"));
        RecyclerView list = screen.findViewById(R.id.pro_list);
        waitFor("the categories", () -> find(list, "Cleanser") != null && find(list, "Toner") != null);

        // The row is fetched again before each action rather than held, since a RecyclerView may
        // rebind its item views; tapping upper_view expands or collapses a category.
        row(list, "Cleanser").findViewById(R.id.upper_view).performClick();
        idle(100);
        pick(row(list, "Cleanser"), R.id.item_search, R.id.pro_list_view, "ceta", "Cetaphil");
        pick(row(list, "Cleanser"), R.id.item_search2, R.id.pro_list_view2, "gentle", "Cetaphil Gentle cleanser");
        row(list, "Toner").findViewById(R.id.upper_view).performClick();
        idle(100);
        // Opening Toner collapses Cleanser, whose brand and product now show joined by " | ".
        assertTrue(shows(screen, "Cetaphil | Cetaphil Gentle cleanser"));

        row(list, "Toner").findViewById(R.id.take_pic).performClick();
        // A cancelled gallery pick must show the no-photo toast; the second, successful pick shows
        // the selection layout with a name ending in .png.
        pickFromGallery(screen, false);
        assertEquals(screen.getString(R.string.ID_NO_PHOTO_PICKED), ShadowToast.getTextOfLatestToast());
        row(list, "Toner").findViewById(R.id.take_pic).performClick();
        pickFromGallery(screen, true);
        View toner = row(list, "Toner");
        assertTrue(toner.findViewById(R.id.image_slection_lay).isShown());
        assertTrue(((android.widget.TextView) toner.findViewById(R.id.image_select_txt)).getText().toString().endsWith(".png"));
        toner.findViewById(R.id.upper_view).performClick();
        idle(100);
        assertFalse(row(list, "Toner").findViewById(R.id.bottom_view).isShown());

        screen.findViewById(R.id.done_btn_pab).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.pop_done_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(stored, backend.store.select("healthCheckups", r -> true).size());
    }
}
