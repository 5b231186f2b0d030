/*
 * Shows a bottom sheet with two cards that each report a gender label to a callback and then close
 * the sheet. The labels come from the str_male and str_female string resources, so listeners
 * receive localized text rather than fixed codes. A close icon and a swipe to hidden also dismiss
 * the sheet without reporting a choice. Every dismissal reaches onDismiss, which notifies the
 * optional dismiss listener.
 */
package com.norsato.features.profile.editprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.norsato.R;
import com.norsato.utils.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class GenderBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Filled from the "gender" argument in setupDialog.
     */
    private String gender;
    /**
     * Optional; while it is null, tapping a card only closes the sheet.
     */
    private setGenderSelectListener itemClickListner;


    private setDialogDismissListener setDialogDismissListener;

    /**
     * Despite its name, this registers the listener that receives the chosen gender label.
     */
    public void setTimeSelectListener(setGenderSelectListener listener) {
        this.itemClickListner = listener;

    }

    public void setDialgDismissSelectListener(setDialogDismissListener listener) {
        this.setDialogDismissListener = listener;

    }

    /**
     * setStyle has to run before the dialog is created for the custom bottom-sheet theme to apply.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_gender_bottom_sheet, null);
        dialog.setContentView(contentView);
        // Requires the fragment to be created with an arguments Bundle; without one,
        // getArguments() is null and this line throws.
        gender= getArguments().getString("gender");
        TextView countryText = contentView.findViewById(R.id.header_txt_qm);
        TextView selfText = contentView.findViewById(R.id.self_qm_txt);
        TextView friendText = contentView.findViewById(R.id.friend_qm_txt);
        ImageView closeImage=contentView.findViewById(R.id.close_btn);
        CardView selfBtn = contentView.findViewById(R.id.self_qm_btn);
        CardView frBtn = contentView.findViewById(R.id.fr_qm_btn);
        countryText.setTextSize(Utilities.pixelsToSp(20));
        selfText.setTextSize(Utilities.pixelsToSp(14));
        friendText.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(countryText, "FONT_SEMI_BOLD");
        Utilities.setFont(selfText, "FONT_MEDIUM");
        Utilities.setFont(friendText, "FONT_MEDIUM");

        // The listener is called before dismissal, so it receives the label while the fragment is
        // still attached.
        selfBtn.setOnClickListener(view -> {
            if (itemClickListner != null)
                itemClickListner.onGenderSelected(getString(R.string.str_male));
            dialog.dismiss();
        });
        frBtn.setOnClickListener(view -> {
            if (itemClickListner != null)
                itemClickListner.onGenderSelected(getString(R.string.str_female));
            dialog.dismiss();
        });
        // The close icon reports no gender, but the dismiss listener still fires through
        // onDismiss.
        closeImage.setOnClickListener(v->{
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
            // Only the hidden state triggers a dismiss; every other state and any slide progress
            // are ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }


        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Runs for all three ways the sheet closes, namely a card tap, the close icon and a swipe, so
     * the dismiss listener fires after each.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (setDialogDismissListener != null)
            setDialogDismissListener.onDismiss();
    }

    public interface setGenderSelectListener {
        public void onGenderSelected(String gender);
    }

    public interface setDialogDismissListener {
        public void onDismiss();
    }
}
