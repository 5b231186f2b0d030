/*
 * Checks the patient history screen, which lists quick measures in a table six days to a page,
 * newest first, with a title cell at the start of each row. Measures for days 1 to 8 are inserted
 * straight into the backend store, with values derived from the day, so each expected cell can be
 * worked out. The test pages the dates, opens one measure's detail page, and moves to the compare
 * page. A second test opens the screen for a patient id with no data and expects it to close with
 * a toast.
 */
package com.norsato.doctor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PatientDetailActivityTest extends DoctorTestBase {

    /** A quick measure of the patient on a day, as the patient's measure leaves it at the backend. */
    private static void quickMeasure(JsonObject patient, int day) {
        // Every measure key gets 40 + day and skin age gets 20 + day, so day 8 gives 48 and 28;
        // the date has the day padded to two digits.
        JsonObject m = new JsonObject();
        m.addProperty("userId", patient.get("id").getAsInt());
        m.addProperty("processDate", String.format("2025-03-%02d", day));
        for (String k : new String[]{"w1", "w2", "w3", "wt", "fwt", "sp1", "sp4", "spt", "p1", "p4", "pt", "smoothness", "uniformity", "darkcircle", "redness", "acne"})
            m.addProperty(k, 40 + day);
        m.addProperty("skinAge", 20 + day);
        backend.store.insert("quickMeasures", m);
    }

    /** The texts of a table's row, after the row's title. */
    private static String row(TableLayout table, int index) {
        StringBuilder out = new StringBuilder();
        TableRow row = (TableRow) table.getChildAt(index);
        // Cell 0 is the row's title, so joining starts at cell 1, with one space between cells.
        for (int i = 1; i < row.getChildCount(); i++) out.append(i > 1 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        return out.toString();
    }

    private static TextView cell(TableLayout table, int rowIndex, int column) {
        // Column numbers start after the title cell, so column 0 is child 1.
        return (TextView) ((ViewGroup) table.getChildAt(rowIndex)).getChildAt(column + 1);
    }

    @Test
    public void historyPagesDrillsDownAndCompares() {
        signIn("doctor@example.com", "doctor123");
        JsonObject patient = patient(unique("Jaya"));
        for (int day = 1; day <= 8; day++) quickMeasure(patient, day);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDetailActivity.class).putExtra("userId", patient.get("id").getAsInt());
        PatientDetailActivity table = start(PatientDetailActivity.class, intent);
        TableLayout dates = table.findViewById(R.id.date_lay), quick = table.findViewById(R.id.quick_table_layout);
        // The date table has a single row of dates.
        waitFor("the history", () -> dates.getChildCount() == 1);
        // The first page shows the six newest of the eight days, newest first.
        assertEquals("2025-03-08 2025-03-07 2025-03-06 2025-03-05 2025-03-04 2025-03-03", row(dates, 0));
        // The first quick row holds 40 + day for days 8 down to 3.
        assertEquals("48 47 46 45 44 43", row(quick, 0));

        // Going right shows the two oldest days; a second click on the last page changes nothing.
        table.findViewById(R.id.right_date_btn).performClick();
        assertEquals("2025-03-02 2025-03-01", row(dates, 0));
        table.findViewById(R.id.right_date_btn).performClick();
        assertEquals("2025-03-02 2025-03-01", row(dates, 0));
        // Row 5 holds skin age, 20 + day, for days 2 and 1.
        assertEquals("22 21", row(quick, 5));

        // Row 1, column 1 is day 1's cell on the second page; the tap opens the detail page for
        // that measure.
        cell(quick, 1, 1).performClick();
        waitFor("the wrinkle page", () -> table.getVisibleFragment() instanceof PatientDetailInnerFragment);
        idle(200);
        assertTrue(shows(table, "Quick Measure Wrinkle"));
        TableLayout inner = table.findViewById(R.id.inner_data_table);
        // The detail table shows the same two days' values, 40 + 2 and 40 + 1.
        assertEquals("42 41", row(inner, 0));
        table.findViewById(R.id.right_img_btn).performClick();
        assertEquals("42 41", row(inner, 0));
        cell(inner, 0, 1).performClick();
        // The tapped day 1 cell gives a score of 41.0.
        assertEquals("41.0", ((TextView) table.findViewById(R.id.textScore)).getText().toString());

        table.findViewById(R.id.btnCompareTwo).performClick();
        waitFor("the compare page", () -> table.getVisibleFragment() instanceof DoctorCompareFragment);
        idle(200);
        // The compare page starts with day 1's score, and leftDateNew moves the new side to day 2,
        // 42.0.
        assertEquals("41.0", ((TextView) table.findViewById(R.id.textScoreCompare)).getText().toString());
        table.findViewById(R.id.leftDateNew).performClick();
        assertEquals("42.0", ((TextView) table.findViewById(R.id.textScoreNew)).getText().toString());
    }

    @Test
    public void aRefusedHistoryClosesTheScreen() {
        signIn("doctor@example.com", "doctor123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDetailActivity.class).putExtra("userId", 99999);   // no patient of this doctor
        PatientDetailActivity table = start(PatientDetailActivity.class, intent);
        // The screen finishes itself when the history is refused, and shows the no-data toast.
        waitFor("the screen to close", table::isFinishing);
        assertEquals(table.getString(R.string.str_no_data), ShadowToast.getTextOfLatestToast());
    }
}
