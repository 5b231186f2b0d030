/*
 * One time-stamped reading with date, day, start time, end time and value, all kept as text. Its
 * getters turn the value into an int or a float, with blank values counting as zero.
 */
package com.norsato.stepper.controller.data;

import com.norsato.stepper.helper.StepperUtil;

import org.json.JSONObject;

import java.io.Serializable;

public class Steps implements Serializable {
    String date, day, startTime, endTime, value;

    public Steps(JSONObject jsonObject) {
        if (jsonObject == null) jsonObject = new JSONObject();
        date = jsonObject.optString("date");
        day = jsonObject.optString("day");
        startTime = jsonObject.optString("startTime");
        endTime = jsonObject.optString("endTime");
        value = jsonObject.optString("value");
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getValue() {
        // The value is passed through checkEmpty here, and the numeric getters below read it
        // through this method.
        return StepperUtil.checkEmpty(value);
    }


    /**
     * Reads the raw value without checkEmpty. Null, empty or "null" values map to 0.
     */
    public int getValueInInt(){
        if(value == null || value.isEmpty() || value.equalsIgnoreCase("null")) return 0;
        return Integer.parseInt(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getStepsInFloat() {
        if (getValue() == null || getValue().isEmpty() || getValue().equalsIgnoreCase("null"))
            return 0;
        // A fractional value such as "12.5" parses here, but getStepsInInt throws on the same
        // text.
        return Float.parseFloat(getValue());
    }

    public int getStepsInInt() {
        if (getValue() == null || getValue().isEmpty() || getValue().equalsIgnoreCase("null"))
            return 0;
        return Integer.parseInt(getValue());
    }
}
