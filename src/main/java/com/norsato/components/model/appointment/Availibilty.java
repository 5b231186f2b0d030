/*
 * Gson fills one day of a doctor's availability from the availibilty list of the appointment
 * Response. The date, day, shift and duration bounds stay raw strings and are never parsed here.
 */
package com.norsato.components.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of a doctor's availability, with its shift and its slots; selected is screen state only.
 */
public class Availibilty {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("durationFrom")
    @Expose
    private String durationFrom;
    @SerializedName("durationTo")
    @Expose
    private String durationTo;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * slots is null, not empty, when the reply omits the key, so check it before iterating.
     */
    @SerializedName("slots")
    @Expose
    private List<String> slots = null;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getShift() {
        return shift;
    }

    public String getDurationFrom() {
        return durationFrom;
    }

    public String getDurationTo() {
        return durationTo;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * status is the only server field with a setter, so a screen can change a day's status on the
     * parsed object without a new request.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<String> getSlots() {
        return slots;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
