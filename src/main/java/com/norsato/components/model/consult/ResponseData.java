/*
 * Wraps one response of the doctor listing: Gson fills doctors from the doctors key and totalCount
 * from the totalCount key, and leaves each null when its key is missing.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseData {

    @SerializedName("doctors")
    @Expose
    private List<DoctorListModel> doctors = null;

    /**
     * Boxed, so a missing count stays null rather than zero.
     */
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<DoctorListModel> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorListModel> doctors) {
        this.doctors = doctors;
    }

}
