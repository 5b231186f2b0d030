/*
 * Turns raw response strings from the stepper API calls into AppData holders, picking a parser by
 * API name in parseApiResponse. Every branch first wraps the text in a ParseStepperResponse. The
 * step-setting, garden and add-friend calls store that wrapper itself as the payload, while the
 * chart and friend-list calls convert its JSON into a ChartDataStepper or a list of
 * StepperFriendList. A parse failure is logged through L.d, and the AppData is still returned,
 * without a payload set by that call.
 */
package com.norsato.stepper.model.parser;

import com.norsato.stepper.controller.data.ChartDataStepper;
import com.norsato.stepper.controller.data.ParseStepperResponse;
import com.norsato.stepper.controller.data.StepperFriendList;
import com.norsato.stepper.model.api.ApiParser;
import com.norsato.stepper.model.api.AppData;
import com.norsato.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepperParser extends ApiParser {

    /**
     * Returns null when either argument is null or the api name matches none of the cases.
     * "gardenInfo" shares the SetSteps parser, so both yield the raw ParseStepperResponse.
     */
    @Override
    public AppData parseApiResponse(String result, String api) {

        // This check must come before the switch, because switching on a null String throws a
        // NullPointerException.
        if (api == null || result == null) {
            return null;
        }

        switch (api) {
            case "GetDataCharts":
                return parseGetDataChart(result);
            case "SetSteps":
                return parseSetStepsApi(result);
            case "SetStepsEight":
                return parseSetStepsEightApi(result);
            case "gardenInfo":
                return parseSetStepsApi(result);
            case "SetStepsFour":
                return parseSetStepsFourApi(result);
            case "GetFriendList":
                return parserGetFriendList(result);
            case "AddFriend":
                return parseAddFriend(result);
        }

        return null;
    }

    /**
     * Stores the wrapped response as-is, so callers inspect its success and content themselves;
     * parseSetStepsApi, parseSetStepsFourApi and parseSetStepsEightApi have the same body.
     */
    private AppData parseAddFriend(String result) {
        AppData data = new AppData();
        try {
            data.setData(new ParseStepperResponse(result));
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }

    private AppData parseSetStepsApi(String result) {
        AppData data = new AppData();
        try {
            data.setData(new ParseStepperResponse(result));
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }

    private AppData parseSetStepsFourApi(String result) {
        AppData data = new AppData();
        try {
            data.setData(new ParseStepperResponse(result));
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }

    private AppData parseSetStepsEightApi(String result) {
        AppData data = new AppData();
        try {
            data.setData(new ParseStepperResponse(result));
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }

    private AppData parseGetDataChart(String result) {
        AppData data = new AppData();
        try {
            ParseStepperResponse response = new ParseStepperResponse(result);
            // On an unsuccessful response the payload is explicitly null, so callers cannot assume
            // a chart is present; a successful one builds the chart from getJsonData.
            data.setData(response.isSuccessful() ? new ChartDataStepper(response.getJsonData()) : null);

        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }

    /**
     * Builds the friend list, preferring a JSON array in the response and falling back to a single
     * JSON object, which becomes a one-element list.
     */
    private AppData parserGetFriendList(String result) {
        AppData data = new AppData();
        try {
            ParseStepperResponse response = new ParseStepperResponse(result);
            ArrayList<StepperFriendList> friendLists = new ArrayList<>();
            // An unsuccessful response, or one with neither an array nor an object, still stores
            // an empty list rather than null.
            if (response.isSuccessful()) {
                JSONArray array = response.getJsonArray();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not a JSON object, and
                        // that null is passed to StepperFriendList unchanged.
                        friendLists.add(new StepperFriendList(array.optJSONObject(i)));
                    }
                } else {
                    JSONObject jOSnObject = response.getJsonData();
                    if (jOSnObject != null) {
                        friendLists.add(new StepperFriendList(jOSnObject));
                    }
                }
            }
            data.setData(friendLists);
        } catch (Exception e) {
            // An exception thrown anywhere above skips setData, leaving the AppData without any
            // list.
            L.d(getClass().getSimpleName(), e.getMessage());
        }
        return data;
    }
}
