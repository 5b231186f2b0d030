/*
 * Holds the values a payment screen reads to open a gateway request: access code, merchant and
 * order ids, the redirect and cancel paths, and the rsaUrl path. All six are strings set only by
 * Gson, and the class has no setters, so the object is read-only once parsed. Any missing key
 * gives null, so check each value before building the request.
 */
package com.norsato.components.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment request details: the gateway's access code, merchant, order and its callback paths.
 */
public class CCDetailModel {

    @SerializedName("accessCode")
    @Expose
    private String accessCode;
    @SerializedName("merchantId")
    @Expose
    private String merchantId;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("redirectUrl")
    @Expose
    private String redirectUrl;
    @SerializedName("cancelUrl")
    @Expose
    private String cancelUrl;
    @SerializedName("rsaUrl")
    @Expose
    private String rsaUrl;

    public String getAccessCode() {
        return accessCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getRsaUrl() {
        return rsaUrl;
    }
}
