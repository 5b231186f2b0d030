/*
 * Gson fills the seven fields from the consult reply, and the Parcelable methods carry the same
 * fields through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order. writeValue records a null and readValue returns it, so each null field stays null
 * after the trip.
 */
package com.norsato.components.model.consult.consultstatus;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The doctor of a consult; Parcelable because ConsultStatus writes it with writeValue.
 */
public class Doctor implements Parcelable {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("consultationFee")
    @Expose
    private String consultationFee;
    @SerializedName("consultEndDate")
    @Expose
    private String consultEndDate;
    /**
     * A boxed Boolean, so a missing consulting key gives null, and getConsulting callers must not
     * unbox it unchecked.
     */
    @SerializedName("consulting")
    @Expose
    private Boolean consulting;

    /**
     * The public no-argument constructor lets Gson create instances, while CREATOR uses the
     * protected Parcel constructor.
     */
    public Doctor() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: userId, uuid, userName,
     * profileImage, consultationFee, consultEndDate, consulting. Adding or reordering a field
     * means changing both methods, or values shift into the wrong fields and the casts throw
     * ClassCastException.
     */
    protected Doctor(Parcel in) {
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        uuid = (String) in.readValue(String.class.getClassLoader());
        userName = (String) in.readValue(String.class.getClassLoader());
        profileImage = (String) in.readValue(String.class.getClassLoader());
        consultationFee = (String) in.readValue(String.class.getClassLoader());
        consultEndDate = (String) in.readValue(String.class.getClassLoader());
        consulting = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getConsultationFee() {
        return consultationFee;
    }

    public String getConsultEndDate() {
        return consultEndDate;
    }

    public Boolean getConsulting() {
        return consulting;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(uuid);
        dest.writeValue(userName);
        dest.writeValue(profileImage);
        dest.writeValue(consultationFee);
        dest.writeValue(consultEndDate);
        dest.writeValue(consulting);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Doctor from a Parcel. newArray supplies
     * correctly typed arrays.
     */
    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}
