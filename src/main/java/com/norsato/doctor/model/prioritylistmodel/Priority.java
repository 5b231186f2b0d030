/*
 * Pairs a numeric priority id with its level text, read by Gson from the priorityId and
 * priorityLevel keys. It is parceled by writeToParcel and the Parcel constructor in that same
 * two-field order.
 */
package com.norsato.doctor.model.prioritylistmodel;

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
    public final static Creator<Priority> CREATOR = new Creator<Priority>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Priority createFromParcel(Parcel in) {
            return new Priority(in);
        }

        public Priority[] newArray(int size) {
            return (new Priority[size]);
        }

    };

    /**
     * Both reads use readValue with a cast, so a null id or level written by writeToParcel comes
     * back as null instead of throwing. Swapping the two lines would cast a String to Integer and
     * throw ClassCastException.
     */
    protected Priority(Parcel in) {
        this.priorityId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.priorityLevel = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Priority() {}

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

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(priorityId);
        dest.writeValue(priorityLevel);
    }

    public int describeContents() {
        return 0;
    }

}
