package com.norsato.components.model.login.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply body of many calls: a message, and for promo codes the discount and code.
 */
public class Response {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("promocode")
    @Expose
    private String promocode;
    @SerializedName("tempTid")
    @Expose
    private Integer tempTid;

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPromocode() {
        return promocode;
    }

    public Integer getTempTid() {
        return tempTid;
    }
}
