/*
 * Tests the quick face measure from end to end under Robolectric, from the home screen's self or
 * friend button through the age dialog or the friend form to MeasureActivity. Each test then
 * checks the results of the measure: the pictures written to the day's measure folder, the measure
 * kept in the phone's database, and the rows in the backend's store. Row counts are taken before
 * the action so that rows left by earlier tests don't change the expected totals. The date string
 * built at the start of a test names both the folder and the database key, so the folder and the
 * key always point to the same day.
 */
package com.norsato.features.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.activity.AgeDialogActivty;
import com.norsato.features.measure.activity.FreindsActivty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

/** The measure hub, age and gender, the quick measure of one's own face with its intro, a friend's measure. */
public class QuickMeasureTest extends MeasureTestBase {

    @Test
    public void quickMeasureOfOwnFaceIsAnalysedStoredAndSaved() {
        // An ISO yyyy-MM-dd string: it names the measure folder and is the key the stored measure
        // is read back by.
        String today = LocalDate.now().toString();
        // Only user 122's rows are counted, so the check below expects exactly one more, whatever
        // earlier tests left in the store.
        int before = backend.store.select("quickMeasures", r -> r.get("userId").getAsInt() == 122).size();
        HomeActivity home = home();
        tryToday(home, R.id.self_qm_btn);
        Intent intent = nextStarted();
        assertEquals(MeasureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Self", intent.getStringExtra("from"));
        MeasureActivity measure = start(MeasureActivity.class, intent);
        // Gives the activity time to add its intro fragment before the lookup below.
        idle(500);
        // The tag has two spaces and must match the activity's tag exactly, or the lookup returns
        // null.
        assertNotNull("the intro shows on the first measures", measure.getSupportFragmentManager().findFragmentByTag("Qm  Fragment"));
        measureFace(measure);

        File folder = measureFolder("QuickMeasure", today);
        // Checks a sample of the outputs: the photo as taken, three area crops and the first and
        // last masks.
        for (String f : new String[]{"original.jpg", "area1.jpg", "area4.jpg", "area5.jpg", "mask_0.png", "mask_9.png"})
            assertTrue(f, new File(folder, f).isFile());
        QuickMeasureRetroModel stored = db(d -> d.getQuickMeasureData(today));
        assertNotNull("stored in the phone", stored);
        assertEquals("Self", stored.getFrom());
        List<JsonObject> saved = backend.store.select("quickMeasures", r -> r.get("userId").getAsInt() == 122);
        assertEquals("saved on the server", before + 1, saved.size());
        JsonObject row = saved.get(saved.size() - 1);
        // The weight is held as a double on both sides, so it is compared with a tolerance of
        // 0.01.
        assertEquals(stored.getWt(), row.get("wt").getAsDouble(), 0.01);
        assertEquals("the rectangles of the face areas go along", stored.getRect5().getWidth(), row.getAsJsonObject("rect5").get("width").getAsInt());
        // The marked pictures are awaited, not asserted at once, because they appear only after
        // the save has gone through.
        waitFor("the marked pictures", () -> new File(folder, "wrinkal_b1.jpg").isFile() && new File(folder, "unite_b4.jpg").isFile());
    }

    @Test
    public void ownFaceMeasuredFromTheHubIsStored() {
        String today = LocalDate.now().toString();
        // Must be set before the activity is created, so the activity reads this count when it
        // starts.
        SecurePreferencesManager.getInstance().putInt("STR_QM_VIDEO_COUNT", 3);
        // as the result screens' measure button opens it: no "from"
        MeasureActivity measure = start(MeasureActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class));
        idle(100);
        // The hub is the fragment in the container; tapping its self-measure layout starts the
        // same measure that "from" would have picked.
        view(measure.getSupportFragmentManager().findFragmentById(R.id.container), R.id.selfmeasurelayout).performClick();
        idle(100);
        measureFace(measure);
        assertNotNull("stored in the phone", db(d -> d.getQuickMeasureData(today)));
    }

    @Test
    public void ageAndGenderAreAskedFirstAndChecked() {
        // With no stored age, the measure can't go on and must hand over to the age dialog first.
        SecurePreferencesManager.getInstance().getSecurePreferences().edit().remove("USER_AGE").commit();
        HomeActivity home = home();
        tryToday(home, R.id.self_qm_btn);
        MeasureActivity measure = start(MeasureActivity.class, nextStarted());
        Intent ask = nextStarted();
        assertEquals(AgeDialogActivty.class.getName(), ask.getComponent().getClassName());
        // The measure activity closes itself once it has started the dialog, so a new one has to
        // be started later.
        assertTrue(measure.isFinishing());

        AgeDialogActivty dialog = start(AgeDialogActivty.class, ask);
        // Continue checks one field at a time, age first and then gender, with one toast for each
        // missing field.
        dialog.findViewById(R.id.btnContinue).performClick();
        assertEquals(dialog.getString(R.string.str_input_age), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edtDob)).setText("34");
        dialog.findViewById(R.id.btnContinue).performClick();
        assertEquals(dialog.getString(R.string.str_input_gender), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.relMale).performClick();
        dialog.findViewById(R.id.btnContinue).performClick();
        // The answer is saved asynchronously, so the test waits for the dialog to close before it
        // reads the store.
        waitFor("the answer", dialog::isFinishing);

        JsonObject me = backend.store.byId("users", "122");
        assertEquals(34, me.get("age").getAsInt());
        assertEquals("Male", me.get("gender").getAsString());
        // The age is also kept on the phone; the default of -1 would show that it was never
        // written.
        assertEquals(34, SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1));
        // After the answer, the measure is started again as a self measure.
        Intent again = nextStarted();
        assertEquals(MeasureActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Self", again.getStringExtra("from"));
    }

    @Test
    public void friendIsMeasuredApartAndNotSaved() {
        String today = LocalDate.now().toString();
        // All rows are counted, whatever their user, because a friend's measure must add none at
        // all.
        int before = backend.store.select("quickMeasures", r -> true).size();
        HomeActivity home = home();
        tryToday(home, R.id.fr_qm_btn);
        FreindsActivty friend = start(FreindsActivty.class, nextStarted());
        friend.findViewById(R.id.btnContinue).performClick();
        assertEquals(friend.getString(R.string.str_age_reqiure), ShadowToast.getTextOfLatestToast());
        ((EditText) friend.findViewById(R.id.edtAge)).setText("41");
        friend.findViewById(R.id.relMale).performClick();
        friend.findViewById(R.id.btnContinue).performClick();
        Intent intent = nextStarted();
        // The friend's age and gender travel as string extras, so the age is "41", not a number.
        assertEquals("friends", intent.getStringExtra("from"));
        assertEquals("41", intent.getStringExtra("age"));
        assertEquals("Male", intent.getStringExtra("gender"));

        measureFace(start(MeasureActivity.class, intent));
        assertTrue(new File(measureFolder("FriendMeasure", today), "area5.jpg").isFile());
        // A friend's measure is keyed by the date with "F" appended, so it can't overwrite the
        // user's own measure of the same day.
        QuickMeasureRetroModel stored = db(d -> d.getQuickMeasureData(today + "F"));
        assertEquals("friends", stored.getFrom());
        assertEquals("a friend's measure stays on the phone", before, backend.store.select("quickMeasures", r -> true).size());
        // The analysis still reaches the server; the latest row must carry friend = true.
        JsonObject analysed = backend.store.select("qmAnalyses", r -> true).get(backend.store.select("qmAnalyses", r -> true).size() - 1);
        assertTrue(analysed.get("friend").getAsBoolean());
    }
}
