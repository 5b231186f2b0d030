/*
 * Gson fills date and remark as raw strings with no setters. The date is not parsed here, so its
 * format is whatever the reply sends.
 */
package com.norsato.components.model.diagnoseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One follow-up reminder of a diagnosis.
 */
public class Reminder {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("remark")
    @Expose
    private String remark;

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }
}
