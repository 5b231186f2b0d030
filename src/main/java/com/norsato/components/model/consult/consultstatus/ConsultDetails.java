/*
 * Holds the start time, end time and service type of a current consult and of a last consult,
 * filled by Gson from JSON and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the six fields in one fixed order. CREATOR is the hook the
 * framework calls to rebuild instances from that stream.
 */
package com.norsato.components.model.consult.consultstatus;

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
    private Long lastConsultEndTime;
    @SerializedName("lastConsultServiceType")
    @Expose
    private String lastConsultServiceType;

    /**
     * Reads the six values in exactly the order writeToParcel writes them; readValue follows the
     * type tag that writeValue stored, so a null field comes back as null, but reordering either
     * side would put values into the wrong fields or throw ClassCastException.
     */
    protected ConsultDetails(Parcel in) {
        currentConsultStartTime = (Long) in.readValue(Long.class.getClassLoader());
        currentConsultEndTime = (Long) in.readValue(Long.class.getClassLoader());
        currentConsultServiceType = (String) in.readValue(String.class.getClassLoader());
        lastConsultStartTime = (Long) in.readValue(Long.class.getClassLoader());
        lastConsultEndTime = (Long) in.readValue(Long.class.getClassLoader());
        lastConsultServiceType = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No-argument constructor, used by Gson and by callers that fill the object through setters.
     */
    public ConsultDetails() {
    }

    /**
     * Required static field for Parcelable; the framework reads it by name to call
     * createFromParcel for each instance and newArray for typed arrays.
     */
    public static final Creator<ConsultDetails> CREATOR = new Creator<ConsultDetails>() {
        @Override
        public ConsultDetails createFromParcel(Parcel in) {
            return new ConsultDetails(in);
        }

        @Override
        public ConsultDetails[] newArray(int size) {
            return new ConsultDetails[size];
        }
    };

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

    public Long getLastConsultEndTime() {
        return lastConsultEndTime;
    }

    public void setLastConsultEndTime(Long lastConsultEndTime) {
        this.lastConsultEndTime = lastConsultEndTime;
    }

    public String getLastConsultServiceType() {
        return lastConsultServiceType;
    }

    public void setLastConsultServiceType(String lastConsultServiceType) {
        this.lastConsultServiceType = lastConsultServiceType;
    }

    /**
     * Uses writeValue rather than writeLong so that each boxed field keeps its null state; the
     * flags argument goes unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(currentConsultStartTime);
        dest.writeValue(currentConsultEndTime);
        dest.writeValue(currentConsultServiceType);
        dest.writeValue(lastConsultStartTime);
        dest.writeValue(lastConsultEndTime);
        dest.writeValue(lastConsultServiceType);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
