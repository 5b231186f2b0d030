/*
 * Handles a water reminder when it fires. It looks up the reminder by the id in the work input,
 * marks it as rung, shows a custom notification with the glass count, posts the reminder on
 * EventBus and plays the reminder's ringtone once. doWork hands all of this to a new thread and
 * reports success at once, so the work ends before that thread does. The lookup, onCallback and
 * sendNotification all run on that one Looper thread, so the MediaPlayer's callbacks arrive there,
 * and the completion or error path quits the loop. Showing the notification also rewrites the
 * isalarmring preference from the full reminder list.
 */
package com.norsato.features.home.water;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WaterWorker extends Worker implements ApiCallback {
    /**
     * This channel id is shared by every reminder notification. On Android O and later it is
     * registered again on each notification, named after the current reminder's plan.
     */
    private final String REMINDER_CHANNEL = "default";
    private static final String GETLIST= "getList";
    Context context;
    private final String TAG = getClass().getSimpleName();
    Message msg=new Message();
    /**
     * sendNotification sets this on the lookup thread, and that thread then checks it to decide
     * whether to keep its Looper running.
     */
    private MediaPlayer mediaPlayer;

    public WaterWorker(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
        this.context=context;
    }

    @Override
    public Result doWork() {
        // Reads the reminder id from the input data, falling back to -1 when none was supplied.
        int id = getInputData().getInt("id",-1);
        // Returns immediately; the reminder lookup and the notification happen on the thread
        // started inside.
        getDataFromDataBase(getApplicationContext(),this,GETLIST,id);
        return Result.success();
    }

    private void getDataFromDataBase(Context applicationContext, ApiCallback mApiCallback, String getList,int id) {
        new Thread(new Runnable() {
            public void run() {
                // Gives this thread a Looper so that the MediaPlayer created later in the callback
                // chain can deliver its listener events here. Looper.loop() keeps the thread
                // running to dispatch them until playback ends or no player was started.
                Looper.prepare();
                WaterReminder waterReminder = AppDataBase.getInstance(applicationContext).getDatabaseInterface().getReminderBasisOfId(id);
                if (waterReminder != null) {
                    // A reminder already flagged as rung is skipped, so a repeated trigger for the
                    // same id neither notifies nor plays the sound again.
                    if (!waterReminder.getAlarmring()) {
                       int result = AppDataBase.getInstance(applicationContext).getDatabaseInterface().updateByReminderId(id, true);
                       L.d(TAG,"Alarm Reminder Updated: "+result);
                        // Runs onCallback synchronously on this thread, which is why mediaPlayer
                        // is already set by the time of the check below.
                        mApiCallback.onCallback(getList, waterReminder);
                    } else {
                        L.d(TAG,"Alarm Reminder Already Ring: True");
                    }
                } else {
                    L.e(TAG,"Water Reminder Data is null");
                }
                // Without a player, no callback will ever quit the loop. So the looper is quit
                // first, and loop() then returns at once and the thread ends.
                if (mediaPlayer == null) Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    private void sendNotification(WaterReminder mReminderList) {
        mediaPlayer = new MediaPlayer();
        try {
            // The notification and the EventBus post come before audio setup, so they still go out
            // if the ringtone cannot be loaded.
            showCustomNotification(mReminderList);
            EventBus.getDefault().post(mReminderList);
            mediaPlayer.reset();
            mediaPlayer.setLooping(false);
            // The ringtone comes from the reminder's stored URI string; a missing or unreadable
            // URI throws here and lands in the catch.
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(mReminderList.getAlarmringtoneuri()));
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // When playback ends, the player is released and this thread's Looper quits. That lets
            // Looper.loop() in getDataFromDataBase return and the thread finish.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    Looper.myLooper().quit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
            // The release and quit mirror the completion path, so a failed setup does not leave
            // the thread looping forever.
            mediaPlayer.release();
            Looper.myLooper().quit();
        }
    }

    private void checkAlarmRingDataBase(Context mContext) {
        new Thread(new Runnable() {
            public void run() {
                List<WaterReminder> reminderList= AppDataBase.getInstance(mContext).getDatabaseInterface().getAllReminder();
                L.d(TAG,"Water Reminders: "+reminderList.size());
                if (reminderList != null && reminderList.size()>0) {
                    L.d(TAG, "Water Reminders: " + reminderList.size());
                    for (int i=0;i< reminderList.size();i++) {
                        // Every reminder writes the same isalarmring key, so only the last one in
                        // the list decides the stored value. It is true when that reminder has not
                        // rung and its start date differs from today's date as formatted by
                        // Utilities.converteTimestamp, and false otherwise.
                        if (!reminderList.get(i).getAlarmring() && !reminderList.get(i).getStartdate().equalsIgnoreCase(Utilities.converteTimestamp(System.currentTimeMillis()))) {
                            SecurePreferencesManager.getInstance().putBoolean("isalarmring",true);
                        } else {
                            SecurePreferencesManager.getInstance().putBoolean("isalarmring",false);
                        }
                    }
                } else {
                    L.d(TAG,"Water Reminders: "+reminderList.size());
                }
            }
        }).start();
    }

    /**
     * Only a WaterReminder payload triggers a notification; the action string and any other object
     * are ignored.
     */
    @Override
    public void onCallback(String action, Object object) {
        if (object != null) {

            if (object instanceof WaterReminder) {
                sendNotification((WaterReminder) object);
            }
        }
    }

    @Override
    public void onError(String error) {

    }

    private void showCustomNotification(WaterReminder mData) {
        // using the custom notification layout file
        RemoteViews collapsedView = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.custom_water_notification);
        // Both counts default to -1 when their keys are absent, and the branches below treat -1 as
        // missing.
        int DrinkingGlassWater = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("DRINKING_WATER", -1);
        int TotalGlass = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("TOTAL_WATER", -1);
        // With both counts stored, for example 3 of 8, the view shows "3" and "/8". With only the
        // total stored it shows "0" and "/8"; in any other case the layout's default texts stay.
        if (DrinkingGlassWater>-1 && TotalGlass>-1){
            collapsedView.setTextViewText(R.id.txtNotiGetGlass, String.valueOf(DrinkingGlassWater));
            collapsedView.setTextViewText(R.id.txtNotiTargetGlass, "/"+TotalGlass);
            L.e(TAG,"DrinkingGlassWater Notification Show: "+ DrinkingGlassWater);
            L.e(TAG,"TotalGlass Notification Show: "+ TotalGlass);
        }else if (DrinkingGlassWater==-1 && TotalGlass>-1){
            collapsedView.setTextViewText(R.id.txtNotiGetGlass, "0");
            collapsedView.setTextViewText(R.id.txtNotiTargetGlass, "/"+TotalGlass);
            L.e(TAG,"DrinkingGlassWater Notification Show: "+ DrinkingGlassWater);
            L.e(TAG,"TotalGlass Notification Show: "+ TotalGlass);
        }else {
            L.e(TAG,"DrinkingGlassWater: "+ DrinkingGlassWater +"TotalGlass: "+TotalGlass);
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification builder = null;
        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        notificationIntent.putExtra("id", mData.getId());
        notificationIntent.putExtra("from", "clickNotification");
        // The reminder id is the request code, so each reminder gets its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its extras. Android 12 and later require an explicit
        // mutability flag, hence FLAG_IMMUTABLE there.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), mData.getId(), notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(REMINDER_CHANNEL, mData.getPlanname(), importance);
            notificationChannel.setLockscreenVisibility(0);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(getApplicationContext(), REMINDER_CHANNEL)
                    .setSmallIcon(R.drawable.icon_noti)
                    .setCustomContentView(collapsedView)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true).build();
            // Using the reminder id as the notification id replaces any earlier notification for
            // the same reminder.
            notificationManager.notify(mData.getId(), builder);
        } else {
            builder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.icon_noti)
                    .setContent(collapsedView)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE).build();
            notificationManager.notify(mData.getId(), builder);
        }
        // This work runs on its own thread, so the preference write may finish after this method
        // returns and after the ringtone starts.
        checkAlarmRingDataBase(context);
    }

}
