/*
 * Parses a chart response into a header summary, one ChartsInfo per entry of chartData.chartsInfo,
 * and the paging totals. Missing objects and arrays are replaced by empty ones, so the object is
 * always built and the list is never null.
 */
package com.norsato.stepper.controller.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartDataStepper {
    HeaderInfo headerInfo;

    ArrayList<ChartsInfo> chartsInfos;
    String totalCount, totalPages;

    public ChartDataStepper(JSONObject jsonObject) {
        if (jsonObject == null) jsonObject = new JSONObject();
        headerInfo = new HeaderInfo(jsonObject.optJSONObject("headerInfo"));
        JSONObject chartData = jsonObject.optJSONObject("chartData");
        if (chartData == null) chartData = new JSONObject();
        JSONArray chartsInfoArray = chartData.optJSONArray("chartsInfo");
        if (chartsInfoArray == null) chartsInfoArray = new JSONArray();
        chartsInfos = new ArrayList<>(chartsInfoArray.length());
        for (int i = 0; i < chartsInfoArray.length(); i++) {
            chartsInfos.add(new ChartsInfo(chartsInfoArray.optJSONObject(i)));
        }

        totalCount = chartData.optString("totalCount");
        totalPages = chartData.optString("totalPages");
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public ArrayList<ChartsInfo> getChartsInfos() {
        return chartsInfos;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public int getTotalPageInInt() {

        // An empty or "null" page total counts as one page; any other non-numeric text makes
        // parseInt throw.
        if (getTotalPages().isEmpty() || getTotalPages().equalsIgnoreCase("null")) return 1;

        return Integer.parseInt(getTotalPages());
    }
}
