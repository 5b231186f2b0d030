/*
 * Handles the alarm broadcasts for the quick-measure reminder, whose settings are stored as JSON
 * under QM_ALARM_DATA in secure preferences and parsed with Gson; nothing happens if that value is
 * empty. A broadcast whose "from" extra equals QM_ALARM_RECIVER is a fired alarm: setNextAlarm
 * books the next occurrence for the same weekday, then the code posts a notification that opens
 * HomeActivity and plays a ringing sound. Any other broadcast, such as one after boot, goes to
 * setupAlarm, which books the next occurrence of every selected weekday. Each weekday alarm uses
 * its id as both the PendingIntent request code and the Calendar day of week.
 */
package com.norsato.features.measure;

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
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.enhancementfeature.receiver.PlanAlarmReceiver;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.adapter.QMAlarmTypeAdapter;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class QMAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Because the default is empty, a missing setting ends the method with no scheduling and
        // no notification.
        String qm_alarm_json = SecurePreferencesManager.getInstance().getSecurePreferences().getString("QM_ALARM_DATA", "");

        if (!qm_alarm_json.equalsIgnoreCase("")) {

            Gson gson = new Gson();
            QMAlarmFragmentPresenter.QMAlarmModel qmAlarmModel = gson.fromJson(qm_alarm_json, QMAlarmFragmentPresenter.QMAlarmModel.class);

            // Every alarm booked in this class carries this extra, which is how a fired alarm is
            // told apart from a broadcast that only asks for rescheduling.
            if (intent.hasExtra("from") && intent.getStringExtra("from").equalsIgnoreCase("QM_ALARM_RECIVER")) {
                Log.d("QMAlarm", "QM Alarm");

                // Runs before the notification work, so the next occurrence is already booked even
                // if building or showing the notification throws.
                setNextAlarm(context,qmAlarmModel,intent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent resultIntent = new Intent(context, HomeActivity.class);
                // The "from" extra lets HomeActivity tell that it was launched from this
                // notification.
                resultIntent.putExtra("from", "QM_ALARM");

                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT
                );

                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Creating a channel whose id already exists does not reset it, so the
                    // importance, light and vibration settings here only take effect the first
                    // time the channel is made on a device.
                    NotificationChannel notificationChannel = new NotificationChannel("QM_ALARM", "qm", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.enableVibration(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder = new Notification.Builder(context, "QM_ALARM")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(context.getString(R.string.quick_measure))
                            .setContentText(context.getString(R.string.skin_analysis_alarm_str))
                            .setAutoCancel(false)
                            .setContentIntent(resultPendingIntent);

                } else {
                    builder = new Notification.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setContentTitle(context.getString(R.string.quick_measure))
                            .setContentText(context.getString(R.string.skin_analysis_alarm_str))
                            .setContentIntent(resultPendingIntent);
                }
                // The fixed notification id replaces any earlier quick-measure notification
                // instead of adding another; auto-cancel is off, so the notification stays after
                // it is tapped.
                notificationManager.notify(Constants.QMAlarm.QM_ALARM_ID, builder.build());
                try {
                    // A playback failure is only logged, so it does not affect the notification
                    // already posted.
                    PlanSoundPoolManager.getInstance(context, "Your Beauty Plan").playRinging();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("QMAlarm", "QM Alarm boot==>  " + intent.getAction());
                setupAlarm(context, qmAlarmModel);
            }
        }
    }

    /**
     * Searches the list in order by id and returns null when no entry has that id.
     */
    private QMAlarmTypeAdapter.AlarmObj getAlarmObj(int i, ArrayList<QMAlarmTypeAdapter.AlarmObj> alarmList) {
        for (int count = 0; count < alarmList.size(); count++) {
            if (i == alarmList.get(count).getId()) {
                return  alarmList.get(count);
            }
        }
        return null;
    }

    private void setNextAlarm(Context context, QMAlarmFragmentPresenter.QMAlarmModel qmAlarmModel, Intent intent) {
        Log.d("QMDATE","NEXT ALARM "+qmAlarmModel.getAlarmType());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (qmAlarmModel.getOnOff()) {
            // The value 777 marks a missing QM_ALARM_PID extra; in that case, or when the alarm is
            // switched off, no next alarm is booked.
            int id = intent.getIntExtra("QM_ALARM_PID",777);
            if (id != 777) {
                QMAlarmTypeAdapter.AlarmObj alarm = getAlarmObj(id,qmAlarmModel.getAlarmList());

                Intent alarmServiceIntent = new Intent(context, QMAlarmReceiver.class);
                alarmServiceIntent.putExtra("from","QM_ALARM_RECIVER");
                alarmServiceIntent.putExtra("QM_ALARM_PID", alarm.getId());

                // Using the weekday id as the request code gives each weekday its own
                // PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier one with the same
                // code.
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarm.getId() /*request Code*/,
                        alarmServiceIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

                Calendar calendar = Calendar.getInstance();
                // Alarm type 0 moves one week ahead and any other type moves two, and the weekday
                // is then set to the alarm's id. For example, alarm id 2 (Monday in Calendar
                // numbering) firing on a Monday with type 0 lands on the next week's Monday at the
                // stored time.
                calendar.add(Calendar.WEEK_OF_MONTH,qmAlarmModel.getAlarmType()==0?1:2);
                calendar.set(Calendar.DAY_OF_WEEK,alarm.getId());
                calendar.set(Calendar.HOUR, qmAlarmModel.getAlarmTime().getHourM() % 12);
                calendar.set(Calendar.MINUTE, qmAlarmModel.getAlarmTime().getMinuteM());

                // HOUR takes 0 to 11, and a value of 12 rolls into the other half of the day, so
                // hour 12 is set as HOUR 0. For example, 12 PM stored with ampm 1 becomes HOUR
                // 0 plus PM, which resolves to 12:00 noon. ampm must match Calendar.AM (0) and
                // Calendar.PM (1).
                calendar.set(Calendar.AM_PM, qmAlarmModel.getAlarmTime().getAmpmM());
                // Seconds and milliseconds are cleared so the alarm fires on the minute, not at
                // the seconds carried over from the current time.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                long alarmTimeInMillis = calendar.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a");
                String qmresetDate = sdf.format(calendar.getTime());
                Log.d("QMDATE NEXT",qmresetDate);

                // Setup an AlarmClockInfo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setAlarmClock books an exact alarm that the system lists as an upcoming
                    // alarm clock, with PlanAlarmReceiver.showIntent as its display intent; below
                    // Lollipop nothing is booked.
                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeInMillis, PlanAlarmReceiver.showIntent(context));
                    alarmManager.setAlarmClock(alarmClockInfo, alarmPendingIntent);
                }
            }
        }
    }

    /**
     * Books the next occurrence of each selected weekday when the broadcast is not a fired alarm;
     * unselected days are skipped, and nothing is booked while the alarm is off.
     */
    private void setupAlarm(Context context, QMAlarmFragmentPresenter.QMAlarmModel qmAlarmModel) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (qmAlarmModel.getOnOff()) {

            for (int count = 0; count < qmAlarmModel.getAlarmList().size(); count++) {

                QMAlarmTypeAdapter.AlarmObj alarm = qmAlarmModel.getAlarmList().get(count);

                if (alarm.getSelected()) {

                    Intent alarmServiceIntent = new Intent(context, QMAlarmReceiver.class);
                    alarmServiceIntent.putExtra("from","QM_ALARM_RECIVER");
                    alarmServiceIntent.putExtra("QM_ALARM_PID", alarm.getId());

                    // Unlike setNextAlarm, this passes only FLAG_IMMUTABLE, so an existing
                    // PendingIntent with the same request code and intent is reused rather than
                    // replaced.
                    PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, alarm.getId() /*request Code*/,
                            alarmServiceIntent, PendingIntent.FLAG_IMMUTABLE);

                    Calendar calendar = Calendar.getInstance();
                    // The weekday is set within the current calendar week, so the result may
                    // already be past; for example, on a Wednesday a Monday alarm resolves to the
                    // Monday just gone.
                    calendar.set(Calendar.DAY_OF_WEEK,alarm.getId());
                    calendar.set(Calendar.HOUR, qmAlarmModel.getAlarmTime().getHourM() % 12);
                    calendar.set(Calendar.MINUTE, qmAlarmModel.getAlarmTime().getMinuteM());
                    calendar.set(Calendar.AM_PM, qmAlarmModel.getAlarmTime().getAmpmM());
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    long alarmTimeInMillis = calendar.getTimeInMillis();
                    Calendar now = Calendar.getInstance();
                    long current = now.getTimeInMillis();
                    // Only one week is added, whatever the alarm type, so the first booking after
                    // a restart is always the nearest coming occurrence of that weekday and time.
                    if (alarmTimeInMillis < current) {
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        alarmTimeInMillis = calendar.getTimeInMillis();
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a");
                    String qmresetDate = sdf.format(calendar.getTime());
                    Log.d("QMDATE restart",qmresetDate);

                    // Setup an AlarmClockInfo
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeInMillis, PlanAlarmReceiver.showIntent(context));
                        alarmManager.setAlarmClock(alarmClockInfo, alarmPendingIntent);
                    }
                }

            }
        }
    }
}
