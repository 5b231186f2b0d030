package com.norsato.stepper.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norsato.AppTestBase;
import com.norsato.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Days of 8000 steps grow the plant; every 7 growths plant a tree in the garden. */
public class GardenActivityTest extends AppTestBase {

    /** A step record as the server keeps an upload (20 kcal-units and 0.381 m a step, as the app sends them). */
    static com.google.gson.JsonObject uploaded(int userId, long secondsAgo, int steps) {
        com.google.gson.JsonObject r = new com.google.gson.JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("time", System.currentTimeMillis() / 1000 - secondsAgo);
        r.addProperty("step", steps);
        r.addProperty("callories", steps * 20.0);
        r.addProperty("distance", steps * 0.381);
        return r;
    }

    @Test
    public void theGardenCountsTheTreesGrownFromPastWalks() throws Exception {
        signIn("patient@example.com", "patient123", "patient");
        StepCounterFragmentTest.stepPhone();
        long day = 24 * 3600;
        for (int d = 1; d <= 3; d++)   // three past days of 8000 steps, uploaded then: 3 growths each
            backend.store.insert("steps", uploaded(122, d * day, 8000));
        StepperActivity screen = start(StepperActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepperActivity.class));
        StepCounterFragment counterScreen = screen.stepCounterFragment;
        waitFor("today's chart", () -> counterScreen.chartDataStepper != null);
        assertEquals("2", counterScreen.txtGrowthGray.getText().toString());   // 9 growths: a tree and 2 towards the next

        counterScreen.butGarden.performClick();
        Intent garden = nextStarted();
        assertEquals(GardenActivity.class.getName(), garden.getComponent().getClassName());
        GardenActivity gardenScreen = start(GardenActivity.class, garden);
        waitFor("the garden", () -> "1".contentEquals(gardenScreen.txtGardenNumber.getText()));
        assertEquals("Garden", ((TextView) gardenScreen.findViewById(R.id.txtHeaderText)).getText().toString());
    }
}
