/*
 * Unlike the other replies here, data is a plain String that holds the message itself, so Gson
 * throws if the server sends an object in its place.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a postpone request, with its message.
 */
public class PurposeResModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private String data;

    public String getSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
