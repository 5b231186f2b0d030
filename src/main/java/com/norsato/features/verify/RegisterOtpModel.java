package com.norsato.features.verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of sendRegisterOtp, verifyRegistrationOtp and updateProfileQuestions: the success flag
 * ("true"/"false") and a description to show.
 */
public class RegisterOtpModel {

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

    public static class Response {
        @SerializedName("description")
        @Expose
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
