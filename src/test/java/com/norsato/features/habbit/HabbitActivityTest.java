/*
 * Checks the habit and data-sharing settings reached from the step counter's friends screen. The
 * settings icon must start HabbitActivity. The chosen radio buttons need a campaign code before
 * Done will save. The saved userSettings record then fills the screen on the next visit. open()
 * runs twice, so the second visit is a new activity and its values cannot come from the first
 * screen's views.
 */
package com.norsato.features.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.stepper.controller.StepperFriendActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Habit and data-sharing settings, from the settings icon of the step counter's friends screen. */
public class HabbitActivityTest extends PatientTestBase {

    /**
     * Starts the friends screen only to click its icon, asserts the intent targets HabbitActivity,
     * then starts that intent; idle(300) lets the screen fill its views.
     */
    private static Activity open() {
        start(StepperFriendActivity.class).findViewById(R.id.imgSettings).performClick();
        Intent intent = nextStarted();
        assertEquals(HabbitActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = start(HabbitActivity.class, intent);
        idle(300);
        return settings;
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        String email = newPatient();
        signIn(email, PASSWORD);
        Activity settings = open();
        ((RadioButton) settings.findViewById(R.id.radioPotc)).performClick();
        ((RadioButton) settings.findViewById(R.id.radioNo)).performClick();
        // Done with these choices but an empty code is refused: the toast appears and the screen
        // stays open.
        settings.findViewById(R.id.btnDone).performClick();
        assertEquals("Please enter the campaign code", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        ((TextView) settings.findViewById(R.id.edtCampiagnCode)).setText("NORSATO1");
        settings.findViewById(R.id.btnDone).performClick();
        // Finishing marks the end of the save, so the store is read only after it.
        waitFor("the save", settings::isFinishing);
        JsonObject saved = backend.store.first("userSettings", r -> r.get("userId").equals(user(email).get("id")));
        // radioPotc comes back as "1" under soth and radioNo as "0" under view, both stored as
        // strings.
        assertEquals("1", saved.get("soth").getAsString());
        assertEquals("0", saved.get("view").getAsString());
        assertEquals("NORSATO1", saved.get("ccode").getAsString());

        Activity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.radioPotc)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioNo)).isChecked());
        // The code typed on the first visit must reappear in the field.
        assertEquals("NORSATO1", ((TextView) again.findViewById(R.id.edtCampiagnCode)).getText().toString());
    }
}
