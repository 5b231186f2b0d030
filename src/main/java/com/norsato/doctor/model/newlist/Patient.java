/*
 * Gson-mapped entry for one patient in a contact list, holding identity fields, a profile image,
 * consult and priority fields, and the last message text and times. Gson binds by field name and
 * @SerializedName, not by the order in which fields are declared, so the fields spread among the
 * accessors still map normally. Every value is a nullable wrapper or String that the setters store
 * without checks.
 */
package com.norsato.doctor.model.newlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Patient {
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Kept as raw text; no parsing to a date or number happens here.
     */
    @SerializedName("chtime")
    @Expose
    private String chtime;
    @SerializedName("doctorUUID")
    @Expose
    private String doctorUUID;

    public String getChtime() {
        return chtime;
    }

    public void setChtime(String chtime) {
        this.chtime = chtime;
    }

    public String getDoctorUUID() {
        return doctorUUID;
    }

    public void setDoctorUUID(String doctorUUID) {
        this.doctorUUID = doctorUUID;
    }

    @SerializedName("priorityId")
    @Expose
    private Integer priorityId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    /**
     * Integer wrapper, so an absent value stays null; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;


    @SerializedName("currentConsultServiceType")
    @Expose
    private String currentConsultServiceType;



    @SerializedName("consultId")
    @Expose
    private Integer consultId;


    /**
     * Long wrapper, so a missing key leaves it null rather than zero.
     */
    @SerializedName("consultEndDate")
    @Expose
    private Long consultEndDate;

    private Boolean readStatus;
    @SerializedName("lasttime")
    @Expose
    private String lasttime;

    public String getLastmsg() {
        return lastmsg;
    }

    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }
    @SerializedName("lastmsg")
    @Expose
    private String lastmsg;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getCurrentConsultServiceType() {
        return currentConsultServiceType;
    }

    public void setCurrentConsultServiceType(String currentConsultServiceType) {
        this.currentConsultServiceType = currentConsultServiceType;
    }




    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    public void setConsultingDoctor(Integer consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    public Integer getConsultId() {
        return consultId;
    }

    public void setConsultId(Integer consultId) {
        this.consultId = consultId;
    }

    public Long getConsultEndDate() {
        return consultEndDate;
    }

    public void setConsultEndDate(Long consultEndDate) {
        this.consultEndDate = consultEndDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }


    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
