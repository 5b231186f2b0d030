/*
 * One reply's chart data. totalPages tells the caller how many pages exist, and chartData holds
 * the ChartDatum pages in this reply, each with its glass entries.
 */
package com.norsato.components.model.water.chart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of water chart data.
 */
public class Response {

    @SerializedName("totalPages")
    @Expose
    private Integer totalPages;
    @SerializedName("chartData")
    @Expose
    private List<ChartDatum> chartData = null;

    public Integer getTotalPages() {
        return totalPages;
    }

    public List<ChartDatum> getChartData() {
        return chartData;
    }
}
