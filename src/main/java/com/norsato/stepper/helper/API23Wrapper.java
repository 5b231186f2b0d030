/*
 * Thin static pass-throughs to two Activity and AlarmManager calls that exist from Android API
 * level 23: runtime permission requests and alarms allowed to fire while the device is idle.
 */
package com.norsato.stepper.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;

public class API23Wrapper {
    public static void requestPermission(Activity activity, String[] permissions) {
        // The fixed request code 42 is what the activity's onRequestPermissionsResult receives to
        // match this request.
        activity.requestPermissions(permissions, 42);
    }
    public static void setAlarmWhileIdle(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent operation) {
        alarmManager.setAndAllowWhileIdle(alarmType, triggerAtMillis, operation);
    }
}
