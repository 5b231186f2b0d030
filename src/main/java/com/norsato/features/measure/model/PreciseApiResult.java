/*
 * Gson data class for one result record, with each field bound to the JSON key named in its
 * SerializedName annotation. Every field carries Expose, so all of them take part when Gson is
 * configured to read only exposed fields. All fields are boxed types, so a key absent from the
 * JSON leaves its field null rather than zero or false. The getters and setters only read and
 * write the fields, with no checks. Serializable allows an instance to be placed in a Bundle or
 * Intent extra.
 */
package com.norsato.features.measure.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreciseApiResult implements Serializable {

    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Numeric category code. The class keeps it apart from categoryName and does not link the two.
     */
    @SerializedName("category")
    @Expose
    private Long category;
    @SerializedName("area")
    @Expose
    private Long area;
    @SerializedName("userId")
    @Expose
    private Long userId;
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Numeric form of the process time, kept alongside processDateString. Neither field is derived
     * from the other here, so each must be set on its own.
     */
    @SerializedName("processDate")
    @Expose
    private Long processDate;
    @SerializedName("scoreFw")
    @Expose
    private Double scoreFw;
    /**
     * Float rather than Double like the other scores. JSON numbers are narrowed to float precision
     * when read.
     */
    @SerializedName("scorePore")
    @Expose
    private Float scorePore;
    @SerializedName("skinBrightness")
    @Expose
    private Double skinBrightness;
    @SerializedName("melanin")
    @Expose
    private Double melanin;
    /**
     * The rgb0, rgb1 and rgb2 fields are three separate values with no combining logic in this
     * class.
     */
    @SerializedName("rgb0")
    @Expose
    private Double rgb0;
    @SerializedName("rgb1")
    @Expose
    private Double rgb1;
    @SerializedName("rgb2")
    @Expose
    private Double rgb2;
    @SerializedName("originalImagePath")
    @Expose
    private String originalImagePath;
    @SerializedName("processedImagePath")
    @Expose
    private String processedImagePath;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds. A string arrives as
     * String, a number as Double, an object as a map, an array as a list, and JSON null as null.
     */
    @SerializedName("maskPath")
    @Expose
    private Object maskPath;
    @SerializedName("processDateString")
    @Expose
    private String processDateString;
    @SerializedName("flashStatus")
    @Expose
    private Boolean flashStatus;

    /**
     * Also annotated with Expose, so a local path set on the device goes into any JSON this class
     * is written to and is read back from it.
     */
    @SerializedName("localImagePath")
    @Expose
    private String localImagePath;

    /**
     * The serialized key matches the field name exactly, including the lowercase l.
     */
    @SerializedName("masklocalImagePath")
    @Expose
    private String masklocalImagePath;

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getMasklocalImagePath() {
        return masklocalImagePath;
    }

    public void setMasklocalImagePath(String masklocalImagePath) {
        this.masklocalImagePath = masklocalImagePath;
    }


    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getProcessDate() {
        return processDate;
    }

    public void setProcessDate(Long processDate) {
        this.processDate = processDate;
    }


    public Long getCategory() {
        return category;
    }

    public void setCategory(Long category) {
        this.category = category;
    }

    public Long getArea() {
        return area;
    }

    public void setArea(Long area) {
        this.area = area;
    }

    public Double getScoreFw() {
        return scoreFw;
    }

    public void setScoreFw(Double scoreFw) {
        this.scoreFw = scoreFw;
    }

    public Float getScorePore() {
        return scorePore;
    }

    public void setScorePore(Float scorePore) {
        this.scorePore = scorePore;
    }

    public Double getSkinBrightness() {
        return skinBrightness;
    }

    public void setSkinBrightness(Double skinBrightness) {
        this.skinBrightness = skinBrightness;
    }

    public Double getMelanin() {
        return melanin;
    }

    public void setMelanin(Double melanin) {
        this.melanin = melanin;
    }

    public Double getRgb0() {
        return rgb0;
    }

    public void setRgb0(Double rgb0) {
        this.rgb0 = rgb0;
    }

    public Double getRgb1() {
        return rgb1;
    }

    public void setRgb1(Double rgb1) {
        this.rgb1 = rgb1;
    }

    public Double getRgb2() {
        return rgb2;
    }

    public void setRgb2(Double rgb2) {
        this.rgb2 = rgb2;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getProcessedImagePath() {
        return processedImagePath;
    }

    public void setProcessedImagePath(String processedImagePath) {
        this.processedImagePath = processedImagePath;
    }

    /**
     * Callers get a plain Object and must check its runtime type before casting, because the JSON
     * may give a string, number, map or list.
     */
    public Object getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(Object maskPath) {
        this.maskPath = maskPath;
    }

    public String getProcessDateString() {
        return processDateString;
    }

    public void setProcessDateString(String processDateString) {
        this.processDateString = processDateString;
    }

    public Boolean getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(Boolean flashStatus) {
        this.flashStatus = flashStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
