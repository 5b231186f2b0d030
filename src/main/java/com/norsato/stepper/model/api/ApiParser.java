/*
 * Base for response parsers: subclasses turn a raw response string into AppData in
 * parseApiResponse. They can use the protected helpers to read numeric and string fields, which
 * fall back to defaults instead of throwing. The static strings are JSON key names shared by all
 * parsers.
 */
package com.norsato.stepper.model.api;

import org.json.JSONException;

public abstract class ApiParser {

    public static String CODE = "code";
    public static String MESSAGE = "message";

    public static String SUCCESS = "success";
    public static String ERROR = "error";
    public static String STATUS = "status";
    public static String RESPONSE_CODE = "responseCode";
    public static String DATA = "data";


    public abstract AppData parseApiResponse(String apiResponse, String fromMethod) throws JSONException;


    /**
     * Returns defaultValue whenever the text is not a plain integer, including null, "" and
     * "12.5", because Integer.parseInt throws NumberFormatException for each of them.
     */
    protected int parseInt(String variable, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(variable);
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return value;
    }

    protected int parseInt(String variable) {
        int value;
        try {
            value = Integer.parseInt(variable);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Null or empty input gives defaultValue without parsing. Otherwise Float.parseFloat rules
     * apply, so " 2.5 " and "1e3" parse to 2.5 and 1000.0, while "abc" falls back to the default.
     */
    protected Float parseFloat(String variable, Float defaultValue) {
        Float value;
        try {
            if (variable != null && !variable.isEmpty()) {
                value = Float.parseFloat(variable);
            } else {
                value = defaultValue;
            }
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return value;
    }
    protected Float parseFloat(String variable) {
        Float value;
        try {
            if (variable != null && !variable.isEmpty()) {
                value = Float.parseFloat(variable);
            } else {
                value = 0f;
            }
        } catch (NumberFormatException e) {
            value = 0f;
        }
        return value;
    }

    /**
     * Treats the literal text "null", in any case, like a real null and returns defaultValue; an
     * empty string is returned as it is.
     */
    protected String parseString(String variable, String defaultValue) {
        String value;
        try {

            if (variable != null && !variable.equalsIgnoreCase("null")) {

                value = variable;

            } else {
                value = defaultValue;
            }
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    protected String parseString(String variable) {
        String value;
        try {

            if (variable != null && !variable.equalsIgnoreCase("null")) {
                value = variable;
            } else {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

}
