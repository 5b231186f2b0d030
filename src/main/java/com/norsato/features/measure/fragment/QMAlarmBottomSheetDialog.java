/*
 * Shows a bottom sheet with a time picker seeded from the "hour", "min" and "ampm" arguments, and
 * reports the chosen time back through a listener. The picker's callback overwrites the three held
 * fields as the user changes the values. The set button passes whatever those fields hold to the
 * time listener before dismissing, so an untouched picker reports the seeded time. Closing by the
 * button or by dragging the sheet hidden reaches onDismiss, which notifies the separate dismiss
 * listener; when set is pressed, that listener runs after the time listener.
 */
package com.norsato.features.measure.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norsato.R;
import com.norsato.components.timerpicker.view.timePicker.TimePicker;
import com.norsato.utils.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class QMAlarmBottomSheetDialog extends BottomSheetDialogFragment {
    private setTimeSelectListener itemClickListner;
    private setDialogDismissListener setDialogDismissListener;
    /**
     * These hold the current selection: the argument values at first, then whatever the picker
     * last reported.
     */
    private int hourM, minuteM, ampmM;

    public void setTimeSelectListener(setTimeSelectListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public void setDialgDismissSelectListener(setDialogDismissListener itemClickListner) {
        this.setDialogDismissListener = itemClickListner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom bottom-sheet theme; setStyle has to run before the dialog is created,
        // which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_alarm_bottom_sheet, null);
        dialog.setContentView(contentView);

        TextView headerTxt = contentView.findViewById(R.id.header_txt_qm);
        Button setBtn = contentView.findViewById(R.id.set_btn);
        headerTxt.setTextSize(Utilities.pixelsToSp(20));
        setBtn.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(headerTxt, "FONT_REGULAR");
        Utilities.setFont(setBtn, "FONT_MEDIUM");

        // Arguments must be set before the sheet is shown, because getArguments() returns null
        // otherwise and these reads would throw.
        hourM = getArguments().getInt("hour");
        minuteM = getArguments().getInt("min");
        ampmM = getArguments().getInt("ampm");

        TimePicker tpicker = contentView.findViewById(R.id.timepicker);
        tpicker.setOffset(2);
        tpicker.setTextSize(19);
        tpicker.setHour(hourM);
        tpicker.setMinute(minuteM);
        tpicker.setAMPM(ampmM);

        tpicker.setTimeSelectListener(new TimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int min, int ampm) {
                hourM = hour;
                minuteM = min;
                ampmM = ampm;
            }
        });
        // The time listener is optional; the sheet dismisses whether or not one was registered.
        setBtn.setOnClickListener(v -> {
            if (itemClickListner != null) {
                itemClickListner.onTimeSelected(hourM, minuteM, ampmM);
            }
            dialog.dismiss();
        });

        // After setContentView, the content view's parent is the sheet container, so its behavior
        // is looked up here to attach the hidden-state callback; the instanceof check skips this
        // step when no BottomSheetBehavior is present.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }

    /**
     * This field is assigned at construction, so it already exists when setupDialog attaches it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dragging the sheet fully down closes the fragment rather than leaving a hidden,
            // empty sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener is optional and fires on every dismissal path that reaches
        // onDismiss.
        if (setDialogDismissListener != null) {
            setDialogDismissListener.onDismiss();
        }
    }

    public interface setTimeSelectListener {
        void onTimeSelected(int hour, int min, int ampm);
    }

    public interface setDialogDismissListener {
        void onDismiss();
    }
}
