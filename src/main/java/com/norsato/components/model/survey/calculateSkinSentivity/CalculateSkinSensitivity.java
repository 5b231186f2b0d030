/*
 * Wraps a skin-sensitivity result from JSON (success, responseCode and a nested Response) so
 * Android can pass it between components as a Parcelable. The two strings go into the Parcel as
 * they are. The nested Response is written as a Gson JSON string and parsed back on read, so
 * Response need not be Parcelable itself.
 */
package com.norsato.components.model.survey.calculateSkinSentivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalculateSkinSensitivity implements Parcelable {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Reads in the same order writeToParcel writes: success, responseCode, then the response JSON;
     * a change to either order misaligns every later field. A null response is written by Gson as
     * "null" and read back as null.
     */
    protected CalculateSkinSensitivity(Parcel in) {
        success = in.readString();
        responseCode = in.readString();
        response = new Gson().fromJson(in.readString(), Response.class);
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        dest.writeString(responseCode);
        dest.writeString(new Gson().toJson(response));
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, so it must keep this name and modifiers.
     */
    public static final Creator<CalculateSkinSensitivity> CREATOR = new Creator<CalculateSkinSensitivity>() {
        @Override
        public CalculateSkinSensitivity createFromParcel(Parcel in) {
            return new CalculateSkinSensitivity(in);
        }

        @Override
        public CalculateSkinSensitivity[] newArray(int size) {
            return new CalculateSkinSensitivity[size];
        }
    };
}
