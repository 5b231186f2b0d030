/*
 * The booking reply's message sits two levels down, at getResponse().getDescription().getMsg().
 * Each step can be null when the server leaves its key out.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply when a doctor books an appointment.
 */
public class AppointmentModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private AppointmentResponse response;

    public String getSuccess() {
        return success;
    }

    public AppointmentResponse getResponse() {
        return response;
    }
}
