/*
 * Gson model of the reply to buying a special package. success and responseCode are both kept as
 * strings. The body is the Response type from the facebook login package, and it stays null when
 * the key is absent.
 */
package com.norsato.components.model.purchasepackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.login.facebook.Response;

/**
 * Reply of purchaseSpecialPackage.
 */
public class PurchaseSpecialPackageResponse {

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
