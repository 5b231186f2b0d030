/*
 * Shows a bottom sheet where the user picks a year on a NumberPicker and hands the chosen year
 * back through a callback. The starting year comes from the "year" argument, so the fragment has
 * to be created with an arguments Bundle. The picker's listener overwrites the year field as the
 * user scrolls, and the Set button reports whatever that field holds at the moment it is tapped.
 * Both tapping Set and swiping the sheet hidden end in onDismiss, which notifies the optional
 * dismiss listener.
 */
package com.norsato.features.profile.editprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.norsato.R;
import com.norsato.components.timerpicker.view.timePicker.NumberPicker;
import com.norsato.utils.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DobBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Shared state: seeded from the arguments, rewritten by the picker listener, and read by the
     * Set button.
     */
    private int year;
    /**
     * Optional; while it is null, tapping Set only closes the sheet and the year is dropped.
     */
    private setTimeSelectListener itemClickListner;


    private setDialogDismissListener setDialogDismissListener;

    public void setTimeSelectListener(setTimeSelectListener listener) {
        this.itemClickListner = listener;

    }

    public void setDialgDismissSelectListener(setDialogDismissListener listener) {
        this.setDialogDismissListener = listener;

    }

    /**
     * setStyle takes effect only before the dialog is created, which is why it runs here in
     * onCreate rather than in setupDialog.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_dob_bottom_sheet, null);
        dialog.setContentView(contentView);
        TextView countryText = contentView.findViewById(R.id.header_txt_qm);
        Button doneBtn = contentView.findViewById(R.id.set_btn);
        countryText.setTextSize(Utilities.pixelsToSp(20));
        doneBtn.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(countryText, "FONT_REGULAR");
        Utilities.setFont(doneBtn, "FONT_MEDIUM");
        // getInt returns 0 when the key is absent; if there is no arguments Bundle at all,
        // getArguments() is null and this line throws.
        year=getArguments().getInt("year");
        NumberPicker countryPicker = contentView.findViewById(R.id.timepicker);
        countryPicker.setOffset(2);
        countryPicker.setTextSize(19);
        countryPicker.setYear(year);
        countryPicker.setYearSelectListener(new NumberPicker.YearSelectListener() {
            @Override
            public void onYearSelected(int year) {
                // The qualified this is needed because the callback parameter shadows the field.
                DobBottomSheetDialog.this.year= year;
            }
        });
        // If the user never scrolls, this reports the year that came in through the arguments.
        doneBtn.setOnClickListener(view -> {
            if (itemClickListner != null)
                itemClickListner.onTimeSelected(year);

            dialog.dismiss();
        });


        // dismiss the dialog once the sheet is swiped hidden
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // The cast above relies on the sheet container sitting in a CoordinatorLayout; the
        // instanceof check only guards the behavior type.
        final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the hidden state matters; dismissing here removes the fragment instead of
            // leaving it attached with an invisible sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }


        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Runs for every way the dialog closes, whether through the button or a swipe, so the dismiss
     * listener fires once per close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (setDialogDismissListener != null)
            setDialogDismissListener.onDismiss();
    }

    public interface setTimeSelectListener {
        public void onTimeSelected(int year);
    }

    public interface setDialogDismissListener {
        public void onDismiss();
    }
}
