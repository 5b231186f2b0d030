/*
 * Drives the screen where a user picks weekdays and a time for a recurring reminder, and turns
 * those choices into AlarmManager alarm-clock entries. onCreatePresenter restores the last saved
 * settings from secure preferences as JSON, or falls back to the current time. It then wires the
 * switch, radio group, time picker and submit button. Pending choices live in the presenter's
 * fields until submit, which checks them, stores a new QMAlarmModel as JSON and passes it to
 * setupAlarm. setupAlarm clears every day's alarm through cancelAlarm and then schedules one alarm
 * for each selected day, keyed by the day's id.
 */
package com.norsato.features.measure.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.components.timerpicker.utils.DateUtils;
import com.norsato.features.enhancementfeature.receiver.PlanAlarmReceiver;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.QMAlarmReceiver;
import com.norsato.features.measure.adapter.QMAlarmTypeAdapter;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class QMAlarmFragmentPresenter extends BasePresenter<QMAlarmFragmentPresenter, QMAlarmFragment> {
    /**
     * Switch state; it stays true on first run, so a new user starts with the reminder on.
     */
    private boolean isOn = true;
    /**
     * Day entries shown in the grid. They are replaced by the saved list when one exists, and
     * setupAlarmListView fills them with seven unticked days when the list is empty.
     */
    private ArrayList<QMAlarmTypeAdapter.AlarmObj> skin_types = new ArrayList<>();
    private QMAlarmTypeAdapter categoryQueAdapter;
    private Integer alarmType = 0; // 0 - Weekly, 1 - Bi Weekly
    /**
     * Picked time as given by DateUtils or the picker dialog: a 12-hour hour, a minute and an
     * AM/PM flag, later copied into QMAlarmTimeModel.
     */
    private int hourM, minuteM, ampmM;
    /**
     * True until saved settings are found or setupAlarm has run; while it is true, submitting with
     * the switch off is refused.
     */
    private boolean isFirst = true;
    /**
     * Read only by onDestroy, to decide whether the React container is shown again.
     */
    private Boolean isNative = false;
    /**
     * Fetched once in onCreatePresenter and used by setupAlarm to schedule alarms.
     */
    private AlarmManager mgr;

    @Override
    protected void onCreatePresenter(Bundle arguments) {
        super.onCreatePresenter(arguments);
        // Shows the native container and toolbar and hides the React one while this screen is up;
        // onDestroy restores them.
        HomeActivity.container.setVisibility(View.VISIBLE);
        HomeActivity.toolbar.setVisibility(View.VISIBLE);
        HomeActivity.reactContainer.setVisibility(View.INVISIBLE);
        setFontAndSize();

        // The parameter is replaced by the fragment's own arguments, which must not be null here.
        arguments = getBaseView().getArguments();
        if (arguments.getBoolean("isNative", false)) {
            // isNative changes only when the argument is true, so it otherwise keeps its false
            // default.
            isNative = arguments.getBoolean("isNative", false);
        }

        mgr = (AlarmManager) getBaseView().getActivity().getSystemService(Context.ALARM_SERVICE);
        // An empty default means nothing was saved yet, which selects the first-run branch below.
        String jsonObj = SecurePreferencesManager.getInstance().getSecurePreferences().getString("QM_ALARM_DATA", "");

        if (!jsonObj.equalsIgnoreCase("")) {
            isFirst = false;
            // Gson maps JSON keys to QMAlarmModel's field names, so those names form the stored
            // format.
            QMAlarmModel qmAlarmModel = new Gson().fromJson(jsonObj, QMAlarmModel.class);

            isOn = qmAlarmModel.getOnOff();
            if (isOn) {
                getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue);
            } else {
                getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue_off);
            }

            alarmType = qmAlarmModel.getAlarmType();
            // Only the bi-weekly button is checked from code; for type 0 the layout's own check
            // state is left as it is.
            if (alarmType == 1) {
                getBaseView().biweekly_radio.setChecked(true);
            }

            // If this saved list is empty, setupAlarmListView rebuilds the default seven days.
            skin_types = qmAlarmModel.getAlarmList();

            hourM = qmAlarmModel.getAlarmTime().hourM;
            minuteM = qmAlarmModel.getAlarmTime().minuteM;
            ampmM = qmAlarmModel.getAlarmTime().ampmM;
        } else {
            hourM = DateUtils.getCurrentHour();
            minuteM = DateUtils.getCurrentMinute();
            ampmM = DateUtils.getCurrentAmPM();
        }

        // Repeated after the branch so that the first-run case, where isOn stays true, also gets
        // its image.
        if (isOn) {
            getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue);
        } else {
            getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue_off);
        }

        setupAlarmListView();

        getBaseView().onoff_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory flag flips; nothing is saved or scheduled until submit.
                isOn = !isOn;
                if (isOn) {
                    getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue);
                } else {
                    getBaseView().onoff_switch.setImageResource(R.drawable.ic_switch_blue_off);
                }
            }
        });


        // The label joins DateUtils' hour, minute and AM/PM strings; the same expression runs
        // again when a new time is picked.
        getBaseView().time_txt.setText(DateUtils.getHourString(hourM) + " : " + DateUtils.getMintString(minuteM) + " " + DateUtils.getCurrentAmPMString(ampmM));
        getBaseView().radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // alarmType becomes the checked button's position among the group's children, so
                // the first child gives 0 and the second gives 1; reordering the layout changes
                // the stored value.
                alarmType = getBaseView().radio_group.indexOfChild(getBaseView().radio_group.findViewById(getBaseView().radio_group.getCheckedRadioButtonId()));
            }
        });


        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getBaseView().getActivity()).onBackPressed();
            }
        });

        getBaseView().timer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow is turned while the picker is open and goes back to 270 when the
                // dialog is dismissed.
                getBaseView().arrow_btn.setRotation(90);
                // The dialog opens on the currently picked time.
                Bundle bundle = new Bundle();
                bundle.putInt("hour", hourM);
                bundle.putInt("min", minuteM);
                bundle.putInt("ampm", ampmM);

                QMAlarmBottomSheetDialog timerPickerBottomSheetDialog = new QMAlarmBottomSheetDialog();
                timerPickerBottomSheetDialog.setArguments(bundle);
                timerPickerBottomSheetDialog.setDialgDismissSelectListener(new QMAlarmBottomSheetDialog.setDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        getBaseView().arrow_btn.setRotation(270);
                    }
                });
                timerPickerBottomSheetDialog.setTimeSelectListener(new QMAlarmBottomSheetDialog.setTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hour, int min, int ampm) {
                        // The new time is kept in the fields and shown, but it is stored only by
                        // submit.
                        hourM = hour;
                        minuteM = min;
                        ampmM = ampm;
                        getBaseView().time_txt.setText(DateUtils.getHourString(hourM) + " : " + DateUtils.getMintString(minuteM) + " " + DateUtils.getCurrentAmPMString(ampmM));

                    }
                });

                timerPickerBottomSheetDialog.show(getBaseView().getActivity().getSupportFragmentManager(), timerPickerBottomSheetDialog.getTag());

            }
        });


        getBaseView().submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order. A first-time setup with the switch off is refused, and then
                // at least one day must be ticked. Once settings exist, turning the switch off and
                // submitting still needs a ticked day, and it cancels every alarm.
                if (isFirst && !isOn) {
                    Toast.makeText(getBaseView().getContext(), "Please switch ON the Alarm.", Toast.LENGTH_SHORT).show();
                } else if (categoryQueAdapter.isChecked() == false) {
                    Toast.makeText(getBaseView().getContext(), "Please select Day to remind", Toast.LENGTH_SHORT).show();

                } else {
                    // When this returns false, the launcher handles the permission request and
                    // this click saves nothing.
                    boolean exactAlarmPermission = Util.AlarmPermissionTask(getBaseView(), getBaseView().alarmPermissionResultLauncher);
                    if (exactAlarmPermission) {

                        // The list comes from the adapter, so the ticks made in the grid are what
                        // gets stored and scheduled.
                        QMAlarmModel qmAlarmModel = new QMAlarmModel(isOn, alarmType, categoryQueAdapter.getData(), new QMAlarmTimeModel(hourM, minuteM, ampmM));
                        String jsonModelObj = new Gson().toJson(qmAlarmModel);
                        SecurePreferencesManager.getInstance().putString("QM_ALARM_DATA", jsonModelObj);

                        setupAlarm(qmAlarmModel);

                        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_updated_successfully), Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

    }


    /**
     * With the switch on, clears every day's alarm and then books one alarm-clock entry per ticked
     * day; with it off, only clears them. In both cases isFirst drops, so later submits may turn
     * the reminder off.
     */
    private void setupAlarm(QMAlarmModel qmAlarmModel) {

        if (qmAlarmModel.getOnOff()) {
            // Cancelling first removes alarms for days that were unticked since the last save.
            cancelAlarm(qmAlarmModel);
            for (int i = 0; i < qmAlarmModel.getAlarmList().size(); i++) {
                QMAlarmTypeAdapter.AlarmObj alarmObj = qmAlarmModel.getAlarmList().get(i);
                if (alarmObj.getSelected()) {
                    Intent intent = new Intent(getBaseView().getContext(), QMAlarmReceiver.class);
                    intent.putExtra("from", "QM_ALARM_RECIVER");
                    // The day id also serves as this PendingIntent's request code, which keeps one
                    // distinct alarm per day and lets cancelAlarm find it again.
                    intent.putExtra("QM_ALARM_PID", alarmObj.getId());

                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same day;
                    // Android 12 and later requires either FLAG_IMMUTABLE or FLAG_MUTABLE to be
                    // given.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(
                            getBaseView().getContext(),
                            alarmObj.getId(),
                            intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);


                    // Create a calendar object for the alarm time
                    Calendar calendar = Calendar.getInstance();
                    // The id is read as a Calendar day constant (SUNDAY is 1 through SATURDAY 7).
                    // The date moves to that day within the current week as the default locale
                    // counts it, which may be earlier than today.
                    calendar.set(Calendar.DAY_OF_WEEK, alarmObj.getId());
                    // Example: hourM 7, minuteM 30 and ampmM Calendar.PM give 19:30 on the chosen
                    // day.
                    calendar.set(Calendar.HOUR, qmAlarmModel.getAlarmTime().hourM % 12);
                    calendar.set(Calendar.MINUTE, qmAlarmModel.getAlarmTime().minuteM);
                    // Calendar.HOUR takes 0–11, so hour 12 is set as 0 within the chosen half of
                    // the day. ampmM is passed straight through, so it must use Calendar.AM (0)
                    // and Calendar.PM (1).
                    calendar.set(Calendar.AM_PM,
                            qmAlarmModel.getAlarmTime().ampmM);
                    // Zeroing seconds and milliseconds makes the alarm fire on the minute instead
                    // of carrying over the current clock's seconds.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    // If the alarm time is before the current time, set the alarm for the next week
                    long alarmTimeInMillis = calendar.getTimeInMillis();
                    // Example: on a Wednesday, a Monday 9:00 AM alarm first lands on this week's
                    // Monday, which is in the past, so it moves to the next Monday.
                    if (alarmTimeInMillis < Calendar.getInstance().getTimeInMillis()) {
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        alarmTimeInMillis = calendar.getTimeInMillis();
                    }

                    // The formatted time only goes to the log; it does not affect scheduling.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a");
                    String formattedDate = sdf.format(calendar.getTime());
                    Log.d("QMDATE", formattedDate);

                    // Set the alarm using AlarmManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        // A tap on the alarm-clock UI opens the app; the fired intent is the
                        // alarm. Below API 21 no alarm is scheduled at all.
                        AlarmManager.AlarmClockInfo mAlarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTimeInMillis, PlanAlarmReceiver.showIntent(getBaseView().getContext()));
                        mgr.setAlarmClock(mAlarmClockInfo, alarmIntent);
                    }

                }
            }

        } else {
            // Switch off: only the existing alarms are removed, while the saved model keeps the
            // day ticks.
            cancelAlarm(qmAlarmModel);
        }
        isFirst = false;
    }


    /**
     * Cancels the alarm for every day in the list, ticked or not, by rebuilding a PendingIntent
     * with the same receiver and request code. The extras are left out because Android ignores
     * them when it matches intents.
     */
    private void cancelAlarm(QMAlarmModel qmAlarmModel) {
        // Uses its own AlarmManager lookup instead of the mgr field.
        AlarmManager alarmManager = (AlarmManager) getBaseView().getActivity().getSystemService(Context.ALARM_SERVICE);
        for (QMAlarmTypeAdapter.AlarmObj qmAlarmObj : qmAlarmModel.getAlarmList()) {
            Intent intent = new Intent(getBaseView().getContext(), QMAlarmReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getBaseView().getContext(), qmAlarmObj.getId(), intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(alarmIntent);
        }
    }


    /**
     * Lays the day entries out in a four-column grid, so seven days take two rows of four and
     * three, and binds the adapter that submit later reads.
     */
    private void setupAlarmListView() {
        int noOfColumn = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView().getContext(), noOfColumn);
        getBaseView().alarm_type_recyerview.setLayoutManager(gridLayoutManager);
        getBaseView().alarm_type_recyerview.setItemAnimator(new DefaultItemAnimator());
        getBaseView().alarm_type_recyerview.setHasFixedSize(true);

        // The default list runs Monday to Sunday with every day unticked. Its ids come from
        // Constants, and setupAlarm uses them as both day of week and request code.
        if (skin_types.isEmpty()) {
            skin_types = new ArrayList<>();
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_MON_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_mon)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_TUE_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_tue)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_WED_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_wed)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_THU_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_thu)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_FRI_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_fri)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_SAT_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_sat)), false));
            skin_types.add(new QMAlarmTypeAdapter.AlarmObj(Constants.QMAlarm.QM_ALARM_SUN_ID, Utilities.capitalizeString(getBaseView().getString(R.string.str_sun)), false));
        }
        categoryQueAdapter = new QMAlarmTypeAdapter(skin_types);
        getBaseView().alarm_type_recyerview.setAdapter(categoryQueAdapter);
    }


    /**
     * Text sizes pass through Utilities.pixelsToSp before they are applied, and fonts are chosen
     * by key name.
     */
    private void setFontAndSize() {

        getBaseView().toolbar_txt.setTextSize(Utilities.pixelsToSp(20));
        getBaseView().one_or_week.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().biweekly_radio.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().day_to_remind_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().please_select_when.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().time_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().off_txt.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().on_txt.setTextSize(Utilities.pixelsToSp(12));

        Utilities.setFont(getBaseView().toolbar_txt, "FONT_BOLD");
        Utilities.setFont(getBaseView().one_or_week, "FONT_REGULAR");
        Utilities.setFont(getBaseView().biweekly_radio, "FONT_REGULAR");
        Utilities.setFont(getBaseView().day_to_remind_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().please_select_when, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().time_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().on_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().off_txt, "FONT_MEDIUM");
    }


    @Override
    public void onResume() {
        super.onResume();
        // getActivity returns null once the fragment is detached; the bar hiding is skipped in
        // that case.
        if (getBaseView().getActivity() != null) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
    }


    @Override
    public void onDestroy() {
        // Restores HomeActivity's shared views; the React container comes back unless the screen
        // was opened with isNative.
        HomeActivity.container.setVisibility(View.VISIBLE);
        HomeActivity.toolbar.setVisibility(View.VISIBLE);
        if (isNative) {
            HomeActivity.reactContainer.setVisibility(View.INVISIBLE);
        } else {
            HomeActivity.reactContainer.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }


    /**
     * Shape saved as JSON under QM_ALARM_DATA. Gson writes the field names, so renaming a field
     * stops older saved data from being read back into it.
     */
    public static class QMAlarmModel {
        Boolean isOnOff;
        Integer alarmType;
        ArrayList<QMAlarmTypeAdapter.AlarmObj> alarmList;
        QMAlarmTimeModel alarmTime;

        public QMAlarmModel(Boolean onOffModel, Integer alarmType, ArrayList<QMAlarmTypeAdapter.AlarmObj> alarmList, QMAlarmTimeModel timeModel) {
            this.isOnOff = onOffModel;
            this.alarmType = alarmType;
            this.alarmList = alarmList;
            this.alarmTime = timeModel;
        }

        public Boolean getOnOff() {
            return isOnOff;
        }

        public void setOnOff(Boolean onOff) {
            isOnOff = onOff;
        }

        public Integer getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(Integer alarmType) {
            this.alarmType = alarmType;
        }

        public ArrayList<QMAlarmTypeAdapter.AlarmObj> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(ArrayList<QMAlarmTypeAdapter.AlarmObj> alarmList) {
            this.alarmList = alarmList;
        }

        public QMAlarmTimeModel getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(QMAlarmTimeModel alarmTime) {
            this.alarmTime = alarmTime;
        }
    }


    /**
     * Picked time, nested in QMAlarmModel. The presenter reads its private fields directly, which
     * Java allows because both are inside the same outer class.
     */
    public static class QMAlarmTimeModel {
        /**
         * hourM is on a 12-hour clock (setupAlarm sets 12 as hour 0), and ampmM is
         * Calendar.AM or Calendar.PM.
         */
        private int hourM, minuteM, ampmM;

        public QMAlarmTimeModel(int hour, int minute, int ampM) {
            this.hourM = hour;
            this.minuteM = minute;
            this.ampmM = ampM;
        }

        public int getHourM() {
            return hourM;
        }

        public void setHourM(int hourM) {
            this.hourM = hourM;
        }

        public int getMinuteM() {
            return minuteM;
        }

        public void setMinuteM(int minuteM) {
            this.minuteM = minuteM;
        }

        public int getAmpmM() {
            return ampmM;
        }

        public void setAmpmM(int ampmM) {
            this.ampmM = ampmM;
        }
    }


}
