/*
 * Top level of the testimonials reply. Gson reads the success and responseCode flags as Strings
 * and reads the page itself into a TestimonialResponse, which stays null when the "response" key
 * is missing.
 */
package com.norsato.features.consult.consultdetail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply with one page of a doctor's testimonials.
 */
public class TestimonialModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private TestimonialResponse response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public TestimonialResponse getResponse() {
        return response;
    }
}
