package com.norsato.stepper.model.api;

import org.json.JSONException;

/**
 * Every callback carries the request tag given to Manager, which lets one listener handle several
 * requests. onRequestFormatException receives either the request-format text or
 * NO_NETWORK_MESSAGE, depending on which Manager method failed.
 */
public interface OnAPIResponseListener {

    /**
     * Called with the parsed api response.
     *
     * @param appData    the app data
     * @param requesttag the tag that is passed while calling api
     * @throws JSONException the json exception
     */
    void onAPIResponse(AppData appData, String requesttag) throws JSONException;

    /**
     * Called when the request could not be made.
     *
     * @param errormessage the errormessage
     * @param requesttag   the tag that is passed while calling api
     */
    void onRequestFormatException(String errormessage, String requesttag);


    /**
     * Called when the response could not be parsed.
     *
     * @param e          the parsing exception
     * @param requestTag the tag that is passed while calling api
     */
    void onAPIParsingException(JSONException e, String requestTag);

    /**
     * Called when the server returns an error.
     *
     * @param errorMessage   the error message
     * @param requestTag     the tag that is passed while calling api
     * @param serverResponse the server response code
     */
    void onInternalServerError(String errorMessage, String requestTag, final int serverResponse);
}
