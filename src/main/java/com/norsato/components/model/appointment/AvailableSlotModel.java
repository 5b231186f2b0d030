package com.norsato.components.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getAvailableSlot: the free slots of a doctor on a day.
 */
public class AvailableSlotModel {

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
