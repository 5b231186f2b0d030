/*
 * Hosts the main screen: native fragments go into the container frame, React content into
 * reactContainer, and most public methods just forward to the static homePresenter, which shows
 * and hides bars, popups and toolbars. Back presses choose what to restore from three things: the
 * fragment now in container, the back stack count, and the launching intent's "from" extra.
 * Permission results are routed to the presenter. Activity results go to the top fragment and the
 * React instance manager. onStop records whether the app looks backgrounded, and React Native
 * reaches the activity through its back-button and permission interfaces.
 */
package com.norsato.features.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.FriendReferralFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.measure.fragment.QMAlarmFragment;
import com.norsato.features.measure.fragment.QMFaceAnalysisFragment;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Held in a static field, so one value is shared by every instance and other code reads it as
     * HomeActivity.container; showTopAndBottomBar(Boolean) and onBackPressed switch it against
     * reactContainer.
     */
    @ViewId(R.id.container)
    public static FrameLayout container;

    @ViewId(R.id.bottom_bar)
    public static RelativeLayout bottomBar;

    /**
     * Frame for React content; when it is VISIBLE, onBackPressed treats the screen as React and
     * hands the press to the presenter instead of restoring native bars.
     */
    @ViewId(R.id.react_container)
    public static FrameLayout reactContainer;

    @ViewId(R.id.home_btn)
    public static LinearLayout homeBtn;

    @ViewId(R.id.cart_btn)
    public static RelativeLayout cartBtn;

    @ViewId(R.id.cart_count)
    public static TextView cartCount;

    @ViewId(R.id.cart_txt)
    public static TextView cart_txt;

    @ViewId(R.id.wishlist_btn)
    public static FrameLayout wishlistBtn;

    @ViewId(R.id.wish_list_txt)
    public static TextView wish_list_txt;

    @ViewId(R.id.mirror_btn)
    public static LinearLayout mirrorBtn;

    @ViewId(R.id.compare_btn)
    public static LinearLayout compareBtn;

    @ViewId(R.id.ic_notifications)
    public static ImageView notification_btn;

    /**
     * Static like the views above; most forwarding methods below use it without a null check, so
     * it must be set before they are called, while openCoupon, openOrders, requestPermissions and
     * onActivityResult check for null first.
     */
    @Presenter
    public static HomePresenter homePresenter;
    @ViewId(R.id.toolbar)
    public static Toolbar toolbar;
    public static boolean isClickViewPager = false;
    public ImageView imgFrowardIcon;
    public Double uvVal;
    public BlogRetroModel data;
    public BlogRetroModel data2;
    public int pos;
    public int pos2;
    public int pos3;
    public CircleImageView navHeaderProfileImage;
    public TextView navTextEmail;
    public TextView navTextName;

    @ViewId(R.id.toolbar_container)
    public FrameLayout toolbarContainer;

    @ViewId(R.id.bottom_bar_nondermo)
    LinearLayout bottomBarNonDermo;

    @ViewId(R.id.profile_btn_nondermo)
    LinearLayout profileBtnNonDermo;

    @ViewId(R.id.consult_btn_nondermo)
    LinearLayout consultBtnNonDermo;

    @ViewId(R.id.medicalrecord_btn_nondermo)
    LinearLayout medicalrecordBtnNonDermo;

    @ViewId(R.id.profile_btn)
    LinearLayout profileBtn;

    @ViewId(R.id.consult_btn)
    LinearLayout consultBtn;

    @ViewId(R.id.imgHome)
    public ImageView imgHome;

    @ViewId(R.id.mirror_txt_view)
    TextView mirror_txt_view;

    @ViewId(R.id.divider_line)
    View divider_line;

    @ViewId(R.id.dummy_grey)
    View dummy_grey;

    @ViewId(R.id.measure_view_txt)
    TextView measure_view_txt;

    @ViewId(R.id.app_txt_view)
    TextView app_txt_view;

    @ViewId(R.id.plan_txt_view)
    TextView plan_txt_view;

    @ViewId(R.id.home_txt_view)
    TextView home_txt_view;

    @ViewId(R.id.mirror_main_view_btn)
    RelativeLayout mirror_main_view_btn;

    @ViewId(R.id.air_popimg)
    ImageView airPopImg;

    @ViewId(R.id.air_indicator)
    TextView airIndicator;

    @ViewId(R.id.Air_Popup)
    public RelativeLayout airuv_popup;

    @ViewId(R.id.popup_close_btn)
    ImageView popupCloseBtn;

    @ViewId(R.id.progres_view_bar)
    ProgressBar progresViewBar;

    @ViewId(R.id.progress_sun_burn)
    ProgressBar progressSunBurn;

    @ViewId(R.id.btn_measure)
    Button measureBtn;

    @ViewId(R.id.uv_low_msg)
    TextView uvLowMsg;

    @ViewId(R.id.heading_air_txt)
    TextView headingAir;

    @ViewId(R.id.sun_brn_start_lay)
    public RelativeLayout sun_brn_start_lay;

    @ViewId(R.id.user_name_txt_view)
    public TextView user_name_txt_view;

    @ViewId(R.id.ic_user)
    public ImageView ic_user;

    @ViewId(R.id.sun_burn_lay)
    LinearLayout sunBurnLay;

    @ViewId(R.id.face_burn_img)
    ImageView faceBurnImg;

    @ViewId(R.id.sunb_dec)
    TextView sunbDec;

    @ViewId(R.id.skin_color_view)
    RecyclerView skinColorView;

    @ViewId(R.id.rel_keepBuffer)
    RelativeLayout relativeKeepBuffer;

    @ViewId(R.id.spfEditbox)
    EditText spfEditBox;

    @ViewId(R.id.llSpf)
    LinearLayout llSpf;

    @ViewId(R.id.recyListSpf)
    RecyclerView recyListSpf;

    @ViewId(R.id.sps_checked)
    RadioButton spsChecked;

    @ViewId(R.id.sps_no)
    RadioButton spnNo;

    @ViewId(R.id.sun_burn_prog_bar)
    View sunBurnBar;

    @ViewId(R.id.counting_txt)
    TextView countingTxt;

    @ViewId(R.id.play_pause_ctr)
    Button playPauseCtr;

    @ViewId(R.id.stop_ctr)
    Button stopCtr;

    @ViewId(R.id.rem_time)
    TextView remTime;

    @ViewId(R.id.rem_time_2)
    TextView remTime2;

    @ViewId(R.id.time_left)
    TextView timeLeft;

    @ViewId(R.id.burn_ctr)
    LinearLayout burnCtr;

    @ViewId(R.id.relMainLocation)
    public RelativeLayout relMainLocation;

    @ViewId(R.id.relMainSkinType)
    public RelativeLayout relMainSkinType;


    @ViewId(R.id.btnMoreNew)
    public ImageView btnMoreNew;

    @ViewId(R.id.llBackButton)
    public LinearLayout llBackButton;

    @ViewId(R.id.txtHomeTitle)
    public TextView txtHomeTitle;

    @ViewId(R.id.txtSelctSkinTpye)
    TextView txtSelctSkinTpye;

    @ViewId(R.id.txtSkinType)
    TextView txtSkinType;

    @ViewId(R.id.remind_me_btn)
    public Button remindMeBtn;

    @ViewId(R.id.mCardView)
    CardView mCardView;

    public Button btnMakeAppointment;

    @ViewId(R.id.txtSelectedValue)
    TextView txtSelectedValue;

    @ViewId(R.id.imgDropDown)
    ImageView imgDropDown;

    @ViewId(R.id.btnOk)
    Button btnOk;

    @ViewId(R.id.llMoreNew)
    public LinearLayout llMore;

    public LinearLayout llProfile;

    /**
     * Written only by onStop: true when HomeActivity is the top activity of the first running task
     * or that task holds exactly one activity, false otherwise, and left unchanged if the lookup
     * throws.
     */
    public boolean isAppBackGround;

    /**
     * Not bound here; NavDrawerAdapter assigns it the points TextView of drawer row 3 while
     * binding that row.
     */
    public TextView txtSBPointsValue;
    public BlogRetroModel data3 = null;
    @ViewId(R.id.btnSkinCancel)
    Button btnSkinCancel;
    @ViewId(R.id.btnSkinOk)
    Button btnSkinOk;

    @ViewId(R.id.buffer_editbox)
    Spinner bufferEditbox;
    @ViewId(R.id.btnCancel)
    Button btnCancel;
    @ViewId(R.id.btnDiagnose)
    Button btnDiagnose;

    @ViewId(R.id.home_tutorial)
    RelativeLayout homeTutorial;

    @ViewId(R.id.home_tu_img)
    ImageView home_tu_img;

    /**
     * Request code matched in onRequestPermissionsResult; a granted result starts location
     * requests through the presenter.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;

    public void hideTopAndBottomBar() {
        homePresenter.hideTopAndBottomBar();
    }

    public void hideTopAndBottomBarEditProfile() {
        homePresenter.hideTopAndBottomBarEditProfile();
    }

    public void showTopAndBottomBar() {
        homePresenter.showTopAndBottomBar();
    }

    /**
     * isEcom is unboxed, so it must not be null. The presenter shows both bars first; with true
     * the toolbar and native container are then hidden and the React frame shown with the
     * e-commerce buttons, with false nothing more changes.
     */
    public void showTopAndBottomBar(Boolean isEcom) {
        homePresenter.showTopAndBottomBar();
        if (isEcom) {
            toolbar.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            reactContainer.setVisibility(View.VISIBLE);
            homePresenter.showHideEcomBtn(true);
        }
    }

    public void showHomeTutorial() {
        homePresenter.showHomeTutorial();
    }

    public void hideAndShowMenu(boolean isShow) {

    }

    public void hideToolBar() {
        homePresenter.hideToolBar();
    }

    public void showToolBar() {
        homePresenter.showToolBar();
    }

    public void showOrHideToolBar(boolean isShow) {
        homePresenter.showOrHideToolBar(isShow);
    }


    /**
     * Native and React screens unwind differently. With React visible, the default back runs and
     * the presenter is told through reactBack. Otherwise the default back runs first, so the
     * fragment read from container and the back stack count afterwards describe the screen being
     * returned to; the checks below then pick which bars, titles and buttons to restore.
     */
    @Override
    public void onBackPressed() {
        if (reactContainer.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            HomeActivity.homePresenter.reactBack();
        } else {
            super.onBackPressed();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // With exactly two entries left, the bottom bar comes back unless the fragment opts
            // out: one carrying an isNative argument needs it true, a ProfileFragment needs isHome
            // false, a QMFaceAnalysisFragment never gets it, and any other fragment, including a
            // null one, does.
            if ((getSupportFragmentManager().getBackStackEntryCount() == 2) && (reactContainer.getVisibility() != View.VISIBLE)) {
                if (fragment != null && fragment.getArguments() != null && fragment.getArguments().containsKey("isNative")) {
                    if (fragment.getArguments().getBoolean("isNative", false)) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                } else if (fragment instanceof ProfileFragment) {
                    if (!((ProfileFragment) fragment).mProfilePresenter.isHome) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                } else if (!(fragment instanceof QMFaceAnalysisFragment)) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
            if (fragment instanceof BlogDetailFragment) {

                // Posts the plain string on the default EventBus, so subscribers to String events
                // on that bus receive it.
                EventBus.getDefault().post("Blog Click");

            } else if (fragment instanceof WaterIntroFragment || fragment instanceof FriendReferralFragment ||
                    fragment instanceof WaterSummaryFragment) {

                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // Only at two entries is the header reset: the title is hidden, and for
                // FriendReferralFragment the back button gives way to the notification and more
                // buttons; any other count is just logged.
                if (supportFragmentManager.getBackStackEntryCount() == 2) {
                    if (fragment instanceof FriendReferralFragment) {
                        llBackButton.setVisibility(View.GONE);
                        notification_btn.setVisibility(View.VISIBLE);
                        llMore.setVisibility(View.VISIBLE);
                    }
                    txtHomeTitle.setVisibility(View.GONE);
                } else {
                    L.e(getClass(), "Toatl Fragments count:" + supportFragmentManager.getBackStackEntryCount());
                }
            }

            Intent intent = getIntent();
            // Launches from a notification, with from equal to clickNotification or noticeWater in
            // any letter case, go back to a fresh home screen instead of the previous one. The
            // null check comes first so equalsIgnoreCase is never called on a missing extra.
            if ((intent.getStringExtra("from") != null) && (intent.getStringExtra("from").equalsIgnoreCase("clickNotification") || intent.getStringExtra("from").equalsIgnoreCase("noticeWater"))) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    // popBackStack only queues a pop, so the count read on each pass stays the
                    // same until the queue runs; with three entries the loop queues three pops and
                    // the stack empties.
                    for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
                        supportFragmentManager.popBackStack();
                    }
                }

                llBackButton.setVisibility(View.GONE);
                notification_btn.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.VISIBLE);
                btnMoreNew.setVisibility(View.VISIBLE);
                txtHomeTitle.setVisibility(View.GONE);

                imgHome.setColorFilter(ContextCompat.getColor(this, R.color.edit_text_hint));
                // Removing the extra stops later back presses from repeating this reset, so they
                // take the ordinary branches below.
                intent.removeExtra("from");
                pushFragment(new HomeFragment(), R.id.container);
            } else if (fragment instanceof ProfileFragment) {
                if(homePresenter!=null) {
                    // A profile opened with isHome true returns to React: the toolbar and
                    // container hide, the React frame shows with the e-commerce buttons, and then
                    // both bars are shown.
                    if (((ProfileFragment) fragment).mProfilePresenter.isHome) {
                        toolbar.setVisibility(View.GONE);
                        container.setVisibility(View.GONE);
                        reactContainer.setVisibility(View.VISIBLE);
                        homePresenter.showHideEcomBtn(true);
                    }
                    homePresenter.showTopAndBottomBar();

                }
            } else if (fragment instanceof WaterSummaryFragment || fragment instanceof WaterSettingFragment) {

                if(homePresenter!=null) {
                    homePresenter.showTopAndBottomBar();
                }
            } else if (fragment instanceof QMAlarmFragment || fragment instanceof QMFaceAnalysisFragment || fragment instanceof EnhancementAddPlanFragment) {
                if(homePresenter!=null)
                    homePresenter.showTopAndBottomBar();
            } else {
                // On a native screen, one entry left after the pop closes the activity; for
                // example a count of 1 calls finish, while a count of 3 shows both bars.
                if ((homePresenter != null) && (reactContainer.getVisibility() != View.VISIBLE)) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        homePresenter.showTopAndBottomBar();
                    }
                } else {

                    homePresenter.showTopAndBottomBar();
                }
            }
            // Runs after whichever branch above was taken, so every native back press ends by
            // calling showHideEcomBtn(false), including after the profile branch passed true.
            homePresenter.showHideEcomBtn(false);
        }
    }

    public boolean getLocation() {
        // Returns whatever the presenter's Google API client setup reports.
        return homePresenter.initGoogleAPIClient();
    }

    /**
     * Opens the air or UV popup; for UV, asks for the skin type first when none is stored.
     *
     * @param popup  popup kind, "uv" or another value
     * @param skinId value shown in the popup
     */
    public void openAirUVPopup(String popup, Double skinId) {
        if (popup.equalsIgnoreCase("uv")) {
            // A SKIN_COLOR_TYPE of 0, which is also what getInt returns when the key is absent,
            // means no skin type is stored, so the skin type step opens instead of the UV popup.
            // popup must not be null since equalsIgnoreCase is called on it.
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
                homePresenter.openSkinType();
            } else {
                homePresenter.openAirUVPopup(popup, skinId);
            }
        } else {
            homePresenter.openAirUVPopup(popup, skinId);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 772 and 773 are both camera requests and differ only in the presenter
        // entry point, startQm or startQmDirect; a denial shows a toast and logs deny. Code 2 only
        // logs the choice. The length check covers an interrupted request, which reports empty
        // result arrays.
        switch (requestCode) {
            case (772):
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");
                    homePresenter.startQm();
                } else {
                    Toast.makeText(HomeActivity.this, "Camera permission required", Toast.LENGTH_SHORT).show();

                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");

                }
                break;
            case (773):
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");
                    homePresenter.startQmDirect();
                } else {
                    Toast.makeText(HomeActivity.this, "Camera permission required", Toast.LENGTH_SHORT).show();
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");

                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");
                } else {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");
                }
                break;

            case (ACCESS_FINE_LOCATION_INTENT_ID): {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BeautyApplication.getInstance().logFirebaseEvent("Allow_Location_Popup", "allow");
                    homePresenter.startLocReq();
                } else {
                    BeautyApplication.getInstance().logFirebaseEvent("Allow_Location_Popup", "deny");
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes first to the fragment in container, then to the React instance manager
        // so React code can receive it; each step is skipped when its target is null.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (homePresenter != null && homePresenter.mReactInstanceManager != null ) {
            homePresenter.mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void hideShowBottomBar(boolean isSHow) {
        homePresenter.hideShowBottomBar(isSHow);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reads up to 10 running tasks and looks only at the first: if its top activity's class
        // name contains HomeActivity's name, or it holds a single activity, the flag is set. For
        // example, HomeActivity on top with 4 activities gives true, and another activity on top
        // with 3 gives false. Any exception is printed and the flag keeps its last value.
        try {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            java.util.List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(10);
            if (!task.isEmpty()) {
                int numActivities = task.get(0).numActivities;
                Log.d("No of Activities", String.valueOf(numActivities));

                ComponentName componentInfo = task.get(0).topActivity;
                if (task.get(0).topActivity.getClassName().contains("com.norsato.features.home.HomeActivity") || (numActivities == 1)) {
                    isAppBackGround = true;
                } else {
                    isAppBackGround = false;
                }
            } else {
                isAppBackGround = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards only when a presenter exists, and with none the call does nothing; openOrders below
     * follows the same rule.
     */
    public void openCoupon(Boolean addforme) {
        if (homePresenter != null)
            homePresenter.openCoupon(addforme);
    }

    public void openOrders(boolean popBack) {
        if (homePresenter != null)
            homePresenter.openOrders(popBack);
    }

    /**
     * React Native permission requests are passed to the presenter's delegate; without a presenter
     * or delegate the request is dropped and the listener is never called.
     */
    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        if (homePresenter != null && homePresenter.mDelegate != null)
            homePresenter.mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    /**
     * Left empty, so a back press that React hands back to the activity here has no effect.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }
}
