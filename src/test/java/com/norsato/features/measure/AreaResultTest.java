/*
 * Takes a quick measure from home, reads today's stored result back from the database, then opens
 * the data view and checks the colour-uniformity area result, its trend chart, the two-date
 * comparison and the way back to the measure hub. The displayed fragment is read from the data
 * view's container, and each switch is awaited before its views are checked. The stored result is
 * the reference for every score on the screens.
 */
package com.norsato.features.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.CompareResultFragment;
import com.norsato.features.measure.fragment.FaceResultUI;

import org.junit.Test;

import java.text.DecimalFormat;
import java.time.LocalDate;

/** From the quick-measure data view, a category's area result with its trend, and the two-date comparison. */
public class AreaResultTest extends MeasureTestBase {

    /**
     * The fragment now in the data view's container, or null before one is added.
     */
    private static Fragment shown(QuickMeasureAnalysisActivity data) {
        return data.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The category's row in the data view's result lists. */
    private static View categoryRow(View screen, String category) {
        // Climbs from the category's text to the direct child of its RecyclerView, so views inside
        // that row can be looked up; the text must sit inside a list row.
        View view = find(screen, category);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void colourUniformityResultShowsItsTrendAndComparesDates() {
        HomeActivity home = home();
        tryToday(home, R.id.self_qm_btn);
        measureFace(start(MeasureActivity.class, nextStarted()));
        // Today's stored result, read directly from the database, is the reference for the
        // screen's numbers.
        QuickMeasureRetroModel stored = db(d -> d.getQuickMeasureData(LocalDate.now().toString()));
        waitFor("the measure on home", () -> home.findViewById(R.id.imgCompareHome).isShown());
        home.findViewById(R.id.imgCompareHome).performClick();
        QuickMeasureAnalysisActivity data = start(QuickMeasureAnalysisActivity.class, nextStarted());
        View screen = data.getWindow().getDecorView();
        waitFor("the categories", () -> find(screen, Constants.COLOR_UNIFORMITY) != null);

        categoryRow(screen, Constants.COLOR_UNIFORMITY).findViewById(R.id.imgSkinType).performClick();
        waitFor("the area result", () -> shown(data) instanceof FaceResultUI);
        FaceResultUI result = (FaceResultUI) shown(data);
        // Formats like the screen, with at most one decimal: 72.46 shows as "72.5" and 80.0 as
        // "80".
        String score = new DecimalFormat("##.#").format(stored.getUniformity());
        assertEquals(score, ((TextView) view(result, R.id.textScore)).getText().toString());
        // The category label is the quick-measure prefix constant followed by the category name.
        assertEquals(Constants.STR_QUICK_MEASRUE + Constants.COLOR_UNIFORMITY, ((TextView) view(result, R.id.textCategory)).getText().toString());
        LineChart trend = (LineChart) view(result, R.id.chart);
        waitFor("the trend", () -> trend.getData() != null);
        // The first point of the first data set equals the stored uniformity within 0.01.
        assertEquals("the trend plots the uniformity", (float) stored.getUniformity(), trend.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);

        view(result, R.id.btnCompare).performClick();
        waitFor("the comparison", () -> shown(data) instanceof CompareResultFragment);
        CompareResultFragment compare = (CompareResultFragment) shown(data);
        TextView one = (TextView) view(compare, R.id.textScoreNew), two = (TextView) view(compare, R.id.textScoreCompare);
        // With a single measure, both sides of the comparison show the same score.
        waitFor("the measure on both sides", () -> score.contentEquals(one.getText()) && score.contentEquals(two.getText()));
        view(compare, R.id.trend_chart_btn).performClick();
        // Gives the switch back to the trend time to run before the plain assertion.
        idle(100);
        assertTrue("back to the trend", shown(data) instanceof FaceResultUI);
        // This button on the result screen leads to the measure hub, with no "from" extra.
        view(shown(data), R.id.btnLogout).performClick();
        Intent measure = nextStarted();
        assertEquals("the measure hub", MeasureActivity.class.getName(), measure.getComponent().getClassName());
        assertNull(measure.getStringExtra("from"));
    }
}
