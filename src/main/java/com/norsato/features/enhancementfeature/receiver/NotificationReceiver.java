/*
 * Handles a broadcast carrying an integer "id" extra, but only when secure preferences show a
 * login made by a patient. If the app's task is on top and its process is in the foreground, the
 * id goes straight to a popup activity. Otherwise it is passed as input data to a one-time
 * background work request.
 */
package com.norsato.features.enhancementfeature.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norsato.components.popupscreen.DialogPopUpActivity;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.work.MyWorker;
import com.norsato.utils.L;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Set to true on every broadcast that passes the login check, and never set back to false in
     * this receiver.
     */
    public static boolean isFirstTime = false;
    private static long mLastClickTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean isLogin = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
        String Login_By = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
        // equalsIgnoreCase accepts any casing of "patient". A false IS_LOGGEDIN or a null LOGIN_BY
        // leads only to the log line below.
        if (isLogin && Login_By != null && Login_By.equalsIgnoreCase("patient")) {
            if (intent != null) {
                isFirstTime = true;
                L.d("NotificationReceiver", intent.toString());

                if (isAppForeground(context)) {
                    Intent popupIntent = new Intent(context, DialogPopUpActivity.class);
                    popupIntent.putExtra("from", "directBroadcastreceiver");
                    // A receiver's Context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A missing "id" extra is passed on as -1, both here and in the work input
                    // below.
                    popupIntent.putExtra("id", intent.getIntExtra("id", -1));
                    context.startActivity(popupIntent);
                } else {
                    L.d("NotificationReceiver", "CurrentId: " + intent.getIntExtra("id", -1));
                    Data data = new Data.Builder().putInt("id", intent.getIntExtra("id", -1)).build();
                    OneTimeWorkRequest mywork =
                            new OneTimeWorkRequest.Builder(MyWorker.class).setInputData(data).build();
                    // The id reaches MyWorker through the Data built above. The receiver does not
                    // wait for the work to run.
                    WorkManager.getInstance().enqueue(mywork);
                }
            }
        } else {
            L.d("NotificationReceiver", "Login false");
        }
    }

    /**
     * True only when the first task returned has its top activity in this package and this process
     * is in the foreground. An empty list counts as background.
     */
    private boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Of up to 10 returned tasks, only the first is examined below.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
        if (!tasks.isEmpty()) {
            L.d("No of Activities", String.valueOf(tasks.get(0).numActivities));
            if (tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills the passed object with the calling process's state, and
                // its importance is compared next.
                ActivityManager.getMyMemoryState(processInfo);
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
