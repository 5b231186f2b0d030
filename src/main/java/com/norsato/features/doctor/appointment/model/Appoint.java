/*
 * Read-only appointment record that Gson builds from the keys on its fields. There are no setters,
 * so each value is whatever the server sent, and a missing key leaves null.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One appointment booked into a doctor's time slot.
 */
public class Appoint {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("patientId")
    @Expose
    private String patientId;
    /**
     * doctorId is the only numeric field here. id and patientId are Strings, so matching them
     * against numbers needs parsing or string equality.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * title and addNotes are typed Object, so Gson maps them to whatever JSON shape arrives (a
     * String, a Double, a map or a list). Callers must check the type before casting.
     */
    @SerializedName("title")
    @Expose
    private Object title;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("addNotes")
    @Expose
    private Object addNotes;
    @SerializedName("sName")
    @Expose
    private String sName;
    @SerializedName("isNew")
    @Expose
    private String isNew;
    @SerializedName("online")
    @Expose
    private String online;

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getDate() {
        return date;
    }

    public Object getTitle() {
        return title;
    }

    public String getPurpose() {
        return purpose;
    }

    public Object getAddNotes() {
        return addNotes;
    }

    public String getsName() {
        return sName;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getOnline() {
        return online;
    }
}
