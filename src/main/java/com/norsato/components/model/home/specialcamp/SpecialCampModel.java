/*
 * Maps one special package from JSON: the blog it links to by blogId, its title, list and selling
 * price, discount and the doctor who offers it. Prices and discount arrive as strings, so any
 * arithmetic or comparison needs parsing first. Gson fills every field; blogId is a boxed Integer
 * and is null when missing.
 */
package com.norsato.components.model.home.specialcamp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.blogdetail.SpecialPackageDoctor;

/**
 * One special package of the home screen.
 */
public class SpecialCampModel {

    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("listPrice")
    @Expose
    private String listPrice;
    @SerializedName("sellingPrice")
    @Expose
    private String sellingPrice;
    @SerializedName("discountPercent")
    @Expose
    private String discountPercent;
    @SerializedName("doctor")
    @Expose
    private SpecialPackageDoctor doctor;

    public Integer getBlogId() {
        return blogId;
    }

    public String getTitle() {
        return title;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public SpecialPackageDoctor getDoctor() {
        return doctor;
    }
}
