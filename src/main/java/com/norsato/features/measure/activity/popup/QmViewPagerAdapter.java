/*
 * Supplies the popup pager's pages: page n is a QmPopupFragment built for index n, and the page
 * count equals the size of the list passed in.
 */
package com.norsato.features.measure.activity.popup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class QmViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only the size of this list is read; its strings are not shown anywhere here.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    public QmViewPagerAdapter(@NonNull FragmentManager fm, ArrayList<String> data) {
        super(fm);
        arrayList=data;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return QmPopupFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
}
