/*
 * Gson model of one special package's detail reply. Prices, dates, usage and status all stay as
 * the strings the server sends, so any arithmetic or date parsing is left to the caller. blogId is
 * the only numeric field. coupon and doctor are nested objects from the consult and blogdetail
 * packages. There are no setters, so the object only holds what Gson filled in.
 */
package com.norsato.components.model.spcialpackages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.blogdetail.SpecialPackageDoctor;
import com.norsato.components.model.consult.Coupon;

/**
 * Reply of getSpecialpackagedetail: one special package with its doctor and coupon.
 */
public class GetSpecialPackageDetailResponse {

    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("blogDesc")
    @Expose
    private String blogDesc;
    @SerializedName("multiPackageContent")
    @Expose
    private String multiPackageContent;
    /**
     * Two image paths are kept, blogImagePath and blogImageSitePath, and nothing here picks
     * between them.
     */
    @SerializedName("blogImagePath")
    @Expose
    private String blogImagePath;
    @SerializedName("blogImageSitePath")
    @Expose
    private String blogImageSitePath;
    /**
     * listPrice and sellingPrice are strings, so parse both before comparing them or working out a
     * discount.
     */
    @SerializedName("listPrice")
    @Expose
    private String listPrice;
    @SerializedName("sellingPrice")
    @Expose
    private String sellingPrice;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("purchasestatus")
    @Expose
    private String purchasestatus;
    /**
     * Also text, so callers must parse it to count the remaining uses and handle null or
     * non-numeric values.
     */
    @SerializedName("leftUsage")
    @Expose
    private String leftUsage;
    @SerializedName("actionText")
    @Expose
    private String actionText;
    /**
     * Null when the reply has no coupon key, and likewise for doctor.
     */
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;
    @SerializedName("doctor")
    @Expose
    private SpecialPackageDoctor doctor;

    public Integer getBlogId() {
        return blogId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBlogDesc() {
        return blogDesc;
    }

    public String getMultiPackageContent() {
        return multiPackageContent;
    }

    public String getBlogImagePath() {
        return blogImagePath;
    }

    public String getBlogImageSitePath() {
        return blogImageSitePath;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPurchasestatus() {
        return purchasestatus;
    }

    public String getLeftUsage() {
        return leftUsage;
    }

    public String getActionText() {
        return actionText;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public SpecialPackageDoctor getDoctor() {
        return doctor;
    }
}
