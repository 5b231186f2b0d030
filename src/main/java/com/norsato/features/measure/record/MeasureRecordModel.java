package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the getMeasureData reply: one page of quick-measure records.
 */
public class MeasureRecordModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private List<Response> response;

    public String getSuccess() {
        return success;
    }

    public List<Response> getResponse() {
        return response;
    }

}
