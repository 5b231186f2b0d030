/*
 * Handles a water-reminder alarm whose Intent carries the reminder's "id" and its scheduled "time"
 * in epoch milliseconds. A new thread loads the matching WaterReminder from the database. If it
 * has not rung and its start date equals today's formatted date, WaterWorker is enqueued with the
 * id; 1.5 seconds later the alarm is re-armed exactly 24 hours on and the row's date is advanced.
 * Otherwise DRINKING_WATER is reset to -1 and the reminder is posted on the default EventBus. The
 * thread runs its own Looper so that the delayed step can use a Handler, and each branch quits
 * that Looper so the thread ends.
 */
package com.norsato.features.home.water;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class WaterNotificationReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    private boolean isCurrentDate = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            L.e(TAG, "Alarm Receive:" + intent.getIntExtra("id", -1));
            // A missing extra yields id -1, which is passed to the lookup unchanged.
            getDataFromDataBaseForCheckDate(context, intent.getIntExtra("id", -1), intent);
        } else {
            L.d(TAG, "Intent Value: " + intent);
        }

    }

    private void getDataFromDataBaseForCheckDate(final Context applicationContext, final int id, final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepared because setAlarmInAlarmManagerForNextDay creates a Handler on this
                // thread; loop() at the end then runs the posted runnable, and a quit() issued
                // earlier makes loop() return at once.
                Looper.prepare();
                WaterReminder waterReminder = AppDataBase.getInstance(applicationContext).getDatabaseInterface().getReminderBasisOfId(id);
                if (waterReminder != null) {
                    // Both conditions must hold: the reminder has not rung yet, and its start date
                    // equals today's date as formatted by Utilities.converteTimestamp.
                    if (!waterReminder.getAlarmring() && waterReminder.getStartdate().equalsIgnoreCase(Utilities.converteTimestamp(System.currentTimeMillis()))) {
                        L.d(TAG, "Water reminder ring " + waterReminder.getAlarmring() + " and Alarm Reminder Current Date : True :--Current Date:-->" + Utilities.converteTimestamp(System.currentTimeMillis()));
                        // When the "isalarmring" preference is true, the drinking counter is reset
                        // to -1 before the worker is queued.
                        if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isalarmring", false))
                            SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", -1);
                        Data input = new Data.Builder()
                                .putInt("id", id)
                                .build();
                        OneTimeWorkRequest waterNotifyWork = new OneTimeWorkRequest.Builder(WaterWorker.class)
                                .setInputData(input)
                                .build();
                        WorkManager.getInstance().enqueue(waterNotifyWork);
                        setAlarmInAlarmManagerForNextDay(applicationContext, intent);
                    } else {
                        SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", -1);
                        EventBus.getDefault().post(waterReminder);
                        Looper.myLooper().quit();
                        L.d(TAG, "Water reminder ring " + waterReminder.getAlarmring() + " and Alarm Reminder Current Date : False :-->Current Date:-->" + Utilities.converteTimestamp(System.currentTimeMillis()));
                    }
                } else {
                    L.e(TAG, "Water Reminder Data is null");
                    Looper.myLooper().quit();
                }
                Looper.loop();
            }
        }).start();
    }

    private void setAlarmInAlarmManagerForNextDay(final Context applicationContext, final Intent intent) {
        // Posted on this thread's Looper with a 1500 ms delay; the looper is quit afterwards even
        // when the "time" extra is absent and nothing is re-armed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intent.getStringExtra("time") != null) {
                    setAlarmInAlarmManager(intent.getIntExtra("id", -1), intent.getStringExtra("time"), applicationContext);
                }
                Looper.myLooper().quit();
            }
        }, 1500);
    }

    private void setAlarmInAlarmManager(int id, String time, Context applicationContext) {
        // Example: time "1700000000000" gives nextday 1700086400000, exactly 86,400,000 ms (24
        // hours) later; a non-numeric time throws NumberFormatException on this thread.
        Long epoch = Long.parseLong(time);
        Long nextday = new Date(epoch + 86400000).getTime();
        L.d(TAG, "Set Next day alarm" + Utilities.convertmilliToDateTime(epoch) + " ---     " + Utilities.convertmilliToDateTime(nextday));
        // Formatting uses the default locale and time zone, so the stored dd/MM/yyyy date follows
        // local midnight rather than UTC.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(nextday);
        int count = AppDataBase.getInstance(applicationContext).getDatabaseInterface().updateReminderForNextDay(id, date, false);
        L.d(TAG, "Alarm need update= " + count);
        Intent intent = new Intent(applicationContext, WaterNotificationReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("time", String.valueOf(nextday));
        // Using id as the request code keeps one PendingIntent per reminder, and
        // FLAG_UPDATE_CURRENT swaps in the new "time" extra. Android 12 and later require the
        // added mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        // From API 23 the allow-while-idle variant lets the exact alarm fire even in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextday, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextday, pendingIntent);
        }
        L.d(TAG, "Set Alarm in alarm manager for Set Next day: " + Utilities.convertmilliToDateTime(nextday));
    }

}
