/*
 * A FragmentStatePagerAdapter over the banner array: getItem makes a new ImageFragment from the
 * banner object at each requested position. The behaviour flag resumes only the page on screen.
 */
package com.norsato.components.adapter.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.JsonArray;

/**
 * Home banner pages: one {@link ImageFragment} per banner object ("img", optional "url").
 */
public class AdsAdapter extends FragmentStatePagerAdapter {

    private final JsonArray banners;

    public AdsAdapter(FragmentManager fragmentManager, JsonArray banners) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.banners = banners;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(banners.get(position).getAsJsonObject());
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages, so the pager shows none.
        return banners == null ? 0 : banners.size();
    }
}
