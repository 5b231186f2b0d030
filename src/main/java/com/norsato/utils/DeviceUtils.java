package com.norsato.utils;

import android.content.Context;
import android.provider.Settings;

import com.norsato.BeautyBuildConfig;

/**
 * Device identity helpers.
 */
public class DeviceUtils {

    /**
     * The MAC address from the settings when one is set; otherwise the device's Android id (apps
     * cannot read the hardware MAC address on current Android versions).
     */
    public static String getDeviceMacAddress(Context context) {
        if (BeautyBuildConfig.MAC_ADDRESS != null && !BeautyBuildConfig.MAC_ADDRESS.isEmpty()) {
            return BeautyBuildConfig.MAC_ADDRESS;
        }
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
