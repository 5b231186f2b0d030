/*
 * Maps a user profile reply through Gson: names, login fields, membership, birth data, contact,
 * city and living environment, allergy details, color type, skin profile and question answers. The
 * class has only getters, so it holds the reply as parsed, and every missing key leaves its field
 * null.
 */
package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getUserProfileData: the user's profile.
 */
public class ProfileData {

    /**
     * A Long, unlike the Integer ids of the other models, so it can hold ids beyond the int range.
     */
    @SerializedName("userId")
    @Expose
    private Long userId;
    @SerializedName("fName")
    @Expose
    private String fName;
    @SerializedName("lName")
    @Expose
    private String lName;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("uniqueCode")
    @Expose
    private String uniqueCode;
    @SerializedName("membership")
    @Expose
    private String membership;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Two birth fields are read from separate keys, dateOfBirth and dob; nothing here derives one
     * from the other, so each may be set or null on its own.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * The boxed Integer age is taken from the reply, not computed from either birth field.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("residentCity")
    @Expose
    private String residentCity;
    @SerializedName("livingEnvironment")
    @Expose
    private String livingEnvironment;
    /**
     * Boxed Boolean, null when missing; allergicDetails is a separate string and is not checked
     * against this flag.
     */
    @SerializedName("allergic")
    @Expose
    private Boolean allergic;
    @SerializedName("allergicDetails")
    @Expose
    private String allergicDetails;
    @SerializedName("colorType")
    @Expose
    private Integer colorType;
    @SerializedName("skinProfile")
    @Expose
    private SkinProfile skinProfile;
    /**
     * Starts null and stays null when the quesData key is absent.
     */
    @SerializedName("quesData")
    @Expose
    private List<QuesDatum> quesData = null;

    public Long getUserId() {
        return userId;
    }

    /**
     * Some getter names keep a lower-case letter after get, as in getfName, getlName and
     * getmembership, so callers and any bean-style tools must use them exactly as written.
     */
    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getmembership() {
        return membership;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDob() {
        return dob;
    }

    public Integer getAge() {
        return age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileImage() {
        return profileImage;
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

    public Integer getColorType() {
        return colorType;
    }

    public SkinProfile getSkinProfile() {
        return skinProfile;
    }

    public List<QuesDatum> getQuesData() {
        return quesData;
    }
}
