package com.norsato.components.model.login.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply of many calls (social id, OTP, promo code, appointment, water...).
 */
public class SocialIdModel {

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
