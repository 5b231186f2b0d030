package com.norsato.components.model.login.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Integer fields take whole JSON numbers only. A value with a fraction, such as 3.5, or one
     * beyond the int range makes Gson fail the parse of the whole object.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("concernedAgent")
    @Expose
    private Integer concernedAgent;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;
    /**
     * Fields typed Object get Gson's default mapping: a JSON string becomes a String, a number a
     * Double, an object a Map and an array a List. Check the type before casting; a numeric value
     * such as 42 arrives as 42.0.
     */
    @SerializedName("consultingDoctorName")
    @Expose
    private Object consultingDoctorName;
    @SerializedName("uuid")
    @Expose
    private Object uuid;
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
     * This field is exposed, so serializing a User with Gson writes the password into the output
     * JSON whenever it is non-null.
     */
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Role is read as a nested object. A missing or null key leaves it null, so check getRole()
     * before reading its members.
     */
    @SerializedName("role")
    @Expose
    private Role role;
    @SerializedName("parentUserId")
    @Expose
    private Integer parentUserId;
    /**
     * The date and time fields keep the raw JSON form. Text stays a String, and a number arrives
     * as a Double: 1500000000000 comes back as 1.5E12 and needs ((Number) value).longValue() to
     * become a long again.
     */
    @SerializedName("registrationDate")
    @Expose
    private Object registrationDate;
    @SerializedName("measureDate")
    @Expose
    private Object measureDate;
    @SerializedName("lastConsultTime")
    @Expose
    private Object lastConsultTime;
    @SerializedName("startConsultTime")
    @Expose
    private Object startConsultTime;
    @SerializedName("loginTime")
    @Expose
    private Object loginTime;
    @SerializedName("concernedCompany")
    @Expose
    private Integer concernedCompany;
    @SerializedName("deviceToken")
    @Expose
    private Object deviceToken;
    @SerializedName("blogFollowStatus")
    @Expose
    private Integer blogFollowStatus;
    @SerializedName("colorType")
    @Expose
    private Integer colorType;
    @SerializedName("profileImage")
    @Expose
    private Object profileImage;
    @SerializedName("skinProfile")
    @Expose
    private Object skinProfile;
    @SerializedName("replyDate")
    @Expose
    private Object replyDate;
    @SerializedName("age")
    @Expose
    private Integer age;
    /**
     * A JSON array here arrives as a List of maps, not as User instances. Any nesting has to be
     * converted by the caller.
     */
    @SerializedName("childNodes")
    @Expose
    private Object childNodes;
    @SerializedName("contactNumber")
    @Expose
    private Object contactNumber;
    @SerializedName("skinType")
    @Expose
    private Object skinType;
    @SerializedName("priority")
    @Expose
    private Object priority;
    @SerializedName("livingEnvironment")
    @Expose
    private Object livingEnvironment;
    /**
     * Boolean fields stay null when the key is missing or null. Writing if (user.getAllergic())
     * then throws NullPointerException on unboxing; Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("allergic")
    @Expose
    private Boolean allergic;
    @SerializedName("allergicDetails")
    @Expose
    private Object allergicDetails;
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
    @SerializedName("residentCity")
    @Expose
    private Object residentCity;
    /**
     * The keys "rdServeyStatus" and "serveryDone" must keep the exact spelling shown to match the
     * payload. Changing either string leaves its field null with no error.
     */
    @SerializedName("rdServeyStatus")
    @Expose
    private Boolean rdServeyStatus;
    @SerializedName("latestIssueId")
    @Expose
    private Integer latestIssueId;
    @SerializedName("modelNumber")
    @Expose
    private Object modelNumber;
    @SerializedName("serveryDone")
    @Expose
    private Boolean serveryDone;
    @SerializedName("chatting")
    @Expose
    private Boolean chatting;
    @SerializedName("consulting")
    @Expose
    private Boolean consulting;
    /**
     * The JSON key is all lower case. The Java getter name follows the field, not the key, and has
     * no effect on parsing.
     */
    @SerializedName("fbuser")
    @Expose
    private Boolean fbuser;

    /**
     * @return The userId
     */
    public Integer getUserId() {
        // Getters return the stored value with no defaulting. For example, int id =
        // user.getUserId() throws NullPointerException when "userId" was absent from the JSON.
        return userId;
    }

    /**
     * @param userId The userId
     */
    public void setUserId(Integer userId) {
        // Setters accept null without checks. With Gson's default settings a null field is left
        // out of the serialized JSON instead of being written as null.
        this.userId = userId;
    }

    /**
     * @return The concernedAgent
     */
    public Integer getConcernedAgent() {
        return concernedAgent;
    }

    /**
     * @param concernedAgent The concernedAgent
     */
    public void setConcernedAgent(Integer concernedAgent) {
        this.concernedAgent = concernedAgent;
    }

    /**
     * @return The consultingDoctor
     */
    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    /**
     * @param consultingDoctor The consultingDoctor
     */
    public void setConsultingDoctor(Integer consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    /**
     * @return The consultingDoctorName
     */
    public Object getConsultingDoctorName() {
        return consultingDoctorName;
    }

    /**
     * @param consultingDoctorName The consultingDoctorName
     */
    public void setConsultingDoctorName(Object consultingDoctorName) {
        this.consultingDoctorName = consultingDoctorName;
    }

    /**
     * @return The uuid
     */
    public Object getUuid() {
        return uuid;
    }

    /**
     * @param uuid The uuid
     */
    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password The password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return The role
     */
    public Role getRole() {
        return role;
    }

    /**
     * @param role The role
     */
    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * @return The parentUserId
     */
    public Integer getParentUserId() {
        return parentUserId;
    }

    /**
     * @param parentUserId The parentUserId
     */
    public void setParentUserId(Integer parentUserId) {
        this.parentUserId = parentUserId;
    }

    /**
     * @return The registrationDate
     */
    public Object getRegistrationDate() {
        return registrationDate;
    }

    /**
     * @param registrationDate The registrationDate
     */
    public void setRegistrationDate(Object registrationDate) {
        this.registrationDate = registrationDate;
    }

    /**
     * @return The measureDate
     */
    public Object getMeasureDate() {
        return measureDate;
    }

    /**
     * @param measureDate The measureDate
     */
    public void setMeasureDate(Object measureDate) {
        this.measureDate = measureDate;
    }

    /**
     * @return The lastConsultTime
     */
    public Object getLastConsultTime() {
        return lastConsultTime;
    }

    /**
     * @param lastConsultTime The lastConsultTime
     */
    public void setLastConsultTime(Object lastConsultTime) {
        this.lastConsultTime = lastConsultTime;
    }

    /**
     * @return The startConsultTime
     */
    public Object getStartConsultTime() {
        return startConsultTime;
    }

    /**
     * @param startConsultTime The startConsultTime
     */
    public void setStartConsultTime(Object startConsultTime) {
        this.startConsultTime = startConsultTime;
    }

    /**
     * @return The loginTime
     */
    public Object getLoginTime() {
        return loginTime;
    }

    /**
     * @param loginTime The loginTime
     */
    public void setLoginTime(Object loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * @return The concernedCompany
     */
    public Integer getConcernedCompany() {
        return concernedCompany;
    }

    /**
     * @param concernedCompany The concernedCompany
     */
    public void setConcernedCompany(Integer concernedCompany) {
        this.concernedCompany = concernedCompany;
    }

    /**
     * @return The deviceToken
     */
    public Object getDeviceToken() {
        return deviceToken;
    }

    /**
     * @param deviceToken The deviceToken
     */
    public void setDeviceToken(Object deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * @return The blogFollowStatus
     */
    public Integer getBlogFollowStatus() {
        return blogFollowStatus;
    }

    /**
     * @param blogFollowStatus The blogFollowStatus
     */
    public void setBlogFollowStatus(Integer blogFollowStatus) {
        this.blogFollowStatus = blogFollowStatus;
    }

    /**
     * @return The colorType
     */
    public Integer getColorType() {
        return colorType;
    }

    /**
     * @param colorType The colorType
     */
    public void setColorType(Integer colorType) {
        this.colorType = colorType;
    }

    /**
     * @return The profileImage
     */
    public Object getProfileImage() {
        return profileImage;
    }

    /**
     * @param profileImage The profileImage
     */
    public void setProfileImage(Object profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * @return The skinProfile
     */
    public Object getSkinProfile() {
        return skinProfile;
    }

    /**
     * @param skinProfile The skinProfile
     */
    public void setSkinProfile(Object skinProfile) {
        this.skinProfile = skinProfile;
    }

    /**
     * @return The replyDate
     */
    public Object getReplyDate() {
        return replyDate;
    }

    /**
     * @param replyDate The replyDate
     */
    public void setReplyDate(Object replyDate) {
        this.replyDate = replyDate;
    }

    /**
     * @return The age
     */
    public Integer getAge() {
        return age;
    }

    /**
     * @param age The age
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * @return The childNodes
     */
    public Object getChildNodes() {
        return childNodes;
    }

    /**
     * @param childNodes The childNodes
     */
    public void setChildNodes(Object childNodes) {
        this.childNodes = childNodes;
    }

    /**
     * @return The contactNumber
     */
    public Object getContactNumber() {
        return contactNumber;
    }

    /**
     * @param contactNumber The contactNumber
     */
    public void setContactNumber(Object contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * @return The skinType
     */
    public Object getSkinType() {
        return skinType;
    }

    /**
     * @param skinType The skinType
     */
    public void setSkinType(Object skinType) {
        this.skinType = skinType;
    }

    /**
     * @return The priority
     */
    public Object getPriority() {
        return priority;
    }

    /**
     * @param priority The priority
     */
    public void setPriority(Object priority) {
        this.priority = priority;
    }

    /**
     * @return The livingEnvironment
     */
    public Object getLivingEnvironment() {
        return livingEnvironment;
    }

    /**
     * @param livingEnvironment The livingEnvironment
     */
    public void setLivingEnvironment(Object livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    /**
     * @return The allergic
     */
    public Boolean getAllergic() {
        return allergic;
    }

    /**
     * @param allergic The allergic
     */
    public void setAllergic(Boolean allergic) {
        this.allergic = allergic;
    }

    /**
     * @return The allergicDetails
     */
    public Object getAllergicDetails() {
        return allergicDetails;
    }

    /**
     * @param allergicDetails The allergicDetails
     */
    public void setAllergicDetails(Object allergicDetails) {
        this.allergicDetails = allergicDetails;
    }

    /**
     * @return The medicalCouncilId
     */
    public Object getMedicalCouncilId() {
        return medicalCouncilId;
    }

    /**
     * @param medicalCouncilId The medicalCouncilId
     */
    public void setMedicalCouncilId(Object medicalCouncilId) {
        this.medicalCouncilId = medicalCouncilId;
    }

    /**
     * @return The consultationMethod
     */
    public Object getConsultationMethod() {
        return consultationMethod;
    }

    /**
     * @param consultationMethod The consultationMethod
     */
    public void setConsultationMethod(Object consultationMethod) {
        this.consultationMethod = consultationMethod;
    }

    /**
     * @return The consultationFee
     */
    public Object getConsultationFee() {
        return consultationFee;
    }

    /**
     * @param consultationFee The consultationFee
     */
    public void setConsultationFee(Object consultationFee) {
        this.consultationFee = consultationFee;
    }

    /**
     * @return The onVacation
     */
    public Boolean getOnVacation() {
        return onVacation;
    }

    /**
     * @param onVacation The onVacation
     */
    public void setOnVacation(Boolean onVacation) {
        this.onVacation = onVacation;
    }

    /**
     * @return The residentCity
     */
    public Object getResidentCity() {
        return residentCity;
    }

    /**
     * @param residentCity The residentCity
     */
    public void setResidentCity(Object residentCity) {
        this.residentCity = residentCity;
    }

    /**
     * @return The rdServeyStatus
     */
    public Boolean getRdServeyStatus() {
        return rdServeyStatus;
    }

    /**
     * @param rdServeyStatus The rdServeyStatus
     */
    public void setRdServeyStatus(Boolean rdServeyStatus) {
        this.rdServeyStatus = rdServeyStatus;
    }

    /**
     * @return The latestIssueId
     */
    public Integer getLatestIssueId() {
        return latestIssueId;
    }

    /**
     * @param latestIssueId The latestIssueId
     */
    public void setLatestIssueId(Integer latestIssueId) {
        this.latestIssueId = latestIssueId;
    }

    /**
     * @return The modelNumber
     */
    public Object getModelNumber() {
        return modelNumber;
    }

    /**
     * @param modelNumber The modelNumber
     */
    public void setModelNumber(Object modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * @return The serveryDone
     */
    public Boolean getServeryDone() {
        return serveryDone;
    }

    /**
     * @param serveryDone The serveryDone
     */
    public void setServeryDone(Boolean serveryDone) {
        this.serveryDone = serveryDone;
    }

    /**
     * @return The chatting
     */
    public Boolean getChatting() {
        return chatting;
    }

    /**
     * @param chatting The chatting
     */
    public void setChatting(Boolean chatting) {
        this.chatting = chatting;
    }

    /**
     * @return The consulting
     */
    public Boolean getConsulting() {
        return consulting;
    }

    /**
     * @param consulting The consulting
     */
    public void setConsulting(Boolean consulting) {
        this.consulting = consulting;
    }

    /**
     * @return The fbuser
     */
    public Boolean getFbuser() {
        return fbuser;
    }

    /**
     * @param fbuser The fbuser
     */
    public void setFbuser(Boolean fbuser) {
        this.fbuser = fbuser;
    }

}
