/*
 * Runs the profile tab's one-question skin survey twice in a row: sensitivity first, then skin
 * type. The answer helper launches the overlay with a given intent, waits for its four radio
 * options, picks one by index and presses next. The sensitivity result's next button leads to the
 * skin-type question. Closing the type result must refresh the still-open home screen's profile
 * line to "Oily | Sensitive" and update the backend profile.
 */
package com.norsato.features.survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.PatientTestBase;
import com.norsato.features.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The one-question skin survey and its result, from the survey icon of the profile tab: sensitivity first,
 * then skin type, then the profile shows both.
 */
public class TransparentDialogActivityTest extends PatientTestBase {

    private static Activity answer(Intent intent, int option) {
        Activity overlay = start(TransparentDialogActivity.class, intent);
        // The options are added after the question loads. Waiting for exactly four children keeps
        // getChildAt from reading an empty group.
        waitFor("the question", () -> ((RadioGroup) overlay.findViewById(R.id.radio_group)).getChildCount() == 4);
        ((RadioGroup) overlay.findViewById(R.id.radio_group)).getChildAt(option).performClick();
        overlay.findViewById(R.id.next_quiz).performClick();
        return overlay;
    }

    @Test
    public void bothAnswersReachTheProfile() {
        String email = newPatient();
        HomeActivity home = openProfile(email);
        home.findViewById(R.id.survey_img).performClick();
        Intent intent = nextStarted();
        assertEquals("Profile", intent.getStringExtra("from"));

        Activity overlay = start(TransparentDialogActivity.class, intent);
        waitFor("the question", () -> shows(overlay, "How sensitive is your skin?"));
        // Pressing next with nothing chosen must only show the toast and start no screen.
        overlay.findViewById(R.id.next_quiz).performClick();
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Option index 2 gives "Sensitive". The answer is also kept locally in secure preferences
        // under "newSkinSesitivityType" before the type question is asked.
        answer(intent, 2);
        Activity result = start(SurveyAnswerActivity.class, nextScreen());
        assertTrue(shows(result, "Sensitive"));
        assertTrue(shows(result, "Your skin reacts often."));
        assertEquals("Sensitive", SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", ""));
        result.findViewById(R.id.next_quiz).performClick();

        // The sensitivity result's next button started the type question, so the intent it sent is
        // reused here. Index 3 gives "Oily".
        answer(nextScreen(), 3);
        Activity typeResult = start(SurveyAnswerActivity.class, nextScreen());
        assertTrue(shows(typeResult, "Oily"));
        typeResult.findViewById(R.id.next_quiz).performClick();
        assertTrue(typeResult.isFinishing());
        // The home activity opened at the start is still alive. Its skin type line must update
        // once the result screen finishes, joining type and sensitivity as "Oily | Sensitive".
        waitFor("the profile", () -> ((TextView) home.findViewById(R.id.skin_type_value)).getText().toString().equals("Oily | Sensitive"));
        assertEquals("Oily", user(email).getAsJsonObject("skinProfile").get("skinType").getAsString());
    }
}
