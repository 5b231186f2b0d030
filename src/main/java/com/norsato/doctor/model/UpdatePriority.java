/*
 * Holds the server's reply to a patient priority update: a numeric responseCode and a response
 * text. Gson fills it from JSON through the serialized names, and as a Parcelable it can be passed
 * between Android components.
 */
package com.norsato.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePriority implements Parcelable {

    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("response")
    @Expose
    private String response;

    protected UpdatePriority(Parcel in) {
        // Fields are read back in the same order writeToParcel writes them, responseCode then
        // response; writeValue and readValue both keep null values.
        responseCode = (Integer) in.readValue(Integer.class.getClassLoader());
        response = (String) in.readValue(String.class.getClassLoader());
    }

    public UpdatePriority() {
        super();
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel through the protected constructor
     * and to make typed arrays.
     */
    public static final Creator<UpdatePriority> CREATOR = new Creator<UpdatePriority>() {
        @Override
        public UpdatePriority createFromParcel(Parcel in) {
            return new UpdatePriority(in);
        }

        @Override
        public UpdatePriority[] newArray(int size) {
            return new UpdatePriority[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(responseCode);
        dest.writeValue(response);
    }
}
