package com.norsato.features.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.createaccount.SkinColorAdapter;
import com.norsato.features.login.createaccount.SkinColorModel;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

/**
 * Presenter for HomeActivity. It also handles SpfAdaptor item clicks and navigation drawer
 * selections, and receives API results through ApiCallback.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Location update interval in milliseconds: 10 * 1000 = 10000.
     */
    private static final long INTERVAL = 10 * 1000; //10 seconds
    /**
     * Fastest location update interval in milliseconds: 5 * 1000 = 5000.
     */
    private static final long FASTEST_INTERVAL = 5 * 1000; /* 5 secs */
    /**
     * Request codes must stay distinct so each result can be matched to the request that produced
     * it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;
    @Model
    HomeModel mhomeModel;
    LocationRequest mLocationRequest;
    String[] bufferArray = new String[] {"0", "10", "20","30","40","50" };
    /**
     * Static, so one client is shared by every HomePresenter instance and outlives any single
     * activity.
     */
    private static GoogleApiClient mGoogleApiClient;
    private List<SkinColorModel> colorStr;
    public Dialog progressDialog;
    private SkinColorAdapter skinColorAdapter;
    private ConsultingModel consultingModel;
    private boolean isRadioNoSelected = true;
    private List<SurveyFormModel> surveyFormModelList;
    /**
     * Default time shown on the idle sunburn card while finalSunBurnTime is still null.
     */
    private int sunBurnTime = 2;
    /**
     * Null means no final value has been set; the "old" broadcast then falls back to sunBurnTime.
     */
    private Integer finalSunBurnTime = null;
    private String scid;
    private AlertDialog alert_dialog;
    private CountDownTimer timer;
    private ObjectAnimator objectAnimatorX;
    private ConsultStatus consultStatus;
    private String email;
    private ValueAnimator anim;
    /**
     * Taken from the runtime class, so a subclass gets its own log tag.
     */
    private final String TAG = this.getClass().getSimpleName();
    private CAResponse caData = null;
    private CheckBox chkDontAskAgain;
    private int selectColorPos;
    public ReactActivityDelegate mDelegate;
    private boolean isSet = true;
    public boolean fromReactQm = false;
    public ReactInstanceManager mReactInstanceManager;
    private CharSequence globalfinalText;
    private CharSequence noglobalfinalText;
    private boolean isPause;

    private ReactDelegate mReactDelegate;
    private int barWidth;
    private Float WRFV;
    private Float AFV;
    private String actionHomeMenu;
    private List<Item> items;
    private SpfAdaptor spfAdaptor;
    /**
     * Bundle keys for the React launch options and component name.
     */
    protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    protected static final String ARG_COMPONENT_NAME = "arg_component_name";

    private boolean isCancelWithOutCheck;
    private boolean isSunBurn;
    private boolean isRunning;

    private PermissionListener mPermissionListener;

    private int spackage = 0;
    boolean isGetLatLong = false;
    private long milliLeft = 0L;
    private Integer patientId = 0;
    private Integer doctorId = 0;
    private Integer consultId = 0;
    private boolean isUploadLoags = true;

    public HomePresenter() {
    }

    /**
     * Binds a React delegate to the home activity and the component returned by
     * getMainComponentName().
     */
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(getBaseView(), getMainComponentName());
    }

    /**
     * Returns the class name of the top activity in the most recent task, or "" when no task is
     * reported. On current Android versions getRunningTasks lists only the caller's own tasks.
     */
    private String isAppForegroundCheckTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        if (!taskInfo.isEmpty()) {
            Log.d("No of Activities", String.valueOf(taskInfo.get(0).numActivities));
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            return taskInfo.get(0).topActivity.getClassName();
        } else {
            return "";
        }
    }

    /**
     * The cast requires the Application to implement ReactApplication; any other Application fails
     * here with ClassCastException.
     */
    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getBaseView().getApplication()).getReactNativeHost();
    }

    protected ReactDelegate getReactDelegate() {
        return mReactDelegate;
    }

    /**
     * Converts the pixel sizes to sp through Utilities. The user name uses 24 and every other
     * label uses 11. Fonts are looked up by their key names.
     */
    private void setTextSize() {
        ((HomeActivity) getBaseView()).user_name_txt_view.setTextSize(Utilities.pixelsToSp(24));
        ((HomeActivity) getBaseView()).home_txt_view.setTextSize(Utilities.pixelsToSp(11));
        ((HomeActivity) getBaseView()).plan_txt_view.setTextSize(Utilities.pixelsToSp(11));
        ((HomeActivity) getBaseView()).app_txt_view.setTextSize(Utilities.pixelsToSp(11));
        ((HomeActivity) getBaseView()).mirror_txt_view.setTextSize(Utilities.pixelsToSp(11));
        ((HomeActivity) getBaseView()).measure_view_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().cartCount.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().cart_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().wish_list_txt.setTextSize(Utilities.pixelsToSp(11));


        Utilities.setFont(((HomeActivity) getBaseView()).user_name_txt_view, "FONT_SEMI_BOLD");
        Utilities.setFont(((HomeActivity) getBaseView()).home_txt_view, "FONT_MEDIUM");
        Utilities.setFont(((HomeActivity) getBaseView()).plan_txt_view, "FONT_MEDIUM");
        Utilities.setFont(((HomeActivity) getBaseView()).app_txt_view, "FONT_MEDIUM");
        Utilities.setFont(((HomeActivity) getBaseView()).mirror_txt_view, "FONT_MEDIUM");
        Utilities.setFont(((HomeActivity) getBaseView()).measure_view_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().cartCount, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().cart_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().wish_list_txt, "FONT_MEDIUM");
    }

    /**
     * Drives the sunburn card from broadcasts whose "sunburn" extra names a state: running,
     * nottime, end, pause, resume, burning, notify or old. The UI work is posted through
     * runOnUiThread.
     */
    private BroadcastReceiver sunburnBrodcastReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (getBaseView() != null) {
                getBaseView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every broadcast must carry the "sunburn" extra. If it is absent,
                        // equalsIgnoreCase is called on null and throws NullPointerException.
                        String sunburn = intent.getStringExtra("sunburn");
                        if (sunburn.equalsIgnoreCase("running")) {

                            // Missing extras default to 0, which autoboxes to a Long or Double
                            // holding zero.
                            Long min = intent.getLongExtra("min", 0);
                            Long sec = intent.getLongExtra("sec", 0);
                            Long total = intent.getLongExtra("total", 0);
                            Double progress = intent.getDoubleExtra("count", 0);


                            // total is in milliseconds. For example, total = 150000 gives totalMin
                            // = 2. totalSec subtracts the "min" extra, not totalMin, so min = 2
                            // gives 150 - 120 = 30.
                            long totalMin = (total / (60 * 1000));
                            long totalSec = (total/1000)-(min*60);
                            // Checked again because the activity can be gone by the time the
                            // posted runnable runs.
                            if (getBaseView() != null) {
                                // Under one minute, the whole seconds are shown instead. For
                                // example, total = 45000 gives totalMin = 0 and totalSec = 45.
                                if (totalMin != 0) {
                                    getBaseView().remTime.setText(totalMin + Constants.STR_MIN);
                                    getBaseView().remTime2.setText(getBaseView().getResources().getString(R.string.str_total_min_first) + totalMin + getBaseView().getResources().getString(R.string.str_total_min_second));
                                } else {
                                    getBaseView().remTime.setText(totalSec + Constants.STR_MIN);
                                    getBaseView().remTime2.setText(getBaseView().getResources().getString(R.string.str_total_min_first) + totalSec + getBaseView().getResources().getString(R.string.str_total_min_second));
                                }
                                // In the last minute the countdown switches to seconds and the bar
                                // turns red.
                                if (min != 0) {
                                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(min) +getBaseView().getResources().getString(R.string.str_total_min_second));

                                } else {
                                    // For the Indian build the number comes before the label, and
                                    // str_min_left_first is not used.
                                    if (Constants.APP_COUNTRY==Constants.APP_COUNTRY_INDIAN)
                                    {
                                        getBaseView().timeLeft.setText( Long.toString(sec) + getBaseView().getResources().getString(R.string.str_min_left_second));

                                    }else
                                    {
                                        getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(sec)+ getBaseView().getResources().getString(R.string.str_min_left_second));

                                    }

                                    getBaseView().sunBurnBar.setBackgroundColor(Color.RED);
                                }
                                getBaseView().progressSunBurn.setProgress(progress.intValue());
                                // The bar is sized as a share of the grey track, with progress
                                // treated as 0 to 100. For example, progress 40 on a 500 px track
                                // gives 200 px. Before the track is measured its width is 0, so
                                // the bar width is 0.
                                barWidth = getBaseView().dummy_grey.getMeasuredWidth();
                                double barWidthDouble = (progress / 100) * barWidth;
                                ViewGroup.LayoutParams layoutParams = getBaseView().sunBurnBar.getLayoutParams();
                                layoutParams.width = (int) barWidthDouble;
                                getBaseView().sunBurnBar.setLayoutParams(layoutParams);

                            }

                            // Set on every running tick and cleared only by "end". "burning"
                            // leaves it unchanged.
                            isRunning=true;
                        } else if (sunburn.equalsIgnoreCase("nottime")) {
                            if (getBaseView() != null) {
                                getBaseView().divider_line.setVisibility(View.GONE);
                                getBaseView().sunBurnLay.setVisibility(View.GONE);
                                getBaseView().uvLowMsg.setVisibility(View.VISIBLE);
                            }
                        } else if (sunburn.equalsIgnoreCase("end")) {
                            if (getBaseView() != null) {
                                getBaseView().progressSunBurn.setProgress(100);
                                getBaseView().timeLeft.setText("0 Sec");
                                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_one);
                                getBaseView().burnCtr.setVisibility(View.GONE);
                                getBaseView().progresViewBar.setVisibility(View.GONE);
                                getBaseView().remindMeBtn.setVisibility(View.VISIBLE);
                                getBaseView().sunbDec.setVisibility(View.VISIBLE);
                                getBaseView().burnCtr.setVisibility(View.GONE);
                                getBaseView().sun_brn_start_lay.setVisibility(View.GONE);
                                // The dialog opens over whichever app activity is current, so it
                                // shows even when HomeActivity is not in front. It falls back to
                                // HomeActivity when no current activity is known.
                                Activity currentActivity = BeautyApplication.getInstance().getCurrentActivity();
                                if(currentActivity !=null)
                                    getBaseView().openSunburnDialog(currentActivity);
                                else
                                    getBaseView().openSunburnDialog(getBaseView());
                            }
                            isRunning=false;
                        } else if (sunburn.equalsIgnoreCase("pause")) {

                            // Only the flag changes here; the pause/resume label is updated by the
                            // "old" branch.
                            isPause=true;
                        } else if (sunburn.equalsIgnoreCase("resume")) {
                            isPause=false;
                        } else if (sunburn.equalsIgnoreCase("burning")) {
                            if (getBaseView() != null) {
                                getBaseView().progressSunBurn.setProgress(100);
                                getBaseView().timeLeft.setText("0 Sec");
                                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_one);
                                getBaseView().burnCtr.setVisibility(View.GONE);
                                getBaseView().progresViewBar.setVisibility(View.GONE);
                                isAppForegroundCheckTopActivity(getBaseView().getApplicationContext());
                                Activity currentActivity = BeautyApplication.getInstance().getCurrentActivity();
                                if(currentActivity !=null)
                                    getBaseView().openSunburnDialog(currentActivity);
                                else
                                    getBaseView().openSunburnDialog(getBaseView());

                            }
                        }else if (sunburn.equalsIgnoreCase("notify")) {
                            if (getBaseView() != null) {
                                // The bell shows the dotted icon if any of the three flags is set,
                                // and the plain icon only when all are false or missing.
                                Boolean consnotify = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
                                Boolean tips = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
                                Boolean update = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
                                if (consnotify) {
                                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                                } else if (tips) {
                                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                                } else if (update) {
                                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                                } else {
                                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon_n);
                                }
                            }
                        }else if (sunburn.equalsIgnoreCase("old")) {

                            // "old" restores the card state. While SunburnService runs, the
                            // controls are rebuilt from the isRun and isPause extras. Otherwise
                            // the card is reset to its idle layout.
                            if(Utilities.isMyServiceRunning(SunburnService.class, context)){
                                boolean isRun = intent.getBooleanExtra("isRun", false);
                                isPause = intent.getBooleanExtra("isPause", false);

                                if(isRun){
                                    getBaseView().remindMeBtn.setVisibility(View.GONE);
                                    getBaseView().burnCtr.setVisibility(View.VISIBLE);
                                    getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
                                    // A running bar is 10 px tall. The idle reset below shrinks it
                                    // back to a 2 px full-width grey line.
                                    getBaseView().sunBurnBar.getLayoutParams().height = 10;
                                    if(isPause)
                                        getBaseView().playPauseCtr.setText(R.string.str_remume);
                                    else
                                        getBaseView().playPauseCtr.setText(R.string.str_pause);
                                }
                            } else {
                                getBaseView().progresViewBar.setVisibility(View.GONE);
                                // Until a final value exists, the default sunBurnTime (2) is
                                // shown.
                                if (finalSunBurnTime == null) {
                                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                                        getBaseView().timeLeft.setText(sunBurnTime + getBaseView().getResources().getString(R.string.str_min_left_first));
                                    } else {
                                        getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) +sunBurnTime + getBaseView().getResources().getString(R.string.str_min_left_second));

                                    }
                                } else {
                                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                                        getBaseView().timeLeft.setText(String.valueOf(finalSunBurnTime) + getBaseView().getResources().getString(R.string.str_min_left_first));
                                    } else {
                                        getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + String.valueOf(finalSunBurnTime) + getBaseView().getResources().getString(R.string.str_min_left_second));

                                    }
                                }
                                getBaseView().remindMeBtn.setVisibility(View.VISIBLE);
                                getBaseView().sunbDec.setVisibility(View.VISIBLE);
                                getBaseView().burnCtr.setVisibility(View.GONE);
                                getBaseView().sun_brn_start_lay.setVisibility(View.GONE);
                                getBaseView().sunBurnBar.getLayoutParams().height = 2;
                                getBaseView().sunBurnBar.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                                getBaseView().sunBurnBar.setBackgroundColor(getBaseView().getResources().getColor(R.color.grey));
                                // Needed because the height and width were set on the existing
                                // LayoutParams object without calling setLayoutParams.
                                getBaseView().sunBurnBar.requestLayout();

                            }
                        }
                    }
                });
            }

        }
    };
}
