/*
 * Summary header of a chart response: date, step, calorie and distance totals, and growth figures.
 * Every getter passes its value through checkEmpty, and the date can also be reformatted from
 * yyyy-MM-dd.
 */
package com.norsato.stepper.controller.data;

import com.norsato.stepper.helper.StepperUtil;

import org.json.JSONObject;

public class HeaderInfo {
    String date, totalStep, totalCallorie, totaldistance, currentGrowth, requiredGrowth;

    public HeaderInfo(JSONObject jsonObject) {
        // A missing header becomes an empty object, so every field is read as "" instead of
        // throwing.
        if (jsonObject == null) jsonObject = new JSONObject();
        date = jsonObject.optString("date");
        totalStep = jsonObject.optString("totalStep");
        totalCallorie = jsonObject.optString("totalCallorie");
        totaldistance = jsonObject.optString("totaldistance");
        currentGrowth = jsonObject.optString("currentGrowth");
        requiredGrowth = jsonObject.optString("requiredGrowth");
    }

    public String getDate() {
        return StepperUtil.checkEmpty(date);
    }

    public String getFormattedMonthEndDate() {
        // Turns the yyyy-MM-dd header date into its short month name.
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", "MMM",
                getDate(), false);
    }

    public String getFormattedEndDate() {
        // Turns the yyyy-MM-dd header date into a "MMM dd, yyyy" label.
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", "MMM dd, yyyy",
                getDate(), false);
    }

    public String getTotalStep() {
        return StepperUtil.checkEmpty(totalStep);
    }

    public String getTotalCallorie() {
        return StepperUtil.checkEmpty(totalCallorie);
    }

    public String getTotaldistance() {
        return StepperUtil.checkEmpty(totaldistance);
    }

    public String getCurrentGrowth() {
        return StepperUtil.checkEmpty(currentGrowth);
    }

    public String getRequiredGrowth() {
        return StepperUtil.checkEmpty(requiredGrowth);
    }
}
