// Stand-in for MPAndroidChart's Entry (library not served): one value of a data set at a position on the x axis.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object mData;

    public Entry() {
    }

    /** A value at an x index (the form with a list of x labels). */
    public Entry(float val, int xIndex) {
        this.y = val;
        this.x = xIndex;
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getVal() {
        return y;
    }

    public void setVal(float val) {
        this.y = val;
    }

    public int getXIndex() {
        return Math.round(x);
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
