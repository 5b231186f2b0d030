/*
 * Pairs a priority id with its level text, mapped from JSON by Gson and carried between Android
 * components as a Parcelable. writeToParcel writes the id and then the level, and the Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.norsato.doctor.model.chatusermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Priority implements Parcelable {

    @SerializedName("priorityId")
    @Expose
    private Integer priorityId;
    @SerializedName("priorityLevel")
    @Expose
    private String priorityLevel;

    public Priority() {
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so a null id or level is written and
        // read back as null.
        dest.writeValue(this.priorityId);
        dest.writeValue(this.priorityLevel);
    }

    protected Priority(Parcel in) {
        this.priorityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priorityLevel = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android reads this field by name when unparcelling, so it must stay public, static and
     * final.
     */
    public static final Creator<Priority> CREATOR = new Creator<Priority>() {
        @Override
        public Priority createFromParcel(Parcel source) {
            return new Priority(source);
        }

        @Override
        public Priority[] newArray(int size) {
            return new Priority[size];
        }
    };
}
