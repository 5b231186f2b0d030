package com.norsato.components.securepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsato.BeautyBuildConfig;
import com.norsato.utils.commons.system.BaseApplication;

/**
 * The app's key-value store (one SharedPreferences file for the whole process).
 */
public class SecurePreferencesManager {

    private static SecurePreferencesManager instance;
    private final SharedPreferences preferences;

    private SecurePreferencesManager(Context context) {
        preferences = context.getSharedPreferences(BeautyBuildConfig.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SecurePreferencesManager getInstance() {
        if (instance == null) {
            instance = new SecurePreferencesManager(BaseApplication.getInstance());
        }
        return instance;
    }

    public SharedPreferences getSecurePreferences() {
        return preferences;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Stores a whole number that arrives as a Double (e.g. an age from JSON). */
    public void putInt(String key, Double value) {
        preferences.edit().putInt(key, value.intValue()).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clearPref() {
        preferences.edit().clear().apply();
    }
}
