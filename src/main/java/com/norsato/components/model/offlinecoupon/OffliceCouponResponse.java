/*
 * Wraps the coupon reply: a string success flag and the shared facebook Response, whose discount
 * and promocode fields carry the applied coupon along with a description.
 */
package com.norsato.components.model.offlinecoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.login.facebook.Response;

/**
 * Reply of offlinecoupon.
 */
public class OffliceCouponResponse {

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
}
