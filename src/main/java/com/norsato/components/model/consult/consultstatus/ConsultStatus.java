/*
 * Describes a consult as returned in JSON: the doctor's identity and details, issue and consult
 * ids, status text, chatting and consulting flags, and the timing block in ConsultDetails. Gson
 * fills the annotated fields, and the class also implements Parcelable so the whole status,
 * including its nested objects, can be written to and rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel handle fourteen fields in the same sequence, and CREATOR connects
 * that constructor to the framework.
 */
package com.norsato.components.model.consult.consultstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultStatus implements Parcelable {

    @SerializedName("experience")
    @Expose
    private String experience;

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

    @SerializedName("consulting")
    @Expose
    private Boolean consulting;

    @SerializedName("consultId")
    @Expose
    private Integer consultId;

    @SerializedName("consultDetails")
    @Expose
    private ConsultDetails consultDetails;

    @SerializedName("consultStatus")
    @Expose
    private String consultStatus;

    @SerializedName("chatting")
    @Expose
    private Boolean chatting;

    /**
     * Kept as the raw String that Gson reads from the edate key; no parsing happens here.
     */
    @SerializedName("edate")
    @Expose
    private String edate;

    @SerializedName("patientId")
    @Expose
    private Integer patientId;

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Integer getUserId() {
        return userId;
    }


    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @SerializedName("userId")
    @Expose
    private Integer userId;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public Boolean getChatting() {
        return chatting;
    }

    public void setChatting(Boolean chatting) {
        this.chatting = chatting;
    }

    /**
     * Must read the fields in the same order writeToParcel wrote them, which is not the
     * declaration order: experience is read eighth, after consultStatus, and uuid is read last. A
     * new field must be added at the same position in both methods.
     */
    protected ConsultStatus(Parcel in) {
        consultingDoctor = (Integer) in.readValue(Integer.class.getClassLoader());
        // Doctor and DoctorDetails are read with their own class loaders, so the Parcel can
        // resolve their concrete classes from the name that writeValue recorded.
        doctor = (Doctor) in.readValue(Doctor.class.getClassLoader());
        doctorDetails = (DoctorDetails) in.readValue(DoctorDetails.class.getClassLoader());
        issueId = (Integer) in.readValue(Integer.class.getClassLoader());
        consulting = (Boolean) in.readValue(Boolean.class.getClassLoader());
        consultId = (Integer) in.readValue(Integer.class.getClassLoader());
        consultStatus = (String) in.readValue(String.class.getClassLoader());
        experience = (String) in.readValue(String.class.getClassLoader());
        // consultDetails is rebuilt through ConsultDetails.CREATOR, because writeValue stored it
        // as a Parcelable along with its class name.
        consultDetails = (ConsultDetails) in.readValue(ConsultDetails.class.getClassLoader());
        chatting = (Boolean) in.readValue(Boolean.class.getClassLoader());
        edate = (String) in.readValue(Boolean.class.getClassLoader());
        patientId = (Integer) in.readValue(Boolean.class.getClassLoader());
        userId = (Integer) in.readValue(Boolean.class.getClassLoader());
        uuid = (String) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Static CREATOR that the framework finds by name to turn a Parcel into a ConsultStatus or to
     * allocate a ConsultStatus array.
     */
    public static final Creator<ConsultStatus> CREATOR = new Creator<ConsultStatus>() {
        @Override
        public ConsultStatus createFromParcel(Parcel in) {
            return new ConsultStatus(in);
        }

        @Override
        public ConsultStatus[] newArray(int size) {
            return new ConsultStatus[size];
        }
    };

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    /**
     * Empty constructor that Gson uses before it sets the fields from JSON.
     */
    public ConsultStatus() {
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

    public Integer getConsultId() {
        return consultId;
    }

    public void setConsultId(Integer consultId) {
        this.consultId = consultId;
    }

    public ConsultDetails getConsultDetails() {
        return consultDetails;
    }

    public void setConsultDetails(ConsultDetails consultDetails) {
        this.consultDetails = consultDetails;
    }

    /**
     * writeValue tags each value with its type, so nulls survive the round trip; for doctor and
     * doctorDetails it succeeds only if their classes are types a Parcel can write, such as
     * Parcelable or Serializable, and otherwise it throws a RuntimeException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(consultingDoctor);
        dest.writeValue(doctor);
        dest.writeValue(doctorDetails);
        dest.writeValue(issueId);
        dest.writeValue(consulting);
        dest.writeValue(consultId);
        dest.writeValue(consultStatus);
        dest.writeValue(experience);
        dest.writeValue(consultDetails);
        dest.writeValue(chatting);
        dest.writeValue(edate);
        dest.writeValue(patientId);
        dest.writeValue(userId);
        dest.writeValue(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
