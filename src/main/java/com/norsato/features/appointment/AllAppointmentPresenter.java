/*
 * Sets up the two-tab appointments screen. On creation it builds a pager holding an
 * UpcomingFragment and a PreviousFragment, links the TabLayout to it, swaps in custom tab views
 * taken from one inflated layout, and wires the two back controls. Tab selection recolors the
 * custom labels by matching the tab text against the string resources. Back navigation depends on
 * the launch Intent's "from" extra and on backHandlingForPush, which inspects the running task.
 * hideTopAndBottomBar and showTopAndBottomBar switch between the tabbed layout and a full-screen
 * container, and the fragment in that container also receives activity results.
 */
package com.norsato.features.appointment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.bell.CustomViewPager;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AllAppointmentPresenter extends BasePresenter<AllAppointmentPresenter, AllAppointmentActivity> implements ApiCallback {
    private String scid;
    @Model
    AllAppointmentModel mallAppointmentModel;
    private ViewPagerAdapter viewPagerAdapter;
    private String email;


    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // An empty stored scid becomes "1", the same fallback DoctorModel uses.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbarText, "swiss_round");
        // The adapter is set before setupWithViewPager, which builds tabs from the adapter's page
        // titles. setTabs then removes those tabs and adds its own in the same order.
        setupViewPager(getBaseView().viewPager, 0);
        getBaseView().tabLayout.setupWithViewPager(getBaseView().viewPager);
        setTabs();
        // Runs after the tabs exist, because reduceMarginsInTabs walks the tab views already in
        // the strip.
        reduceMarginsInTabs(getBaseView().tabLayout, 10);
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three routes, chosen by the "from" extra ignoring case. "Profile" uses
                // the activity's back handler. "Laststep" starts HomeActivity with CLEAR_TOP and
                // no extra and does not finish this screen here. Any other value, or no extra,
                // runs backHandlingForPush and then starts HomeActivity with
                // PaymentDone=AllAppointment.
                if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("from") && getBaseView().getIntent().getStringExtra("from") != null
                        && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("Profile")) {
                    getBaseView().onBackPressed();
                } else if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("from") && getBaseView().getIntent().getStringExtra("from") != null
                        && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("Laststep")) {
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getBaseView().startActivity(intent);
                } else {
                    backHandlingForPush();
                    Intent intent =new Intent(getBaseView(),HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PaymentDone", "AllAppointment");
                    getBaseView().startActivity(intent);
                }
            }
        });
        getBaseView().txtBackBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The bell back text only finishes this screen, skipping all the "from" routing.
              getBaseView().finish();
            }
        });

    }

    private void setTabs() {
        // Clears the tabs setupWithViewPager created so that exactly two tabs exist at indices 0
        // and 1 when getTabAt is called below.
        getBaseView().tabLayout.removeAllTabs();
        getBaseView().tabLayout.addTab(getBaseView().tabLayout.newTab().setText(getBaseView().getResources().getString(R.string.str_upcoming)));
        getBaseView().tabLayout.addTab(getBaseView().tabLayout.newTab().setText(getBaseView().getResources().getString(R.string.str_previous)));
        LayoutInflater inflater = (LayoutInflater) getBaseView().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. llTabOne and llTabTwo both come from this one tree and become
        // the custom views of tab 0 and tab 1.
        @SuppressLint("InflateParams") View tabsView = inflater.inflate(R.layout.custom_tab_appointment, null, false);
        LinearLayout llTabOne = tabsView.findViewById(R.id.llTabOne);
        TextView txtTabOne = tabsView.findViewById(R.id.txtTabOne);
        Utilities.setFontStyleInText(getBaseView(), txtTabOne, "swiss_round");
        LinearLayout llTabTwo = tabsView.findViewById(R.id.llTabTwo);
        TextView txtTabTwo = tabsView.findViewById(R.id.txtTabTwo);
        Utilities.setFontStyleInText(getBaseView(), txtTabTwo, "swiss_round");
        getBaseView().tabLayout.getTabAt(0).setCustomView(llTabOne);
        // Starting colors mark tab 0 as selected, matching setCurrentItem(0) in setupViewPager.
        txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
        txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
        getBaseView().tabLayout.getTabAt(1).setCustomView(llTabTwo);

        getBaseView().tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        getBaseView().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches on tab text set by addTab, which still equals the string resource after
                // setCustomView. Selecting "previous" makes txtTabTwo pink and txtTabOne grey. Any
                // unmatched text greys both labels.
                if (tab.getText().toString().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_upcoming))) {
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(),R.color.color_pink));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(),R.color.grey));
                } else if (tab.getText().toString().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_previous))){
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(),R.color.grey));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(),R.color.color_pink));
                }else{
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(),R.color.grey));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(),R.color.grey));
                }
            }

            // Unselected and reselected events need no work, because onTabSelected sets both label
            // colors every time.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Fragments are added in the order Upcoming then Previous, so page 0 is upcoming and page 1 is
     * previous, matching the tab order in setTabs. An offscreen limit of 2 keeps both pages alive
     * while switching. value is not read.
     */
    private void setupViewPager(CustomViewPager viewPager, int value) {
        viewPagerAdapter = new ViewPagerAdapter(getBaseView().getSupportFragmentManager());
        UpcomingFragment upcomingFragment = new UpcomingFragment();
        viewPagerAdapter.addFragment(upcomingFragment, getBaseView().getResources().getString(R.string.str_upcoming));
        PreviousFragment previousFragment = new PreviousFragment();
        viewPagerAdapter.addFragment(previousFragment, getBaseView().getResources().getString(R.string.str_previous));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setHorizontalScrollBarEnabled(true);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setPagingEnabled(false);


    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * each refers to the same page. getItem returns the stored instance rather than creating a new
     * one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onCallback(String key, Object value) {
        getBaseView().showHideProgress(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onError(String key) {
        getBaseView().showHideProgress(false);
    }

    /**
     * Checks the first running task. If its top activity's class name contains
     * Constants.ALL_APPOINTMENT_ACTIVITY and it is the only activity, this screen finishes; both
     * callers start HomeActivity themselves, so back opens it once. Otherwise normal back
     * handling runs.
     */
    public void backHandlingForPush()
    {
        // Worked case: if the first task reports numActivities 1 and its top class name contains
        // the constant, the screen finishes; with numActivities 2, superOnBackPressed runs
        // instead. An empty task list also falls to superOnBackPressed.
        ActivityManager activityManager = (ActivityManager) getBaseView().getSystemService(Context.ACTIVITY_SERVICE) ;
        List< ActivityManager.RunningTaskInfo > taskInfo = activityManager.getRunningTasks(10);

        if(!taskInfo.isEmpty()) {

            int size = taskInfo.get(0).numActivities;

            Log.d("No of Activities", String.valueOf(size));

            ComponentName componentInfo = taskInfo.get(0).topActivity;

            if ((taskInfo.get(0).topActivity.getClassName().contains(Constants.ALL_APPOINTMENT_ACTIVITY)) && (size == 1))
            {
                getBaseView().finish();
            }
            else
            {
                getBaseView().superOnBackPressed();
            }
        }
        else {
            getBaseView().superOnBackPressed();

        }
    }

    /**
     * Hides the tabbed layout and shows the full-screen container, where a fragment is expected to
     * be placed.
     */
    public void hideTopAndBottomBar(){
        getBaseView().coordinatorLayout.setVisibility(View.GONE);
        getBaseView().container.setVisibility(View.VISIBLE);
    }

    public void showTopAndBottomBar(){
        getBaseView().coordinatorLayout.setVisibility(View.VISIBLE);
        getBaseView().container.setVisibility(View.GONE);
        // Pops one back-stack entry, undoing the latest fragment transaction placed for the
        // container.
        getBaseView().getSupportFragmentManager().popBackStack();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the fragment currently in R.id.container gets the result. If nothing was added
        // there, the result is not forwarded.
        Fragment fragment = getBaseView().getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Child 0 of the TabLayout is treated as the tab strip. Each tab with margin params gets
     * marginOffset on the left and right and a fixed 20 on top, all in pixels. With the offset of
     * 10 used in onCreatePresenter, adjacent tabs end up 20 px apart. If child 0 is not a
     * ViewGroup, nothing changes.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        View tabStrip =tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView =tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).topMargin = 20;
                }
            }
            // The margins were changed in place on the existing params, so a layout pass is
            // requested to apply them.
            tabLayout.requestLayout();
        }
    }
}
