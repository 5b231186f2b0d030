/*
 * Wraps a string success flag and a single BeautyResponse, not a list, so each reply carries one
 * tip; both fields are null when their keys are absent.
 */
package com.norsato.components.model.home.beautytips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getBeautyTips.
 */
public class BeautyTipsModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private BeautyResponse response;

    public String getSuccess() {
        return success;
    }

    public BeautyResponse getResponse() {
        return response;
    }
}
