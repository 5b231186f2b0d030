/*
 * A chat-list patient that Gson reads from JSON and that is passed between screens as a
 * Parcelable. writeToParcel writes all 22 fields one by one with writeValue, and the Parcel
 * constructor reads them back with readValue in the same order; CREATOR calls that constructor.
 * Every field is a boxed value or an object, so null fields come back as null. The nested
 * SkinProfile, ConsultDetails and Priority also go through writeValue, so each must be a type that
 * Parcel can write.
 */
package com.norsato.doctor.model.chatusermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsato.doctor.model.prioritylistmodel.SkinProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A patient of the doctor's chat list, filled by Gson and passed on as a Parcelable (extras
 * "object", "mdata"). Same fields as PatientListPriority plus the read status.
 */
public class ChatUsers implements Parcelable {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("consultId")
    @Expose
    private String consultId;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;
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
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    /**
     * Separate from contactNumber, and its JSON key is snake case unlike the others.
     */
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
     * Boolean rather than boolean, so a missing key stays null instead of false. Check for null
     * before unboxing, and the same applies to readStatus.
     */
    @SerializedName("allergic")
    @Expose
    private Boolean allergic;
    @SerializedName("allergicDetails")
    @Expose
    private String allergicDetails;
    /**
     * A string, not a boolean, so its values are compared as text.
     */
    @SerializedName("chatActive")
    @Expose
    private String chatActive;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("skinProfile")
    @Expose
    private SkinProfile skinProfile;
    @SerializedName("consultDetails")
    @Expose
    private ConsultDetails consultDetails;
    @SerializedName("priority")
    @Expose
    private Priority priority;
    @SerializedName("readStatus")
    @Expose
    private Boolean readStatus;

    /**
     * Empty constructor that leaves every field null until Gson or a caller fills it.
     */
    public ChatUsers() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ChatUsers(Parcel in) {
        // Each cast must match the type written at the same position. Reading one field out of
        // order shifts every later field and ends in a ClassCastException or wrong values.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consultId = (String) in.readValue(String.class.getClassLoader());
        this.consultingDoctor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userName = (String) in.readValue(String.class.getClassLoader());
        this.uuid = (String) in.readValue(String.class.getClassLoader());
        this.doctorUUID = (String) in.readValue(String.class.getClassLoader());
        this.profileImage = (String) in.readValue(String.class.getClassLoader());
        this.gender = (String) in.readValue(String.class.getClassLoader());
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dob = (String) in.readValue(String.class.getClassLoader());
        this.contactNumber = (String) in.readValue(String.class.getClassLoader());
        this.phoneNumber = (String) in.readValue(String.class.getClassLoader());
        this.residentCity = (String) in.readValue(String.class.getClassLoader());
        this.livingEnvironment = (String) in.readValue(String.class.getClassLoader());
        this.allergic = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.allergicDetails = (String) in.readValue(String.class.getClassLoader());
        this.chatActive = (String) in.readValue(String.class.getClassLoader());
        this.deviceType = (String) in.readValue(String.class.getClassLoader());
        // readValue needs a class loader that can find these app classes, so the loader of each
        // nested type's class is passed.
        this.skinProfile = (SkinProfile) in.readValue(SkinProfile.class.getClassLoader());
        this.consultDetails = (ConsultDetails) in.readValue(ConsultDetails.class.getClassLoader());
        this.priority = (Priority) in.readValue(Priority.class.getClassLoader());
        // readStatus is last on both sides. A new field must be added at the same position here
        // and in writeToParcel.
        this.readStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Integer getUserId() {
        return userId;
    }

    public String getConsultId() {
        return consultId;
    }

    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDoctorUUID() {
        return doctorUUID;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public String getDob() {
        return dob;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getResidentCity() {
        return residentCity;
    }

    public String getLivingEnvironment() {
        return livingEnvironment;
    }

    public Boolean getAllergic() {
        return allergic;
    }

    public String getAllergicDetails() {
        return allergicDetails;
    }

    public String getChatActive() {
        return chatActive;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SkinProfile getSkinProfile() {
        return skinProfile;
    }

    public ConsultDetails getConsultDetails() {
        return consultDetails;
    }

    public Priority getPriority() {
        return priority;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract that the Parcel constructor reads back.
        dest.writeValue(userId);
        dest.writeValue(consultId);
        dest.writeValue(consultingDoctor);
        dest.writeValue(userName);
        dest.writeValue(uuid);
        dest.writeValue(doctorUUID);
        dest.writeValue(profileImage);
        dest.writeValue(gender);
        dest.writeValue(age);
        dest.writeValue(dob);
        dest.writeValue(contactNumber);
        dest.writeValue(phoneNumber);
        dest.writeValue(residentCity);
        dest.writeValue(livingEnvironment);
        dest.writeValue(allergic);
        dest.writeValue(allergicDetails);
        dest.writeValue(chatActive);
        dest.writeValue(deviceType);
        // writeValue handles Parcelable or Serializable objects; any other type throws a
        // RuntimeException when the parcel is written.
        dest.writeValue(skinProfile);
        dest.writeValue(consultDetails);
        dest.writeValue(priority);
        dest.writeValue(readStatus);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The platform looks up this static field to rebuild a ChatUsers from a Parcel.
     */
    public static final Creator<ChatUsers> CREATOR = new Creator<ChatUsers>() {
        @Override
        public ChatUsers createFromParcel(Parcel in) {
            return new ChatUsers(in);
        }

        @Override
        public ChatUsers[] newArray(int size) {
            // Returns an array of the given size filled with nulls, used when arrays of ChatUsers
            // are unparceled.
            return new ChatUsers[size];
        }
    };
}
