/*
 * Turns a maker's two settings components into explicit launch intents and checks whether this
 * phone can resolve them. Subclasses supply only the maker and the two ComponentNames, and every
 * intent and availability method here is derived from those. A null component makes that page
 * unavailable.
 */
package com.norsato.utils.permissionManager.devices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norsato.R;
import com.norsato.utils.permissionManager.utils.Manufacturer;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone maker's settings pages that let the app keep running: its auto-start page and its
 * power-saving page (null when the maker has none).
 */
public abstract class DeviceAbstract {

    public static final String BATTERY_PERMISSION = "battery_permission";
    public static final String AUTORUN_PERMISSION = "autorun_permission";

    public abstract Manufacturer getDeviceManufacturer();

    protected abstract ComponentName getAutoStartComponent();

    protected abstract ComponentName getPowerSavingComponent();

    /**
     * Builds an explicit intent for the component; FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-activity context such as a service.
     */
    private static Intent intentFor(ComponentName component) {
        if (component == null) {
            return null;
        }
        return new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public Intent getActionAutoStart(Context context) {
        return intentFor(getAutoStartComponent());
    }

    public Intent getActionPowerSaving(Context context) {
        return intentFor(getPowerSavingComponent());
    }

    private static boolean available(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches the component, so a page
        // that is missing from this ROM reads as unavailable instead of failing when it is
        // started.
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public boolean isActionAutoStartAvailable(Context context) {
        return available(context, getActionAutoStart(context));
    }

    public boolean isActionPowerSavingAvailable(Context context) {
        return available(context, getActionPowerSaving(context));
    }

    public boolean isActionBatteryAndAutoAvailable(Context context) {
        // True only when both pages resolve; the auto-start check runs first and short-circuits
        // the second.
        return isActionAutoStartAvailable(context) && isActionPowerSavingAvailable(context);
    }

    /** The help pages for one of the two permissions; the text comes from the generic strings. */
    public List<DeviceHelpModel> getHelpImages(String action, Context context) {
        List<DeviceHelpModel> pages = new ArrayList<>();
        // Any action other than BATTERY_PERMISSION, null included, gets the auto-start picture;
        // the text stays empty.
        pages.add(new DeviceHelpModel(BATTERY_PERMISSION.equals(action) ? R.drawable.core_help_battery : R.drawable.core_help_autostart, ""));
        return pages;
    }
}
