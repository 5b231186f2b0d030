/*
 * Gson fills id and image. id is a string here, unlike the Integer ids of the other models, and
 * Serializable lets the picture be written along with an owning object.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One gallery picture of a doctor.
 */
public class GalaryImage implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
