/*
 * Pages through a list of ChartDatum items with one WaterChartPagerFragment per item. Each
 * fragment is created once and stored back on its item with setObject, so later getItem calls for
 * that position return the same instance. Every page uses the one filter type given at
 * construction.
 */
package com.norsato.features.home.water;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsato.components.model.water.chart.ChartDatum;

import java.util.ArrayList;

public class WaterChartPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ChartDatum> usageShowItemList = null;
    String chartFilterType;
    WaterSummaryFragment waterSummaryFragment;


    public WaterChartPagerAdapter(ArrayList<ChartDatum> usageShowItemList, FragmentManager fm, String chartFilterType, WaterSummaryFragment waterSummaryFragment) {
        super(fm);
        this.waterSummaryFragment = waterSummaryFragment;
        this.chartFilterType = chartFilterType;
        this.usageShowItemList = usageShowItemList;
    }

    // Fragments are cached on their chart data item
    @Override
    public Fragment getItem(int position) {

        // getObject returns a plain Object. The cast relies on nothing but fragments, or null,
        // being stored on the item.
        Fragment fragment = (Fragment) usageShowItemList.get(position).getObject();
        if (fragment == null) {
            // First request for this position: builds the page from the item and the shared filter
            // type, then caches it on the item.
            fragment = new WaterChartPagerFragment(usageShowItemList.get(position), chartFilterType);
            usageShowItemList.get(position).setObject(fragment);
        }
        else {
            usageShowItemList.get(position).setObject(fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return usageShowItemList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged. All
        // pages are then requested again through getItem, which hands back the cached fragments.
        return POSITION_NONE;
    }
}
