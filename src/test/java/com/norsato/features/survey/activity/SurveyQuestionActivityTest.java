/*
 * Walks the three-page allergy questionnaire from start to end. It is reached from the
 * one-question overlay's "Not sure? Take the survey" link, which must start the survey with Type
 * "ALLERGY_SURVEY". The page helper waits for a page's list adapter, answers every question with
 * the same option and presses that page's button. Answering option 1 on all three pages must yield
 * "Slightly sensitive", both on the result screen and in the patient's skin profile on the
 * backend.
 */
package com.norsato.features.survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.features.survey.fragment.allergy.SurveyQuestions1Fragment;
import com.norsato.features.survey.fragment.allergy.SurveyQuestions2Fragment;
import com.norsato.features.survey.fragment.allergy.SurveyQuestions3Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The full skin questionnaire (opened by "Not sure? Take the survey") and its result. */
public class SurveyQuestionActivityTest extends PatientTestBase {

    private static void page(SurveyQuestionActivity survey, int list, int button, int option) {
        // The list is bound only after its fragment loads the questions, so both the view and its
        // adapter must exist before answerEach walks the rows.
        waitFor("the questions", () -> survey.findViewById(list) != null && ((RecyclerView) survey.findViewById(list)).getAdapter() != null);
        answerEach(survey.findViewById(list), option);
        survey.findViewById(button).performClick();
    }

    @Test
    public void sensitivitySurveyOverThreePages() {
        String email = newPatient();
        signIn(email, PASSWORD);
        Activity overlay = start(TransparentDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransparentDialogActivity.class));
        waitFor("the question", () -> shows(overlay, "Not sure? Take the survey"));
        find(overlay.getWindow().getDecorView(), "Not sure? Take the survey").performClick();
        Intent intent = nextStarted();
        assertEquals("ALLERGY_SURVEY", intent.getStringExtra("Type"));
        SurveyQuestionActivity survey = start(SurveyQuestionActivity.class, intent);

        // Pressing next on page 1 before answering must leave page 1 visible. The 100 ms idle lets
        // any pending fragment change run before the check.
        waitFor("the questions", () -> ((RecyclerView) survey.findViewById(R.id.recycler_view_sq1)).getAdapter() != null);
        survey.findViewById(R.id.next1).performClick();
        idle(100);
        assertTrue(survey.getVisibleFragment() instanceof SurveyQuestions1Fragment);

        page(survey, R.id.recycler_view_sq1, R.id.next1, 1);
        waitFor("page 2", () -> survey.getVisibleFragment() instanceof SurveyQuestions2Fragment);
        page(survey, R.id.recycler_view_sq2, R.id.next_frag2, 1);
        waitFor("page 3", () -> survey.getVisibleFragment() instanceof SurveyQuestions3Fragment);
        // Page 3 is answered through its fragment's own view and submitted with btnSubmit, which
        // ends the survey instead of moving to another page.
        View page3 = survey.getVisibleFragment().getView();
        answerEach(page3.findViewById(R.id.recycler_view_sq3), 1);
        page3.findViewById(R.id.btnSubmit).performClick();
        Intent next = nextScreen();
        Activity result = start(SurveyAnswerActivity.class, next);
        assertTrue(shows(result, "Slightly sensitive"));
        // The same result must also be stored in the backend's user record, under skinProfile.
        assertEquals("Slightly sensitive", user(email).getAsJsonObject("skinProfile").get("skinSesitivityType").getAsString());
    }
}
