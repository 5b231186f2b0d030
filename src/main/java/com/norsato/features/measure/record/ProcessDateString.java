package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server sends the process date as a date object: the date text with its time zone. Gson fills
 * it and writes it back unchanged when the record is handed to the React screen as JSON.
 */
public class ProcessDateString {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("timezone_type")
    @Expose
    private Integer timezoneType;
    @SerializedName("timezone")
    @Expose
    private String timezone;

}
