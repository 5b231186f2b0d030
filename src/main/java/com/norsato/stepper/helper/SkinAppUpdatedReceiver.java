/*
 * Handles a broadcast by logging it and reading the stored "isServiceStarted" flag. If the intent
 * and its action pass Utilities.checkAction, it re-creates the enhancement-plan schedules and the
 * water alarm. If that check fails, it logs and returns without scheduling anything.
 */
package com.norsato.stepper.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;

public class SkinAppUpdatedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        L.d("app_updated", "true");


        // The flag comes from secure preferences and defaults to false when it was never stored.
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isServiceStarted", false)) {
            L.d("Step service", "starting.");

            // role is read but not acted upon
            SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "")
                    .equalsIgnoreCase("DOCTOR");
        }

        if (intent == null || intent.getAction() == null || !Utilities.checkAction(intent.getAction())) {
            L.d("SkinBootReceiver", "Intent :-" + intent + "Action Name:-" + intent.getAction());
            return;

        }
        L.d("SkinAppUpdatedReceiver", "app_updated" + intent.getAction());

        // Both schedules are restored only for actions accepted above, with enhancement plans set
        // before the water alarm.
        Utilities.setEnhancementPlansAfterRestartDevice();
        Utilities.setWaterAlarmAfterRestartDevice();
    }
}
