/*
 * Restores the water alarm after a broadcast whose action passes Utilities.checkAction, and only
 * that alarm, unlike the app-updated receiver. Other broadcasts are logged and ignored.
 */
package com.norsato.stepper.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;

public class SkinBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        L.d("SkinBootReceiver", "booted is true");
        if (intent == null || intent.getAction() == null || !Utilities.checkAction(intent.getAction())) {
            L.d("SkinBootReceiver", "Intent :-" + intent + "Action Name:-" + intent.getAction());
            return;

        }


        L.d("Step service system broadcast", "booted" + intent.getAction());
        // Any exception from rescheduling is caught and printed, so onReceive returns normally
        // instead of letting the error escape the receiver and end the app process.
        try{
            Utilities.setWaterAlarmAfterRestartDevice();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
