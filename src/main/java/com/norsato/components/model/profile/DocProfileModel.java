/*
 * Maps a doctor's profile reply through Gson: identity, contact, practice details, fee, image and
 * vacation state. The class has only getters, so it holds the reply as parsed, and any missing key
 * leaves its field null.
 */
package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDoctorProfileData: the doctor's own profile.
 */
public class DocProfileModel {

    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Typed Object, so Gson stores whatever JSON shape arrives: a string, a Double for numbers, a
     * map for objects, or null; callers must check the type before casting.
     */
    @SerializedName("password")
    @Expose
    private Object password;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    @SerializedName("specialization")
    @Expose
    private String specialization;
    @SerializedName("specializationType")
    @Expose
    private String specializationType;
    @SerializedName("clinicType")
    @Expose
    private String clinicType;
    @SerializedName("officeAddress")
    @Expose
    private String officeAddress;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * The fee arrives as a string, so it needs parsing before any arithmetic.
     */
    @SerializedName("consultationFee")
    @Expose
    private String consultationFee;
    @SerializedName("medicalCouncilId")
    @Expose
    private String medicalCouncilId;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    /**
     * Boxed Boolean: null when the key is missing, so using it directly in an if can throw on
     * unboxing.
     */
    @SerializedName("onVacation")
    @Expose
    private Boolean onVacation;
    /**
     * Both vacation dates are typed Object like password, so their runtime type depends on the
     * JSON; nothing here ties them to onVacation, and either may be null.
     */
    @SerializedName("onVacationStartDate")
    @Expose
    private Object onVacationStartDate;
    @SerializedName("onVacationEndDate")
    @Expose
    private Object onVacationEndDate;

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public Object getPassword() {
        return password;
    }

    public String getQualification() {
        return qualification;
    }

    public String getSpecialization() {
        return specialization;
    }

    public String getSpecializationType() {
        return specializationType;
    }

    public String getClinicType() {
        return clinicType;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDetails() {
        return details;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public String getMedicalCouncilId() {
        return medicalCouncilId;
    }

    public String getUserImage() {
        return userImage;
    }

    public Boolean getOnVacation() {
        return onVacation;
    }

    public Object getOnVacationStartDate() {
        return onVacationStartDate;
    }

    public Object getOnVacationEndDate() {
        return onVacationEndDate;
    }
}
