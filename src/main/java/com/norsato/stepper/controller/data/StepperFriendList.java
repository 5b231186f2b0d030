/*
 * One friend entry with id, name, total steps and tree count, each kept as text straight from
 * optString.
 */
package com.norsato.stepper.controller.data;

import org.json.JSONObject;

public class StepperFriendList {
    String userId, name, totalSteps, totalTree;

    public StepperFriendList(JSONObject jsonObject) {
        // A null object becomes empty, so each field is "", while a JSON null value reads as the
        // text "null".
        if (jsonObject == null) jsonObject = new JSONObject();
        userId = jsonObject.optString("userId");
        name = jsonObject.optString("name");
        totalSteps = jsonObject.optString("totalSteps");
        totalTree = jsonObject.optString("totalTree");
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public String getTotalTree() {
        return totalTree;
    }
}
