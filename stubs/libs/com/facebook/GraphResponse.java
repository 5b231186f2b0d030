// Stand-in for the Facebook SDK's GraphResponse (the SDK's work needs Facebook's servers): the JSON a Graph request got.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mGraphObject;
    private final String mError;

    GraphResponse(JSONObject graphObject, String error) {
        mGraphObject = graphObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mGraphObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (mError == null ? "graphObject: " + mGraphObject : "error: " + mError) + "}";
    }
}
