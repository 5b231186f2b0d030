/*
 * Gson maps responseCode as a string, and maps response into the Response type imported from the
 * facebook login package rather than any type of this package.
 */
package com.norsato.components.model.doctorresponstimeupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.login.facebook.Response;

/**
 * Reply of getDoctorResponseTimeUpdate.
 */
public class GetDoctorResponseTimeUpdateCall {

    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getResponseCode() {
        return responseCode;
    }

    public Response getResponse() {
        return response;
    }
}
