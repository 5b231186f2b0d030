package com.norsato.stepper.controller.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsato.stepper.controller.ChartPagerFragment;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.stepper.controller.data.ChartsInfo;

import java.util.ArrayList;

/**
 * Pager adapter that hands out one chart fragment per ChartsInfo and caches it on that item.
 */
public class ChartViewpagerAdapter extends FragmentStatePagerAdapter {
    StepperActivity stepperActivity;
    private ArrayList<ChartsInfo> usageShowItemList = null;
    Boolean chartTypeWeek;

    public ChartViewpagerAdapter(ArrayList<ChartsInfo> usageShowItemList,
                                 FragmentManager childFragmentManager,
                                 Boolean chartTypeWeek, StepperActivity stepperActivity) {
        super(childFragmentManager);
        this.stepperActivity = stepperActivity;
        this.chartTypeWeek = chartTypeWeek;
        this.usageShowItemList = usageShowItemList;
    }

    @Override
    public Fragment getItem(int position) {
        // After a change every cached fragment is dropped and the flag cleared, so each page is
        // rebuilt when it is next requested.
        if (stepperActivity.valueChanged) {
            for (ChartsInfo info : usageShowItemList)
                info.setFragment(null);
            stepperActivity.valueChanged = false;
        }
        Fragment chartFragment = usageShowItemList.get(position).getFragment();
        // A new fragment is built when none is cached.
        if (chartFragment == null) {
            chartFragment = new ChartPagerFragment(usageShowItemList.get(position), chartTypeWeek);
            usageShowItemList.get(position).setFragment(chartFragment);
        } else
            usageShowItemList.get(position).setFragment(chartFragment);

        return chartFragment;
    }

    @Override
    public int getCount() {
        return usageShowItemList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE;
    }
}
