package com.norsato.features.medical.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a Medical reply: a page of consults with the total count, or a description (for
 * example the PDF link).
 */
public class Response {

    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("consults")
    @Expose
    private List<Consult> consults;
    @SerializedName("description")
    @Expose
    private String description;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Consult> getConsults() {
        return consults;
    }

    public String getDescription() {
        return description;
    }

}
