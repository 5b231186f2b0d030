/*
 * Holds one skin measurement record tied to a userId. It has a sensitivity category and a
 * skin-type category, each with a level and a description, plus the measure date, all filled by
 * Gson from the JSON keys named in the annotations. writeToParcel and the Parcel constructor carry
 * the nine fields in the same fixed order, so the record can pass between Android components. A
 * field added to one method but not the other shifts every later value and breaks the casts.
 */
package com.norsato.doctor.model.prioritylistmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkinProfile implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Gson matches the key text exactly, so the annotation spelling must stay as it is even if the
     * Java field name changes.
     */
    @SerializedName("skinSesitivityType")
    @Expose
    private String skinSesitivityType;
    @SerializedName("skinSesitivityLevel")
    @Expose
    private String skinSesitivityLevel;
    @SerializedName("skinSesitivityDescription")
    @Expose
    private String skinSesitivityDescription;
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("skinTypeLevel")
    @Expose
    private String skinTypeLevel;
    @SerializedName("skinTypeDescription")
    @Expose
    private String skinTypeDescription;
    /**
     * Kept as the raw JSON string with no parsing, so any format check falls to the code that
     * reads it.
     */
    @SerializedName("measureDate")
    @Expose
    private String measureDate;
    /**
     * Android's Parcelable machinery finds this field by its name. newArray lets it build typed
     * SkinProfile arrays when an array of profiles is unparceled.
     */
    public final static Creator<SkinProfile> CREATOR = new Creator<SkinProfile>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SkinProfile createFromParcel(Parcel in) {
            return new SkinProfile(in);
        }

        public SkinProfile[] newArray(int size) {
            return (new SkinProfile[size]);
        }

    };

    /**
     * Reads in the exact order writeToParcel writes. A null id or string survives because
     * writeValue records a null tag, which readValue turns back into null before the cast.
     */
    protected SkinProfile(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.userId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.skinSesitivityType = ((String) in.readValue((String.class.getClassLoader())));
        this.skinSesitivityLevel = ((String) in.readValue((String.class.getClassLoader())));
        this.skinSesitivityDescription = ((String) in.readValue((String.class.getClassLoader())));
        this.skinType = ((String) in.readValue((String.class.getClassLoader())));
        this.skinTypeLevel = ((String) in.readValue((String.class.getClassLoader())));
        this.skinTypeDescription = ((String) in.readValue((String.class.getClassLoader())));
        this.measureDate = ((String) in.readValue((String.class.getClassLoader())));
    }

    public SkinProfile() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSkinSesitivityType() {
        return skinSesitivityType;
    }

    public void setSkinSesitivityType(String skinSesitivityType) {
        this.skinSesitivityType = skinSesitivityType;
    }

    public String getSkinSesitivityLevel() {
        return skinSesitivityLevel;
    }

    public void setSkinSesitivityLevel(String skinSesitivityLevel) {
        this.skinSesitivityLevel = skinSesitivityLevel;
    }

    public String getSkinSesitivityDescription() {
        return skinSesitivityDescription;
    }

    public void setSkinSesitivityDescription(String skinSesitivityDescription) {
        this.skinSesitivityDescription = skinSesitivityDescription;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getSkinTypeLevel() {
        return skinTypeLevel;
    }

    public void setSkinTypeLevel(String skinTypeLevel) {
        this.skinTypeLevel = skinTypeLevel;
    }

    public String getSkinTypeDescription() {
        return skinTypeDescription;
    }

    public void setSkinTypeDescription(String skinTypeDescription) {
        this.skinTypeDescription = skinTypeDescription;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(skinSesitivityType);
        dest.writeValue(skinSesitivityLevel);
        dest.writeValue(skinSesitivityDescription);
        dest.writeValue(skinType);
        dest.writeValue(skinTypeLevel);
        dest.writeValue(skinTypeDescription);
        dest.writeValue(measureDate);
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content this flag
     * reports.
     */
    public int describeContents() {
        return 0;
    }

}
