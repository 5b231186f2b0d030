/*
 * Gson fills these three fields from the JSON keys named in the annotations. The class has only
 * getters, so deserialization is the only way values arrive, and any key missing from the reply
 * leaves its field null.
 */
package com.norsato.utils.clinic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getClinicInfoByNameAndCode: the clinics whose code or name matches the search.
 */
public class ClinicListModelNew {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private List<ResponseModelC> response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public List<ResponseModelC> getResponse() {
        return response;
    }
}
