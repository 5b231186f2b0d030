package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A face-area rectangle of a quick-measure record, in pixels of the original photo, as the
 * quick measure saved it (see AreaRect). Gson fills it and writes it back unchanged when the
 * record is handed to the React screen as JSON.
 */
public class Rect1 {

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

}
