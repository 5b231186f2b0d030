/*
 * Maps a day number to its timestamp collection. The constructor creates a map holding that single
 * entry, and setDay replaces the whole map.
 */
package com.norsato.stepper.controller.data;

import java.util.HashMap;

public class DayTimeStamp {
    HashMap<Integer, TimeStampCollection> day;

    public DayTimeStamp(int date, TimeStampCollection timeStampCollection) {
        if (day == null) {
            day = new HashMap<>();
            day.put(date, timeStampCollection);
        } else {
            day.put(date, timeStampCollection);
        }
    }

    public HashMap<Integer, TimeStampCollection> getDay() {
        return day;
    }

    public void setDay(HashMap<Integer, TimeStampCollection> day) {
        this.day = day;
    }
}
