/*
 * Holds the sun times Gson reads from the reply; the boxed Long fields stay null when a key is
 * missing, so unboxing them without a check can throw.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getWeatherDetail; sunrise and sunset are epoch seconds.
 */
public class WeatherModel {

    @SerializedName("sunrise")
    @Expose
    private Long sunrise;
    @SerializedName("sunset")
    @Expose
    private Long sunset;

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }
}
