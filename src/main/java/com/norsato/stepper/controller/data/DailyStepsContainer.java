/*
 * Running total for one hourly chart bucket, fed one reading at a time by ChartsInfo.
 */
package com.norsato.stepper.controller.data;

import java.io.Serializable;

public class DailyStepsContainer implements Serializable {
    int steps = 0;

    public int getSteps() {
        return steps;
    }

    public void updateValues(String value) {
        if (value == null || value.isEmpty()) return;
        // Null or empty readings are skipped; other readings are added, so "120" then "80" gives
        // 200, and non-numeric text throws.
        int stepsFor30Min = Integer.parseInt(value);
        steps = steps + stepsFor30Min;
    }

    public float getStepsInFloat() {
        return Float.parseFloat(String.valueOf(steps));
    }

    public int getStepsInInt() {
        return Integer.parseInt(String.valueOf(steps));
    }
}
