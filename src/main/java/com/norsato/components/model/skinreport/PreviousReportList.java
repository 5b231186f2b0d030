/*
 * Gson model of the earlier-skin-reports reply: success and responseCode as strings, and a list of
 * report rows of this package's Response type, each carrying name, type, data, title and datetime.
 */
package com.norsato.components.model.skinreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getSkinReport: the user's earlier skin reports.
 */
public class PreviousReportList {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public List<Response> getResponse() {
        return response;
    }
}
