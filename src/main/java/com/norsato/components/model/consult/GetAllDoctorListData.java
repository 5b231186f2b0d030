package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDoctorList: one page of doctors with the total count.
 */
public class GetAllDoctorListData {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private ResponseData response;

    public String getSuccess() {
        return success;
    }

    public ResponseData getResponse() {
        return response;
    }
}
