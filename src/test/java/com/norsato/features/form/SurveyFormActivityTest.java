/*
 * Exercises the skin questionnaire from a first visit to a retake. An empty save is refused with a
 * toast and starts nothing. Answering every question with the same option saves a scored skin
 * profile and nine answer records. The result screen that the save opens shows both types and can
 * start the form again in profile mode, where the earlier answers come back checked.
 */
package com.norsato.features.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.features.form.surveyresult.SurveyResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The skin type and sensitivity form (as the measure screen opens it after a first measure) and its result. */
@Config(qualifiers = "w400dp-h1600dp")
public class SurveyFormActivityTest extends PatientTestBase {

    /**
     * waitFor polls until both RecyclerViews have adapters; idle(100) then gives them time to lay
     * out rows before a test reads or clicks them.
     */
    private static SurveyFormActivity open(Intent intent) {
        SurveyFormActivity form = start(SurveyFormActivity.class, intent);
        waitFor("the questions", () -> ((RecyclerView) form.findViewById(R.id.recyListSkinType)).getAdapter() != null
                && ((RecyclerView) form.findViewById(R.id.recyListSensitivitySkin)).getAdapter() != null);
        idle(100);
        return form;
    }

    @Test
    public void answersAreScoredSavedAndOfferedAgain() {
        String email = newPatient();
        signIn(email, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyFormActivity.class);
        // isSkinProfile travels as the string "false", not a boolean; the retake below is checked
        // for the string "true".
        intent.putExtra("isSkinProfile", "false");
        SurveyFormActivity form = open(intent);
        // With nothing answered, Save must show the toast and start no screen, so nextStarted
        // gives null.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Please answer the question", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // "Rarely" everywhere: sensitivity B; skin type B, raised to C because both middle answers are not A
        answerEach(form.findViewById(R.id.recyListSkinType), 1);
        // Option index 1 in every row of both lists: the same child position that the retake
        // checks as selected.
        answerEach(form.findViewById(R.id.recyListSensitivitySkin), 1);
        form.findViewById(R.id.btnSave).performClick();
        Intent next = nextScreen();
        // The scored types are read from the user's skinProfile object in the store, under the
        // field names as the backend keeps them.
        JsonObject profile = user(email).getAsJsonObject("skinProfile");
        assertEquals("Type B: slightly sensitive", profile.get("skinSesitivityType").getAsString());
        assertEquals("Type C: combination skin", profile.get("skinType").getAsString());
        // Exactly nine questionnaireAnswers rows must carry this user's id after one save of both
        // lists.
        assertEquals(9, backend.store.select("questionnaireAnswers", r -> r.get("userId").equals(user(email).get("id"))).size());

        // The intent from Save is started as it is, as the form would start it.
        Activity result = start(SurveyResultActivity.class, next);
        assertTrue(shows(result, "Type B: slightly sensitive"));
        assertTrue(shows(result, "Type C: combination skin"));
        // Take quiz again must start the form in profile mode, and the form opened with that
        // intent shows the earlier answers.
        result.findViewById(R.id.txtTakeQuizAgain).performClick();
        Intent again = nextStarted();
        assertEquals("true", again.getStringExtra("isSkinProfile"));
        SurveyFormActivity second = open(again);
        RecyclerView types = second.findViewById(R.id.recyListSkinType);
        RadioGroup first = types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioGroupOily);
        // The first skin type row's second radio button is checked, the answer given above.
        assertTrue(((RadioButton) first.getChildAt(1)).isChecked());
        result.findViewById(R.id.btnDone).performClick();
        assertTrue(result.isFinishing());
    }
}
