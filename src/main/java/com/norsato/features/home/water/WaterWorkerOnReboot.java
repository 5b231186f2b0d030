/*
 * Sets AlarmManager alarms again for every stored water reminder. doWork reads all reminders, and
 * although thread objects are created, each run() is called directly. So the reads, updates and
 * scheduling all happen on the worker's own thread before doWork returns. A reminder whose start
 * date is not today is first reset to today with its rung flag cleared, then read again. Every
 * reminder is passed through onCallback with the isinserted action to setAlarmInAlarmManager,
 * which moves a past time forward by whole days and sets an exact wake-up alarm that broadcasts to
 * WaterNotificationReceiver.
 */
package com.norsato.features.home.water;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.utils.L;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WaterWorkerOnReboot extends Worker implements ApiCallback {
    /**
     * These action strings route onCallback: the first carries the whole reminder list, the second
     * a single reminder ready to schedule.
     */
    private final String GET_REMINDER_LIST = "listReminder";
    private final String DATABASE_ACTION = "isinserted";
    private String TAG = getClass().getSimpleName();
    public WaterWorkerOnReboot(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public Result doWork() {
        try {
            L.d(TAG,"DoWork");
            getDataFromDataBase(getApplicationContext(),this,GET_REMINDER_LIST);
            // Success is returned once the database reads and alarm scheduling have finished.
            return Result.success();
        }catch (Throwable throwable){
            // An exception from reading or scheduling arrives here wrapped as a RuntimeException,
            // and the work is reported as a failure.
            L.d(TAG,"Error applying blur" + throwable.getMessage());
            return Result.failure();
        }
    }

    private void getDataFromDataBase(Context applicationContext, ApiCallback mApiCallback, final String getList) {

        // run() is called rather than start(), so the body executes synchronously on the calling
        // thread and its exceptions reach doWork.
        new Thread(new Runnable() {
            public void run() {

                try {
                    L.d(TAG,"getDataFromDataBase");
                    List<WaterReminder> reminderList= AppDataBase.getInstance(applicationContext).getDatabaseInterface().getAllReminder();
                    if (reminderList != null && reminderList.size()>0) {
                        L.e(getClass(), "Water Reminders: " + reminderList.size());
                        mApiCallback.onCallback(getList, reminderList);
                    } else {
                        L.e(getClass(), "Water Reminders: " + reminderList.size());
                        // An empty list is passed on as null, which onCallback only logs.
                        mApiCallback.onCallback(getList, null);
                    }
                }catch (Exception e){
                    L.d(TAG,e.getMessage());
                    e.printStackTrace();
                    // Rethrown unchecked so the failure propagates to doWork instead of stopping
                    // here.
                    throw new RuntimeException(e);
                }
            }
        }).run();
    }

    @Override
    public void onCallback(String action, Object object) {
        L.d(TAG,"Callback : "+action);
        if (action.equalsIgnoreCase(GET_REMINDER_LIST)){
            final List<WaterReminder> reminderList;
            if (object != null){
                reminderList=(List<WaterReminder>)object;
                if (reminderList != null && reminderList.size()>0) {
                    L.e(getClass(), "Water Reminders: " + reminderList.size());
                    for (int i=0;i< reminderList.size();i++) {
                        WaterReminder wta=reminderList.get(i);
                        // Today's date in dd/MM/yyyy form is compared as text with the stored
                        // start date, so a stored date counts as today only if it uses the same
                        // pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String currentDate = sdf.format(new Date().getTime());
                        L.d(TAG, "CurrentDate: " + currentDate +" ---alarmDate "+wta.getStartdate() );
                        if (!currentDate.equalsIgnoreCase(wta.getStartdate())) {
                            int finalI = i;
                            // Each stale reminder is updated and scheduled in turn.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Sets the stored start date to today and the rung flag to
                                    // false, so WaterWorker will ring this reminder again.
                                    int result = AppDataBase.getInstance(getApplicationContext()).getDatabaseInterface().updateReminderForNextDay(wta.getId(), currentDate, false);
                                    L.d(TAG,"Alarm need update= "+result);
                                    List<WaterReminder> reminderList= AppDataBase.getInstance(getApplicationContext()).getDatabaseInterface().getAllReminder();
                                    L.d(TAG,"Water Reminders: "+reminderList.size());
                                    if (reminderList != null && reminderList.size()>0) {
                                        // Picks the entry at the same index i from the second
                                        // read, which relies on getAllReminder returning rows in
                                        // the same order both times.
                                        onCallback("isinserted",reminderList.get(finalI));
                                    }
                                }
                            }).run();


                        } else {
                            L.d(TAG,"Alarm no need to update!");
                            // A reminder already dated today is scheduled as stored, keeping its
                            // rung flag.
                            onCallback("isinserted",wta);
                        }
                    }
                } else {
                    L.d(getClass(), "Water Reminders is null or size is zero"+reminderList.size());
                }

            }else {
                L.d(getClass(), "Reminder data is null");
            }
        }else if (action.equalsIgnoreCase(DATABASE_ACTION)){
            // Here the object must be a single WaterReminder, because setAlarmInAlarmManager casts
            // it without a check.
            setAlarmInAlarmManager(object);
        }

    }
    /**
     * The alarm time is stored as epoch milliseconds in a string; Long.valueOf throws for
     * non-numeric text, which makes the work end as a failure.
     */
    private void setAlarmInAlarmManager(Object mData) {
        WaterReminder reminderList = (WaterReminder) mData;
        Intent alarmIntent;
        PendingIntent pendingIntent;
        long milliSeconds = 0;

        int alarmId = reminderList.getId();
        String time = reminderList.getAlarmtime();
        L.d(TAG,"Alarm Set Id: "+String.valueOf(alarmId));
        L.d(TAG,"Alarm Set Time: "+ Utilities.convertmilliToDateTime(Long.valueOf(time)));

        // Example: an 08:00 alarm from three days ago, checked at 10:00 today, gets four
        // additions. The first three reach today's 08:00, which has still passed, and the fourth
        // gives tomorrow's 08:00.
        milliSeconds = Long.valueOf(time);

        // an alarm time already passed is moved to the same time on the next future day
        while (milliSeconds < System.currentTimeMillis()) {
            Log.d("Alarm is old", "true");
            // 24*60*60*1000 = 86,400,000 ms, added until the time is in the future, since
            // AlarmManager delivers past times at once.
            milliSeconds = milliSeconds + (24 * 60 * 60 * 1000);
            Date date = new Date(milliSeconds);
            // time is kept in step with milliSeconds because the intent extra and the alarm below
            // read time, not milliSeconds.
            time = String.valueOf(date.getTime());
            L.d(TAG,"Alarm Set Time new: "+ Utilities.convertmilliToDateTime(Long.valueOf(time)));
        }


        alarmIntent = new Intent(getApplicationContext(), WaterNotificationReceiver.class);
        alarmIntent.putExtra("id", alarmId);
        alarmIntent.putExtra("time", time);

        // Using alarmId as the request code with FLAG_UPDATE_CURRENT means scheduling the same
        // reminder again replaces its pending alarm rather than adding a second one.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), alarmId, alarmIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager mAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        long systemCurrentMilli=System.currentTimeMillis();

        L.d(TAG,"System Time :-"+Utilities.convertmilliToDateTime(systemCurrentMilli));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and later, setExactAndAllowWhileIdle lets the alarm fire at the exact
            // time even while the device is idle in Doze.
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Long.valueOf(time), pendingIntent);
        } else {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, Long.valueOf(time), pendingIntent);
        }
        L.d(TAG,"Set Alarm in alarm manager for this time: "+ Utilities.convertmilliToDateTime(Long.valueOf(time)));
    }

    @Override
    public void onError(String error) {

    }
}
