package com.norsato.components.model.water.chart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One chart page (day, week or month) of drunk glasses; object caches its page fragment.
 */
public class ChartDatum {

    @SerializedName("glass")
    @Expose
    private List<Glas> glass = null;
    private Object object;

    public List<Glas> getGlass() {
        return glass;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
