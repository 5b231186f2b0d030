/*
 * Every field has a setter, so code can assemble an instance from scratch, and Gson will write it
 * out under the same keys: success, responseCode and response.
 */
package com.norsato.components.model.diagnoseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDiagnoseReminder; also built by the doctor screens to pass a patient's diagnosis on as JSON.
 */
public class DiagnoseInfoModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    /**
     * This package's Response, carrying diagnoseInfo and the category list. It is null when the
     * key is absent from a parsed reply.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
