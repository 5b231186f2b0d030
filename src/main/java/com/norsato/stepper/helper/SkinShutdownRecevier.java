/*
 * On device shutdown, saves the current total from Database as a string under
 * SkinSensorListener.SinceBootSteps, so that after a reboot onSensorChanged can add it to the
 * restarted counter reading.
 */
package com.norsato.stepper.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;

/**
 * <p>This class is used for update data before shut down of phone
 * </p>
 */
public class SkinShutdownRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent pIntent) {
        L.d("shutting down", "shutting down");

        // A failure is only printed, so the shutdown broadcast is not disturbed; no total is
        // stored in that case.
        try {
            Database db = Database.getInstance(context);
            String prevSteps = String.valueOf(db.getCurrentSteps());
            L.d("shutting down steps", prevSteps);
            SecurePreferencesManager.getInstance().putString(SkinSensorListener.SinceBootSteps, prevSteps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
