/*
 * Sets up the pore and skin texture demo: it reads the launch arguments, builds a three-slide
 * pager whose third slide has a video, and lets both the slides' got-it button and the scroll-down
 * arrow drive navigation. The pager adapter and its page listener are installed only when a
 * "fromButton" argument is present, but the arrow listener is installed either way. The got-it
 * action leaves the demo by popping the back stack and pushing the camera fragment into the host's
 * container. onResume hides the host's toolbar, so the host activity must be a MeasureActivity.
 */
package com.norsato.features.measure.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.CustomViewPagerAdapter;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class PoreSkinTextureDemoFragmentPresenter extends BasePresenter<PoreSkinTextureDemoFragmentPresenter, PoreSkinTextureDemoFragment> {
    /**
     * Both values come from the fragment arguments; action stays null unless its argument is a
     * non-empty string.
     */
    String fromButton, action;

    @Override
    protected void onCreatePresenter(Bundle sis) {
        super.onCreatePresenter(sis);

        Bundle arguments = getBaseView().getArguments();
        if (arguments != null) {
            fromButton = arguments.getString("fromButton");
            if (arguments.getString("action") != null && !arguments.getString("action").isEmpty()) {
                action = arguments.getString("action");
            }
        }

        // Slide order matters: index 2, the third layout, is the page the listener plays video on
        // and the page the arrow will not scroll to.
        final int[] layouts = {R.layout.poreskintexture_demo_first_slide, R.layout.poreskintexture_demo_second_slide, R.layout.poreskintexture_demo_third_slide};
        CustomViewPagerAdapter mCustomViewAdapter;

        if (fromButton != null) {

            // Only "needtopressback", compared ignoring case, selects the constructor that also
            // receives action; any other value, or none, uses the four-argument constructor.
            if (action != null && !action.isEmpty() && action.equalsIgnoreCase("needtopressback")) {

                mCustomViewAdapter = new CustomViewPagerAdapter(getBaseView().getActivity(), layouts
                        , getBaseView().getResources().getString(R.string.poreskintexturedemofragment), fromButton, action);
                mCustomViewAdapter.setOnClickGotIt(new CustomViewPagerAdapter.OnClickGotItButtton() {
                    @Override
                    public void ongotitbutttonclick(int position, View view) {
                        getBaseView().getActivity().getSupportFragmentManager().popBackStack();
                        OpenCameraFragment fragment = new OpenCameraFragment();
                        ((MeasureActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                    }
                });

            } else {
                mCustomViewAdapter = new CustomViewPagerAdapter(getBaseView().getActivity(), layouts
                        , getBaseView().getResources().getString(R.string.poreskintexturedemofragment), fromButton);
                // The got-it behaviour is the same as in the other branch; the two branches differ
                // only in whether action reaches the adapter.
                mCustomViewAdapter.setOnClickGotIt(new CustomViewPagerAdapter.OnClickGotItButtton() {
                    @Override
                    public void ongotitbutttonclick(int position, View view) {
                        getBaseView().getActivity().getSupportFragmentManager().popBackStack();
                        OpenCameraFragment fragment = new OpenCameraFragment();
                        ((MeasureActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                    }
                });
            }

            getBaseView().viewpager.setAdapter(mCustomViewAdapter);
            // ViewPager raises any limit below 1 to its default of 1, so neighbouring slides are
            // still created.
            getBaseView().viewpager.setOffscreenPageLimit(0);

            // The anonymous listener needs an effectively final reference, so the adapter is
            // copied here.
            final CustomViewPagerAdapter finalMCustomViewAdapter = mCustomViewAdapter;
            getBaseView().viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting the third slide starts its video and every other page pauses it,
                    // so swiping away stops playback.
                    if (position == 2) {
                        finalMCustomViewAdapter.playVid();
                    } else {
                        finalMCustomViewAdapter.pauseVid();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }

        getBaseView().scroll_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with three slides: from page 0 the arrow moves to 1; from page 1 the
                // target is 2, which is skipped, so the pager stays put; from page 2 the target is
                // 3, which is out of range, so it wraps to 0.
                int nextPage = getItem(+1);
                if (nextPage < layouts.length) {
                    if (nextPage == 2) {
                        /*do nothing we have sliding video so its the best approch*/
                    } else {
                        getBaseView().viewpager.setCurrentItem(nextPage);
                    }
                } else {
                    getBaseView().viewpager.setCurrentItem(0);
                    // Resets the arrow image's rotation when the pager wraps back to the first
                    // slide.
                    getBaseView().imgDown.setRotation(0);
                    Log.e("Jordan", "Jordan");
                }
            }
        });
    }

    /**
     * Returns the pager's current index plus i; the arrow passes +1 to find the next slide.
     */
    private int getItem(int i) {
        return getBaseView().viewpager.getCurrentItem() + i;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(false);
    }
}
