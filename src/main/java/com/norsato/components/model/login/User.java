/*
 * Describes one user record as Gson binds it from JSON, and as Java serialization can write it.
 * Gson sets each private field from the key in its @SerializedName and ignores the accessors.
 * Nested values go into the types Role, Priority, ClinicInfo, Allclinic, LastClinicInfo and
 * QuesDatum, while fields typed Object take whatever shape the JSON holds. The accessors make no
 * copies, so a list returned by a getter is the stored instance, and changes made through it are
 * seen by every holder of this User.
 */
package com.norsato.components.model.login;

import com.norsato.components.model.consult.consultstatus.Priority;
import com.norsato.components.model.login.emailverify.ClinicInfo;
import com.norsato.components.model.profile.QuesDatum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members. Adding,
 * removing or retyping a field changes that value, and data written under the earlier shape then
 * fails to read with InvalidClassException. Writing a User also requires every non-null object it
 * references to be Serializable, or writeObject throws NotSerializableException.
 */
public class User implements Serializable {

    @SerializedName("fName")
    @Expose
    private String fName;
    @SerializedName("lName")
    @Expose
    private String lName;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("specialization")
    @Expose
    private String specialization;
    @SerializedName("specializationType")
    @Expose
    private String specializationType;
    @SerializedName("clinicType")
    @Expose
    private String clinicType;
    @SerializedName("uniqueCode")
    @Expose
    private String uniqueCode;
    /**
     * Starts as null, like allclinic and quesData. When the key is missing the getter returns null
     * rather than an empty list, so check for null before iterating.
     */
    @SerializedName("regClinic")
    @Expose
    private List<ClinicInfo> regClinic = null;
    @SerializedName("lastClinicInfo")
    @Expose
    private LastClinicInfo lastClinicInfo;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    @SerializedName("clinicId")
    @Expose
    private String clinicId;
    @SerializedName("allclinic")
    @Expose
    private List<Allclinic> allclinic = null;
    @SerializedName("colorType")
    @Expose
    private Integer colorType;
    @SerializedName("quesData")
    @Expose
    private List<QuesDatum> quesData = null;
    /**
     * userId is a Long, while numeric fields below such as concernedAgent, parentUserId and
     * latestIssueId are Double. A Double holds whole numbers exactly only up to 2^53, so
     * 9007199254740993 in the JSON reads back as 9007199254740992.0 in those fields.
     */
    @SerializedName("userId")
    @Expose
    private Long userId;
    @SerializedName("concernedAgent")
    @Expose
    private Double concernedAgent;
    @SerializedName("consultingDoctor")
    @Expose
    private Double consultingDoctor;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as raw text with no parsing or format check here. Callers that interpret it must handle
     * whatever format the JSON supplies.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("role")
    @Expose
    private Role role;
    @SerializedName("parentUserId")
    @Expose
    private Double parentUserId;
    /**
     * Double here as well. Callers that need a whole number must convert it, for example with
     * longValue(), which drops any fraction toward zero.
     */
    @SerializedName("registrationDate")
    @Expose
    private Double registrationDate;
    @SerializedName("measureDate")
    @Expose
    private Double measureDate;
    /**
     * Object-typed fields such as this one take the JSON value's shape. By default a number
     * becomes a Double, a string a String, an array a List and an object a map. A JSON null or an
     * absent key gives null.
     */
    @SerializedName("lastConsultTime")
    @Expose
    private Object lastConsultTime;
    @SerializedName("loginTime")
    @Expose
    private Double loginTime;
    @SerializedName("concernedCompany")
    @Expose
    private Double concernedCompany;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("skinProfile")
    @Expose
    private Object skinProfile;
    @SerializedName("replyDate")
    @Expose
    private Object replyDate;
    /**
     * age is a Double and dateOfBirth is a String. The class derives neither from the other; each
     * is set only from its own key or setter.
     */
    @SerializedName("age")
    @Expose
    private Double age;
    @SerializedName("childNodes")
    @Expose
    private Object childNodes;
    @SerializedName("contactNumber")
    @Expose
    private Object contactNumber;
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("priority")
    @Expose
    private Priority priority;
    @SerializedName("livingEnvironment")
    @Expose
    private String livingEnvironment;
    /**
     * allergic and the other Boolean fields accept only JSON true, false or null. A number such as
     * 0 in one of those keys makes Gson throw JsonSyntaxException for the whole User.
     */
    @SerializedName("allergic")
    @Expose
    private Boolean allergic;
    @SerializedName("allergicDetails")
    @Expose
    private Object allergicDetails;
    @SerializedName("latestIssueId")
    @Expose
    private Double latestIssueId;
    @SerializedName("medicalCouncilId")
    @Expose
    private Object medicalCouncilId;
    @SerializedName("consultationMethod")
    @Expose
    private Object consultationMethod;
    @SerializedName("consultationFee")
    @Expose
    private Object consultationFee;
    @SerializedName("onVacation")
    @Expose
    private Boolean onVacation;
    @SerializedName("modelNumber")
    @Expose
    private Object modelNumber;
    @SerializedName("residentCity")
    @Expose
    private Object residentCity;
    @SerializedName("consulting")
    @Expose
    private Boolean consulting;
    @SerializedName("chatting")
    @Expose
    private Boolean chatting;
    /**
     * An Integer, unlike the Boolean flags around it, so a JSON number parses here while true or
     * false would fail.
     */
    @SerializedName("serveryDone")
    @Expose
    private Integer serveryDone;
    @SerializedName("fbuser")
    @Expose
    private Boolean fbuser;


    /**
     * The getters for quesData, regClinic and allclinic return the stored List itself, so adding
     * to or clearing the returned list changes this User.
     */
    public List<QuesDatum> getQuesData() {
        return quesData;
    }

    public void setQuesData(List<QuesDatum> quesData) {
        this.quesData = quesData;
    }

    public List<ClinicInfo> getRegClinic() {
        return regClinic;
    }

    public void setRegClinic(List<ClinicInfo> regClinic) {
        this.regClinic = regClinic;
    }

    /**
     * The fName and lName accessors keep the field spelling after get and set. Gson does not use
     * them, but code that looks up bean properties by name sees them under those exact names.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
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

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public LastClinicInfo getLastClinicInfo() {
        return lastClinicInfo;
    }

    public void setLastClinicInfo(LastClinicInfo lastClinicInfo) {
        this.lastClinicInfo = lastClinicInfo;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public List<Allclinic> getAllclinic() {
        return allclinic;
    }

    public void setAllclinic(List<Allclinic> allclinic) {
        this.allclinic = allclinic;
    }

    public Integer getColorType() {
        return colorType;
    }

    public void setColorType(Integer colorType) {
        this.colorType = colorType;
    }

    /**
     * Returns the boxed Long. Comparing two ids with == compares references and only works for
     * small cached values, so compare them with equals.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Double getConcernedAgent() {
        return concernedAgent;
    }

    public void setConcernedAgent(Double concernedAgent) {
        this.concernedAgent = concernedAgent;
    }

    public Double getConsultingDoctor() {
        return consultingDoctor;
    }

    public void setConsultingDoctor(Double consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Double getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Double parentUserId) {
        this.parentUserId = parentUserId;
    }

    public Double getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Double registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Double getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(Double measureDate) {
        this.measureDate = measureDate;
    }

    public Object getLastConsultTime() {
        return lastConsultTime;
    }

    public void setLastConsultTime(Object lastConsultTime) {
        this.lastConsultTime = lastConsultTime;
    }

    public Double getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Double loginTime) {
        this.loginTime = loginTime;
    }

    public Double getConcernedCompany() {
        return concernedCompany;
    }

    public void setConcernedCompany(Double concernedCompany) {
        this.concernedCompany = concernedCompany;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public Object getSkinProfile() {
        return skinProfile;
    }

    public void setSkinProfile(Object skinProfile) {
        this.skinProfile = skinProfile;
    }

    public Object getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(Object replyDate) {
        this.replyDate = replyDate;
    }

    public Double getAge() {
        return age;
    }

    public void setAge(Double age) {
        this.age = age;
    }

    public Object getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(Object childNodes) {
        this.childNodes = childNodes;
    }

    public Object getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(Object contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    public Boolean getAllergic() {
        return allergic;
    }

    public void setAllergic(Boolean allergic) {
        this.allergic = allergic;
    }

    public Object getAllergicDetails() {
        return allergicDetails;
    }

    public void setAllergicDetails(Object allergicDetails) {
        this.allergicDetails = allergicDetails;
    }

    public Double getLatestIssueId() {
        return latestIssueId;
    }

    public void setLatestIssueId(Double latestIssueId) {
        this.latestIssueId = latestIssueId;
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

    public Object getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(Object modelNumber) {
        this.modelNumber = modelNumber;
    }

    public Object getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(Object residentCity) {
        this.residentCity = residentCity;
    }

    public Boolean getConsulting() {
        return consulting;
    }

    public void setConsulting(Boolean consulting) {
        this.consulting = consulting;
    }

    public Boolean getChatting() {
        return chatting;
    }

    public void setChatting(Boolean chatting) {
        this.chatting = chatting;
    }

    public Integer getServeryDone() {
        return serveryDone;
    }

    public void setServeryDone(Integer serveryDone) {
        this.serveryDone = serveryDone;
    }

    /**
     * Like every getter here, returns the boxed value, so if (getFbuser()) throws
     * NullPointerException when the key was missing.
     */
    public Boolean getFbuser() {
        return fbuser;
    }

    public void setFbuser(Boolean fbuser) {
        this.fbuser = fbuser;
    }

}
