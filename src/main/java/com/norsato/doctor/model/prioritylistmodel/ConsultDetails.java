/*
 * Holds the start time, end time and service type of a current consult and of a last consult. Gson
 * fills the fields from the JSON keys named in each @SerializedName, and the object passes between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor carry the same six
 * values in one fixed order. Any field added or moved must change in both, or values land in the
 * wrong fields and the casts throw ClassCastException.
 */
package com.norsato.doctor.model.prioritylistmodel;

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
    /**
     * Unlike the other times, this one is typed Object, so Gson stores whatever the JSON holds,
     * for example a Double for a number rather than a Long. Callers must check its type before
     * casting.
     */
    @SerializedName("lastConsultEndTime")
    @Expose
    private Object lastConsultEndTime;
    @SerializedName("lastConsultServiceType")
    @Expose
    private String lastConsultServiceType;
    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * called CREATOR.
     */
    public final static Creator<ConsultDetails> CREATOR = new Creator<ConsultDetails>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ConsultDetails createFromParcel(Parcel in) {
            return new ConsultDetails(in);
        }

        public ConsultDetails[] newArray(int size) {
            return (new ConsultDetails[size]);
        }

    };

    /**
     * Reads in exactly the order writeToParcel writes. Null fields come back as null because
     * writeValue records a null tag that readValue turns back into null.
     */
    protected ConsultDetails(Parcel in) {
        this.currentConsultStartTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.currentConsultEndTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.currentConsultServiceType = ((String) in.readValue((String.class.getClassLoader())));
        this.lastConsultStartTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.lastConsultEndTime = in.readValue((Object.class.getClassLoader()));
        this.lastConsultServiceType = ((String) in.readValue((String.class.getClassLoader())));
    }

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

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(currentConsultStartTime);
        dest.writeValue(currentConsultEndTime);
        dest.writeValue(currentConsultServiceType);
        dest.writeValue(lastConsultStartTime);
        dest.writeValue(lastConsultEndTime);
        dest.writeValue(lastConsultServiceType);
    }

    public int describeContents() {
        return 0;
    }

}
