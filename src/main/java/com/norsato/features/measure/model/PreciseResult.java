/*
 * Defines the Room table preciseresult, one row per precise measure, keyed by the text
 * uniqueidforupdation rather than by the int id. Room maps each private field to a column of the
 * same name through its public getter and setter, so renaming a field or an accessor changes or
 * breaks that mapping. Every column except id holds text, so callers must convert scores, colours
 * and dates themselves.
 */
package com.norsato.features.measure.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.annotation.NonNull;

/**
 * One precise measure of an area and category, kept under its uniqueidforupdation key. Scores,
 * dates and colours are stored as text.
 */
@Entity(tableName = "preciseresult")
public class PreciseResult {
    /**
     * The key column is NOT NULL, so uniqueidforupdation must be set before a row is inserted; it
     * alone decides which row a write matches.
     */
    @PrimaryKey
    @NonNull
    private String uniqueidforupdation;
    /**
     * id carries no key or generation annotation, so it stays 0 unless set, and several rows may
     * hold the same value.
     */
    private int id;
    private String area;
    private String category;
    private String flashStatus;
    private String originalImagePath;
    /**
     * processDate and processDateString are separate text columns; nothing in this class keeps
     * them in step, so each must be set on its own.
     */
    private String processDate;
    private String processDateString;
    private String processedImagePath;
    /**
     * Both scores are kept as text, so sorting or comparing them in SQL follows string order
     * rather than numeric order.
     */
    private String scoreFw;
    private String scorePore;
    private String skinBrightness;
    private String userId;
    /**
     * rgb0, rgb1 and rgb2 are three independent text columns, read and written one by one.
     */
    private String rgb0;
    private String rgb1;
    private String rgb2;
    private String categoryName;

    public String getUniqueidforupdation() {
        return uniqueidforupdation;
    }

    public void setUniqueidforupdation(String uniqueidforupdation) {
        this.uniqueidforupdation = uniqueidforupdation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(String flashStatus) {
        this.flashStatus = flashStatus;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public String getProcessDateString() {
        return processDateString;
    }

    public void setProcessDateString(String processDateString) {
        this.processDateString = processDateString;
    }

    public String getProcessedImagePath() {
        return processedImagePath;
    }

    public void setProcessedImagePath(String processedImagePath) {
        this.processedImagePath = processedImagePath;
    }

    public String getScoreFw() {
        return scoreFw;
    }

    public void setScoreFw(String scoreFw) {
        this.scoreFw = scoreFw;
    }

    public String getScorePore() {
        return scorePore;
    }

    public void setScorePore(String scorePore) {
        this.scorePore = scorePore;
    }

    public String getSkinBrightness() {
        return skinBrightness;
    }

    public void setSkinBrightness(String skinBrightness) {
        this.skinBrightness = skinBrightness;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRgb0() {
        return rgb0;
    }

    public void setRgb0(String rgb0) {
        this.rgb0 = rgb0;
    }

    public String getRgb1() {
        return rgb1;
    }

    public void setRgb1(String rgb1) {
        this.rgb1 = rgb1;
    }

    public String getRgb2() {
        return rgb2;
    }

    public void setRgb2(String rgb2) {
        this.rgb2 = rgb2;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
