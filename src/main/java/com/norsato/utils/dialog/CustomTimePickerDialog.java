package com.norsato.utils.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.norsato.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A drop-in replacement for {@link TimePickerDialog}
 * <p>
 * An enhancement to provide time interval the selector adjusts to.
 */
@SuppressWarnings("SameParameterValue")
public class CustomTimePickerDialog extends TimePickerDialog {
    /**
     * Minute step of the picker: minutes are divided by it on the way in and multiplied on the way
     * out. At 1 both are no-ops.
     */
    private static final int TIME_PICKER_INTERVAL = 1;
    private final OnTimeSetListener callback;
    int style;
    int initHr, initMin;
    private TimePicker timePicker;
    private Calendar finalmcurrentTime;
    private String finalDate, currentDate;
    private boolean isAllowedBefore;

    /**
     * init is stored as style. mcurrentTime is the scheduled date, and isAllowedBefore false
     * blocks times earlier than now on that date.
     */
    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView, int init, Calendar mcurrentTime, boolean isAllowedBefore) {
        super(context, THEME_HOLO_LIGHT, callBack, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        this.callback = callBack;

        this.style = init;
        this.initHr = hourOfDay;
        this.initMin = minute;
        this.finalmcurrentTime = mcurrentTime;
        this.isAllowedBefore = isAllowedBefore;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    //This Function is for splitting different types of time such as hours,minutes and seconds to convert onto one time value
    public static String convertSecondsToHMmSs(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        hours = hours % 24;
        minutes = minutes % 60;
        seconds = seconds % 60;

        return days + ":" + hours + ":" + minutes + ":" + seconds;

    }



    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        // When earlier times are not allowed, reset the picker to the last valid time stored in its tag
        if(!isAllowedBefore){
            // Both times become minutes since midnight for comparison, e.g. 14:05 gives 845.
            Calendar current = Calendar.getInstance(Locale.getDefault());
            int hour = current.get(Calendar.HOUR_OF_DAY);
            int min = current.get(Calendar.MINUTE);
            int totalcurrentminutes = (hour * 60) + min;//Converting and store in Total Minutes

            int totalminutes = 0;
            minute = minute * TIME_PICKER_INTERVAL;

            totalminutes = (hourOfDay * 60) + minute;//Converting and store in Total Minutes
            //Converting Date into String
            currentDate = converteTimestamp(Calendar.getInstance().getTimeInMillis());
            finalDate = converteTimestamp(finalmcurrentTime.getTimeInMillis());
            // Dates are compared by day only, so past times are blocked only on today's date.
            if (currentDate.equalsIgnoreCase(finalDate)) {
                // Too early, so snap back to the last accepted time stored in the tag as {hour,
                // minute}.
                if (totalminutes < totalcurrentminutes) {
                    // setHour and setMinute exist from API 23; older versions need the deprecated
                    // setters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(((int[]) timePicker.getTag())[0]);
                        timePicker.setMinute(((int[]) timePicker.getTag())[1] / TIME_PICKER_INTERVAL);
                    } else {
                        timePicker.setCurrentHour(((int[]) timePicker.getTag())[0]);
                        timePicker.setCurrentMinute(((int[]) timePicker.getTag())[1] / TIME_PICKER_INTERVAL);
                    }
                } else {

                    // Keep this accepted time as the fallback for the next rejected change.
                    int[] toDateTime = new int[]{hourOfDay, minute};
                    timePicker.setTag(toDateTime);



                }

            }
        }


    }

    // Intentionally does nothing
    @Override
    protected void onStop() {
    }

    /**
     * Only the positive button reports a time, with the minute scaled back by the interval.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (callback != null && timePicker != null) {
                timePicker.clearFocus();
                callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Found through the framework's own id; any exception here is only printed, so the
            // dialog still opens.
            timePicker = ((TimePicker) findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android")));


            //Reading Calendar current Timestamp value to String type strings
            currentDate = converteTimestamp(Calendar.getInstance().getTimeInMillis());
            finalDate = converteTimestamp(finalmcurrentTime.getTimeInMillis());

            //Checking Current date and schedule date
            if (currentDate.equalsIgnoreCase(finalDate)) {
                //Store the initial hours and minutes in the tag as the minimum selectable time
                int[] toDateTime = new int[]{initHr, initMin};
                timePicker.setTag(toDateTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Replaces the private mSelectionDivider field by reflection. If the field is missing or
     * inaccessible, a warning is logged and the default divider stays.
     */
    private void setNumberPickerDividerColour(NumberPicker timePicker) {
        final int count = timePicker.getChildCount();

        for (int i = 0; i < count; i++) {
            try {
                Field dividerField = timePicker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(getContext().getResources().getColor(R.color.color_pink));
                dividerField.set(timePicker, colorDrawable);
                timePicker.invalidate();

            } catch (NoSuchFieldException e) {
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickerTxtClr", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }

    /*This method we are converting Date into string and used simple Date format for date construction and parse the calendar value into string value */
    private String converteTimestamp(long mmlSeonds) {


        // Day-only format in the default time zone, so equal strings mean the same calendar date.
        // A new instance per call avoids sharing a non-thread-safe formatter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(mmlSeonds);
    }
}
