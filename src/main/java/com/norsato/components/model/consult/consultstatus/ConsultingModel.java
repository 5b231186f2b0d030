/*
 * Gson model for a consult record that shares its keys with ConsultStatus minus edate, patientId,
 * userId and uuid, and that nests ConsultingDetails rather than ConsultDetails under
 * consultDetails. It is not Parcelable, so it cannot be written into a Parcel the way
 * ConsultStatus can.
 */
package com.norsato.components.model.consult.consultstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultingModel {

    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("consultId")
    @Expose
    private Integer consultId;
    /**
     * The key consultDetails maps to ConsultingDetails here, whose lastConsultEndTime is an
     * Object, so the same JSON gives a Double there where ConsultDetails would hold a Long.
     */
    @SerializedName("consultDetails")
    @Expose
    private ConsultingDetails consultDetails;
    @SerializedName("consultStatus")
    @Expose
    private String consultStatus;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;
    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("doctorDetails")
    @Expose
    private DoctorDetails doctorDetails;
    @SerializedName("issueId")
    @Expose
    private Integer issueId;
    /**
     * consulting and chatting are boxed Booleans that stay null when their keys are absent, so
     * callers that unbox them in a condition must handle null first.
     */
    @SerializedName("consulting")
    @Expose
    private Boolean consulting;
    @SerializedName("chatting")
    @Expose
    private Boolean chatting;

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public Integer getConsultId() {
        return consultId;
    }

    public void setConsultId(Integer consultId) {
        this.consultId = consultId;
    }

    public ConsultingDetails getConsultDetails() {
        return consultDetails;
    }

    public void setConsultDetails(ConsultingDetails consultDetails) {
        this.consultDetails = consultDetails;
    }

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    public void setConsultingDoctor(Integer consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public DoctorDetails getDoctorDetails() {
        return doctorDetails;
    }

    public void setDoctorDetails(DoctorDetails doctorDetails) {
        this.doctorDetails = doctorDetails;
    }

    public Integer getIssueId() {
        return issueId;
    }

    public void setIssueId(Integer issueId) {
        this.issueId = issueId;
    }

    public Boolean getConsulting() {
        return consulting;
    }

    public void setConsulting(Boolean consulting) {
        this.consulting = consulting;
    }

    /**
     * Returns null, not false, when the chatting key was missing.
     */
    public Boolean getChatting() {
        return chatting;
    }

    public void setChatting(Boolean chatting) {
        this.chatting = chatting;
    }
}
