/*
 * Presenter for a screen that shows two images side by side, each with a mask image overlaid on it
 * and a date label. onCreatePresenter styles the labels, saves the window's status and navigation
 * bar colors before recoloring them, builds one shared set of Glide options, and reads six strings
 * from the fragment arguments. It then schedules setupUI 50 ms later, which wires the mask toggle
 * and back button and loads the images. onDestroy puts the saved bar colors back and cancels the
 * delayed call if it has not run yet, and onResume hides the host activity's top and bottom bars.
 */
package com.norsato.features.measure.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class ZoomFaceFragmentPresenter extends BasePresenter<ZoomFaceFragmentPresenter, ZoomFaceFragment> {

    /**
     * Shared by all four image loads. The signature comes from the clock when this presenter is
     * created, so Glide's cache key differs from any earlier instance and the images are fetched
     * again. The four loads within one instance still share that key.
     */
    private RequestOptions options;
    /**
     * Flipped on each click of the mask button. It starts false, so the first click shows the
     * masks.
     */
    private boolean showMask = false;
    /**
     * Captured before toggleStatusBar(true) overrides the bars, so toggleStatusBar(false) can
     * restore them. They are only set and read on Lollipop and above.
     */
    private int statusBarColor;
    private int navigationBarColor;
    /**
     * Created in onCreatePresenter and bound to that thread's looper. onDestroy clears it so a
     * pending setupUI cannot run after the screen is gone.
     */
    private Handler handler;
    /**
     * Bundle.getString returns null for a missing key, and these are passed to Glide and setText
     * unchanged.
     */
    private String compareImageOne, compareImageTwo, compareMaskImageOne, compareMaskImageTwo;
    private String compareDateOne, compareDateTwo;

    @Override
    protected void onCreatePresenter(Bundle savedInstance) {
        super.onCreatePresenter(savedInstance);
        getBaseView().date_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().date_txt, "FONT_MEDIUM");

        getBaseView().date_txt_two.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().date_txt_two, "FONT_MEDIUM");

        getBaseView().text_show_mark_str.setTextSize(Utilities.pixelsToSp(11));
        Utilities.setFont(getBaseView().text_show_mark_str, "FONT_REGULAR");

        // The current colors must be read before toggleStatusBar(true) replaces them, or the
        // restore in onDestroy would reapply the override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getBaseView().getActivity().getWindow().getStatusBarColor();
            navigationBarColor = getBaseView().getActivity().getWindow().getNavigationBarColor();

            toggleStatusBar(true);
        }

        options = new RequestOptions()
                .centerCrop()
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .priority(Priority.HIGH);

        // getArguments() is dereferenced directly, so the fragment must have been given an
        // arguments Bundle.
        compareImageOne = getBaseView().getArguments().getString("compareImageOne");
        compareImageTwo = getBaseView().getArguments().getString("compareImageTwo");
        compareMaskImageOne = getBaseView().getArguments().getString("compareMaskImageOne");
        compareMaskImageTwo = getBaseView().getArguments().getString("compareMaskImageTwo");
        compareDateOne = getBaseView().getArguments().getString("compareDateOne");
        compareDateTwo = getBaseView().getArguments().getString("compareDateTwo");

        handler = new Handler();
        // Listener wiring and image loading happen 50 ms after creation rather than inside it. If
        // onDestroy comes first, removeCallbacksAndMessages drops this Runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupUI();
            }
        }, 50);
    }

    private void setupUI() {
        getBaseView().show_mask_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and both mask views are updated from the same flag, so they stay in
                // step. INVISIBLE keeps the mask views' layout space, so the base images do not
                // move when the masks are hidden.
                showMask = !showMask;

                if (showMask) {
                    getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue);

                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                    getBaseView().addMaskImageTwo.setVisibility(View.VISIBLE);
                } else {
                    getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue_off);

                    getBaseView().addMaskImage.setVisibility(View.INVISIBLE);
                    getBaseView().addMaskImageTwo.setVisibility(View.INVISIBLE);
                }

            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) getBaseView().getActivity()).onBackPressed();
            }

        });

        setCompareImage();
    }

    /**
     * Both mask views are loaded even while hidden, so the toggle only changes visibility and
     * never starts a new load.
     */
    private void setCompareImage() {
        Glide.with(getBaseView())
                .load(compareImageOne)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBaseView().addImage);

        Glide.with(getBaseView())
                .load(compareMaskImageOne)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBaseView().addMaskImage);

        Glide.with(getBaseView())
                .load(compareImageTwo)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBaseView().addImageTwo);

        Glide.with(getBaseView())
                .load(compareMaskImageTwo)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBaseView().addMaskImageTwo);

        getBaseView().date_txt.setText(compareDateOne);
        getBaseView().date_txt_two.setText(compareDateTwo);
    }


    @Override
    public void onDestroy() {
        // The bars are restored before super.onDestroy, while the view can still reach its
        // activity's window.
        toggleStatusBar(false);
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity can be null while the fragment is detached, and the cast below would then
        // fail.
        if(getBaseView().getActivity() != null){
            ((HomeActivity)getBaseView().getActivity()).hideTopAndBottomBar();
        }
    }

    /**
     * With enable true, both bars get a fixed color and the light-status-bar flag is cleared. With
     * enable false, the flag is set and the saved colors are reapplied. Below Lollipop it does
     * nothing.
     */
    private void toggleStatusBar(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (enable) {
                View decor = getBaseView().getActivity().getWindow().getDecorView();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Masking with the complement clears only the light-status-bar bit and keeps
                    // every other system UI flag.
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                getBaseView().getActivity().getWindow().setStatusBarColor(Color.parseColor("#333333"));
                getBaseView().getActivity().getWindow().setNavigationBarColor(Color.parseColor("#333333"));

            } else {

                View decor = getBaseView().getActivity().getWindow().getDecorView();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                getBaseView().getActivity().getWindow().setStatusBarColor(statusBarColor);
                getBaseView().getActivity().getWindow().setNavigationBarColor(navigationBarColor);

            }
        }

    }

}
