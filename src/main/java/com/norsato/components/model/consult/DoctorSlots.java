/*
 * Gson reads a JSON object keyed by capitalized weekday names into seven lists. Each
 * @SerializedName maps a key such as Monday onto its lower-case field, so the keys must match
 * exactly in case.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor's weekly slots: one list of times for each weekday that has any.
 */
public class DoctorSlots implements Serializable {

    /**
     * A day missing from the reply stays null, not empty. For example,
     * {"Monday":["10:00","10:30"]} gives getMonday() two entries and a null from every other
     * getter.
     */
    @SerializedName("Monday")
    @Expose
    private List<String> monday = null;
    @SerializedName("Tuesday")
    @Expose
    private List<String> tuesday = null;
    @SerializedName("Wednesday")
    @Expose
    private List<String> wednesday = null;
    @SerializedName("Thursday")
    @Expose
    private List<String> thursday = null;
    @SerializedName("Friday")
    @Expose
    private List<String> friday = null;
    @SerializedName("Saturday")
    @Expose
    private List<String> saturday = null;
    @SerializedName("Sunday")
    @Expose
    private List<String> sunday = null;

    public List<String> getMonday() {
        return monday;
    }

    public List<String> getTuesday() {
        return tuesday;
    }

    public List<String> getWednesday() {
        return wednesday;
    }

    public List<String> getThursday() {
        return thursday;
    }

    public List<String> getFriday() {
        return friday;
    }

    public List<String> getSaturday() {
        return saturday;
    }

    public List<String> getSunday() {
        return sunday;
    }
}
