/*
 * Runs a sun-exposure countdown that is driven by action intents sent with startService, and
 * reports each change to the UI as a broadcast on "sunburn_action" with a "sunburn" extra naming
 * the event. The start action records the total and remaining time and builds a new
 * CountDownTimer. Pause cancels that timer but keeps milliLeft, and resume builds a fresh timer
 * from milliLeft, so the remaining time carries across a pause. When the countdown finishes, the
 * service loops an alarm, posts a notification and, on any screen but HomeActivity, shows a dialog
 * whose button sends the stop action. The flags isRunning, isPause and isSunburning let a screen
 * that reopens ask for the current state through the old and burning actions.
 */
package com.norsato.features.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.appcompat.app.AlertDialog;

import com.norsato.BeautyApplication;
import com.norsato.R;

import java.util.Calendar;

public class SunburnService extends Service {
    private boolean isRunning;
    private boolean isPause;
    /**
     * Set when the countdown finishes and cleared by stop; while it is set, the old and burning
     * actions rebroadcast the "burning" event.
     */
    private boolean isSunburning;
    /**
     * Channel id used both to create the channel and to build the notification on it.
     */
    private final String REMINDER_CHANNEL = "default";
    private CountDownTimer timer;
    private MediaPlayer mp;

    public static final String SUNBURN_START = "SUNBURN_START";
    public static final String SUNBURN_PAUSE = "SUNBURN_PAUSE";
    public static final String SUNBURN_RESUME = "SUNBURN_RESUME";
    public static final String SUNBURN_STOP = "SUNBURN_STOP";
    public static final String SUNBURN_OLD = "SUNBURN_OLD";
    public static final String SUNBURN_BURNING = "SUNBURN_BURNING";

    /**
     * Remaining milliseconds, updated on every tick; a resumed timer restarts from this value.
     */
    private long milliLeft = 0;
    /**
     * Total length of the current run, which is the denominator of the progress percentage; only
     * the start action sets it.
     */
    private long globleTIme = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The player is created once per service instance and loops until onDestroy releases
            // it. A failure here is caught and leaves mp null, which the null checks before start
            // and stop allow for.
            mp = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mp.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase(SUNBURN_START)) {
            // A missing "time" extra gives 0, so the timer goes straight to its finish handling.
            Long time = intent.getLongExtra("time", 0);
            globleTIme = time;
            milliLeft = time;
            timerResume();
            isSunburning = false;
            isRunning = true;
        } else if (action.equalsIgnoreCase(SUNBURN_PAUSE)) {
            isPause = true;
            timerPause();
        } else if (action.equalsIgnoreCase(SUNBURN_RESUME)) {
            isPause = false;
            timerResume();
        } else if (action.equalsIgnoreCase(SUNBURN_STOP)) {
            timerStop();
        } else if (action.equalsIgnoreCase(SUNBURN_OLD)) {
            // Answers a state query: the "old" event carries the running and paused flags, and a
            // "burning" event follows if the countdown has already ended.
            Intent in = new Intent("sunburn_action");
            in.putExtra("sunburn", "old");
            in.putExtra("isRun", isRunning);
            in.putExtra("isPause", isPause);
            sendBroadcast(in);
            if (isSunburning) {
                Intent end = new Intent("sunburn_action");
                end.putExtra("sunburn", "burning");
                sendBroadcast(end);
            }
        } else if (action.equalsIgnoreCase(SUNBURN_BURNING)) {
            // Repeats only the "burning" event, and only after a countdown has ended.
            if (isSunburning) {
                Intent end = new Intent("sunburn_action");
                end.putExtra("sunburn", "burning");
                sendBroadcast(end);
            }
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated, so a killed
        // countdown is lost rather than restarted with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Builds a CountDownTimer with one-second ticks but does not start it; timerResume cancels any
     * earlier timer first and calls start itself.
     */
    private void timerStart(long time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                milliLeft = l;
                isRunning = true;
                saveMilli();

                // Splits the remaining time into whole minutes and leftover seconds; for example,
                // l = 125,400 is 125 s, giving minutes = 2 and seconds = 5.
                long minutes = (l / 1000) / 60;
                long seconds = (l / 1000) - minutes * 60;
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Progress is only reported between 9:00 and 17:59
                if (currentHour < 18 && currentHour > 8) {
                    Intent in = new Intent("sunburn_action");
                    in.putExtra("sunburn", "running");
                    in.putExtra("min", minutes);
                    in.putExtra("sec", seconds);
                    // Elapsed share of the total as a percentage; for example, a total of 600,000
                    // with 150,000 left gives 450,000 / 600,000 × 100 = 75.0.
                    double count = ((double) (globleTIme - milliLeft) / (double) globleTIme) * 100.0;
                    in.putExtra("count", count);

                    in.putExtra("total", globleTIme);
                    sendBroadcast(in);
                } else {
                    // Outside those hours the countdown keeps running, but the screen receives
                    // only "nottime", with no minutes, seconds or progress.
                    Intent in = new Intent("sunburn_action");
                    in.putExtra("sunburn", "nottime");
                    sendBroadcast(in);
                }
            }

            @Override
            public void onFinish() {
                // Zeroing milliLeft means a later resume starts a timer with nothing left.
                milliLeft = 0;
                saveMilli();
                isRunning = false;
                Intent intent = new Intent("sunburn_action");
                intent.putExtra("sunburn", "end");
                sendBroadcast(intent);

                if (mp != null) {
                    mp.start();
                }
                // The notification is posted in every case. The dialog appears only over a screen
                // other than HomeActivity, and it is posted to that activity's UI thread.
                Activity currentActivity = BeautyApplication.getInstance().getCurrentActivity();
                showCustomNotification();
                if (currentActivity != null && !(currentActivity instanceof HomeActivity)) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                            builder.setTitle(getApplicationContext().getResources().getString(R.string.str_reminder));
                            builder.setMessage(getApplicationContext().getResources().getString(R.string.str_sun_burn_alert));
                            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Stopping the service ends the run, and onDestroy then stops
                                    // and releases the looping alarm.
                                    startService(new Intent(getApplicationContext(), SunburnService.class).setAction(SunburnService.SUNBURN_STOP));
                                }
                            });
                            AlertDialog sunburnAlert = builder.create();
                            // The dialog can be closed only by its button, which also sends the
                            // stop action.
                            sunburnAlert.setCanceledOnTouchOutside(false);
                            sunburnAlert.setCancelable(false);
                            sunburnAlert.show();
                        }
                    });
                }
                // From here on, old and burning queries report that the countdown has ended.
                isSunburning = true;
            }
        };
    }

    /**
     * Cancelling leaves milliLeft at the last tick's value, and the next resume restarts from that
     * value.
     */
    private void timerPause() {
        if (timer != null) {
            timer.cancel();
        }
        Intent intent = new Intent("sunburn_action");
        intent.putExtra("sunburn", "pause");
        sendBroadcast(intent);
    }

    /**
     * Start and resume share this path. The previous timer is cancelled before a new one is built
     * from milliLeft, so two timers never tick at once.
     */
    private void timerResume() {
        if (timer != null) {
            timer.cancel();
        }
        timerStart(milliLeft);
        timer.start();
        Intent intent = new Intent("sunburn_action");
        intent.putExtra("sunburn", "resume");
        sendBroadcast(intent);
    }

    /**
     * Resets all run state and stops the service; it runs for the stop action and again from
     * onDestroy.
     */
    private void timerStop() {
        if (timer != null) {
            timer.cancel();
        }
        milliLeft = 0;
        saveMilli();
        isRunning = false;
        isSunburning = false;
        stopSelf();
    }

    /**
     * The countdown is stopped before the player is stopped and released, and mp is then nulled so
     * the finish handler's null check skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerStop();
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    private void showCustomNotification() {
        RemoteViews customNotificationView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_sunburn_notification);
        customNotificationView.setTextViewText(R.id.textTitle, getResources().getString(R.string.app_name));
        customNotificationView.setTextViewText(R.id.text, getResources().getString(R.string.str_sun_burn_alert));

        NotificationManager notManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("from", "Sunburn");
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT refreshes the "from" extra on a matching pending
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android 8 (O) notifications need a channel; creating one with an id that already
        // exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notChannel = new NotificationChannel(REMINDER_CHANNEL, "Sunburn", NotificationManager.IMPORTANCE_HIGH);
            notChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notManager.createNotificationChannel(notChannel);

            Notification noti = new Notification.Builder(getApplicationContext(), REMINDER_CHANNEL)
                    .setSmallIcon(R.drawable.icon_noti)
                    .setCustomContentView(customNotificationView)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            // Notification id 0 is reused, so a new alert replaces the previous one instead of
            // stacking.
            notManager.notify(0, noti);
        } else {
            // Before O there are no channels, so vibration is requested through setDefaults
            // instead.
            Notification noti = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.icon_noti)
                    .setContent(customNotificationView)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .build();
            notManager.notify(0, noti);
        }
    }

    private void saveMilli() {
    }
}
