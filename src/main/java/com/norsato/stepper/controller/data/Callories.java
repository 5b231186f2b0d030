/*
 * Calorie reading that is parsed and read exactly like a Steps entry.
 */
package com.norsato.stepper.controller.data;

import org.json.JSONObject;

public class Callories extends Steps {
    public Callories(JSONObject jsonObject) {

        super(jsonObject);
    }
}
