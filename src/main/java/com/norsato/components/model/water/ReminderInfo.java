/*
 * Gson model of the water reminder settings. All four values stay strings: reminder is the on/off
 * flag as sent, from and to bound the hours, and remindMe gives how often. Callers parse them
 * before using them as numbers or times.
 */
package com.norsato.components.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Water reminder settings: reminder 1 or 0, the hours from and to, and how often.
 */
public class ReminderInfo {

    @SerializedName("reminder")
    @Expose
    private String reminder;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("remindMe")
    @Expose
    private String remindMe;

    public String getReminder() {
        return reminder;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getRemindMe() {
        return remindMe;
    }
}
