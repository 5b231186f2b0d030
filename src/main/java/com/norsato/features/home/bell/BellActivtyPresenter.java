package com.norsato.features.home.bell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Utilities;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the bell screen: three tabs that cannot be swiped, their unread dots read from secure
 * preferences, and routing to consult or appointment screens. API replies are told apart by the
 * request tag passed with each call.
 */
public class BellActivtyPresenter extends BasePresenter<BellActivtyPresenter, BellActivity> implements ApiCallback {

    @Model
    BellActvityModel bellActvityModel;
    private String scid, email;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * The first child of the TabLayout is the strip holding one view per tab. Only tabs whose
     * layout params support margins are changed. For example, 10 gives 10 px left and right, and
     * the top margin is always 20 px.
     */
    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginLeftRight) {
        int marginTop = 20;
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginLeftRight;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginLeftRight;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).topMargin = marginTop;
                }
            }
            // Changing margins in place does not trigger a relayout, so one is requested.
            tabLayout.requestLayout();
        }
    }

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // An empty stored scid falls back to "1", so API calls always send a value.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        setupViewPager(getBaseView().viewPager, 0);
        // This fills the tabs from the adapter's page titles. setTabs must run afterwards, or its
        // custom tabs would be replaced.
        getBaseView().tabLayout.setupWithViewPager(getBaseView().viewPager);// to set tab layout with view pager
        setTabs();

        // Runs after setTabs so the margins apply to the final tab views.
        reduceMarginsInTabs(getBaseView().tabLayout, 10);
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() { // to implement onclick function
            @Override
            public void onClick(View view) {
                getBaseView().finish();
            }
        });

        getBaseView().txtBackBell.setOnClickListener(new View.OnClickListener() { // to implement onclick function
            @Override
            public void onClick(View view) {

                getBaseView().finish();
            }
        });

    }

    //to set custom views to tablayout
    private void setTabs() {

        // Tab texts must equal the adapter titles, because the selection listener finds the tab by
        // comparing these strings.
        getBaseView().tabLayout.removeAllTabs();
        getBaseView().tabLayout.addTab(getBaseView().tabLayout.newTab().setText(getBaseView().getResources().getString(R.string.str_notification))); // to add tabs to tab layout
        getBaseView().tabLayout.addTab(getBaseView().tabLayout.newTab().setText(getBaseView().getResources().getString(R.string.str_follow))); // to add tabs to tab layout
        getBaseView().tabLayout.addTab(getBaseView().tabLayout.newTab().setText(getBaseView().getResources().getString(R.string.str_appointment))); // to add tabs to tab layout


        LayoutInflater inflater = (LayoutInflater) getBaseView().getSystemService(getBaseView().LAYOUT_INFLATER_SERVICE);

        // to set tab views
        View tabOne = inflater.inflate(R.layout.custom_tab, null, false); // to inflate custom layout
        // All three tab layouts come from the single inflated custom_tab. Each one is then handed
        // to its own tab.
        LinearLayout tabOneLayout = tabOne.findViewById(R.id.llTabOne);
        final TextView txtTabOne = tabOne.findViewById(R.id.txtTabOne);

        // The dots are kept on the activity so onResume can refresh them.
        getBaseView().noti_dot = tabOne.findViewById(R.id.noti_dot);
        LinearLayout tabTwoLayout = tabOne.findViewById(R.id.llTabTwo);
        getBaseView().follow_dot = tabOne.findViewById(R.id.follow_dot);
        final TextView txtTabTwo = tabOne.findViewById(R.id.txtTabTwo);

        LinearLayout tabThreeLayout = tabOne.findViewById(R.id.llTabThree);
        getBaseView().consult_dot = tabOne.findViewById(R.id.consult_dot);
        final TextView txtTabThree = tabOne.findViewById(R.id.txtTabThree);

        // INVISIBLE rather than GONE keeps the dot's space, so the tab text does not shift.
        Boolean isConsultNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
        if (isConsultNoti) {
            getBaseView().consult_dot.setVisibility(View.VISIBLE);
        } else {
            getBaseView().consult_dot.setVisibility(View.INVISIBLE);
        }

        Boolean isNotificNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
        if (isNotificNoti) {
            getBaseView().noti_dot.setVisibility(View.VISIBLE);
        } else {
            getBaseView().noti_dot.setVisibility(View.INVISIBLE);
        }

        Boolean isFollowNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
        if (isFollowNoti) {
            getBaseView().follow_dot.setVisibility(View.VISIBLE);
        } else {
            getBaseView().follow_dot.setVisibility(View.INVISIBLE);
        }

        // Positions 0 to 2 must follow the addTab order above.
        getBaseView().tabLayout.getTabAt(0).setCustomView(tabOneLayout);

        // Tab 0 starts highlighted, matching setCurrentItem(0) in setupViewPager.
        txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
        txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
        txtTabThree.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));

        getBaseView().tabLayout.getTabAt(1).setCustomView(tabTwoLayout);

        getBaseView().tabLayout.getTabAt(2).setCustomView(tabThreeLayout);
        getBaseView().tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        getBaseView().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() { // when a tab is selected from the tab layout then the below code will execute
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Any tab whose text is neither notification nor follow falls into the appointment
                // branch.
                if (tab.getText().toString().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_notification))) {
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                    txtTabThree.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));

                } else if (tab.getText().toString().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_follow))) {
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    txtTabThree.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                } else {
                    txtTabOne.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                    txtTabTwo.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                    txtTabThree.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));

                    // The consult APIs are called only while CONSULT_DOT is set. If "isconsulting"
                    // is false, the consulting status is checked first; if true, the consult
                    // status is requested directly.
                    Boolean isConsultNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
                    if (isConsultNoti) {
                        Boolean isConsulting = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false);
                        if (!isConsulting) {
                            getConsultingStatus();
                        } else {
                            getConsultStatus();
                        }
                    } else {
                        L.e(getClass(), "ConsultNoti: " + isConsultNoti);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The "verifyUser" tag routes the reply to the mobile-verification branch of onCallback.
     */
    private void checkMobileNum() {
        getBaseView().showHideProgress(true);
        bellActvityModel.getmobstatus("verifyUser", this, scid);
    }

    /**
     * The "consultstatus" tag matches no named branch, so its reply is handled by the final else
     * in onCallback as a ConsultStatus.
     */
    private void getConsultStatus() {
        // this function will check for internet connectivity, if available then call consult status api
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            bellActvityModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            L.i(getClass(), "Internet connection required");
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The "consultingStatus" tag routes the reply to the first branch of onCallback.
     */
    private void getConsultingStatus() {
        // this function will check for internet connectivity, if available then call consulting status api
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            bellActvityModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            L.i(getClass(), "Internet connection required");
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    private void setupViewPager(CustomViewPager viewPager, int position) {
        // this function will set all fragment into view pager viva tabs
        viewPagerAdapter = new ViewPagerAdapter(getBaseView().getSupportFragmentManager());
        // Adding order sets page indices 0 to 2, which must match the tab order in setTabs.
        NotificationFragment notificationFragment = new NotificationFragment();
        viewPagerAdapter.addFragment(notificationFragment, getBaseView().getResources().getString(R.string.str_notification));
        FollowFragment followFragment = new FollowFragment();
        viewPagerAdapter.addFragment(followFragment, getBaseView().getResources().getString(R.string.str_follow));

        ConsulantFragment consulantFragment = new ConsulantFragment();
        viewPagerAdapter.addFragment(consulantFragment, getBaseView().getResources().getString(R.string.str_appointment));

        // A limit of 3 with three pages keeps every page attached, so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setHorizontalScrollBarEnabled(true);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setCurrentItem(0);
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onCallback(String requestFrom, Object data) {

        // Progress is cleared for every reply. Branches that chain another call show it again.
        getBaseView().showHideProgress(false);
        if (requestFrom.equalsIgnoreCase("consultingStatus")) {
            ConsultingModel consultStatus = (ConsultingModel) data;
            // When no consult is running, false is stored and the consult-doctor screen opens;
            // clinic builds also pass the "consultingStatus" tag. Otherwise the consult status is
            // fetched next.
            if (!consultStatus.getConsulting()) {
                getBaseView().showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultStatus.getConsulting());
                if (Constants.IS_CLINIC_APP) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "consultingStatus", consultStatus);
                } else {
                    Utilities.openConsultDoctorActivity(getBaseView(), "", consultStatus);
                }
            } else {
                getConsultStatus();
            }
        } else if (requestFrom.equalsIgnoreCase("verifyUser")) {


            getBaseView().showHideProgress(false);

            MobileVerificationResponse verifyUserModel = (MobileVerificationResponse) data;
            if (Integer.valueOf(verifyUserModel.getResponseCode()) == 200) {
                // An isExists of 1 marks the number as known and leads on to the appointment
                // lookup. Any other value opens mobile verification.
                if (Integer.valueOf(verifyUserModel.getResponse().getIsExists()) == 1) {

                    MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);
                    getBaseView().showHideProgress(true);
                    bellActvityModel.checkUserAppointments("getUserAppointments", this, scid, 0);
                } else {
                    Intent intent = new Intent(getBaseView(), MobVerification.class);
                    getBaseView().startActivity(intent);
                }
            } else {
                Toast.makeText(getBaseView(), verifyUserModel.getResponse().toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestFrom.equalsIgnoreCase("getUserAppointments")) {
            getBaseView().showHideProgress(false);
            AppointHistoryModel appointmentResponseModel = (AppointHistoryModel) data;
            // A null model or a success value other than "true" (any case) is only logged.
            if (appointmentResponseModel != null && appointmentResponseModel.getSuccess() != null && appointmentResponseModel.getSuccess().equalsIgnoreCase("true")) {
                // A non-empty list opens booked appointments. An empty or null list opens the
                // consult-doctor screen.
                if (appointmentResponseModel.getResponse() != null && appointmentResponseModel.getResponse().size() > 0) {
                    Intent intent = new Intent(getBaseView(), BookedAppointmentActivity.class);
                    getBaseView().startActivity(intent);
                } else {
                    L.d(this.getClass().getSimpleName() + requestFrom, "Response is null or List is null ");
                    Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(intent);

                }
            } else {
                L.d(this.getClass().getSimpleName(), "AppointHistoryModel : " + appointmentResponseModel + "AppointHistoryModel Sucess Response :-" + (appointmentResponseModel != null ? appointmentResponseModel.getSuccess() : null));
            }
        } else {
            getBaseView().showHideProgress(false);
            ConsultStatus consultStatus = (ConsultStatus) data;

            // A null status opens the consult-doctor screen with no data.
            if (consultStatus.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(getBaseView(), "", null);
            } else {
                // The consult and doctor IDs are stored before the next screen opens.
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                if (consultStatus.getDoctor() != null) {
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                }
                // Status "1", "2" or "3" opens the chat. Any other value opens the consult-doctor
                // screen only when no doctor is set; otherwise nothing opens.
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") || consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else {
                    if (consultStatus.getDoctor() == null) {
                        Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", null);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the dots on return, since other screens may change these flags. The null
        // checks cover dots that setTabs has not assigned yet.
        Boolean isConsultNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
        if (getBaseView().consult_dot != null) {
            if (isConsultNoti) {
                getBaseView().consult_dot.setVisibility(View.VISIBLE);
            } else {
                getBaseView().consult_dot.setVisibility(View.INVISIBLE);
            }
        }


        Boolean isNotificNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
        if (getBaseView().noti_dot != null) {
            if (isNotificNoti) {
                getBaseView().noti_dot.setVisibility(View.VISIBLE);
            } else {
                getBaseView().noti_dot.setVisibility(View.INVISIBLE);
            }
        }


        Boolean isFollowNoti = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
        if (getBaseView().follow_dot != null) {
            if (isFollowNoti) {
                getBaseView().follow_dot.setVisibility(View.VISIBLE);
            } else {
                getBaseView().follow_dot.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onError(String requestFrom) {
        // A failed call only clears the progress and shows no message.
        getBaseView().showHideProgress(false);
    }


    public void hideTopAndBottomBar() {
        getBaseView().coordinatorLayout.setVisibility(View.GONE);
        getBaseView().container.setVisibility(View.VISIBLE);
    }

    public void showTopAndBottomBar() {
        getBaseView().coordinatorLayout.setVisibility(View.VISIBLE);
        getBaseView().container.setVisibility(View.GONE);
        // popBackStack is asynchronous, so the detail fragment is removed after this method
        // returns.
        getBaseView().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //for fragment
        Fragment fragment = getBaseView().getSupportFragmentManager().findFragmentById(R.id.container);
        // Forwards results to whichever fragment currently occupies the container.
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    // to set fragment to viewpager
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are parallel: title i names fragment i. addFragment is the only place that
         * writes to them.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>(); // new fragment list
        private final List<String> mFragmentTitleList = new ArrayList<>();// new string list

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
}
