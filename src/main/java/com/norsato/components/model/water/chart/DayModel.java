/*
 * Holds one chart x-axis point as a label string, an Integer and a Float. All three are boxed
 * types, so an unset value reads as null, and unboxing it into int or float throws
 * NullPointerException.
 */
package com.norsato.components.model.water.chart;

public class DayModel {
    /**
     * The fields are package-private, so code in the same package can set them without the
     * setters.
     */
    String xAxisMarkerValue;
    Integer xAxisIntValue;
    Float xAxisFLoatValue;

    public String getxAxisMarkerValue() {
        return xAxisMarkerValue;
    }

    public void setxAxisMarkerValue(String xAxisMarkerValue) {
        this.xAxisMarkerValue = xAxisMarkerValue;
    }

    public Integer getxAxisIntValue() {
        return xAxisIntValue;
    }

    public void setxAxisIntValue(Integer xAxisIntValue) {
        this.xAxisIntValue = xAxisIntValue;
    }

    public Float getxAxisFLoatValue() {
        return xAxisFLoatValue;
    }

    public void setxAxisFLoatValue(Float xAxisFLoatValue) {
        this.xAxisFLoatValue = xAxisFLoatValue;
    }
}
