/*
 * Four whole-pixel values that Gson reads and writes under the keys x, y, width and height. There
 * are no setters, so values come only from the constructor or from Gson.
 */
package com.norsato.components.model.quickmeasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One measured area of the face picture, in pixels; kept as JSON by AreaTypeConverter.
 */
public class AreaRect {

    @SerializedName("x")
    @Expose
    private int x;
    @SerializedName("y")
    @Expose
    private int y;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;

    /**
     * Arguments go in x, y, width, height order, the same order as the JSON keys.
     */
    public AreaRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
