/*
 * One shape serves three replies in this package. AppointHistoryModel lists it once per
 * appointment, while AvailableSlotModel and DoctorAvailibiltyModel carry a single instance in
 * which availibilty, duration and description are filled. Gson sets only the keys a reply
 * contains, so the fields of the other use stay null, or 0 for the primitive duration. Only date,
 * time, status and feedbackstatus have setters, which lets screens rewrite those values on the
 * parsed object.
 */
package com.norsato.components.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One appointment row, or the slot reply of a doctor (availibilty, duration, description).
 */
public class Response {

    /**
     * The JSON key for is a Java keyword and cannot be a field name, so it maps to _for and getFor
     * exposes it.
     */
    @SerializedName("for")
    @Expose
    private String _for;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("pId")
    @Expose
    private Integer pId;
    @SerializedName("patientId")
    @Expose
    private Integer patientId;
    @SerializedName("patientName")
    @Expose
    private String patientName;
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;
    @SerializedName("specialization")
    @Expose
    private String specialization;
    @SerializedName("clinicNumber")
    @Expose
    private String clinicNumber;
    @SerializedName("consultId")
    @Expose
    private Integer consultId;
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
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("cnstatus")
    @Expose
    private String cnstatus;
    @SerializedName("feedbackstatus")
    @Expose
    private String feedbackstatus;
    @SerializedName("edate")
    @Expose
    private String edate;
    /**
     * Null rather than an empty list when the key is absent, as in an appointment history row.
     */
    @SerializedName("availibilty")
    @Expose
    private List<Availibilty> availibilty = null;
    /**
     * A primitive int, unlike the Integer fields, so a missing duration reads as 0 instead of
     * null.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("description")
    @Expose
    private String description;

    public String getFor() {
        return _for;
    }

    public Integer getId() {
        return id;
    }

    /**
     * getpId keeps the lower-case p of the field name pId.
     */
    public Integer getpId() {
        return pId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getClinicNumber() {
        return clinicNumber;
    }

    public Integer getConsultId() {
        return consultId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Overwrites the parsed date in place, and the object keeps no other copy of the server value.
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCnstatus() {
        return cnstatus;
    }

    public String getFeedbackstatus() {
        return feedbackstatus;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        this.feedbackstatus = feedbackstatus;
    }

    public String getEdate() {
        return edate;
    }

    public List<Availibilty> getAvailibilty() {
        return availibilty;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }
}
