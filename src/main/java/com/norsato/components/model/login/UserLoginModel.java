/*
 * Maps the login reply envelope: success and responseCode both arrive as strings, and response
 * carries the tokens, user and clinics; each is null when its key is missing.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login and sign-up calls.
 */
public class UserLoginModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public Response getResponse() {
        return response;
    }
}
