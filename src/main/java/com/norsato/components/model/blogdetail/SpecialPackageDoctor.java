/*
 * Gson fills these five fields from a special package's doctor object. None of them has a setter,
 * so the values stay as parsed.
 */
package com.norsato.components.model.blogdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The doctor who offers a special package.
 */
public class SpecialPackageDoctor {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * rating is kept as a string, so parse it before any numeric use.
     */
    @SerializedName("rating")
    @Expose
    private String rating;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }

    public String getRating() {
        return rating;
    }
}
