package com.norsato.components.timerpicker.view.timePicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;


/**
 * An age wheel, 0 to 100 years (DobBottomSheetDialog's callers pass and take back an age). Every change is reported
 * to the listener.
 */
public class NumberPicker extends LinearLayout {

    public interface YearSelectListener {
        void onYearSelected(int year);
    }

    private static final int YEARS_BACK = 100;
    private final android.widget.NumberPicker yearPicker;
    private YearSelectListener listener;
    private int offset = 2;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        yearPicker = new android.widget.NumberPicker(context);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(YEARS_BACK);
        yearPicker.setValue(0);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (listener != null) {
                listener.onYearSelected(newVal);
            }
        });
        addView(yearPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
            yearPicker.setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    /** Selects the age; an age outside the range keeps the current selection. */
    public void setYear(int year) {
        if (year >= yearPicker.getMinValue() && year <= yearPicker.getMaxValue()) {
            yearPicker.setValue(year);
        }
    }

    public void setYearSelectListener(YearSelectListener listener) {
        this.listener = listener;
    }
}
