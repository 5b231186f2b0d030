/*
 * One chart entry: value is the glass count as text, together with the time or day it belongs to.
 */
package com.norsato.components.model.water.chart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One drink entry of the chart: glasses drunk (value), with its time or day.
 */
public class Glas {

    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("day")
    @Expose
    private String day;

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not an integer, such as
     * "1.5"; use getGlassInFloat for fractional counts.
     */
    public int getGlassInInt() {
        return Integer.parseInt(value);
    }

    /**
     * "1.5" gives 1.5f, while a null value throws NullPointerException.
     */
    public float getGlassInFloat() {
        return Float.parseFloat(value);
    }
}
