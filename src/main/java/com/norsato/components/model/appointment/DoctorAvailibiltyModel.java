package com.norsato.components.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDoctorAvailability: the days on which a doctor can be booked.
 */
public class DoctorAvailibiltyModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }
}
