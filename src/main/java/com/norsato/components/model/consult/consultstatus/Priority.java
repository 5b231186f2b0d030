/*
 * Maps a JSON object with priorityId and priorityLevel onto two fields, and copies both through a
 * Parcel in a fixed order, id then level.
 */
package com.norsato.components.model.consult.consultstatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Priority entry parsed by Gson and passed as a Parcelable; Serializable as part of login.User.
 * Either field may be null.
 */
public class Priority implements Parcelable, Serializable {

    @SerializedName("priorityId")
    @Expose
    private Integer priorityId;
    @SerializedName("priorityLevel")
    @Expose
    private String priorityLevel;

    /**
     * Reads in the same order writeToParcel writes, id first. readValue gives back null for a
     * field written as null, and the casts accept that null.
     */
    protected Priority(Parcel in) {
        priorityId = (Integer) in.readValue(Integer.class.getClassLoader());
        priorityLevel = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through createFromParcel, and newArray returns arrays whose slots
     * start null.
     */
    public static final Creator<Priority> CREATOR = new Creator<Priority>() {
        @Override
        public Priority createFromParcel(Parcel in) {
            return new Priority(in);
        }

        @Override
        public Priority[] newArray(int size) {
            return new Priority[size];
        }
    };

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(priorityId);
        dest.writeValue(priorityLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
