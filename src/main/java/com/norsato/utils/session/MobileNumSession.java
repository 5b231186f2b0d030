package com.norsato.utils.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user's mobile number has been verified ("Yes" once it is).
 */
public class MobileNumSession {

    private static final String PREF_NAME = "MobileNumSession";
    private static final String KEY_STATUS = "mobileNumStatus";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveMobileNumStatus(Context context, String status) {
        prefs(context).edit().putString(KEY_STATUS, status).apply();
    }

    /** The saved status, "" when none is saved. */
    public static String getMobileNumStatus(Context context) {
        return prefs(context).getString(KEY_STATUS, "");
    }

    public static void cleardata(Context context) {
        prefs(context).edit().clear().apply();
    }
}
