/*
 * Gson model of the skin type calculation reply: success and responseCode as strings, and one
 * nested object of this package's own Response type, which is null if the key is absent.
 */
package com.norsato.components.model.survey.calculateSkinType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the skin type calculation.
 */
public class CalculateSkinType {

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
