/*
 * Runs as a sticky foreground service that counts steps from the hardware step counter or, if
 * there is none, the step detector, keeps a running total in the static steps field and writes
 * step deltas to Database. Each sensor event passes through onSensorChanged, then
 * updateIfNecessary, then showNotification, then getNotification. getNotification recomputes
 * today's count, refreshes the ongoing notification, broadcasts STEP_UPDATE and, once the count
 * passes about 4000 or 8000, uploads the stored entries through StepperManager. onStartCommand
 * registers the sensor and the shutdown receiver, schedules a restart alarm at most an hour ahead
 * and adjusts wake locks. The static fields and the SetStepsFour, SetStepsEight and TIME_STAMP
 * secure preferences are shared with the upload listener and SkinShutdownRecevier.
 */
package com.norsato.stepper.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Pair;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.stepper.controller.StepperBaseActivity;
import com.norsato.stepper.controller.data.DayTimeStamp;
import com.norsato.stepper.controller.data.ParseStepperResponse;
import com.norsato.stepper.model.api.AppData;
import com.norsato.stepper.model.api.OnAPIResponseListener;
import com.norsato.stepper.model.manager.StepperManager;
import com.norsato.stepper.model.parser.StepperParser;
import com.norsato.utils.L;
import com.norsato.utils.manager.NetworkManager;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>This is the listener class of pedometer service,where the entire logic
 * resides to LOG user steps and upload to server</p>
 */
public class SkinSensorListener extends Service implements SensorEventListener {


    private static final long MICROSECONDS_IN_ONE_MINUTE = 600000L;
    private static final int SAVE_OFFSET_STEPS = 0;
    private static final long SAVE_OFFSET_TIME = 1000L;
    /**
     * Total at the last database save. Integer.MIN_VALUE means no valid reading has arrived yet,
     * and updateIfNecessary then seeds it from the first event instead of saving.
     */
    private static int lastSaveSteps = Integer.MIN_VALUE;
    /**
     * Wall-clock time of the last save, used only in log output.
     */
    private static long lastSaveTime;
    /**
     * Running step total shared by every instance and by the static getNotification. It stays
     * Integer.MIN_VALUE until the first sensor event, and getNotification falls back to the
     * database value while it is 0 or MIN_VALUE.
     */
    private static int steps = Integer.MIN_VALUE;
    /**
     * Today's count formatted for the default locale, refreshed by getNotification whenever the
     * count is non-negative.
     */
    public static String totalSteps = "0";
    /**
     * Matched case-insensitively against the start intent's action in onStartCommand.
     */
    private static String ACTION_STOP = "ACTION_STOP";
    /**
     * Added to the TIME_STAMP start time: an upload is only attempted when some stored entry is
     * later than start time plus 60.
     */
    private static final int One_Minute = 60;
    /**
     * Secure-preference key under which SkinShutdownRecevier stores the total before shutdown, so
     * counter readings can be added to it after a reboot.
     */
    public static final String SinceBootSteps = "SinceBootSteps";

    /**
     * Used by both notify and startForeground, so each update replaces the one ongoing
     * notification in place. The pre-Oreo path uses the same literal.
     */
    public static final int NOTIFICATION_ID = 32423;


    /**
     * Steps walked since the last save, set by onSensorChanged and consumed by updateIfNecessary.
     */
    public int stepInterval = 0;

    public String TAG = this.getClass().getName();


    public SkinSensorListener() {
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Turns one sensor event into the running total. A counter reading, which counts steps since
     * boot, gets the total saved before the last shutdown added to it. A detector event adds its
     * value to the previous total.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        L.d(TAG, "Sensor changed.");
        // Rejects readings that would not fit the int cast below.
        if (event.values[0] > Integer.MAX_VALUE) {
            L.d(TAG, "probably not a real value: " + event.values[0]);
            return;
        } else {


            // String written by SkinShutdownRecevier, or null if no shutdown has been recorded.
            String lastBootSteps = SecurePreferencesManager.getInstance().getSecurePreferences().getString(SinceBootSteps, null);
            int since_boot = (int) event.values[0];
            // The step detector reports one step per event, so it is added to the running total.
            boolean addToTotal = event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR && steps >= 0;
            if (addToTotal) {
                since_boot += steps;
            }
            /**
             * add the steps stored before the last shutdown
             */
            if (!addToTotal && lastBootSteps != null && !lastBootSteps.isEmpty()) {
                // Also reached by the first detector event, while steps is still negative. A
                // negative stored value is ignored. Example: the counter reports 300 after a
                // reboot and 4200 was stored at shutdown, so steps becomes 4500.
                int confLevels = Integer.parseInt(lastBootSteps);
                if (confLevels >= 0)
                    since_boot += confLevels;
            }

            steps = since_boot;
            // On the first reading lastSaveSteps is Integer.MIN_VALUE, so the subtraction wraps to
            // a negative value (100 minus MIN_VALUE gives -2147483548). The save branch is then
            // skipped and updateIfNecessary seeds lastSaveSteps instead.
            stepInterval = (steps - lastSaveSteps);
            L.d("stepsA: ", String.valueOf(steps) + "  steps interval: " + String.valueOf(stepInterval));
            updateIfNecessary();
        }

    }


    /**
     * check if it's a new day or enough steps walked to justify
     * an update
     *
     * @return true if the steps were saved
     */
    private boolean updateIfNecessary() {


        // Creates today's row when it is missing, then stores the step delta and the new total.
        // The connection is closed only on the save path.
        Database db = Database.getInstance(this);


        // getSteps returns Integer.MIN_VALUE when today has no row yet, which is how a new day is
        // detected.
        if (steps >= 0 && db.getSteps(StepperUtil.getToday()) == Integer.MIN_VALUE) {
            L.d("Insert New day Service", StepperUtil.getToday() + " Steps:= " + steps);


            // A new day re-arms both upload milestones, so each can fire again that day.
            SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", true);
            SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", true);

            db.insertNewDay(StepperUtil.getTimeStampInLong(), StepperUtil.getToday(), steps);
        }


        // Example: lastSaveSteps 1200 and steps 1250 give an interval of 50. That delta is stored
        // as a timestamped entry and 1250 as the current total.
        if (stepInterval > 0 && steps > lastSaveSteps && steps >= 0) {

            L.d(TAG, "saving steps in offline: steps=" +
                    stepInterval + " lastSaveTime=" + new Date(lastSaveTime));
            // These timestamped deltas are what getNotification later reads back for upload, and
            // what the response listener clears with cleanTable.
            db.insertAllEntries(StepperUtil.getTimeStampInLong(), stepInterval);

            L.d(TAG, "saving steps: steps=" + steps + " lastSave=" + lastSaveSteps +
                    " lastSaveTime=" + new Date(lastSaveTime));

            /**
             * also update the current steps
             */
            db.saveCurrentSteps(steps);

            // Later intervals are measured from this total. The notification is then refreshed
            // with the new count.
            lastSaveSteps = steps;
            lastSaveTime = System.currentTimeMillis();
            db.close();

            // notify
            showNotification(true);
            return true;
        }/**
         * first valid reading: use it as the last saved value
         */

        else if (steps >= 0 && lastSaveSteps == Integer.MIN_VALUE) {
            // Seeds the baseline from the first valid reading without storing an entry.
            lastSaveSteps = steps;
        }


        return false;
    }

    /**
     * Posts or refreshes the step notification. On Oreo and later it also keeps the service in the
     * foreground, and the notification is built by the static getNotification.
     */
    private void showNotification(boolean updateNotification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager nm = (NotificationManager) BeautyApplication
                    .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Same channel id that getNotification hands to API26Wrapper. High importance, but
            // with badge, sound, vibration and lights all switched off.
            final NotificationChannel notificationChannel = new NotificationChannel("Notification_stepper", "Notification_stepper",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);
            //set Vibration
            notificationChannel.enableVibration(false);
            //disable lights
            notificationChannel.enableLights(false);


            /// set the visibilty
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            Notification.Builder notificationBuilder = getNotification(this, updateNotification);

            // The channel must exist before the notification is posted, so it is registered before
            // notify.
            nm.createNotificationChannel(notificationChannel);
            Notification notification = notificationBuilder.build();


            nm.notify(NOTIFICATION_ID, notification);
            // Calling this on every update keeps the service foreground-promoted with the same id,
            // replacing rather than duplicating the notification.
            startForeground(NOTIFICATION_ID, notification);

        } else {

            // Before Oreo the service is not made foreground here, and posting depends on a
            // "notification" preference that defaults to true.
            final SharedPreferences prefs = getSharedPreferences("skin_pedometer", Context.MODE_PRIVATE);
            if (prefs.getBoolean("notification", true)) {
                final NotificationManager nmm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nmm.notify(32423, getNotification(this, updateNotification).build());
            }

        }
    }


    /**
     * Drops foreground status and removes the notification, but does not stop the service.
     */
    public void stopServoce() {
        stopForeground(true);
    }

    /**
     * Handles both explicit stop requests and the restart alarms this method schedules itself, so
     * every alarm passes through here again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("SensorListener", "onStartCommand Called");
        if (intent != null && intent.getAction() != null && intent.getAction().
                equalsIgnoreCase(ACTION_STOP)) {
            // The stop is honoured only on Nougat and later. On older versions the intent is
            // ignored and START_STICKY is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(true);
                stopSelf();
            }
        } else {
            // Step counter and detector sensors exist from KitKat on, so earlier versions register
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                reRegisterSensor();
            }
            // Registers the shutdown receiver on each non-stop start.
            registerBroadcastReceiver();
            showNotification(false);

            // restart at shortly after midnight
            long nextUpdate = Math.min(StepperUtil.getTomorrow(), System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
            L.d(TAG, "next update: " + new Date(nextUpdate).toLocaleString());

            // nextUpdate is now plus one hour, or StepperUtil.getTomorrow() if that comes sooner.
            // The restart is therefore never more than an hour away.
            AlarmManager m = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this, SkinSensorListener.class);
            // Request code 2 with FLAG_UPDATE_CURRENT makes each call replace the pending alarm
            // rather than add another. FLAG_IMMUTABLE is mandatory from Android 12.
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), 2, i,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            // From Marshmallow the alarm goes through API23Wrapper; older versions use a plain RTC
            // alarm, which does not wake a sleeping device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                API23Wrapper.setAlarmWhileIdle(m, AlarmManager.RTC, nextUpdate, pi);
            } else {
                m.set(AlarmManager.RTC, nextUpdate, pi);
            }

            // Re-evaluates screen and idle state on every start, including alarm restarts.
            wakeupDevice();

        }

        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Marks the service as started in secure preferences and posts the notification at once, which
     * on Oreo and later also puts the service in the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "SensorListener onCreate");
        SecurePreferencesManager.getInstance().putBoolean("isServiceStarted", true);
        showNotification(false);
    }

    /**
     * Runs when the user swipes the app away. It releases the sensor and both wake locks, then
     * schedules a restart of this service.
     */
    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        L.d(TAG, "sensor service task removed");

        // Unregister the listener.
        try {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }/**
         * Remove wake lock
         *
         */
        if (wakeLockLong != null && wakeLockLong.isHeld()) {
            wakeLockLong.release();
            wakeLockLong = null;
        }

        if (wakeLockShort != null && wakeLockShort.isHeld()) {
            wakeLockShort.release();
            wakeLockShort = null;
        }

        /**
         * restart one second after terminate
         */
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Request code 3 keeps this one-shot restart separate from the hourly alarm on code 2.
        // FLAG_CANCEL_CURRENT replaces any earlier restart intent.
        Intent restartServiceIntent = new Intent(this, SkinSensorListener.class);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 3, restartServiceIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME counts from boot, so the delay is unaffected by wall-clock changes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

    }

    /**
     * Tears down the sensor registration, the shutdown receiver and the static wake locks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "SensorListener onDestroy");
        // Both unregister calls share one try, so an exception from either is only logged and the
        // wake-lock release below still runs.
        try {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(this);
            unregisterReceiver(shutdownReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }/**
         * Remove wake lock
         *
         */
        if (wakeLockLong != null && wakeLockLong.isHeld()) {
            wakeLockLong.release();
            wakeLockLong = null;
        }

        if (wakeLockShort != null && wakeLockShort.isHeld()) {
            wakeLockShort.release();
            wakeLockShort = null;
        }



    }

    /**
     * Builds the ongoing step notification from the static total and today's database row. As a
     * side effect it may start a milestone upload, re-arm the milestone flags, update totalSteps
     * and broadcast STEP_UPDATE.
     */
    public static Notification.Builder getNotification(Context context, boolean pUpdate) {
        Notification.Builder mBuilder = null;

        try {
            L.d("ServiceSonser", "getNotification");
            SharedPreferences prefs = context.getSharedPreferences("skin_pedometer", Context.MODE_PRIVATE);
            // Progress is drawn against this goal, which falls back to 8000 when none is stored.
            int goal = prefs.getInt("goal", 8000);
            String CHANNEL_ONE_ID = "Notification_stepper";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = API26Wrapper.getNotificationBuilder(CHANNEL_ONE_ID, context);
            } else {
                mBuilder = new Notification.Builder(context);
            }


            Database db = Database.getInstance(context);

            // Covers calls made before any sensor event in this process, for example from
            // onCreate.
            if (steps == 0 || steps == Integer.MIN_VALUE)
                steps = db.getCurrentSteps();

            int todayOffset = db.getSteps(StepperUtil.getToday());

            L.d("ServiceSonser", "todayOffset=" + todayOffset + " steps " + steps);


            // With no row for today the offset cancels the total, so the count starts at zero.
            // Example: steps 5230 gives todayOffset -5230 and finalsteps 0. Both milestones are
            // re-armed here as well.
            if (todayOffset == Integer.MIN_VALUE) {
                todayOffset = -steps;
                SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", true);
                SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", true);

            }
            db.close();
            // Today's count is the stored day value plus the running total.
            int finalsteps = todayOffset + steps;

            L.d("ServiceSonser2", "todayOffset=" + todayOffset + " finalsteps " + finalsteps);
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            // Negative totals fall through to the else branch, which shows zero progress.
            if (steps >= 0 && finalsteps >= 0) {


                // The first milestone covers counts from 4011 to 8009 inclusive: 4010 does not
                // trigger it, 4011 does. The second starts at 8010.
                if (4010 < finalsteps && finalsteps < 8010) {
                    // The flag defaults to true, so the milestone is armed until an upload or a
                    // response clears it.
                    if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("SetStepsFour", true)) {
                        // Start of the current upload window. It is reset by the response
                        // listener, and nothing is uploaded while it is empty.
                        String startTime = SecurePreferencesManager.getInstance().getSecurePreferences().getString("TIME_STAMP", "");
                        if (startTime != null && !startTime.isEmpty()) {
                            if (db != null) {

                                boolean uploadDataVariable = false;
                                // Entries stored by updateIfNecessary since the window start. An
                                // upload happens only if at least one is later than start time
                                // plus One_Minute.
                                List<Pair<Long, Integer>> walkingDataList = db.getEntriesAfterSpecificTime(Long.parseLong(startTime));
                                for (Pair<Long, Integer> walkingObject : walkingDataList) {
                                    if (walkingObject.first > Long.parseLong(startTime) + One_Minute) {
                                        uploadDataVariable = true;


                                    }
                                }
                                L.n("Step:", "Step fragment is uploading required");
                                // Both conditions must hold. Otherwise the flag stays armed and a
                                // later notification tries again.
                                if (uploadDataVariable && NetworkManager.getInstance().checkNetworkState(context)) {
                                    try {

                                        HashMap<Integer, DayTimeStamp> dates = StepperUtil.getDatesInTimeStampFormat(walkingDataList, db.getCurrentSteps(), StepperBaseActivity.formatter);
                                        L.n("Step:", "Step fragment calling api submit steps:-" +
                                                "SetStepsFour");
                                        // The flag is cleared before the request is sent, so
                                        // notifications built before the response arrives do not
                                        // submit the same milestone again.
                                        SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", false);
                                        submitStepsApi(dates, null, "SetStepsFour");
                                    } catch (Exception e) {
                                        L.n("Step:", e.getMessage());
                                    }
                                } else {

                                    L.n("Step:", "UploadData: " + uploadDataVariable +
                                            "Or Internet connection is not available");

                                }
                            }

                        }

                    }


                } else if (finalsteps >= 8010) {

                    // Same sequence as the first milestone, under the SetStepsEight flag.
                    if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("SetStepsEight", true)) {

                        String startTime = SecurePreferencesManager.getInstance().getSecurePreferences().getString("TIME_STAMP", "");
                        if (startTime != null && !startTime.isEmpty()) {

                            if (db != null) {
                                boolean uploadDataVariable = false;
                                List<Pair<Long, Integer>> walkingDataList = db.getEntriesAfterSpecificTime(Long.parseLong(startTime));
                                for (Pair<Long, Integer> walkingObject : walkingDataList) {
                                    if (walkingObject.first > Long.parseLong(startTime) + One_Minute) {

                                        uploadDataVariable = true;

                                    }
                                }
                                L.n("Step:", "Step fragment is uploading required");
                                if (uploadDataVariable && NetworkManager.getInstance().checkNetworkState(context)) {
                                    try {

                                        HashMap<Integer, DayTimeStamp> dates = StepperUtil.getDatesInTimeStampFormat(walkingDataList, db.getCurrentSteps(), StepperBaseActivity.formatter);
                                        L.n("Step:", "Step fragment calling api submit steps:-" +
                                                "SetStepsEight");
                                        SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", false);
                                        submitStepsApi(dates, null, "SetStepsEight");
                                    } catch (Exception e) {
                                        L.n("Step:", e.getMessage());
                                    }
                                } else {

                                    L.n("Step:", "UploadData: " + uploadDataVariable +
                                            "Or Internet connection is not available");

                                }
                            }

                        }
                    }

                } else if (finalsteps == 0) {
                    // A count of exactly zero, as at the start of a day, re-arms both milestones.
                    SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", true);
                    SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", true);
                }


                totalSteps = nf.format(finalsteps);

                // Example: goal 8000 and finalsteps 6500 give "1500 " followed by
                // notification_text. At 8000 or more, the goal-reached string is shown instead.
                mBuilder.setProgress(goal, finalsteps, false)
                        .setContentText(finalsteps >= goal ?
                                context.getString(R.string.goal_reached_notification,
                                        nf.format(finalsteps)) :
                                (goal - finalsteps) + " " + context.getString(R.string.notification_text))
                        .setContentTitle(nf.format(finalsteps) + " " +
                                context.getString(R.string.steps));

                // Implicit broadcast so any open screen can refresh its count.
                context.sendBroadcast(new Intent("STEP_UPDATE"));

            } else {
                // Here finalsteps is negative, so the goal-reached text is never chosen and the
                // full goal is shown as remaining.
                mBuilder.setProgress(goal, 0, false)
                        .setContentText(finalsteps >= goal ?
                                context.getString(R.string.goal_reached_notification,
                                        nf.format(finalsteps)) :
                                goal + " " + context.getString(R.string.notification_text))
                        .setContentTitle(nf.format(0) + " " +
                                context.getString(R.string.steps));
            }


            Intent notificationIntent = new Intent(context, StepperActivity.class);

            notificationIntent.putExtra("FromNotification", true);
            // Tapping the notification opens StepperActivity with FromNotification set. Ongoing
            // means the user cannot swipe it away.
            mBuilder.setPriority(Notification.PRIORITY_MAX).setShowWhen(false)
                    .setContentIntent(PendingIntent.getActivity(context, 0,
                            notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT))
                    .setSmallIcon(R.drawable.icon_noti).setOngoing(true);


        } catch (Exception e) {
            e.printStackTrace();
            L.n("STEP:", e.getMessage());

            // Any failure above still returns a builder, carrying placeholder text.
            mBuilder.setContentText(context.getString(R.string.your_progress_will_be_shown_here_soon))
                    .setContentTitle(context.getString(R.string.notification_title));
        }

        return mBuilder;
    }


    /**
     * A single listener shared by every upload, which dispatches on the request tag matching the
     * milestone names passed to submitStepsApi.
     */
    private static OnAPIResponseListener apiResponse = new OnAPIResponseListener() {

        @Override
        public void onAPIResponse(AppData appData, String requestTag) throws JSONException {

            L.n("Step:", "Step fragment Api response start, " + requestTag);
            // A successful response whose parsed data also reports success starts a new upload
            // window: the milestone flag stays cleared, TIME_STAMP becomes now and the stored
            // entries are deleted.
            if (appData != null && requestTag != null && appData.isSucceeded()) {
                L.n("Step:", "appData:-" + appData.isSucceeded() + "requestTag:-" +
                        requestTag);
                switch (requestTag) {

                    case "SetStepsFour":

                        if (((ParseStepperResponse) appData.getData()).isSuccessful()) {

                            L.n("Step:", "SetStepsFour");

                            if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("SetStepsFour", true)) {
                                SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", false);

                            }
                            // Later uploads only consider entries stored after this moment.
                            SecurePreferencesManager.getInstance().putString("TIME_STAMP",
                                    StepperUtil.getTimeStamp());

                            Database db = Database.getInstance(BeautyApplication.getContext());
                            if (db != null) {
                                // Deletes the entries that were just submitted.
                                db.cleanTable();
                                db.close();
                            }


                        }


                        break;

                    case "SetStepsEight":
                        if (((ParseStepperResponse) appData.getData()).isSuccessful()) {

                            L.n("Step:", "SetStepsEight");
                            if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("SetStepsEight", true)) {
                                SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", false);

                            }
                            SecurePreferencesManager.getInstance().putString("TIME_STAMP",
                                    StepperUtil.getTimeStamp());

                            Database db = Database.getInstance(BeautyApplication.getContext());
                            if (db != null) {
                                db.cleanTable();
                                db.close();
                            }


                        }
                        break;


                    default:
                        L.n("Step:", requestTag);
                        break;
                }

            } else {
                // On a failed response the same reset happens: the flag stays cleared, the window
                // restarts and the entries are deleted, so they are not retried. Any exception in
                // this branch is caught and logged.
                try {

                    L.n("Step:", "appData:-" + appData + "appDataError:-" +
                            appData.getErrorMessage() + "requestTag:-" + requestTag);

                    if (requestTag.equalsIgnoreCase("SetStepsFour")) {
                        SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", false);

                    } else if (requestTag.equalsIgnoreCase("SetStepsEight")) {
                        SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", false);

                    }

                    SecurePreferencesManager.getInstance().putString("TIME_STAMP",
                            StepperUtil.getTimeStamp());

                    Database db = Database.getInstance(BeautyApplication.getContext());
                    if (db != null) {
                        db.cleanTable();
                        db.close();
                    }
                } catch (Exception e) {

                    L.n("Step:", e.getMessage());
                }
            }

            L.n("Step:", "Step fragment Api response end");
        }

        @Override
        public void onAPIParsingException(JSONException jsonException, String method) {
        }

        @Override
        public void onRequestFormatException(String method, String reason) {
        }

        @Override
        public void onInternalServerError(String message, String method, int statusCode) {

            // Only logs, so the milestone flag cleared before the request stays false.
            L.n("Step1:", message);
        }

    };

    /**
     * Sends the per-day step data under the given milestone name, with the response delivered to
     * apiResponse.
     */
    private static void submitStepsApi(HashMap<Integer, DayTimeStamp> durations, JSONArray distances, String
            pApiVersion) {
        new StepperManager(new StepperParser(), apiResponse).setSteps(pApiVersion, durations, distances);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }


    /**
     * ******************************************************************  WAKELOCK SECTION
     * *******************
     **/
    private Boolean cachedDeviceIdle = null;
    /**
     * Screen-off state read on each wakeupDevice call. It defaults to true when PowerManager is
     * unavailable.
     */
    private Boolean cachedScreenOff = null;
    /**
     * Screen state from the previous long-lock attempt. It starts as the opposite of the first
     * reading.
     */
    private Boolean lastScreenOff = null;
    /**
     * Long-lock acquisitions made while the screen stays off. Once it is above zero, no new long
     * lock is taken until a screen-on call resets it.
     */
    private int wakeCount = 0;
    /**
     * Not assigned in this class, so it stays 0 and the log line below always prints "soft".
     */
    private int apiLevel = 0;
    /**
     * Cleared by reRegisterSensor.
     */
    public boolean sensorReset = false;
    /**
     * Static, so they survive instance recreation and are released in onTaskRemoved and onDestroy.
     */
    private static PowerManager.WakeLock wakeLockLong = null;
    private static PowerManager.WakeLock wakeLockShort = null;

    /**
     * One receiver per service instance. It stores the current total on shutdown so the next boot
     * can add it back.
     */
    private final BroadcastReceiver shutdownReceiver = new SkinShutdownRecevier();

    private void registerBroadcastReceiver() {

        final IntentFilter theFilter = new IntentFilter();
        // Only device shutdown is listened for.
        theFilter.addAction(Intent.ACTION_SHUTDOWN);
        this.registerReceiver(this.shutdownReceiver, theFilter);
    }

    /**
     * re-registers the step counter, or the step detector if there is no counter
     */
    private void reRegisterSensor() {
        L.d(TAG, "re-register sensor listener");
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);


        // Unregistering first keeps repeated onStartCommand calls from stacking registrations.
        sm.unregisterListener(this);

        // The counter is preferred; the detector is used only without one. If the device has
        // neither, no listener is registered.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {

            // Fastest rate with a maximum report latency of 0 asks for events without batching.
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                    SensorManager.SENSOR_DELAY_FASTEST, 0);
            L.d(TAG, "Register COUNTER");

        } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)) {

            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
                    SensorManager.SENSOR_DELAY_FASTEST, 0);
            L.d(TAG, "Register DETECTOR");

        }
        sensorReset = false;


    }


    /**
     * holds a partial wake lock while the screen is off and the device is not idle,
     * otherwise releases it and takes only a short wake lock when not idle
     */
    public void wakeupDevice() {

        // Idle and screen state are read afresh on each call; only this method assigns them.
        cachedDeviceIdle = null;
        cachedScreenOff = null;
        Boolean deviceIdle = cachedDeviceIdle;
        PowerManager pm;
        boolean idle;
        if (deviceIdle == null) {
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // isDeviceIdleMode exists only from API 23, and the short-circuit keeps it from
                // being called earlier.
                idle = cachedDeviceIdle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm.isDeviceIdleMode();
            } else {
                idle = false;
            }
        } else {
            idle = deviceIdle;
            pm = null;
        }
        if (cachedScreenOff == null) {
            if (pm == null) {
                pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            }
            if (pm != null) {
                // isInteractive replaced isScreenOn from API 20.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    cachedScreenOff = !pm.isInteractive();
                } else {
                    cachedScreenOff = !pm.isScreenOn();
                }
            }

            if (cachedScreenOff == null) {
                cachedScreenOff = true;
            }

            if (lastScreenOff == null) {
                lastScreenOff = !cachedScreenOff;
            }
        }
        // The screen being on resets the long-lock allowance.
        if (!cachedScreenOff) {
            wakeCount = 0;
        }
        L.d("CounterService", "acquireWakeLock "
                + (apiLevel == 19 && (!sensorReset || !cachedScreenOff) ? "hard " : "soft ") + true);


        // The long lock is wanted only while the screen is off and the device is not in idle mode.
        boolean useLockLong = true;
        if (!cachedScreenOff) {
            L.d("CounterService", "drop WakeLock for Interactive");
            useLockLong = false;
        }
        if (useLockLong && idle) {
            L.d("CounterService", "drop WakeLock for IDLE");
            useLockLong = false;
        }

        // Releases any held long lock. The static reference is kept, but isHeld later reports
        // false, so a new lock is created when needed.
        if (!useLockLong) {
            try {
                if (wakeLockLong != null && wakeLockLong.isHeld()) {
                    wakeLockLong.release();
                }
            } catch (Exception e) {
                L.d(TAG, "acquireWakeLock-1" + e.getMessage());
            }
            if (!idle) {
                try {
                    if (wakeLockShort == null || !wakeLockShort.isHeld()) {
                        if (pm == null) {
                            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        }

                        if (pm != null) {
                            // A fresh short lock with a 1 ms timeout keeps the CPU awake only
                            // momentarily.
                            wakeLockShort = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeShort");
                            wakeLockShort.acquire(1);
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, "acquireWakeLock-3 " + e.getMessage());
                }
            }

        } else {
            try {
                if (wakeLockLong == null || !wakeLockLong.isHeld()) {
                    if (lastScreenOff) {
                        L.d("CounterService", "idle try wake count ");
                    }
                    lastScreenOff = cachedScreenOff;
                    L.d("CounterService", "try screen off wakelock for wakeCount " + wakeCount + ", max " + 0);
                    // With a maximum of 0, the long lock is taken once per screen-off period.
                    // Example: screen off and not idle with wakeCount 0 acquires it and wakeCount
                    // becomes 1. If it is later released while the screen stays off, it is not
                    // taken again until a screen-on call resets wakeCount.
                    if (wakeCount <= 0) {
                        if (pm == null) {
                            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        }

                        if (pm != null) {
                            wakeLockLong = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CounterService:WakeLong");
                            // Acquired without a timeout, so it is held until released by this
                            // method, onTaskRemoved or onDestroy.
                            wakeLockLong.acquire();
                            if (cachedScreenOff) {
                                wakeCount++;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                L.e(TAG, "acquireWakeLock-2 " + e.getMessage());
            }
        }
    }

}
