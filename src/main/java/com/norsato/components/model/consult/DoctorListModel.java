/*
 * Maps one doctor entry of a JSON doctor listing into a Gson bean, with each exposed field filled
 * from the key in its @SerializedName and left null when that key is absent. Besides the JSON data
 * it keeps an isSelected flag that is set in code. Implementing Serializable lets an instance go
 * through Java serialization, which succeeds only if the GalaryImage, Coupon, Appointment and
 * DoctorSlots values it holds are serializable as well.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoctorListModel implements Serializable {

    /**
     * Boxed types here and below let a missing JSON key stay null, so code that unboxes a value
     * such as doctorId or onVacation into a primitive must check for null first or it throws
     * NullPointerException.
     */
    @SerializedName("blogAuthorRole")
    @Expose
    private Integer blogAuthorRole;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * Starts null, and Gson replaces it with a list only when the galaryImages key is present, so
     * an absent key gives null while an empty JSON array gives an empty list.
     */
    @SerializedName("galaryImages")
    @Expose
    private List<GalaryImage> galaryImages = null;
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
    private String userImage;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("medicalCouncilId")
    @Expose
    private String medicalCouncilId;
    @SerializedName("scid")
    @Expose
    private String scid;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a string stays a String,
     * a number becomes a Double, an object becomes a map and an array becomes a list, and callers
     * must check the runtime type before casting.
     */
    @SerializedName("consultationMethod")
    @Expose
    private Object consultationMethod;
    @SerializedName("consultationFee")
    @Expose
    private String consultationFee;

    /**
     * Nested object read by Gson from the coupon key; it is null when the entry carries no coupon,
     * and it must be serializable for the whole model to serialize.
     */
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;

    @SerializedName("onVacation")
    @Expose
    private Boolean onVacation;
    /**
     * Object-typed like consultationMethod, so a date sent as text arrives as a String and a
     * numeric one arrives as a Double.
     */
    @SerializedName("onVacationStartDate")
    @Expose
    private Object onVacationStartDate;
    @SerializedName("onVacationEndDate")
    @Expose
    private Object onVacationEndDate;
    /**
     * The only field whose JSON key differs from its Java name: Gson reads role_id into roleId, so
     * a change to the key must change the annotation, not the field.
     */
    @SerializedName("role_id")
    @Expose
    private Integer roleId;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;

    /**
     * Starts null like galaryImages and holds the Appointment entries Gson reads from the
     * appointmentList key, if that key is sent.
     */
    @SerializedName("appointmentList")
    @Expose
    private List<Appointment> appointmentList = null;

    @SerializedName("specializationType")
    @Expose
    private String specializationType;

    @SerializedName("specialization")
    @Expose
    private String specialization;

    @SerializedName("clinicName")
    @Expose
    private String clinicName;

    @SerializedName("clinicType")
    @Expose
    private String clinicType;

    @SerializedName("clinicNumber")
    @Expose
    private String clinicNumber;

    /**
     * Latitude and longitude are kept as text with explicit null defaults; code that needs them as
     * numbers must parse them and handle null or non-numeric text, since Double.parseDouble throws
     * on both.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude = null;
    @SerializedName("longitude")
    @Expose
    private String longitude = null;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("district")
    @Expose
    private String district;


    @SerializedName("doctorSlots")
    @Expose
    private DoctorSlots doctorSlots;

    public boolean isSelected;

    public String getClinicNumber() {
        return clinicNumber;
    }

    public void setClinicNumber(String clinicNumber) {
        this.clinicNumber = clinicNumber;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public DoctorSlots getDoctorSlots() {
        return doctorSlots;
    }

    public void setDoctorSlots(DoctorSlots doctorSlots) {
        this.doctorSlots = doctorSlots;
    }

    public List<Appointment> getAppointmentList() {
        return appointmentList;
    }

    public void setAppointmentList(List<Appointment> appointmentList) {
        this.appointmentList = appointmentList;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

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

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    /**
     * The getter shares the field's name and both reach the same public boolean, so a direct write
     * to the field and a call to setSelected have the same effect.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Integer getBlogAuthorRole() {
        return blogAuthorRole;
    }

    public void setBlogAuthorRole(Integer blogAuthorRole) {
        this.blogAuthorRole = blogAuthorRole;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMedicalCouncilId() {
        return medicalCouncilId;
    }

    public void setMedicalCouncilId(String medicalCouncilId) {
        this.medicalCouncilId = medicalCouncilId;
    }

    public Object getConsultationMethod() {
        return consultationMethod;
    }

    public void setConsultationMethod(Object consultationMethod) {
        this.consultationMethod = consultationMethod;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public void setConsultationFee(String consultationFee) {
        this.consultationFee = consultationFee;
    }

    /**
     * Returns the boxed value as stored; null means the key was absent, which differs from an
     * explicit false, so test Boolean.TRUE.equals(getOnVacation()) when only true should count.
     */
    public Boolean getOnVacation() {
        return onVacation;
    }

    public void setOnVacation(Boolean onVacation) {
        this.onVacation = onVacation;
    }

    public Object getOnVacationStartDate() {
        return onVacationStartDate;
    }

    public void setOnVacationStartDate(Object onVacationStartDate) {
        this.onVacationStartDate = onVacationStartDate;
    }

    public Object getOnVacationEndDate() {
        return onVacationEndDate;
    }

    public void setOnVacationEndDate(Object onVacationEndDate) {
        this.onVacationEndDate = onVacationEndDate;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this model.
     */
    public List<GalaryImage> getGalaryImages() {
        return galaryImages;
    }

    public void setGalaryImages(List<GalaryImage> galaryImages) {
        this.galaryImages = galaryImages;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
