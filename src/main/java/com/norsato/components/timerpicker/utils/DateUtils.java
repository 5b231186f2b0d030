package com.norsato.components.timerpicker.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * The current time in the 12-hour form the time pickers use (hour 1-12, minute, AM 0 / PM 1),
 * and its texts.
 */
public class DateUtils {

    public static int getCurrentHour() {
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentAmPM() {
        return Calendar.getInstance().get(Calendar.AM_PM);
    }

    public static String getHourString(int hour) {
        return String.format(Locale.ENGLISH, "%02d", hour);
    }

    public static String getMintString(int minute) {
        return String.format(Locale.ENGLISH, "%02d", minute);
    }

    public static String getCurrentAmPMString(int ampm) {
        return ampm == Calendar.PM ? "PM" : "AM";
    }
}
