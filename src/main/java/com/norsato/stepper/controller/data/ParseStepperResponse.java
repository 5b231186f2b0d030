/*
 * Wraps a raw server reply. It reads the success text and the response code, and marks the reply
 * successful only when the code is "200". The "response" member is exposed either as an object or
 * as an array.
 */
package com.norsato.stepper.controller.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseStepperResponse {
    JSONObject jsonData;
    JSONArray jsonArray;
    String success, responseCode, serverResponse;
    boolean isSuccessful;

    public ParseStepperResponse(String serverResponse) {
        // A null reply is parsed as an empty object, so every field ends up empty or null.
        if (serverResponse == null) serverResponse = "{}";
        this.serverResponse = serverResponse;
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            success = jsonObject.optString("success");
            responseCode = jsonObject.optString("responseCode");
            // The check compares text, so a numeric 200 also reads as "200" through optString.
            if (jsonObject.optString("responseCode").equals("200"))
                isSuccessful = true;
            jsonData = jsonObject.optJSONObject("response");
            // Only one of jsonData and jsonArray is non-null, depending on whether response is an
            // object or an array.
            jsonArray = jsonObject.optJSONArray("response");
        } catch (JSONException e) {
            // Malformed JSON is only printed; the fields stay null and isSuccessful stays false.
            e.printStackTrace();
        }

    }

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public String getServerResponse() {
        return serverResponse;
    }
}
