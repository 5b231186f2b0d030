/*
 * Holds one doctor's profile as Gson maps it from JSON, and carries it between Android components
 * as a Parcelable. Each field is bound to a JSON key by @SerializedName, and the getters and
 * setters only read or replace a field, with no checks. writeToParcel and the Parcel constructor
 * walk the same 23 fields in the same order, so a parcel written by one is read back by the other
 * through CREATOR. Fields typed Object hold whatever Gson built for that key's JSON value, and
 * they go to the parcel as they are.
 */
package com.norsato.components.model.consult.consultstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetails implements Parcelable {

    /**
     * This is a boxed Integer, so an absent or null key leaves it null instead of 0.
     */
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("officeAddress")
    @Expose
    private String officeAddress;
    @SerializedName("residency")
    @Expose
    private String residency;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    @SerializedName("yearOfPassing")
    @Expose
    private Integer yearOfPassing;
    @SerializedName("userImage")
    @Expose
    private Object userImage;
    @SerializedName("userName")
    @Expose
    private Object userName;
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("password")
    @Expose
    private Object password;
    @SerializedName("uuid")
    @Expose
    private Object uuid;
    @SerializedName("medicalCouncilId")
    @Expose
    private Object medicalCouncilId;
    @SerializedName("consultationMethod")
    @Expose
    private Object consultationMethod;
    @SerializedName("consultationFee")
    @Expose
    private Object consultationFee;
    /**
     * This is boxed, so a missing key leaves null rather than false, and callers that unbox it
     * must check for null first.
     */
    @SerializedName("onVacation")
    @Expose
    private Boolean onVacation;
    /**
     * The date is kept as the raw JSON text, and nothing in this class parses or compares the two
     * vacation dates.
     */
    @SerializedName("onVacationStartDate")
    @Expose
    private String onVacationStartDate;
    @SerializedName("onVacationEndDate")
    @Expose
    private String onVacationEndDate;
    /**
     * This field is bound to the snake_case key role_id, unlike the camelCase keys around it.
     */
    @SerializedName("role_id")
    @Expose
    private Integer roleId;
    @SerializedName("contactNumber")
    @Expose
    private Object contactNumber;

    @SerializedName("specialization")
    @Expose
    private String specialization;
    public String getSpecializationType() {
        return specializationType;
    }

    public void setSpecializationType(String specializationType) {
        this.specializationType = specializationType;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    private String experience;
    @SerializedName("clinicType")
    @Expose
    private String clinicType;
    @SerializedName("specializationType")
    @Expose
    private String specializationType;

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. readValue returns null where
     * null was written, so boxed fields round-trip as null. Each cast must match the type that was
     * written, or a ClassCastException follows.
     */
    protected DoctorDetails(Parcel in) {
        doctorId = (Integer) in.readValue(Integer.class.getClassLoader());
        details = (String) in.readValue(String.class.getClassLoader());
        officeAddress = (String) in.readValue(String.class.getClassLoader());
        residency = (String) in.readValue(String.class.getClassLoader());
        qualification = (String) in.readValue(String.class.getClassLoader());
        yearOfPassing = (Integer) in.readValue(Integer.class.getClassLoader());
        // Object fields take whatever type readValue recreates, such as the Double or Map
        // described on the fields.
        userImage = in.readValue(Object.class.getClassLoader());
        userName = in.readValue(Object.class.getClassLoader());
        email = in.readValue(Object.class.getClassLoader());
        password = in.readValue(Object.class.getClassLoader());
        uuid = in.readValue(Object.class.getClassLoader());
        medicalCouncilId = in.readValue(Object.class.getClassLoader());
        consultationMethod = in.readValue(Object.class.getClassLoader());
        consultationFee = in.readValue(Object.class.getClassLoader());
        onVacation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        onVacationStartDate = (String) in.readValue(String.class.getClassLoader());
        onVacationEndDate = (String) in.readValue(String.class.getClassLoader());
        roleId = (Integer) in.readValue(Integer.class.getClassLoader());
        contactNumber = in.readValue(Object.class.getClassLoader());
        // The last four reads mirror the last four writes. A new field must be added at the same
        // position in both methods, or every later field receives its neighbour's value.
        experience = (String) in.readValue(Object.class.getClassLoader());
        specialization = (String) in.readValue(Object.class.getClassLoader());
        clinicType = (String) in.readValue(Object.class.getClassLoader());
        specializationType = (String) in.readValue(Object.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them,
     * whose slots start null.
     */
    public static final Creator<DoctorDetails> CREATOR = new Creator<DoctorDetails>() {
        @Override
        public DoctorDetails createFromParcel(Parcel in) {
            return new DoctorDetails(in);
        }

        @Override
        public DoctorDetails[] newArray(int size) {
            return new DoctorDetails[size];
        }
    };

    /**
     * Gson uses this no-argument constructor to create the instance before it sets the fields.
     */
    public DoctorDetails() {
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getResidency() {
        return residency;
    }

    public void setResidency(String residency) {
        this.residency = residency;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public Integer getYearOfPassing() {
        return yearOfPassing;
    }

    public void setYearOfPassing(Integer yearOfPassing) {
        this.yearOfPassing = yearOfPassing;
    }

    public Object getUserImage() {
        return userImage;
    }

    public void setUserImage(Object userImage) {
        this.userImage = userImage;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public Object getMedicalCouncilId() {
        return medicalCouncilId;
    }

    public void setMedicalCouncilId(Object medicalCouncilId) {
        this.medicalCouncilId = medicalCouncilId;
    }

    public Object getConsultationMethod() {
        return consultationMethod;
    }

    public void setConsultationMethod(Object consultationMethod) {
        this.consultationMethod = consultationMethod;
    }

    public Object getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(Object consultationFee) {
        this.consultationFee = consultationFee;
    }

    public Boolean getOnVacation() {
        return onVacation;
    }

    public void setOnVacation(Boolean onVacation) {
        this.onVacation = onVacation;
    }

    public String getOnVacationStartDate() {
        return onVacationStartDate;
    }

    public void setOnVacationStartDate(String onVacationStartDate) {
        this.onVacationStartDate = onVacationStartDate;
    }

    public String getOnVacationEndDate() {
        return onVacationEndDate;
    }

    public void setOnVacationEndDate(String onVacationEndDate) {
        this.onVacationEndDate = onVacationEndDate;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public Object getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(Object contactNumber) {
        this.contactNumber = contactNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(doctorId);
        dest.writeValue(details);
        dest.writeValue(officeAddress);
        dest.writeValue(residency);
        dest.writeValue(qualification);
        dest.writeValue(yearOfPassing);
        dest.writeValue(userImage);
        dest.writeValue(userName);
        dest.writeValue(email);
        dest.writeValue(password);
        dest.writeValue(uuid);
        dest.writeValue(medicalCouncilId);
        dest.writeValue(consultationMethod);
        dest.writeValue(consultationFee);
        dest.writeValue(onVacation);
        dest.writeValue(onVacationStartDate);
        dest.writeValue(onVacationEndDate);
        dest.writeValue(roleId);
        dest.writeValue(contactNumber);
        dest.writeValue(experience);
        dest.writeValue(specialization);
        dest.writeValue(clinicType);
        dest.writeValue(specializationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
