/*
 * Holds the horoscope text returned for a sign, filled by Gson from the horoscopeContent key and
 * null if that key is absent.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getHoroscopeByName.
 */
public class HoroscopeModel {

    @SerializedName("horoscopeContent")
    @Expose
    private String horoscopeContent;

    public String getHoroscopeContent() {
        return horoscopeContent;
    }
}
