/*
 * Gson model of the category reply: only a list of this package's Response entries, one per
 * product category, with any other keys ignored.
 */
package com.norsato.components.model.skinreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getCategorySkinReport.
 */
public class ProductCatModel {

    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public List<Response> getResponse() {
        return response;
    }
}
