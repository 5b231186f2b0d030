/*
 * Carries one patient from screen to screen. Gson fills the fields from the JSON keys named in the
 * annotations. writeToParcel flattens all twenty-three fields in one fixed order, the Parcel
 * constructor reads them back in that same order, and Android calls CREATOR to rebuild the object
 * from an Intent extra. Each value goes through writeValue and readValue, which tag it with its
 * type, so null fields come back as null. The nested SkinProfile, ConsultDetails and Priority
 * travel inside the same parcel.
 */
package com.norsato.doctor.model.prioritylistmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A patient as the doctor's lists pass it to the details, chat and medical record screens (extras
 * "object", "patientdata", "mdata"). Boxed fields stay null when absent.
 */
public class PatientListPriority implements Parcelable {

    /**
     * Ids and age are boxed, so a missing key leaves null, and unboxing that null into an int
     * throws a NullPointerException.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * The consult id is text, while the user and doctor ids are numbers, following the JSON types
     * of the reply.
     */
    @SerializedName("consultId")
    @Expose
    private String consultId;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;
    /**
     * This field has a getter but no setter, so only Gson or the Parcel constructor can fill it.
     */
    @SerializedName("previousConsultingDoctor")
    @Expose
    private Integer previousConsultingDoctor;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("doctorUUID")
    @Expose
    private String doctorUUID;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("age")
    @Expose
    private Integer age;
    /**
     * dob and dateOfBirth come from two separate keys and are carried separately; neither is
     * derived from the other.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    /**
     * contactNumber and phoneNumber also map to two separate keys ("contactNumber" and
     * "phone_number").
     */
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("residentCity")
    @Expose
    private String residentCity;
    @SerializedName("livingEnvironment")
    @Expose
    private String livingEnvironment;
    /**
     * As a Boolean this field has three states: true, false, and null when the key is absent. It
     * has no setter.
     */
    @SerializedName("allergic")
    @Expose
    private Boolean allergic;
    @SerializedName("allergicDetails")
    @Expose
    private String allergicDetails;
    @SerializedName("chatActive")
    @Expose
    private String chatActive;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    /**
     * The nested objects are written with writeValue, so each must be a type Parcel can write,
     * such as a Parcelable or a Serializable; otherwise writeToParcel throws at runtime.
     */
    @SerializedName("skinProfile")
    @Expose
    private SkinProfile skinProfile;
    @SerializedName("consultDetails")
    @Expose
    private ConsultDetails consultDetails;
    @SerializedName("priority")
    @Expose
    private Priority priority;

    /**
     * The no-argument constructor leaves every field null until Gson or the setters fill it.
     */
    public PatientListPriority() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PatientListPriority(Parcel in) {
        // Each readValue returns the next tagged value in the parcel, so the cast on each line
        // must match the type written at the same position in writeToParcel.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consultId = (String) in.readValue(String.class.getClassLoader());
        this.consultingDoctor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.previousConsultingDoctor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userName = (String) in.readValue(String.class.getClassLoader());
        this.uuid = (String) in.readValue(String.class.getClassLoader());
        this.doctorUUID = (String) in.readValue(String.class.getClassLoader());
        this.profileImage = (String) in.readValue(String.class.getClassLoader());
        this.gender = (String) in.readValue(String.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dob = (String) in.readValue(String.class.getClassLoader());
        this.dateOfBirth = (String) in.readValue(String.class.getClassLoader());
        this.contactNumber = (String) in.readValue(String.class.getClassLoader());
        this.phoneNumber = (String) in.readValue(String.class.getClassLoader());
        this.residentCity = (String) in.readValue(String.class.getClassLoader());
        this.livingEnvironment = (String) in.readValue(String.class.getClassLoader());
        this.allergic = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.allergicDetails = (String) in.readValue(String.class.getClassLoader());
        this.chatActive = (String) in.readValue(String.class.getClassLoader());
        this.deviceType = (String) in.readValue(String.class.getClassLoader());
        // The class loader of each nested type lets readValue find that class when it rebuilds the
        // object.
        this.skinProfile = (SkinProfile) in.readValue(SkinProfile.class.getClassLoader());
        this.consultDetails = (ConsultDetails) in.readValue(ConsultDetails.class.getClassLoader());
        this.priority = (Priority) in.readValue(Priority.class.getClassLoader());
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    public void setConsultingDoctor(Integer consultingDoctor) {
        this.consultingDoctor = consultingDoctor;
    }

    public Integer getPreviousConsultingDoctor() {
        return previousConsultingDoctor;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDoctorUUID() {
        return doctorUUID;
    }

    public void setDoctorUUID(String doctorUUID) {
        this.doctorUUID = doctorUUID;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(String residentCity) {
        this.residentCity = residentCity;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public void setLivingEnvironment(String livingEnvironment) {
        this.livingEnvironment = livingEnvironment;
    }

    /**
     * This may return null, so a caller that tests it in an if statement without a null check
     * would throw on unboxing.
     */
    public Boolean getAllergic() {
        return allergic;
    }

    public String getAllergicDetails() {
        return allergicDetails;
    }

    public void setAllergicDetails(String allergicDetails) {
        this.allergicDetails = allergicDetails;
    }

    public String getChatActive() {
        return chatActive;
    }

    public void setChatActive(String chatActive) {
        this.chatActive = chatActive;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public SkinProfile getSkinProfile() {
        return skinProfile;
    }

    public void setSkinProfile(SkinProfile skinProfile) {
        this.skinProfile = skinProfile;
    }

    public ConsultDetails getConsultDetails() {
        return consultDetails;
    }

    public void setConsultDetails(ConsultDetails consultDetails) {
        this.consultDetails = consultDetails;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * The order here is the contract with the Parcel constructor. A field added or moved in only
     * one of the two places shifts every later value, and the next cast then fails with a
     * ClassCastException or gives the field the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(consultId);
        dest.writeValue(consultingDoctor);
        dest.writeValue(previousConsultingDoctor);
        dest.writeValue(userName);
        dest.writeValue(uuid);
        dest.writeValue(doctorUUID);
        dest.writeValue(profileImage);
        dest.writeValue(gender);
        dest.writeValue(age);
        dest.writeValue(dob);
        dest.writeValue(dateOfBirth);
        dest.writeValue(contactNumber);
        dest.writeValue(phoneNumber);
        dest.writeValue(residentCity);
        dest.writeValue(livingEnvironment);
        // writeValue writes a null marker for a null Boolean, which readValue turns back into null
        // rather than false.
        dest.writeValue(allergic);
        dest.writeValue(allergicDetails);
        dest.writeValue(chatActive);
        dest.writeValue(deviceType);
        dest.writeValue(skinProfile);
        dest.writeValue(consultDetails);
        dest.writeValue(priority);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class, so
     * renaming or removing it breaks every screen that reads the patient from an extra.
     */
    public static final Creator<PatientListPriority> CREATOR = new Creator<PatientListPriority>() {
        @Override
        public PatientListPriority createFromParcel(Parcel in) {
            return new PatientListPriority(in);
        }

        @Override
        public PatientListPriority[] newArray(int size) {
            return new PatientListPriority[size];
        }
    };
}
