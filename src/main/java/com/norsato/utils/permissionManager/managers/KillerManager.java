/*
 * Picks this phone maker's settings pages from Build.MANUFACTURER once per process and opens one
 * of them on request. getInstance builds the shared instance through deviceFor, which maps maker
 * names to an anonymous DeviceAbstract made by device. doAction then asks that object for an
 * intent and starts it only after checking that it resolves. Makers outside the switch get a null
 * device, so every action on them returns false.
 */
package com.norsato.utils.permissionManager.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norsato.utils.L;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.models.KillerManagerActionType;
import com.norsato.utils.permissionManager.utils.Manufacturer;

/**
 * Finds this phone maker's background-run settings and opens them.
 */
public class KillerManager {

    private static KillerManager instance;
    /**
     * Null for unlisted makers; fixed for the lifetime of the singleton.
     */
    private final DeviceAbstract device;

    private KillerManager(DeviceAbstract device) {
        this.device = device;
    }

    /**
     * synchronized, so two first callers cannot build two instances; the maker is read only on the
     * first call.
     */
    public static synchronized KillerManager getInstance(Context context) {
        if (instance == null) {
            instance = new KillerManager(deviceFor(Build.MANUFACTURER));
        }
        return instance;
    }

    /** This phone's settings pages, or null for a maker without such pages. */
    public DeviceAbstract getDevice() {
        return device;
    }

    /** Opens the settings page; false when this phone has none. */
    public boolean doAction(Context context, KillerManagerActionType actionType) {
        if (device == null) {
            return false;
        }
        // ACTION_AUTOSTART picks the auto-start page; any other type, ACTION_POWERSAVING included,
        // picks the power-saving page.
        Intent intent = actionType == KillerManagerActionType.ACTION_AUTOSTART
                ? device.getActionAutoStart(context) : device.getActionPowerSaving(context);
        // Starting an intent that resolves to nothing would throw ActivityNotFoundException, so a
        // missing page is logged and reported as false instead.
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            L.w("KillerManager", "No settings page for " + actionType);
            return false;
        }
        // The intent carries FLAG_ACTIVITY_NEW_TASK from DeviceAbstract, so a non-activity context
        // works here.
        context.startActivity(intent);
        return true;
    }

    private static DeviceAbstract deviceFor(String maker) {
        if (maker == null) {
            return null;
        }
        // Matching uses the lower-cased name, so "Xiaomi" and "XIAOMI" both reach the xiaomi case;
        // redmi shares Xiaomi's pages and honor shares Huawei's.
        switch (maker.toLowerCase()) {
            case "xiaomi":
            case "redmi":
                return device(Manufacturer.XIAOMI, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity",
                        "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            case "huawei":
            case "honor":
                return device(Manufacturer.HUAWEI, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                        "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            case "oppo":
                return device(Manufacturer.OPPO, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                        "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
            case "vivo":
                return device(Manufacturer.VIVO, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                        "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
            // Samsung has no auto-start page: its null package yields a null component, so that
            // action is never available.
            case "samsung":
                return device(Manufacturer.SAMSUNG, null, null,
                        "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
            case "asus":
                return device(Manufacturer.ASUS, "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity",
                        "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
            case "oneplus":
                // OnePlus has only the auto-start page; its power-saving action is unavailable.
                return device(Manufacturer.ONEPLUS, "com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity",
                        null, null);
            default:
                return null;
        }
    }

    /**
     * Each component is built on every call from the captured names. A null package alone decides
     * that the page is absent, and the class name is then not read.
     */
    private static DeviceAbstract device(final Manufacturer manufacturer, final String autoPackage, final String autoClass,
                                         final String powerPackage, final String powerClass) {
        return new DeviceAbstract() {
            @Override
            public Manufacturer getDeviceManufacturer() {
                return manufacturer;
            }

            @Override
            protected ComponentName getAutoStartComponent() {
                return autoPackage == null ? null : new ComponentName(autoPackage, autoClass);
            }

            @Override
            protected ComponentName getPowerSavingComponent() {
                return powerPackage == null ? null : new ComponentName(powerPackage, powerClass);
            }
        };
    }
}
