/*
 * Gson fills success as a String and data as a PatientListPriority from the keys named on the
 * fields. data stays null when the reply carries no "data" key.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;

/**
 * Server reply with the consult of an appointment's patient.
 */
public class AppointmentConstultModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private PatientListPriority data;

    public String getSuccess() {
        return success;
    }

    public PatientListPriority getData() {
        return data;
    }
}
