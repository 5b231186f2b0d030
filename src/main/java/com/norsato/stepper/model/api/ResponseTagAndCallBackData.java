/*
 * Immutable pair of a response listener and the request tag it belongs to; both are set only in
 * the constructor and read through getters.
 */
package com.norsato.stepper.model.api;

public class ResponseTagAndCallBackData {

    private String tag;
    private OnAPIResponseListener onAPIResponseListener;

    public ResponseTagAndCallBackData(OnAPIResponseListener onAPIResponseListener, String tag) {

        this.onAPIResponseListener = onAPIResponseListener;
        this.tag = tag;
    }


    public String getTag() {
        return tag;
    }

    public OnAPIResponseListener getOnAPIResponseListener() {
        return onAPIResponseListener;
    }
}
