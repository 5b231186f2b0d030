/*
 * Gives the four compare-menu images a pressed look and opens each option. A touch listener on
 * each image sets a color filter on press and clears it on release or cancel. It returns false, so
 * the click listener still gets the tap. Quick measure starts QuickMeasureAnalysisActivity. Pore,
 * texture and skin color push their fragment into the activity's container and switch the toolbar
 * to a back icon with the matching title. onResume puts back the home icon and title and clears
 * any tint left on the images.
 */
package com.norsato.features.compare.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.features.compare.CompareActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

public class CompareFragmentPresenter extends BasePresenter<CompareFragmentPresenter, CompareFragment> {

    /**
     * Set in onCreatePresenter and used by the click handlers and onResume, so onCreatePresenter
     * must run before onResume.
     */
    private CompareActivity mContext;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        mContext = (CompareActivity) getBaseView().getActivity();
        getBaseView().poreBtn.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cast holds because this listener is attached only to an ImageView.
                ImageView view = (ImageView) v;

                switch (event.getAction()) {

                    // darken the image while it is pressed
                    case MotionEvent.ACTION_DOWN:
                        // The filter goes on the drawable, so clearColorFilter on the same
                        // drawable undoes it. invalidate redraws the view with the change.
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    // CANCEL shares the UP path, so a press that is interrupted does not leave the
                    // image tinted.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;

                    }
                }
                // Returning false leaves the event unconsumed, so the view's own handling runs and
                // a click listener on it still fires.
                return false;
            }
        });
        // Same press tinting as the pore image, applied to the texture image.
        getBaseView().textureBtn.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;

                    }
                }
                return false;
            }
        });
        // Same press tinting, applied to the skin color image.
        getBaseView().skinColorBtn.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;

                    }
                }
                return false;
            }
        });
        // Same press tinting for the quick measure image, which also gets a click listener below.
        getBaseView().quickMeasureBtn.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;

                    }
                }
                return false;
            }
        });

        getBaseView().quickMeasureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView().getContext(), QuickMeasureAnalysisActivity.class);
                // Tags the launch with "from" set to "cm". Unlike the other options, this one
                // opens an activity instead of a fragment and leaves the toolbar alone.
                intent.putExtra("from", "cm");
                getBaseView().startActivity(intent);
            }
        });

        getBaseView().poreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is pushed before changeToolbar, so the new screen and the
                // back-style toolbar appear together. onResume sets the home icon again when this
                // menu resumes.
                Util.preventTwoClick(v);
                ComparePoreFragment comparePoreFragment = new ComparePoreFragment();
                mContext.pushFragment(comparePoreFragment, R.id.container);
                mContext.comparePresenter.changeToolbar(R.drawable.new_back_p_icon, getBaseView().getString(R.string.precisepore));
            }
        });

        // Same flow as the pore option, with the texture fragment and its title.
        getBaseView().textureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                CompareTextureFragment compareTextureFragment = new CompareTextureFragment();
                mContext.pushFragment(compareTextureFragment, R.id.container);
                mContext.comparePresenter.changeToolbar(R.drawable.new_back_p_icon, getBaseView().getString(R.string.precisetexture));
            }
        });

        // Same flow again, with the skin fragment and its title.
        getBaseView().skinColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                CompareSkinFragment compareSkinFragment = new CompareSkinFragment();
                mContext.pushFragment(compareSkinFragment, R.id.container);
                mContext.comparePresenter.changeToolbar(R.drawable.new_back_p_icon, getBaseView().getString(R.string.preciseskinwhite));
            }
        });

    }

    /**
     * Runs each time this menu resumes. It resets the shared toolbar to the home icon and the skin
     * data title, undoing a detail screen's back icon. It also clears filters in case a press tint
     * was left on when another screen opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        mContext.comparePresenter.changeToolbar(R.drawable.home_p_icon, getBaseView().getString(R.string.skin_data));
        getBaseView().quickMeasureBtn.getDrawable().clearColorFilter();
        getBaseView().quickMeasureBtn.invalidate();
        getBaseView().poreBtn.getDrawable().clearColorFilter();
        getBaseView().poreBtn.invalidate();
        getBaseView().textureBtn.getDrawable().clearColorFilter();
        getBaseView().textureBtn.invalidate();
        getBaseView().skinColorBtn.getDrawable().clearColorFilter();
        getBaseView().skinColorBtn.invalidate();
    }
}
