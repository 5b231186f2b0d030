/*
 * Has the same shape as MobileVerificationResponse: a string response code plus the same
 * mobileverify Response with isExists and message, filled by Gson.
 */
package com.norsato.components.model.mobileverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of onlyupdatephonenumber.
 */
public class UpdatedPhoneNumberResponse {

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
