/*
 * Converts an AreaRect to and from JSON text, using a fresh default Gson on each call. A null
 * input to fromString returns null.
 */
package com.norsato.components.model.quickmeasure;

import com.google.gson.Gson;

public class AreaTypeConverter {
    public static AreaRect fromString(String value) {
        return new Gson().fromJson(value, AreaRect.class);
    }

    public static String toString(AreaRect areaRect) {
        return new Gson().toJson(areaRect);
    }
}
