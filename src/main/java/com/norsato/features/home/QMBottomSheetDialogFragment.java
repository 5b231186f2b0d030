/*
 * Shows a bottom sheet that lets the user start a quick measure for themselves or for a friend.
 * The self card opens MeasureActivity with the extra "from" set to "Self", and the friend card
 * opens the friends activity with no extras; both then dismiss the sheet. setupDialog sets the
 * text sizes and fonts in code after inflating the layout. Taps outside the sheet do not cancel
 * it. A behavior callback dismisses the fragment once the sheet is dragged fully hidden.
 */
package com.norsato.features.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norsato.R;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.activity.FreindsActivty;
import com.norsato.utils.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class QMBottomSheetDialogFragment extends BottomSheetDialogFragment {

  public QMBottomSheetDialogFragment() {
    // required empty public constructor
  }
  /**
   * Attached to the sheet's BottomSheetBehavior at the end of setupDialog. Reaching STATE_HIDDEN
   * dismisses the fragment, so the dialog closes when the sheet is dragged away. Slide offsets are
   * ignored.
   */
  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle only takes effect before the dialog is created, so the custom theme is applied here
    // in onCreate.
    setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    // Inflated with no parent; the view gets its container, and so its layout params, only through
    // setContentView on the next line.
    View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet, null);
    dialog.setContentView(contentView);
    dialog.setCanceledOnTouchOutside(false);

    TextView header_txt_qm = contentView.findViewById(R.id.header_txt_qm);
    TextView self_qm_txt = contentView.findViewById(R.id.self_qm_txt);
    TextView self_qm_txt_sec = contentView.findViewById(R.id.self_qm_txt_sec);
    TextView friend_qm_txt = contentView.findViewById(R.id.friend_qm_txt);
    TextView friend_qm_txt_sec = contentView.findViewById(R.id.friend_qm_txt_sec);
    TextView privacy_qm_txt = contentView.findViewById(R.id.privacy_qm_txt);

    ImageView close_btn = contentView.findViewById(R.id.close_btn);
    CardView self_qm_btn = contentView.findViewById(R.id.self_qm_btn);
    CardView fr_qm_btn = contentView.findViewById(R.id.fr_qm_btn);
    // Sizes and fonts are set per view in code, so editing them in the layout XML alone has no
    // effect.
    header_txt_qm.setTextSize(Utilities.pixelsToSp(20));
    self_qm_txt.setTextSize(Utilities.pixelsToSp(14));
    self_qm_txt_sec.setTextSize(Utilities.pixelsToSp(11));
    friend_qm_txt.setTextSize(Utilities.pixelsToSp(14));
    friend_qm_txt_sec.setTextSize(Utilities.pixelsToSp(11));
    privacy_qm_txt.setTextSize(Utilities.pixelsToSp(12));

    Utilities.setFont(header_txt_qm, "FONT_SEMI_BOLD");
    Utilities.setFont(self_qm_txt, "FONT_MEDIUM");
    Utilities.setFont(self_qm_txt_sec, "FONT_REGULAR");
    Utilities.setFont(friend_qm_txt, "FONT_MEDIUM");
    Utilities.setFont(friend_qm_txt_sec, "FONT_REGULAR");
    Utilities.setFont(privacy_qm_txt, "FONT_MEDIUM");
    // Each card launches its activity first and then dismisses the dialog. Only the self path tags
    // the intent, with the "from" extra set to "Self".
    self_qm_btn.setOnClickListener(view -> {
      Intent qm = new Intent(getContext(), MeasureActivity.class);
      qm.putExtra("from", "Self");
      startActivity(qm);
      dialog.dismiss();


    });
    fr_qm_btn.setOnClickListener(view -> {
      startActivity(new Intent(getContext(),FreindsActivty.class));
      dialog.dismiss();

    });
    close_btn.setOnClickListener(view -> {
      dialog.dismiss();
    });
    // This only works after setContentView: the content view's parent is then the sheet container
    // inside a CoordinatorLayout, and its params carry the BottomSheetBehavior.
    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

    // The instanceof test already rejects null, so the callback is attached only when the behavior
    // really is a BottomSheetBehavior.
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);

    }
  }
}
