/*
 * Gson fills one appointment from a doctor's details. Only date and time have setters, so a screen
 * can rewrite them on the parsed object while every other field stays read-only. Being
 * Serializable lets it be written by Java serialization together with the owning DoctorListModel.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One booked appointment listed in a doctor's details; Serializable because DoctorListModel is.
 */
public class Appointment implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("pId")
    @Expose
    private Integer pId;
    @SerializedName("patientId")
    @Expose
    private Integer patientId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("ctype")
    @Expose
    private String ctype;
    @SerializedName("onlineConsult")
    @Expose
    private String onlineConsult;
    /**
     * An Integer, not an int, so a reply without status gives null. Unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getId() {
        return id;
    }

    public Integer getpId() {
        return pId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /**
     * Replaces the parsed date in place, and no copy of the server value remains in this object.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCtype() {
        return ctype;
    }

    public String getOnlineConsult() {
        return onlineConsult;
    }

    public Integer getStatus() {
        return status;
    }
}
