/*
 * Holds one record that Gson fills from a JSON object, with one field for each key named in its
 * @SerializedName annotation, and returns the values unchanged through plain getters and setters.
 * It is read as an element of a PatientDetailListModel's allPrecise list, which
 * PatientDetailBaseModel passes to the presenter. No method computes or checks anything, so a
 * caller reads exactly what the JSON held, or left out. Boxed fields read null when their key is
 * absent, and primitive double fields read 0.0.
 */
package com.norsato.doctor.model.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllPrecise {


    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("processDate")
    @Expose
    private String processDate;
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("area")
    @Expose
    private Integer area;
    /**
     * The score fields and rgb0 to rgb2 are primitive doubles, so a missing key or a JSON null
     * leaves them at 0.0, which looks the same as a real zero; for example {"scoreFw": null} gives
     * getScoreFw() == 0.0.
     */
    @SerializedName("scoreFw")
    @Expose
    private double scoreFw;
    @SerializedName("scorePore")
    @Expose
    private double scorePore;
    @SerializedName("skinBrightness")
    @Expose
    private double skinBrightness;
    @SerializedName("melanin")
    @Expose
    private double melanin;
    /**
     * rgb0, rgb1 and rgb2 are three separate keys and fields, not an array, so a JSON array sent
     * under one key would not fill them.
     */
    @SerializedName("rgb0")
    @Expose
    private double rgb0;
    @SerializedName("rgb1")
    @Expose
    private double rgb1;
    @SerializedName("rgb2")
    @Expose
    private double rgb2;
    @SerializedName("originalImagePath")
    @Expose
    private String originalImagePath;
    @SerializedName("processedImagePath")
    @Expose
    private String processedImagePath;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
     * String, a number becomes Double (3 reads as 3.0), an object becomes a map, and null stays
     * null; check the type before casting.
     */
    @SerializedName("maskPath")
    @Expose
    private Object maskPath;

    @SerializedName("processDateString")
    @Expose
    private String processDateString;
    /**
     * flashStatus and the boxed fields after it are null when their keys are absent, and unboxing
     * one of them then throws NullPointerException, for example if (record.getFlashStatus()) or a
     * long assigned from getProcessDateTimeStamp().
     */
    @SerializedName("flashStatus")
    @Expose
    private Boolean flashStatus;
    @SerializedName("processDateTimeStamp")
    @Expose
    private Long processDateTimeStamp;
    @SerializedName("id")
    @Expose
    private Integer id;


    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getProcessDate() {
        return processDate;
    }
    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }


    public Integer getCategory() {
        return category;
    }
    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getArea() {
        return area;
    }
    public void setArea(Integer area) {
        this.area = area;
    }

    public double getScoreFw() {
        return scoreFw;
    }
    public void setScoreFw(double scoreFw) {
        this.scoreFw = scoreFw;
    }

    public double getScorePore() {
        return scorePore;
    }
    public void setScorePore(double scorePore) {
        this.scorePore = scorePore;
    }

    public double getSkinBrightness() {
        return skinBrightness;
    }
    public void setSkinBrightness(double skinBrightness) {
        this.skinBrightness = skinBrightness;
    }

    public double getMelanin() {
        return melanin;
    }
    public void setMelanin(double melanin) {
        this.melanin = melanin;
    }

    public double getRgb0() {
        return rgb0;
    }
    public void setRgb0(double rgb0) {
        this.rgb0 = rgb0;
    }

    public double getRgb1() {
        return rgb1;
    }
    public void setRgb1(double rgb1) {
        this.rgb1 = rgb1;
    }

    public double getRgb2() {
        return rgb2;
    }
    public void setRgb2(double rgb2) {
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

    public Long getProcessDateTimeStamp() {
        return processDateTimeStamp;
    }
    public void setProcessDateTimeStamp(Long processDateTimeStamp) {
        this.processDateTimeStamp = processDateTimeStamp;
    }

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }


}
