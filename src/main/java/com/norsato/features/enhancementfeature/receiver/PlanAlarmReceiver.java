/*
 * Keeps a chain of alarm-clock alarms for each stored enhancement plan and turns each firing into
 * a notification. nextAlarm registers up to two alarms per plan, one for each stored alarm time.
 * Each alarm carries the whole plan as JSON and uses request code id or id + 1. When an alarm
 * fires, onReceive first re-arms the plan from that JSON snapshot, then posts a notification
 * listing the plan's item names and plays a ringing sound. A broadcast with any other action reads
 * every plan from the database on a new thread and arms each one.
 */
package com.norsato.features.enhancementfeature.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.enhancementfeature.model.PlanData;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PlanAlarmReceiver extends BroadcastReceiver {
    /**
     * Kept public and without arguments so the system can create the receiver for each broadcast.
     */
    public PlanAlarmReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents built by nextAlarm carry this "from" value. The plan snapshot inside them is
        // used as it is, not reread from the database.
        if (intent.hasExtra("from") && intent.getStringExtra("from").equalsIgnoreCase("Plan_ALARM_RECIVER")) {
            Log.d("PlanAlarm", "Plan Alarm");
            String planAlarmData = intent.getStringExtra("Plan_ALARM_DATA");
            EnhancementPlans enhancementPlans = new Gson().fromJson(planAlarmData, EnhancementPlans.class);
            // Re-arming comes before the notification is built, so a failure further down, such as
            // while parsing the plan items, does not undo the next alarms.
            nextAlarm(enhancementPlans, context);
            // The plans field is itself a JSON string holding the list of plan items.
            PlanData planData = new Gson().fromJson(enhancementPlans.getPlans(), PlanData.class);
            StringBuilder planstring = new StringBuilder();
            // Names are joined with " | " and no trailing separator, so items A, B and C give "A |
            // B | C". An empty list leaves the text empty.
            for (int i = 0; i < planData.getData().size(); i++) {
                PlanObj planObj = planData.getData().get(i);
                if (i == planData.getData().size() - 1) {
                    planstring.append(planObj.getName());
                } else
                    planstring.append(planObj.getName() + " | ");
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent homeIntent = new Intent(context, HomeActivity.class);
            homeIntent.putExtra("from", "Plan_ALARM");
            homeIntent.putExtra("Plan_ALARM_PID", enhancementPlans.getId());
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Adding a random int to the plan id gives each notification its own request code,
                // so FLAG_CANCEL_CURRENT does not cancel the tap action of an earlier notification
                // still on screen. Android 12 and later require a mutability flag such as
                // FLAG_IMMUTABLE.
                pendingIntent = PendingIntent.getActivity(context, enhancementPlans.getId() + (new Random().nextInt()), homeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, enhancementPlans.getId() + (new Random().nextInt()), homeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String PLAN_ALARM = "PLAN_ALARM";
                String description = "plan";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(PLAN_ALARM, description, importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(false);

                // Creating a channel whose id already exists does not reset settings the user has
                // changed, so repeating this on every alarm keeps the user's choices.
                notificationManager.createNotificationChannel(mChannel);
                builder = new Notification.Builder(context, PLAN_ALARM)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(context.getString(R.string.str_inhance_plan))
                        .setContentText(planstring.toString())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            } else {
                // Before Android 8 there are no channels, so the builder takes only the context.
                builder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.str_inhance_plan))
                        .setContentText(planstring.toString())
                        .setContentIntent(pendingIntent);
            }
            // The random part of the notification id makes each alarm post a new notification
            // instead of replacing the previous one for this plan.
            notificationManager.notify(enhancementPlans.getId() + (new Random().nextInt()), builder.build());
            try {
                // The sound plays after notify. Any exception from it is printed and swallowed, so
                // the notification stays posted.
                PlanSoundPoolManager.getInstance(context, "Your Beauty Plan").playRinging();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("PlanAlarmReciver", "Plan Alarm boot==>  " + intent.getAction());
            // A broadcast with the alarm action but without the matching "from" extra is only
            // logged. Any other action triggers a full reschedule.
            if (!intent.getAction().equals("Plan_ALARM_RECIVER")) {
                setupAlarm(context);
            }
        }
    }

    private void setupAlarm(final Context context) {
        // The database read runs on a new thread rather than the main thread that calls onReceive,
        // and nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EnhancementPlans> enhancementPlans = AppDataBase.getInstance(context).getDatabaseInterface().getAll();
                // An empty table schedules nothing and leaves any alarms already registered in
                // place.
                if (enhancementPlans.isEmpty()) {
                    // Stop everything as nothing in db.
                } else {
                    for (EnhancementPlans enhancementPlan : enhancementPlans) {
                        nextAlarm(enhancementPlan, context);
                    }
                }
            }
        }).start();
    }

    public static PendingIntent showIntent(Context context) {
        // The action keeps it apart from the sunburn notification's home PendingIntent (code 0).
        Intent intent = new Intent(context, HomeActivity.class).setAction("Plan_ALARM_SHOW");
        // Both alarm slots of every plan share this one PendingIntent, because its intent and
        // request code never differ. FLAG_UPDATE_CURRENT keeps reusing it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, 0, intent, flags);
    }

    /**
     * Arms the plan's first alarm time, then its second, with the same steps. A slot is armed only
     * if the period is Peroid_Continue or the plan's date shifted by its period is not yet past.
     * The fire time is the next occurrence of the time of day, not that shifted date.
     */
    private void nextAlarm(EnhancementPlans enhancementPlans, Context context) {
        Integer period = enhancementPlans.getPeriod();
        // The date string is read as year-month-day. Its month is 1-based and is made 0-based for
        // Calendar.
        String[] date = enhancementPlans.getDate().split("-");
        QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel = new Gson().fromJson(enhancementPlans.getAlarmTime(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(date[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(date[2]));
        // Calendar.HOUR is the 12-hour field, so the AM_PM value set below picks the half of the
        // day. ampmM must use Calendar.AM (0) and Calendar.PM (1).
        calendar.set(Calendar.HOUR, qmAlarmTimeModel.getHourM());
        calendar.set(Calendar.MINUTE, qmAlarmTimeModel.getMinuteM());
        // For hour 12 the flag is flipped, because HOUR 12 counts as 12 hours past the start of
        // the chosen half. A stored 12 PM becomes HOUR 12 with AM, which is noon. A stored 12 AM
        // becomes HOUR 12 with PM, which is midnight at the end of that date.
        calendar.set(Calendar.AM_PM, (qmAlarmTimeModel.getHourM() == 12 ? (qmAlarmTimeModel.getAmpmM() == 1 ? Calendar.AM : Calendar.PM) : qmAlarmTimeModel.getAmpmM()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Weekly adds seven days, monthly one month and two-monthly two months. Any other period
        // keeps the stored date.
        if (period.equals(Constants.EnhenceAlarm.Peroid_Week)) {
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
        } else if (period.equals(Constants.EnhenceAlarm.Peroid_Month)) {
            calendar.add(Calendar.MONTH, 1);
        } else if (period.equals(Constants.EnhenceAlarm.Peroid_Two_Month)) {
            calendar.add(Calendar.MONTH, 2);
        }
        long next = calendar.getTimeInMillis();
        boolean shouldSetAlarm = true;
        // With period Peroid_Continue the slot is armed whatever the date. For other periods, a
        // start date plus period already in the past stops this slot, for example a weekly plan
        // dated ten days ago.
        if (!period.equals(Constants.EnhenceAlarm.Peroid_Continue)) {
            if (next < Calendar.getInstance().getTimeInMillis()) {
                shouldSetAlarm = false;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a");
        String time = format.format(calendar.getTime());
        Log.d("PlanAlarmDate Receiver", time);
        if (shouldSetAlarm) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
            Intent intent = new Intent(context, PlanAlarmReceiver.class);
            intent.putExtra("from", "Plan_ALARM_RECIVER");
            intent.putExtra("Plan_ALARM_DATA", new Gson().toJson(enhancementPlans));
            intent.putExtra("Plan_ALARM_PID", enhancementPlans.getId());
            intent.setAction("Plan_ALARM_RECIVER");
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Using the plan id as the request code, with FLAG_CANCEL_CURRENT, means
                // rescheduling replaces this plan's earlier first-slot alarm instead of adding
                // another.
                pendingIntent = PendingIntent.getBroadcast(context, enhancementPlans.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, enhancementPlans.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            // The fire time is built from today, not from the shifted date above. That date only
            // decides whether to arm the slot.
            Calendar caltime = Calendar.getInstance();
            caltime.set(Calendar.HOUR, qmAlarmTimeModel.getHourM());
            caltime.set(Calendar.MINUTE, qmAlarmTimeModel.getMinuteM());
            int amPmValForm = qmAlarmTimeModel.getHourM() == 12 ? qmAlarmTimeModel.getAmpmM() == 1 ? Calendar.AM : Calendar.PM : qmAlarmTimeModel.getAmpmM();
            caltime.set(Calendar.AM_PM, amPmValForm);
            caltime.set(Calendar.SECOND, 0);
            caltime.set(Calendar.MILLISECOND, 0);
            long startUp = caltime.getTimeInMillis();
            // A time already past today moves to tomorrow. At 10:00 AM, a stored 8:30 AM fires
            // tomorrow at 8:30, while a stored 11:00 AM fires today.
            if (startUp < Calendar.getInstance().getTimeInMillis()) {
                caltime.add(Calendar.DATE, 1);
                startUp = caltime.getTimeInMillis();
            }
            String timeAlarm = format.format(caltime.getTime());
            Log.d("PlanAlarmDate Receiver", timeAlarm);
            // Below Lollipop this slot registers no alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The alarm-clock show intent opens the home screen; the PendingIntent above is the alarm.
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(startUp, showIntent(context));
                // setAlarmClock fires at the exact time and shows it to the user as an upcoming
                // alarm. pendingIntent is the broadcast that reaches onReceive.
                alarmMgr.setAlarmClock(alarmClockInfo, pendingIntent);
            }
        }

        // The second slot repeats the steps above with alarmTime2, reusing the parsed date and the
        // period.
        qmAlarmTimeModel = new Gson().fromJson(enhancementPlans.getAlarmTime2(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, Integer.parseInt(date[0]));
        calendar2.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
        calendar2.set(Calendar.DATE, Integer.parseInt(date[2]));
        calendar2.set(Calendar.HOUR, qmAlarmTimeModel.getHourM());
        calendar2.set(Calendar.MINUTE, qmAlarmTimeModel.getMinuteM());
        calendar2.set(Calendar.AM_PM, (qmAlarmTimeModel.getHourM() == 12 ? (qmAlarmTimeModel.getAmpmM() == 1 ? Calendar.AM : Calendar.PM) : qmAlarmTimeModel.getAmpmM()));
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        if (period.equals(Constants.EnhenceAlarm.Peroid_Week)) {
            calendar2.add(Calendar.WEEK_OF_MONTH, 1);
        } else if (period.equals(Constants.EnhenceAlarm.Peroid_Month)) {
            calendar2.add(Calendar.MONTH, 1);
        } else if (period.equals(Constants.EnhenceAlarm.Peroid_Two_Month)) {
            calendar2.add(Calendar.MONTH, 2);
        }
        next = calendar2.getTimeInMillis();
        shouldSetAlarm = true;
        if (!period.equals(Constants.EnhenceAlarm.Peroid_Continue)) {
            if (next < Calendar.getInstance().getTimeInMillis()) {
                shouldSetAlarm = false;
            }
        }
        format = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a");

        Log.d("PlanAlarmDate Receiver", format.format(calendar2.getTime()));
        if (shouldSetAlarm) {
            {
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent intent = new Intent(context, PlanAlarmReceiver.class);
                intent.putExtra("from", "Plan_ALARM_RECIVER");
                intent.putExtra("Plan_ALARM_DATA", new Gson().toJson(enhancementPlans));
                intent.putExtra("Plan_ALARM_PID", enhancementPlans.getId());
                intent.setAction("Plan_ALARM_RECIVER");
                // The category keeps this PendingIntent apart from the first alarm of the next plan id.
                intent.addCategory("Plan_ALARM_2");
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Request code id + 1 with FLAG_CANCEL_CURRENT replaces only this plan's
                    // earlier second-slot alarm.
                    pendingIntent = PendingIntent.getBroadcast(context, (enhancementPlans.getId() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, (enhancementPlans.getId() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                Calendar caltime = Calendar.getInstance();
                caltime.set(Calendar.HOUR, qmAlarmTimeModel.getHourM());
                caltime.set(Calendar.MINUTE, qmAlarmTimeModel.getMinuteM());
                int amPmValForm = qmAlarmTimeModel.getHourM() == 12 ? qmAlarmTimeModel.getAmpmM() == 1 ? Calendar.AM : Calendar.PM : qmAlarmTimeModel.getAmpmM();
                caltime.set(Calendar.AM_PM, amPmValForm);
                caltime.set(Calendar.SECOND, 0);
                caltime.set(Calendar.MILLISECOND, 0);
                long startUp = caltime.getTimeInMillis();
                // As in the first slot, a time already past today moves to the same time tomorrow.
                if (startUp < Calendar.getInstance().getTimeInMillis()) {
                    caltime.add(Calendar.DATE, 1);
                    startUp = caltime.getTimeInMillis();
                }
                String timeAlarm = format.format(caltime.getTime());
                Log.d("PlanAlarmDate2 Receiver", timeAlarm);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(startUp, showIntent(context));
                    alarmMgr.setAlarmClock(alarmClockInfo, pendingIntent);
                }

            }
        }
    }

}
