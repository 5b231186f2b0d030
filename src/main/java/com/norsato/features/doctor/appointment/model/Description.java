/*
 * Innermost level of the booking reply. msg is the server's text and is null when the key is
 * absent.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message of an AppointmentModel reply.
 */
public class Description {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
