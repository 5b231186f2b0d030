package com.norsato.components.securepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsato.BeautyBuildConfig;
import com.norsato.utils.commons.system.BaseApplication;

/**
 * The app's key-value store (one SharedPreferences file, named by the settings).
 */
public class SecurePreferencesManager {

    private static final SecurePreferencesManager INSTANCE = new SecurePreferencesManager();

    private SecurePreferencesManager() {
    }

    public static SecurePreferencesManager getInstance() {
        return INSTANCE;
    }

    /** The store of the running application (the platform keeps one object per file). */
    public SharedPreferences getSecurePreferences() {
        Context context = BaseApplication.getInstance();
        return context.getSharedPreferences(BeautyBuildConfig.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        getSecurePreferences().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        getSecurePreferences().edit().putInt(key, value).apply();
    }

    /** Stores a whole number that arrives as a Double (e.g. an age from JSON). */
    public void putInt(String key, Double value) {
        getSecurePreferences().edit().putInt(key, value.intValue()).apply();
    }

    public void putLong(String key, long value) {
        getSecurePreferences().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getSecurePreferences().edit().putBoolean(key, value).apply();
    }

    public void clearPref() {
        getSecurePreferences().edit().clear().apply();
    }
}
