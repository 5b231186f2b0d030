/*
 * Distance reading that is parsed and read exactly like a Steps entry.
 */
package com.norsato.stepper.controller.data;

import org.json.JSONObject;

public class Distance extends Steps {
    public Distance(JSONObject jsonObject) {
        super(jsonObject);
    }
}
