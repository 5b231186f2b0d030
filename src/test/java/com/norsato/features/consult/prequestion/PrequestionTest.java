/*
 * Robolectric tests of the pre-consult question screen, with the patient signed in and the camera
 * allowed before each test. open() passes seven categories with only "Hair fall" selected and
 * waits for the first question. answer() walks the RecyclerView, scrolling each position into view
 * and clicking every shown radio button whose label matches. The tests check that unanswered
 * questions block saving, that answers go to the skin survey or, once the user has a skin profile,
 * to the photo step. They also check that a saved option id that is not offered is dropped, and
 * that Skip still moves on when the questions fail to load.
 */
package com.norsato.features.consult.prequestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.form.SurveyFormActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Reply;

/** The pre-consult questions of the chosen concern. */
public class PrequestionTest extends ConsultTestBase {

    @Before
    public void patientWhoAllowedTheCamera() {
        signIn("patient@example.com", "patient123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    /** As the concern screen opens it with "Hair fall" chosen. */
    private static PrequestionActivity open() {
        ArrayList<CategoriesModel> list = new ArrayList<>();
        String[] names = {"Whitening and spots", "Moisturizing", "Oil and pores", "Anti-aging", "Sensitive skin", "Others", "Hair fall"};
        for (int i = 0; i < names.length; i++) {
            // Ids run from 1 to 7 in list order, and only index 6, "Hair fall", is marked
            // selected.
            CategoriesModel c = new Gson().fromJson("{id:" + (i + 1) + ",issueType:'" + names[i] + "'}", CategoriesModel.class);
            c.setSelected(i == 6);
            list.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrequestionActivity.class);
        intent.putExtra("From", "Categories");
        intent.putExtra("list", list);
        intent.putExtra("object", "{\"date\":\"2030-01-07\",\"time\":\"10:00\"}");
        PrequestionActivity questions = start(PrequestionActivity.class, intent);
        waitFor("the questions", () -> shows(questions, "Since when do you have this problem?"));
        return questions;
    }

    /** Taps these answers on every question, scrolling down the list. */
    private static void answer(PrequestionActivity questions, String... answers) {
        RecyclerView list = questions.findViewById(R.id.recyListPreQuestion);
        // Only bound rows have views, so each position is scrolled to and the looper advanced
        // before searching, and the radios are collected afresh each time because recycled rows
        // change content.
        for (int q = 0; q < list.getAdapter().getItemCount(); q++) {
            list.scrollToPosition(q);
            idle(100);
            // Every answer is tried against every visible option, so a label that appears under
            // several questions is clicked under each of them.
            for (String a : answers)
                for (View option : radios(list, new ArrayList<>())) if (((RadioButton) option).getText().toString().equals(a)) option.performClick();
        }
    }

    private static ArrayList<View> radios(View v, ArrayList<View> out) {
        // Hidden radios are skipped, so only options a user could see are clicked.
        if (v instanceof RadioButton && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) radios(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void everyQuestionNeedsAnAnswer() {
        PrequestionActivity questions = open();
        // With only one answer label, some question stays unanswered, and saving must show the
        // select-an-option toast instead of moving on.
        answer(questions, "1-6 months");
        tap(questions, R.id.btnSave);
        assertEquals(questions.getString(R.string.str_select_question_option), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersGoToTheSkinSurveyOrWithASkinProfileToThePhotos() {
        PrequestionActivity questions = open();
        answer(questions, "1-6 months", "No");
        tap(questions, R.id.btnSave);
        Intent survey = nextOf(SurveyFormActivity.class);
        String answers = survey.getStringExtra("prequestJsonlist");
        // The answers travel as a JSON string, checked here only for containing option ids 2, 5
        // and 7.
        assertTrue(answers, answers.contains("\"optionId\":2") && answers.contains("\"optionId\":5") && answers.contains("\"optionId\":7"));
        assertEquals("Prequestion", survey.getStringExtra("clickFrom"));

        JsonObject patient = backend.store.byId("users", PATIENT);
        // Adding a skinProfile to the stored user changes where the same Save leads: to
        // ConsultActivity with the face flag set and identical answers.
        patient.add("skinProfile", obj("userId", 122, "skinSesitivityDescription", "Your skin reacts now and then."));
        tap(questions, R.id.btnSave);
        Intent photos = nextOf(ConsultActivity.class);
        assertTrue(photos.getBooleanExtra("isoptionface", false));
        assertEquals(answers, photos.getStringExtra("prequestJsonlist"));
        RecyclerView list = questions.findViewById(R.id.recyListPreQuestion);
        // The full question list travels along, with one entry per row of the list.
        assertEquals(list.getAdapter().getItemCount(), ((ArrayList<?>) photos.getSerializableExtra("prequestionlist")).size());
    }

    @Test
    public void aSavedAnswerNoLongerOfferedIsNotSentAsAnotherQuestionsAnswer() throws Exception {
        List<JsonObject> asked = backend.store.select("rdQuestions", r -> true);
        // Saved answers are inserted for the first three questions; the test expects option 99 not
        // to be offered, so only two answers may come back.
        int[] saved = {2, 99, 7};
        try {
            for (int i = 0; i < saved.length; i++)
                backend.store.insert("rdAnswers", obj("userId", PATIENT, "questionId", asked.get(i).get("id").getAsString(), "optionId", saved[i], "subOptionId", 0, "answer", ""));
            PrequestionActivity questions = open();
            tap(questions, R.id.btnSave);
            String answers = nextOf(SurveyFormActivity.class).getStringExtra("prequestJsonlist");
            assertEquals(answers, 2, JsonParser.parseString(answers).getAsJsonArray().size());
        } finally {
            // The backend is stopped and started again whether or not the assertions pass.
            stopBackend();
            startBackend();
        }
    }

    @Test
    public void skipAfterTheQuestionsFailedToLoadStillGoesOn() throws Exception {
        // The question endpoint answers 404, so an empty category list and "{}" as the object are
        // enough to open the screen.
        backend.api("getQuestionsByTypeInJson", call -> {
            throw new Reply.Status(404, "Not found");
        });
        try {
            PrequestionActivity questions = start(PrequestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrequestionActivity.class)
                    .putExtra("From", "Categories").putExtra("list", new ArrayList<CategoriesModel>()).putExtra("object", "{}"));
            tap(questions, R.id.btnSkip);
            // Skipping without loaded questions sends an empty string as the answers.
            assertEquals("", nextOf(SurveyFormActivity.class).getStringExtra("prequestJsonlist"));
        } finally {
            // The restart drops the 404 override whether or not the test passed.
            stopBackend();
            startBackend();
        }
    }
}
