/*
 * Middle level of the booking reply, holding only the "description" object that Gson maps to a
 * Description.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The response part of an AppointmentModel reply.
 */
public class AppointmentResponse {

    @SerializedName("description")
    @Expose
    private Description description;

    public Description getDescription() {
        return description;
    }
}
