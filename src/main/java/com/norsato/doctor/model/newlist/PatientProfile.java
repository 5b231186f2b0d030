/*
 * Gson-mapped profile for a single patient: personal and skin details, consult and chat state, a
 * DiagnoseInfo object and a list of Category entries. Each field is bound by its @SerializedName
 * key or its field name, whatever its position in the class, so fields placed between accessors
 * map as usual. Accessors only store and return values; nothing here validates a field or derives
 * one field from another.
 */
package com.norsato.doctor.model.newlist;

import com.norsato.components.model.diagnoseinfo.Category;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientProfile {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("livingEnvironment")
    @Expose
    private String livingEnvironment;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * The JSON key "phone_number" differs from the field name, so the annotation is what links
     * them; changing the key string breaks the mapping.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Typed Object, so default Gson gives back a LinkedTreeMap for a JSON object (or a Double,
     * String or List for other JSON values), not a ConsultDetails; callers must convert it before
     * reading typed fields.
     */
    @SerializedName("consultDetails")
    @Expose
    private Object consultDetails;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Gson matches this key character for character, so any change to the string must be made on
     * the JSON side too.
     */
    @SerializedName("skinSesitivityType")
    @Expose
    private String skinSesitivityType;
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * age and dob are separate fields with no link between them; neither is computed from the
     * other.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("priorityId")
    @Expose
    private Integer priorityId;
    @SerializedName("residentCity")
    @Expose
    private String residentCity;
    @SerializedName("allergicDetails")
    @Expose
    private String allergicDetails;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @SerializedName("deviceType")
    @Expose
    private String deviceType;

    /**
     * Filled from nested JSON; a missing key leaves the field null.
     */
    @SerializedName("diagnoseInfo")
    @Expose
    private DiagnoseInfo diagnoseInfo;

    /**
     * Null when the key is absent and possibly empty when present; check both before indexing.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category;

    public String getChatActive() {
        return chatActive;
    }

    public void setChatActive(String chatActive) {
        this.chatActive = chatActive;
    }

    /**
     * Held as text rather than a Boolean, so callers compare the string rather than test a flag.
     */
    @SerializedName("chatActive")
    @Expose
    private String chatActive;

    public Integer getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public Long getCurrentConsultEndTime() {
        return currentConsultEndTime;
    }

    public void setCurrentConsultEndTime(Long currentConsultEndTime) {
        this.currentConsultEndTime = currentConsultEndTime;
    }

    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    public void setConsultingDoctor(Integer consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    public String getCurrentConsultServiceType() {
        return currentConsultServiceType;
    }

    public void setCurrentConsultServiceType(String currentConsultServiceType) {
        this.currentConsultServiceType = currentConsultServiceType;
    }

    /**
     * Long wrapper: a missing key leaves it null, so unboxing it to long without a check throws
     * NullPointerException.
     */
    @SerializedName("currentConsultEndTime")
    @Expose
    private Long currentConsultEndTime;
    @SerializedName("currentConsultServiceType")
    @Expose
    private String currentConsultServiceType;

    @SerializedName("consultId")
    @Expose
    private Integer consultId;

    public Integer getConsultId() {
        return consultId;
    }

    public void setConsultId(Integer consultId) {
        this.consultId = consultId;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

    private Boolean readStatus;

    public String getDoctorUUID() {
        return doctorUUID;
    }

    public void setDoctorUUID(String doctorUUID) {
        this.doctorUUID = doctorUUID;
    }

    @SerializedName("doctorUUID")
    @Expose
    private String doctorUUID;


    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Object getConsultDetails() {
        return consultDetails;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Accepts any object; getConsultDetails returns it as stored, with no conversion in either
     * direction.
     */
    public void setConsultDetails(Object consultDetails) {
        this.consultDetails = consultDetails;
    }

    public String getSkinSesitivityType() {
        return skinSesitivityType;
    }

    public void setSkinSesitivityType(String skinSesitivityType) {
        this.skinSesitivityType = skinSesitivityType;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(String residentCity) {
        this.residentCity = residentCity;
    }

    public String getAllergicDetails() {
        return allergicDetails;
    }

    public void setAllergicDetails(String allergicDetails) {
        this.allergicDetails = allergicDetails;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public DiagnoseInfo getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public void setDiagnoseInfo(DiagnoseInfo diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
