/*
 * Receives API results and errors; the data and two-message error hooks default to doing nothing.
 */
package com.norsato.utils.manager;

public interface ApiCallback {
    void onCallback(String functionName, Object action);

    void onError(String message);

    public default void onCallbackData(String functionName, Object action, String x[]) {

    }

    public default void onError(String message1, String message2) {

    }


}
