/*
 * Gson maps only the response key, a list of DoctorListModel reused from the consult package.
 * There is no success field, and an absent list stays null.
 */
package com.norsato.components.model.consult.consultdoctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.consult.DoctorListModel;

import java.util.List;

/**
 * Reply of getConsultDoctorList: the doctors the user can consult.
 */
public class ConsultDoctorModel {

    @SerializedName("response")
    @Expose
    private List<DoctorListModel> response = null;

    public List<DoctorListModel> getResponse() {
        return response;
    }
}
