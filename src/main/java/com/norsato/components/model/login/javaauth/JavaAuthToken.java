/*
 * Wraps the measure service token reply; unlike most replies here its response code is an Integer,
 * and response holds the access token.
 */
package com.norsato.components.model.login.javaauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getJavaAuthToken.
 */
public class JavaAuthToken {

    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("response")
    @Expose
    private Response response;

    public Integer getResponseCode() {
        return responseCode;
    }

    public Response getResponse() {
        return response;
    }
}
