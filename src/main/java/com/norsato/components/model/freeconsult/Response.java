package com.norsato.components.model.freeconsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a free consult start: its end date and a message.
 */
public class Response {

    @SerializedName("edate")
    @Expose
    private Long edate;
    @SerializedName("description")
    @Expose
    private String description;

    public Long getEdate() {
        return edate;
    }

    public String getDescription() {
        return description;
    }
}
