// Stand-in for MPAndroidChart's Entry (library not served): one value of a data set at a position on the x axis.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    /** A value at an x index (the form with a list of x labels). */
    public Entry(float val, int xIndex) {
        this.y = val;
        this.x = xIndex;
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
