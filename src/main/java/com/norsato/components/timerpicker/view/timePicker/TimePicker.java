/*
 * Lays out three platform NumberPicker wheels side by side, each with equal width. wheel() creates
 * and adds each wheel and hooks it to notifyListener, so a change on any wheel reports the values
 * of all three together. The constructor starts the wheels at the current time taken from
 * DateUtils. offset is only stored and read back.
 */
package com.norsato.components.timerpicker.view.timePicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.norsato.components.timerpicker.utils.DateUtils;

/**
 * A 12-hour time picker: hour (1-12), minute and AM/PM wheels. Every change is reported to the
 * listener as (hour, minute, ampm) with AM 0 and PM 1.
 */
public class TimePicker extends LinearLayout {

    public interface TimeSelectListener {
        void onTimeSelected(int hour, int min, int ampm);
    }

    private final android.widget.NumberPicker hourPicker;
    private final android.widget.NumberPicker minutePicker;
    private final android.widget.NumberPicker ampmPicker;
    private TimeSelectListener listener;
    private int offset = 2;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = wheel(1, 12, null);
        minutePicker = wheel(0, 59, null);
        // Builds zero-padded labels, so 5 shows as "05". There must be exactly 60 labels, one per
        // value from 0 to 59, so that label i sits on value i.
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = DateUtils.getMintString(i);
        }
        minutePicker.setDisplayedValues(minutes);
        // Values 0 and 1 show AM and PM, which matches Calendar.AM and Calendar.PM, so
        // setValue(getCurrentAmPM()) lands on the right label.
        ampmPicker = wheel(0, 1, new String[]{DateUtils.getCurrentAmPMString(0), DateUtils.getCurrentAmPMString(1)});
        // No listener can be attached yet during construction, so the starting time is not
        // reported.
        hourPicker.setValue(DateUtils.getCurrentHour());
        minutePicker.setValue(DateUtils.getCurrentMinute());
        ampmPicker.setValue(DateUtils.getCurrentAmPM());
    }

    private android.widget.NumberPicker wheel(int min, int max, String[] labels) {
        android.widget.NumberPicker picker = new android.widget.NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (labels != null) {
            picker.setDisplayedValues(labels);
        }
        picker.setOnValueChangedListener((p, oldVal, newVal) -> notifyListener());
        // Width 0 with weight 1 splits the row evenly among the three wheels, in creation order:
        // hour, minute, AM/PM.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void notifyListener() {
        if (listener != null) {
            // Reads all three wheels at once; for example, 09:05 PM arrives as 9, 5 and 1.
            listener.onTimeSelected(hourPicker.getValue(), minutePicker.getValue(), ampmPicker.getValue());
        }
    }

    /** Number of neighbouring values shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setTextSize(float sizeSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to pixels, so 16 sp at a scaledDensity of 2.0 gives 32 px. The wheel's
            // setTextSize exists only from API 29 (Q), so on older devices the default size stays.
            float px = sizeSp * getResources().getDisplayMetrics().scaledDensity;
            hourPicker.setTextSize(px);
            minutePicker.setTextSize(px);
            ampmPicker.setTextSize(px);
        }
    }

    /** hour 1-12; other values keep the current hour. */
    public void setHour(int hour) {
        if (hour >= 1 && hour <= 12) {
            hourPicker.setValue(hour);
        }
    }

    public void setMinute(int minute) {
        // Out-of-range minutes are ignored rather than clamped, so 60 leaves the wheel where it
        // is.
        if (minute >= 0 && minute <= 59) {
            minutePicker.setValue(minute);
        }
    }

    public void setAMPM(int ampm) {
        if (ampm == 0 || ampm == 1) {
            ampmPicker.setValue(ampm);
        }
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }
}
