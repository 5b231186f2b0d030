/*
 * Gson maps success as a string and response as a list of this package's Response product rows.
 * The list is null, not empty, when the key is missing.
 */
package com.norsato.components.model.ecommerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getBlogRecommendedProducts.
 */
public class ProductModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public String getSuccess() {
        return success;
    }

    public List<Response> getResponse() {
        return response;
    }
}
