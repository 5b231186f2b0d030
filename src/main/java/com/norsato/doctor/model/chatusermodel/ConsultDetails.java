/*
 * Carries the current and the previous consult's start time, end time and service type, filled
 * from JSON by Gson and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the six fields in one fixed order, and CREATOR hands the Parcel to that
 * constructor when the framework rebuilds the object. Every field is a nullable wrapper or Object,
 * and writeValue tags each value with its type, so null survives the round trip.
 */
package com.norsato.doctor.model.chatusermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultDetails implements Parcelable {

    @SerializedName("currentConsultStartTime")
    @Expose
    private Long currentConsultStartTime;
    @SerializedName("currentConsultEndTime")
    @Expose
    private Long currentConsultEndTime;
    @SerializedName("currentConsultServiceType")
    @Expose
    private String currentConsultServiceType;
    @SerializedName("lastConsultStartTime")
    @Expose
    private Long lastConsultStartTime;
    @SerializedName("lastConsultEndTime")
    @Expose
    private Object lastConsultEndTime;
    @SerializedName("lastConsultServiceType")
    @Expose
    private String lastConsultServiceType;

    public ConsultDetails() {
    }

    public Long getCurrentConsultStartTime() {
        return currentConsultStartTime;
    }

    public void setCurrentConsultStartTime(Long currentConsultStartTime) {
        this.currentConsultStartTime = currentConsultStartTime;
    }

    public Long getCurrentConsultEndTime() {
        return currentConsultEndTime;
    }

    public void setCurrentConsultEndTime(Long currentConsultEndTime) {
        this.currentConsultEndTime = currentConsultEndTime;
    }

    public String getCurrentConsultServiceType() {
        return currentConsultServiceType;
    }

    public void setCurrentConsultServiceType(String currentConsultServiceType) {
        this.currentConsultServiceType = currentConsultServiceType;
    }

    public Long getLastConsultStartTime() {
        return lastConsultStartTime;
    }

    public void setLastConsultStartTime(Long lastConsultStartTime) {
        this.lastConsultStartTime = lastConsultStartTime;
    }

    public Object getLastConsultEndTime() {
        return lastConsultEndTime;
    }

    public void setLastConsultEndTime(Object lastConsultEndTime) {
        this.lastConsultEndTime = lastConsultEndTime;
    }

    public String getLastConsultServiceType() {
        return lastConsultServiceType;
    }

    public void setLastConsultServiceType(String lastConsultServiceType) {
        this.lastConsultServiceType = lastConsultServiceType;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // swapping two lines would put one field's value into another.
        dest.writeValue(this.currentConsultStartTime);
        dest.writeValue(this.currentConsultEndTime);
        dest.writeValue(this.currentConsultServiceType);
        dest.writeValue(this.lastConsultStartTime);
        dest.writeValue(this.lastConsultEndTime);
        dest.writeValue(this.lastConsultServiceType);
    }

    protected ConsultDetails(Parcel in) {
        this.currentConsultStartTime = (Long) in.readValue(Long.class.getClassLoader());
        this.currentConsultEndTime = (Long) in.readValue(Long.class.getClassLoader());
        this.currentConsultServiceType = (String) in.readValue(String.class.getClassLoader());
        this.lastConsultStartTime = (Long) in.readValue(Long.class.getClassLoader());
        // No cast here: the value comes back as whatever type writeValue tagged it with.
        this.lastConsultEndTime = in.readValue(Object.class.getClassLoader());
        this.lastConsultServiceType = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name when unparcelling, so it must stay public, static
     * and final.
     */
    public static final Creator<ConsultDetails> CREATOR = new Creator<ConsultDetails>() {
        @Override
        public ConsultDetails createFromParcel(Parcel source) {
            return new ConsultDetails(source);
        }

        @Override
        public ConsultDetails[] newArray(int size) {
            return new ConsultDetails[size];
        }
    };
}
