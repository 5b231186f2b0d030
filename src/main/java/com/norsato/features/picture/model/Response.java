/*
 * Gson model for a reply carrying an id and a list of prescription images parsed as MemoImage
 * objects; @SerializedName ties each field to its JSON key, and @Expose keeps it when Gson is set
 * to include only exposed fields.
 */
package com.norsato.features.picture.model;

import com.norsato.features.medical.data.MemoImage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("prescriptionImage")
    @Expose
    private List<MemoImage> prescriptionImage;

    public List<MemoImage> getPrescriptionImage() {
        return prescriptionImage;
    }

    public void setPrescriptionImage(List<MemoImage> prescriptionImage) {
        this.prescriptionImage = prescriptionImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
