/*
 * Wraps a string response code and the mobileverify Response, whose isExists and message tell
 * whether the number is known; both fields are null when absent.
 */
package com.norsato.components.model.mobileverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of verifyPhoneNumber and isPhoneNumberExists.
 */
public class MobileVerificationResponse {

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
