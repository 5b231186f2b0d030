/*
 * Runs the home screen. It wires the activity's views, hosts a React Native root view in
 * reactContainer next to the native fragment container, and drives the air and UV popup with its
 * sunburn estimate. Network requests go out through mhomeModel tagged with an action string, and
 * onCallback switches on that string to update views and preferences or open screens. The sunburn
 * countdown runs in SunburnService: this class sends it start, pause, resume, stop and state
 * requests as intent actions, and redraws from "sunburn_action" broadcasts received between
 * onResume and onPause. React-side navigation is requested with "Menuclick" events through
 * MarketModule.sendEvent, and EventBus subscribers let other screens trigger popups, product
 * details and quick-measure hand-offs.
 */
package com.norsato.features.home;

import android.Manifest;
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
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.model.form.QuestionnaireOption;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.model.home.Response;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.popupscreen.DialogPopUpActivity;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.features.appointment.CouponActivity;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.cliniclist.ClinicListActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragmentPresenter;
import com.norsato.features.enhancementfeature.fragment.ProductsBottomSheetDialog;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.bell.NotificationModel;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.login.createaccount.SkinColorAdapter;
import com.norsato.features.login.createaccount.SkinColorModel;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.fragment.QMAlarmFragment;
import com.norsato.features.measure.fragment.QMFaceAnalysisFragment;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.features.profile.ProfileModel;
import com.norsato.features.profile.editprofile.EditProfileFragment;
import com.norsato.features.verify.MobVerification;
import com.norsato.stepper.controller.StepperFriendActivity;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.commons.system.BaseApplication;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.manager.StorageManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Receives model replies as an ApiCallback, taps in the SPF questionnaire as the SpfAdaptor
 * listener, and drawer selections as the NavigationView listener. The sunburn figures sunBurnTime,
 * finalSunBurnTime, WRFV and AFV are shared fields. The UV popup, the buffer spinner, the SPF text
 * box, the questionnaire and closeAirUVPopup each recompute them, so a change to the formula must
 * be made in every one of those places.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    private static final long INTERVAL = 10 * 1000; //10 seconds
    private static final long FASTEST_INTERVAL = 5 * 1000; /* 5 secs */
    /**
     * Value 1 matches the literal request code that showSettingDialog passes to
     * startResolutionForResult, and that onActivityResult handles in its case 1.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Request code sent with the fine-location permission request in requestLocationPermission.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;
    /**
     * Model that performs each network request. Every call carries an action string that comes
     * back as the response argument of onCallback. It also holds the observable fields mColorType,
     * mdoctorId, mpatientId and mconsultId, which this presenter sets before requests that need
     * them.
     */
    @Model
    HomeModel mhomeModel;
    /**
     * Built by createLocationRequest and read in onConnected, so initGoogleAPIClient creates it
     * before it builds and connects the client.
     */
    LocationRequest mLocationRequest;
    /**
     * Buffer percentages offered by the spinner. Each entry is parsed with Integer.valueOf, so
     * every item must be plain integer text. Index 0 ("0") is the value closeAirUVPopup resets to.
     */
    String[] bufferArray = new String[] {"0", "10", "20","30","40","50" };
    /**
     * Static, so one location client is shared by every presenter instance. initGoogleAPIClient
     * replaces it, and onDestroy disconnects it and sets it to null.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * The six skin swatches shown in a six-column grid. A tap stores position + 1 in
     * mhomeModel.mColorType, so 0 there means no swatch has been chosen.
     */
    private List<SkinColorModel> colorStr;
    /**
     * Progress dialog built once by buildProgressDialog during onCreatePresenter. It is shown by
     * openCouponBell and by the "diamond_membership" branch of onNewIntent.
     */
    public Dialog progressDialog;
    private SkinColorAdapter skinColorAdapter;
    private ConsultingModel consultingModel;
    /**
     * True until setUiDataForUv first reaches its empty-SPF display branch. That pass caches the
     * styled label in noglobalfinalText and sets this false, so later passes show the cached label
     * instead of rebuilding it.
     */
    private boolean isRadioNoSelected = true;
    private List<SurveyFormModel> surveyFormModelList;
    /**
     * Base sunburn minutes before the buffer and the SPF are applied. openAirUVPopup sets it from
     * the skin-type and UV-index table; until then it is 2.
     */
    private int sunBurnTime = 2;
    /**
     * Minutes after the buffer and the SPF are applied. It is null until first computed, and the
     * timer and label code shows sunBurnTime instead while it is null.
     */
    private Integer finalSunBurnTime = null;
    /**
     * Clinic id sent with most model calls. Each time it is reloaded from preferences, an empty
     * value is replaced by "1".
     */
    private String scid;
    private AlertDialog alert_dialog;
    /**
     * Countdown created by timerStart. Each call replaces this field, so timerPause cancels only
     * the most recent timer.
     */
    private CountDownTimer timer;
    /**
     * Bell rotation that swings between 340 and 360 degrees and back without end. The bell click
     * pauses it while it is running.
     */
    private ObjectAnimator objectAnimatorX;
    private ConsultStatus consultStatus;
    private String email;
    /**
     * Animator that widens sunBurnBar from zero to its measured width over the sunburn minutes;
     * see startSunBurnAnimation.
     */
    private ValueAnimator anim;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Clinic appointment settings from a successful "appclinicsetting" reply. It stays null until
     * then and is serialised to JSON for the "cdata" extra of FindDoctorActivity.
     */
    private CAResponse caData = null;
    private CheckBox chkDontAskAgain;
    /**
     * Position of the last tapped swatch, kept so the skin-type cancel button can clear that
     * swatch's selected flag.
     */
    private int selectColorPos;
    /**
     * Created in onCreatePresenter and set to null in onDestroy. The visible React view comes from
     * mReactDelegate, not from this delegate.
     */
    public ReactActivityDelegate mDelegate;
    /**
     * One-shot flag for setUiDataForUv. When it is true and the call does not come from the buffer
     * spinner, the label is written fresh and the flag is cleared. closeAirUVPopup and any
     * non-zero SPF entry set it again.
     */
    private boolean isSet = true;
    public boolean fromReactQm = false;
    /**
     * Instance manager of the application's React host. Its current React context is the target of
     * every MarketModule.sendEvent call in this class.
     */
    public ReactInstanceManager mReactInstanceManager;
    /**
     * Styled "label plus minutes" text that onItemClick builds from the SPF figures.
     * setUiDataForUv and openAirUVPopup show it again when an SPF is entered.
     */
    private CharSequence globalfinalText;
    /**
     * Styled label cached by setUiDataForUv for the case where no SPF value has been entered.
     */
    private CharSequence noglobalfinalText;
    /**
     * Pause state of the service countdown, mirrored from the "pause", "resume" and "old"
     * broadcasts.
     */
    private boolean isPause;

    /**
     * Hosts the React root view that onCreatePresenter adds to reactContainer. Lifecycle calls,
     * activity results and back presses are all forwarded to it.
     */
    private ReactDelegate mReactDelegate;
    /**
     * Width of the grey track, measured again on each "running" broadcast so the red bar can be
     * sized as a share of it.
     */
    private int barWidth;
    /**
     * Water-resistance factor of the chosen questionnaire option. It is null until an option is
     * picked, and while it or AFV is null the SPF is left out of finalSunBurnTime.
     */
    private Float WRFV;
    /**
     * Activity factor of the chosen questionnaire option. It is null until an option in the second
     * section is picked.
     */
    private Float AFV;
    /**
     * Source tag stored by checkOtpRemoteConsult and read again when the "verifyUser" reply
     * arrives, so the reply knows whether to open the consult flow or fetch appointments.
     */
    private String actionHomeMenu;
    /**
     * Drawer menu entries built in initializeViews. Index 2 is the coupon entry whose count the
     * "getCouponList" reply sets, so insertion order matters.
     */
    private List<Item> items;
    private SpfAdaptor spfAdaptor;
    protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    protected static final String ARG_COMPONENT_NAME = "arg_component_name";

    /**
     * Set when onActivityResult sees request code 4, and passed to the permission dialog helper in
     * checkPermissions.
     */
    private boolean isCancelWithOutCheck;
    private boolean isSunBurn;
    /**
     * This screen's record of whether the countdown is running. The play/pause button toggles on
     * it, and the "running" and "end" broadcasts update it.
     */
    private boolean isRunning;

    private PermissionListener mPermissionListener;

    /**
     * Set to 1 when the launching intent carried a "spackage" extra; hideTopAndBottomBar then
     * keeps the toolbar visible.
     */
    private int spackage = 0;
    /**
     * Set true once a location fix has been broadcast, and false on suspension or setup failure.
     * initGoogleAPIClient returns it, but connect() completes asynchronously, so the value
     * returned comes from earlier connections rather than the one just started.
     */
    boolean isGetLatLong = false;
    /**
     * Milliseconds left on the local countdown. Each tick updates it, and timerResume rebuilds the
     * timer from it.
     */
    private long milliLeft = 0L;
    /**
     * Ids copied from a chat intent into the model before the consult status request in
     * openChatPage.
     */
    private Integer patientId = 0;
    private Integer doctorId = 0;
    private Integer consultId = 0;
    /**
     * Guard for log uploads. It is cleared when a Report upload starts and set again after a 200
     * reply or in onDestroy, so only one upload is in flight at a time.
     */
    private boolean isUploadLoags = true;

    /**
     * Request code for the notification permission that requestNotificationPermission asks for on
     * Android 13 and later.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 123;

    public HomePresenter() {
    }

    /**
     * Builds the React activity delegate for this activity, using the name returned by
     * getMainComponentName.
     */
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(getBaseView(), getMainComponentName());
    }

    /**
     * Returns the class name of the top activity in the first task returned by getRunningTasks (at
     * most 10 are requested), or an empty string when the list is empty. It also logs that task's
     * activity count.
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
     * Casts the application to ReactApplication to reach its host. An application class that does
     * not implement that interface throws ClassCastException here.
     */
    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getBaseView().getApplication()).getReactNativeHost();
    }

    /**
     * Returns null until onCreatePresenter creates the delegate.
     */
    protected ReactDelegate getReactDelegate() {
        return mReactDelegate;
    }

    /**
     * Converts fixed pixel sizes to sp with Utilities.pixelsToSp (24 for the greeting, 11 for the
     * bar labels), then applies the named font keys to the same views.
     */
    private void setTextSize() {
        getBaseView().user_name_txt_view.setTextSize(Utilities.pixelsToSp(24));
        getBaseView().home_txt_view.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().plan_txt_view.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().app_txt_view.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().mirror_txt_view.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().measure_view_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().cartCount.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().cart_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().wish_list_txt.setTextSize(Utilities.pixelsToSp(11));


        Utilities.setFont(getBaseView().user_name_txt_view, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().home_txt_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().plan_txt_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().app_txt_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().mirror_txt_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().measure_view_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().cartCount, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().cart_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().wish_list_txt, "FONT_MEDIUM");
    }

    /**
     * Receiver for "sunburn_action" broadcasts. It is registered in onResume and removed in
     * onPause, so states broadcast while the screen is paused are not seen. It moves to the UI
     * thread and switches on the "sunburn" extra, compared without regard to case.
     */
    private BroadcastReceiver sunburnBrodcastReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (getBaseView() != null) {
                getBaseView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sunburn = intent.getStringExtra("sunburn");
                        if (sunburn.equalsIgnoreCase("running")) {

                            Long min = intent.getLongExtra("min", 0);
                            Long sec = intent.getLongExtra("sec", 0);
                            Long total = intent.getLongExtra("total", 0);
                            Double progress = intent.getDoubleExtra("count", 0);


                            // totalMin is the whole minutes in total, while totalSec subtracts the
                            // remaining minutes min rather than totalMin. For example, total 45000
                            // with min 0 gives totalMin 0 and totalSec 45, so remTime shows 45
                            // with the minute suffix.
                            long totalMin = (total / (60 * 1000));
                            long totalSec = (total/1000)-(min*60);
                            if (getBaseView() != null) {
                                if (totalMin != 0) {
                                    getBaseView().remTime.setText(totalMin + Constants.STR_MIN);
                                    getBaseView().remTime2.setText(getBaseView().getResources().getString(R.string.str_total_min_first) + totalMin + getBaseView().getResources().getString(R.string.str_total_min_second));
                                } else {
                                    getBaseView().remTime.setText(totalSec + Constants.STR_MIN);
                                    getBaseView().remTime2.setText(getBaseView().getResources().getString(R.string.str_total_min_first) + totalSec + getBaseView().getResources().getString(R.string.str_total_min_second));
                                }
                                // Remaining time is shown in minutes until min reaches 0; after
                                // that it is shown in seconds and the bar turns red.
                                if (min != 0) {
                                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(min) +getBaseView().getResources().getString(R.string.str_total_min_second));

                                } else {
                                    // Indian builds put the number first with only the trailing
                                    // string after it. Other builds wrap the number between the
                                    // leading and trailing strings.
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
                                // The red bar's width is the progress share of the grey track. For
                                // example, progress 40 over a 500 px track gives 200 px.
                                barWidth = getBaseView().dummy_grey.getMeasuredWidth();
                                double barWidthDouble = (progress / 100) * barWidth;
                                ViewGroup.LayoutParams layoutParams = getBaseView().sunBurnBar.getLayoutParams();
                                layoutParams.width = (int) barWidthDouble;
                                getBaseView().sunBurnBar.setLayoutParams(layoutParams);

                            }

                            isRunning=true;
                        } else if (sunburn.equalsIgnoreCase("nottime")) {
                            if (getBaseView() != null) {
                                getBaseView().divider_line.setVisibility(View.GONE);
                                getBaseView().sunBurnLay.setVisibility(View.GONE);
                                getBaseView().uvLowMsg.setVisibility(View.VISIBLE);
                            }
                        } else if (sunburn.equalsIgnoreCase("end")) {
                            // Countdown finished: the idle layout returns. The sunburn dialog
                            // opens on the activity the application reports as current, or on this
                            // one when none is reported.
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
                                Activity currentActivity = BeautyApplication.getInstance().getCurrentActivity();
                                if(currentActivity !=null)
                                    getBaseView().openSunburnDialog(currentActivity);
                                else
                                    getBaseView().openSunburnDialog(getBaseView());
                            }
                            isRunning=false;
                        } else if (sunburn.equalsIgnoreCase("pause")) {

                            // Only the pause flag changes here; the play/pause label is set by the
                            // button handler or by the "old" branch.
                            isPause=true;
                        } else if (sunburn.equalsIgnoreCase("resume")) {
                            isPause=false;
                        } else if (sunburn.equalsIgnoreCase("burning")) {
                            if (getBaseView() != null) {
                                // Same end-state visuals as "end", but the start button, the
                                // description and isRunning are left as they are.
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
                                // The bell shows the dotted icon when any of the three dot
                                // preferences is set; the order of checks is the same as in
                                // setNotificationBellIcon.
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

                            // Handles the state broadcast that follows the SUNBURN_OLD request at
                            // the end of openAirUVPopup. If the service is running, the running
                            // layout is restored with its play/pause label taken from isPause.
                            // Otherwise the idle layout is drawn with the current minutes.
                            if(Utilities.isMyServiceRunning(SunburnService.class, context)){
                                boolean isRun = intent.getBooleanExtra("isRun", false);
                                isPause = intent.getBooleanExtra("isPause", false);

                                if(isRun){
                                    getBaseView().remindMeBtn.setVisibility(View.GONE);
                                    getBaseView().burnCtr.setVisibility(View.VISIBLE);
                                    getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
                                    // A height of 10 marks the running bar; the idle layout uses
                                    // 2.
                                    getBaseView().sunBurnBar.getLayoutParams().height = 10;
                                    if(isPause)
                                        getBaseView().playPauseCtr.setText(R.string.str_remume);
                                    else
                                        getBaseView().playPauseCtr.setText(R.string.str_pause);
                                }
                            } else {
                                getBaseView().progresViewBar.setVisibility(View.GONE);
                                // Until a final figure exists, the base sunBurnTime is shown
                                // instead.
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
                                getBaseView().sunBurnBar.requestLayout();

                            }
                        }
                    }
                });
            }

        }
    };


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        initializeViews();
        toggleDrawer();

        // On phones running API 23 or later without overlay permission, the system overlay
        // settings screen opens on every creation of this presenter.
        if (!Utilities.isTabDevice(getBaseView()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getBaseView())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getBaseView().getPackageName()));
                getBaseView().startActivity(intent);
            }
        }
        buildProgressDialog();
        mDelegate = createReactActivityDelegate();
        mReactInstanceManager = BaseApplication.getInstance().getReactNativeHost().getReactInstanceManager();

        // Initial props for the React app. An empty stored clinic id is sent as "1", and
        // Constants.isIndian and the user id are sent as strings.
        String bundleScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (bundleScid.equalsIgnoreCase("")) {
            bundleScid = "1";
        }
        String accessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("acc_token", "");
        String USER_ID_GLOBAl=SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        BeautyApplication.getInstance().logFirebaseUserIdEvent("unique_id",USER_ID_GLOBAl);
        Bundle bundle=new Bundle();
        bundle.putString("BASE_URL",BeautyBuildConfig.SERVER_URL);
        bundle.putString("ACCESS_TOKEN",accessToken);
        bundle.putString("SERVER_URL_PORT",BeautyBuildConfig.SERVER_URL_PORT);
        bundle.putString("PAYMENT_URL","https://payment.example/");
        bundle.putString("SCID",bundleScid);
        bundle.putString("isIndian",String.valueOf(Constants.isIndian));
        bundle.putString("USER_ID",String.valueOf(USER_ID_GLOBAl));
         // loadApp creates the root view, which must exist before the next statements add it to
         // reactContainer.
         mReactDelegate=new ReactDelegate(getBaseView(),getReactNativeHost(),"SkinBeauty",bundle);
        mReactDelegate.loadApp();
        getBaseView().reactContainer.addView(mReactDelegate.getReactRootView());

        // Only the presence of the extra is checked, not its value.
        if (getBaseView().getIntent().getStringExtra("spackage") != null) {
            spackage = 1;
        }
        BeautyApplication.getInstance().refreshTokens("TYPE_GLOBLE");

        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSkinType, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnSkinCancel, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnSkinOk, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSelctSkinTpye, "swiss_italic");
        setTextSize();
        try {
            Typeface font = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
            getBaseView().txtHomeTitle.setTypeface(font);

            // A stored friend string containing "+match_guaranteed" opens StepperFriendActivity
            // with that string and stays stored. Any other value is overwritten with an empty
            // string.
            String addFriendString = SecurePreferencesManager.getInstance().getSecurePreferences()
                    .getString("ADD_FRIEND", "");
            if (!addFriendString.isEmpty() && addFriendString.contains("+match_guaranteed")) {
                Intent intent = new Intent(getBaseView(), StepperFriendActivity.class);
                intent.putExtra("AddFriend", addFriendString);
                getBaseView().startActivity(intent);
            } else {
                SecurePreferencesManager.getInstance().putString("ADD_FRIEND", "");
            }

            // EventBus throws when the same subscriber registers twice, so registration is skipped
            // if it has already been done.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }


            // Non-dermatologist builds show their bottom bar and lay out the fragment container
            // between the toolbar and that bar.
            if(getBaseView()!=null && !BeautyBuildConfig.APP_TYPE_DERMATOLOGIST){
                getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.toolbar_container);
                params.addRule(RelativeLayout.ABOVE,R.id.bottom_bar_nondermo);
                getBaseView().container.setLayoutParams(params);

            }

            email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
            BeautyApplication.getInstance().logFirebaseEvent("Home_Launched","trigger");


            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }
            // Initialize the animator
            objectAnimatorX = ObjectAnimator.ofFloat(getBaseView().notification_btn,
                    "rotation",
                    340f, 360f);
            // Each swing lasts 500 ms, reverses, and repeats without limit until the bell click
            // pauses it.
            objectAnimatorX.setDuration(500);
            objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);

            String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("fname", "");
            // The greeting joins the localized "hi" text and the stored first name, which may be
            // empty.
            getBaseView().user_name_txt_view.setText(getBaseView().getText(R.string.hi_str) + " " + name);


            // skin color adapter code
            GridLayoutManager layoutManager = new GridLayoutManager(getBaseView(), 6);
            // Six columns hold the six swatches in a single row.
            getBaseView().skinColorView.setLayoutManager(layoutManager);
            getBaseView().skinColorView.setItemAnimator(new DefaultItemAnimator());

            colorStr = new ArrayList<>();
            colorStr.add(new SkinColorModel("#f9e9cc", false));
            colorStr.add(new SkinColorModel("#f6dbab", false));
            colorStr.add(new SkinColorModel("#f1c27e", false));
            colorStr.add(new SkinColorModel("#dfac6a", false));
            colorStr.add(new SkinColorModel("#c68541", false));
            colorStr.add(new SkinColorModel("#8c5425", false));


            skinColorAdapter = new SkinColorAdapter(colorStr);
            getBaseView().skinColorView.setAdapter(skinColorAdapter);
            // Storing position + 1 keeps 0 free to mean "nothing chosen", a value btnSkinOk
            // refuses.
            skinColorAdapter.setOnItemClickListener(new SkinColorAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int position, SkinColorModel skinModel) {
                    selectColorPos = position;
                    mhomeModel.mColorType.set(position + 1);
                }
            });
            mhomeModel.mColorType.set(0);

            //spinner adapter code
            surveyFormModelList = new ArrayList<>();
            // The questionnaire is built here in a fixed order. Section 0 is water resistance
            // (factors 0.4, 0.7, 0.9) and section 1 is activity (0.35, 0.55, 0.75, 0.85).
            // onItemClick maps the section index to WRFV or AFV, so the order of the adds must not
            // change.
            SurveyFormModel waterResistanceQuestion = new SurveyFormModel();
            waterResistanceQuestion.setQuestionId(2);
            waterResistanceQuestion.setMasterQuestionId(9);
            waterResistanceQuestion.setQuestionCh("");
            waterResistanceQuestion.setQuestionEn(getBaseView().getResources().getString(R.string.str_sun_crem_water_resistance));

            List<QuestionnaireOption> waterResistanceOptions = new ArrayList<>();
            QuestionnaireOption notAvailableOption = new QuestionnaireOption();
            notAvailableOption.setOptionId(0);
            notAvailableOption.setOptionValue(getBaseView().getResources().getString(R.string.str_sun_not_available));
            notAvailableOption.setSpfValue(0.4f);
            waterResistanceOptions.add(notAvailableOption);

            QuestionnaireOption fortyMinutesOption = new QuestionnaireOption();
            fortyMinutesOption.setOptionId(1);
            fortyMinutesOption.setOptionValue(getBaseView().getResources().getString(R.string.str_water_resistance_fourty));
            fortyMinutesOption.setSpfValue(0.7f);
            waterResistanceOptions.add(fortyMinutesOption);

            QuestionnaireOption eightyMinutesOption = new QuestionnaireOption();
            eightyMinutesOption.setOptionId(2);
            eightyMinutesOption.setOptionValue(getBaseView().getResources().getString(R.string.str_water_resistance_eighty));
            eightyMinutesOption.setSpfValue(0.9f);
            waterResistanceOptions.add(eightyMinutesOption);

            waterResistanceQuestion.setQuestionnaireOptions(waterResistanceOptions);
            surveyFormModelList.add(waterResistanceQuestion);


            SurveyFormModel activityQuestion = new SurveyFormModel();
            activityQuestion.setQuestionId(3);
            activityQuestion.setMasterQuestionId(9);
            activityQuestion.setQuestionCh("");
            activityQuestion.setQuestionEn(getBaseView().getResources().getString(R.string.str_what_actvity_doing));

            List<QuestionnaireOption> activityOptions = new ArrayList<>();
            QuestionnaireOption swimmingOption = new QuestionnaireOption();
            swimmingOption.setOptionId(0);
            swimmingOption.setOptionValue(getBaseView().getResources().getString(R.string.str_swimming));
            swimmingOption.setSpfValue(0.35f);
            activityOptions.add(swimmingOption);

            QuestionnaireOption sportsOption = new QuestionnaireOption();
            sportsOption.setOptionId(1);
            sportsOption.setOptionValue(getBaseView().getResources().getString(R.string.str_sports));
            sportsOption.setSpfValue(0.55f);
            activityOptions.add(sportsOption);

            QuestionnaireOption walkingOption = new QuestionnaireOption();
            walkingOption.setOptionId(2);
            walkingOption.setOptionValue(getBaseView().getResources().getString(R.string.str_walking));
            walkingOption.setSpfValue(0.75f);
            activityOptions.add(walkingOption);

            QuestionnaireOption casualOption = new QuestionnaireOption();
            casualOption.setOptionId(3);
            casualOption.setOptionValue(getBaseView().getResources().getString(R.string.str_casual));
            casualOption.setSpfValue(0.85f);
            activityOptions.add(casualOption);

            activityQuestion.setQuestionnaireOptions(activityOptions);
            surveyFormModelList.add(activityQuestion);
            // Passes the two questions to the SPF list, with this presenter receiving option taps.
            setListUi(surveyFormModelList);


            // The menu entries use action ids 0 (profile) and 1 (coupon); the switch in the click
            // handler below keys on these ids.
            ActionItem profileItem = new ActionItem(0, getBaseView().getResources().getString(R.string.str_profile), AppResources.getResources().getDrawable(R.drawable.profile));
            ActionItem coupon = new ActionItem(1, getBaseView().getResources().getString(R.string.str_coupoun), AppResources.getResources().getDrawable(R.drawable.coupan));

            profileItem.setSticky(true);
            coupon.setSticky(true);


            final QuickAction quickAction = new QuickAction(getBaseView(), 1, "Home Menu");

            quickAction.addActionItem(profileItem);
            quickAction.addActionItem(coupon);


            //setup the action item click listener
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // Id 0 pushes ProfileFragment into the container and id 1 opens
                    // CouponActivity. The popup is dismissed after any id.
                    switch (actionId) {
                        case 0:
                            BeautyApplication.getInstance().logFirebaseEvent("Profile_Button","clicked");
                            getBaseView().isClickViewPager = true;
                            ProfileFragment fragment = new ProfileFragment();
                            getBaseView().pushFragment(fragment, R.id.container);
                            break;
                        case 1:
                            Intent intent = new Intent(getBaseView(), CouponActivity.class);
                            getBaseView().startActivity(intent);
                            break;
                        case 5:
                            getBaseView().mirrorBtn.performClick();
                            WritableMap params = Arguments.createMap();
                            params.putString("name", "whishlist");
                            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                            break;
                        default:
                            break;
                    }
                    quickAction.dismiss();
                }
            });
            // The menu is anchored to whichever view was tapped.
            getBaseView().btnMoreNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickAction.show(v);
                }
            });

            getBaseView().homeTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // The tutorial overlay stays visible until its image is tapped; that tap hides
                    // it and the tutorial button together.
                    getBaseView().home_tu_img.setVisibility(View.VISIBLE);
                }
            });
            // location popup
            getBaseView().btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining only hides the custom location popup and logs the choice; no
                    // system permission request is made.
                    Util.preventTwoClick(view);
                    BeautyApplication.getInstance().logFirebaseEvent("Allow_Location_Popup","deny");
                    getBaseView().relMainLocation.setVisibility(View.GONE);
                }
            });

            getBaseView().btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Accepting hides the custom popup and starts the system fine-location
                    // request.
                    getBaseView().relMainLocation.setVisibility(View.GONE);
                    requestLocationPermission();
                }
            });
            // Skin type popup
            getBaseView().btnSkinCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel clears the highlight of the last tapped swatch and hides the popup.
                    // mColorType keeps whatever value it had.
                    Util.preventTwoClick(view);
                    colorStr.get(selectColorPos).setSelected(false);
                    skinColorAdapter.notifyDataSetChanged();
                    getBaseView().relMainSkinType.setVisibility(View.GONE);
                }
            });

            getBaseView().btnSkinOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // A swatch must be chosen first. The "updateuser" reply stores SKIN_COLOR_TYPE
                    // and reopens the UV popup, so the sunburn minutes are recomputed for the new
                    // skin type.
                    if (mhomeModel.mColorType.get().intValue() != 0) {
                        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                            getBaseView().showHideProgress(true);
                            mhomeModel.updateProfileDataSkinType("updateuser", HomePresenter.this, scid);
                        } else {
                            L.d(getClass().getSimpleName(), "No Internet Connection");
                            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseView(), R.string.new_select_your_skin_type, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Tutorial popup
            getBaseView().home_tu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Tapping the tutorial image hides both the image and the tutorial button.
                    getBaseView().home_tu_img.setVisibility(View.GONE);
                    hideHomeTutorial();
                }
            });

            getBaseView().notification_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    Intent intent = new Intent(getBaseView(), BellActivity.class);
                    getBaseView().startActivity(intent);
                    // Opening the bell screen pauses the rotation, but only if it is running.
                    if(objectAnimatorX.isRunning()){
                        objectAnimatorX.pause();
                    }
                }
            });

            getBaseView().popupCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    closeAirUVPopup();
                }
            });
            //Home btn Listener

            getBaseView().homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Home shows the native container and hides the React view. If the top
                    // fragment is not HomeFragment and more than one entry is stacked, it calls
                    // onBackPressed in a loop, reading the back-stack count again on each pass.
                    getBaseView().container.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);

                    getBaseView().reactContainer.setVisibility(View.INVISIBLE);
                    showHideEcomBtn(false);
                    if (!(getBaseView().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment)) {
                        if (getBaseView().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            for (int i = 0; i < getBaseView().getSupportFragmentManager().getBackStackEntryCount() - 1; ++i) {
                                getBaseView().onBackPressed();
                            }
                        }
                    }
                }
            });

            getBaseView().llBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    getBaseView().onBackPressed();
                    getBaseView().hideKeyboard();
                }
            });

            //whishlist btn


            getBaseView().wishlistBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Asks the React app to show the wishlist, with nav "1".
                    WritableMap params = Arguments.createMap();
                    params.putString("name", "whishlist");
                    params.putString("nav", "1");
                    MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                    setActivePos(2);
                }
            });

            //cart btn

            getBaseView().cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taiwan-global builds open ComingSoonActivity. Otherwise the React app is
                    // told to open the cart, and the screen switches to the React view with the
                    // native toolbar and bottom bar hidden.
                    if(Utilities.isTaiwanGlobal()){
                        getBaseView().startActivity(new Intent(getBaseView(),ComingSoonActivity.class));
                    }else{
                        WritableMap params = Arguments.createMap();
                        params.putString("name", "cart");
                        params.putString("nav", "1");
                        MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                        setActivePos(3);
                        getBaseView().container.setVisibility(View.GONE);
                        getBaseView().reactContainer.setVisibility(View.VISIBLE);
                        getBaseView().toolbar.setVisibility(View.GONE);
                        getBaseView().bottomBar.setVisibility(View.GONE);
                        showHideEcomBtn(true);
                    }

                }
            });

            getBaseView().mirrorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Mirror records this activity as the base activity, returns to the native
                    // view, and pushes ArticleFragment into the container.
                    getBaseView().baseActivity = getBaseView();
                    setActivePos(0);
                    getBaseView().container.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().reactContainer.setVisibility(View.INVISIBLE);
                    showHideEcomBtn(false);
                    BeautyApplication.getInstance().logFirebaseEvent("Mirror_Button","clicked");
                    ArticleFragment articleFragment = new ArticleFragment();
                    getBaseView().pushFragment(articleFragment, R.id.container);
                }
            });

            getBaseView().mirror_main_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // The footer button logs its event only when a base activity has been
                    // recorded, then starts the quick-measure flow.
                    if (getBaseView().baseActivity != null) {
                        getBaseView().baseActivity.logFbEvent("Try Today-Footer");
                    }
                    startQm();
                }
            });

            getBaseView().ic_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    ProfileFragment profileFragment = new ProfileFragment();
                    getBaseView().pushFragment(profileFragment, R.id.container);
                }
            });

            getBaseView().imgDropDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    getBaseView().bufferEditbox.performClick();
                }
            });

            // Event for compare Btn
            getBaseView().compareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status 6 from the "appclinicsetting" reply opens ConsultDoctorActivity. Any
                    // other value opens FindDoctorActivity with the settings as JSON; Gson writes
                    // the text "null" while caData is still null.
                    BeautyApplication.getInstance().logFirebaseEvent("Footer_Plan_Button","clicked");
                    Util.preventTwoClick(view);
                    getBaseView().baseActivity = getBaseView();
                    if (getBaseView().baseActivity != null) {
                        getBaseView().baseActivity.logFbEvent("RD");
                    }


                    if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                        Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                        getBaseView().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getBaseView(), FindDoctorActivity.class);
                        intent.putExtra("cdata", new Gson().toJson(caData));
                        getBaseView().startActivity(intent);

                    }
                }
            });

            // Event for consult Btn
            getBaseView().consultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);

                    // Same React switch as the cart button, but the React app is asked for its
                    // home page.
                    if(Utilities.isTaiwanGlobal()){
                        getBaseView().startActivity(new Intent(getBaseView(),ComingSoonActivity.class));
                    }else{
                        WritableMap params = Arguments.createMap();
                        params.putString("name", "home");
                        params.putString("nav", "1");
                        MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                        setActivePos(1);
                        getBaseView().container.setVisibility(View.GONE);
                        getBaseView().reactContainer.setVisibility(View.VISIBLE);
                        getBaseView().toolbar.setVisibility(View.GONE);
                        getBaseView().bottomBar.setVisibility(View.GONE);
                        showHideEcomBtn(true);
                    }
                }
            });

            // Event for consult Btn
            getBaseView().consultBtnNonDermo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBaseView().baseActivity = getBaseView();
                    Util.preventTwoClick(view);
                    // Clinic builds whose clinic id is 1 hand off to Utilities.clickFromButton.
                    // Otherwise the stored "isconsulting" flag decides: false asks the server for
                    // the consulting state first, true goes straight to the saved consult status.
                    if(Constants.IS_CLINIC_APP){
                        boolean consulationStatus = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false);
                        if (Utilities.isScidEqualOne()) {
                            Utilities.clickFromButton(getBaseView(), Constants.STR_CONSULT);
                        } else {
                            if (!consulationStatus) {
                                // check consulting Status first
                                getConsultingStatus();
                            } else {
                                // get saved data
                                getConsultStatus();
                            }
                        }
                    }else{
                        boolean consulationStatus = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false);

                        if(!consulationStatus){
                            // check consulting Status first
                            getConsultingStatus();
                        }else{
                            // get saved data
                            getConsultStatus();


                        }
                    }

                }

            });

            // Event for profile Btn
            getBaseView().profileBtnNonDermo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    ProfileFragment profileFragment = new ProfileFragment();
                    getBaseView().pushFragment(profileFragment, R.id.container);
                }

            });

            getBaseView().medicalrecordBtnNonDermo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Fetches the consult doctor list; the "consultdoctor" reply decides between
                    // the medical record and a doctor chooser.
                    handleMedicalRecordClick();
                }
            });


            // Empty listeners make the popup background and its card consume taps, so the taps do
            // not reach the views underneath.
            getBaseView().airuv_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            getBaseView().mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            getBaseView().remindMeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    BeautyApplication.getInstance().logFirebaseEvent("UV_Calculator_Start Button","clicked");
                    // A UV value below 2 only shows the low-UV dialog; no countdown starts.
                    if (getBaseView().uvVal < 2){
                        Utilities.showDialog(getBaseView(),"uv",getBaseView().getString(R.string.current_uv_is_low));
                    } else{
                        // The reminder time is now plus finalSunBurnTime. For example, 95 minutes
                        // at 14:40 gives hrs 1 and min 35, so newHrs 15 and newMins 75, which
                        // carries over to 16:15. Sunset is stored in seconds, hence the
                        // multiplication by 1000 below.
                        Long sunsetLong = SecurePreferencesManager.getInstance().getSecurePreferences()
                                .getLong("sunset", 0);
                        Integer hrs = finalSunBurnTime/60;
                        Integer min = finalSunBurnTime%60;
                        L.e(TAG, "Hour: " + hrs + "Minutes: " + min);
                        Calendar cal = Calendar.getInstance();
                        Integer currentHours = cal.get(Calendar.HOUR_OF_DAY);
                        Integer currentMin = cal.get(Calendar.MINUTE);
                        Integer newHrs = hrs+currentHours;
                        Integer newMins = min+currentMin;
                        Long setalarmLong;
                        if (newMins>=60){
                            Integer newHrsToAdd = newMins/60;
                            Integer newMinsToAdd = newMins%60;
                            // Calendar is lenient by default, so an hour of 24 or more rolls over
                            // into the next day.
                            setalarmLong = setTimeInCal(cal, newHrs+newHrsToAdd, newMinsToAdd);
                        }else {
                            setalarmLong = setTimeInCal(cal, newHrs, newMins);
                        }

                        // The countdown starts only when it would end before sunset and
                        // validated() passes. Otherwise the UV dialog is shown with an empty
                        // message.
                        if (sunsetLong != null && setalarmLong < sunsetLong *1000){
                            if (validated()) {
                                getBaseView().remindMeBtn.setVisibility(View.GONE);
                                getBaseView().burnCtr.setVisibility(View.VISIBLE);
                                getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
                                getBaseView().sunBurnBar.getLayoutParams().height = 10;
                                getBaseView().progresViewBar.setVisibility(View.VISIBLE);
                                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_two);
                                // The service receives the duration in milliseconds: 32 minutes
                                // becomes 1920000 ms.
                                if (finalSunBurnTime == null) {
                                    getBaseView().startService(
                                            new Intent(getBaseView(), SunburnService.class)
                                                    .putExtra("time", TimeUnit.MINUTES.toMillis((long) sunBurnTime))
                                                    .setAction("SUNBURN_START"));
                                } else {
                                    getBaseView().startService(
                                            new Intent(getBaseView(), SunburnService.class)
                                                    .putExtra("time", TimeUnit.MINUTES.toMillis((long) (finalSunBurnTime)))
                                                    .setAction("SUNBURN_START"));

                                }

                                isRunning = true;
                            }
                        }else {
                            Utilities.showDialog(getBaseView(), "uv","");

                        }

                    }
                }

            });
            getBaseView().playPauseCtr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // Toggles on isRunning. When stopped, it sends SUNBURN_RESUME and shows the
                    // pause label; when running, it sends SUNBURN_PAUSE and shows the resume
                    // label.
                    if (!isRunning) {
                        getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_RESUME"));
                        getBaseView().playPauseCtr.setText(R.string.str_pause);
                        isRunning = true;

                    } else {
                        getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_PAUSE"));
                        getBaseView().playPauseCtr.setText(R.string.str_remume);
                        isRunning = false;

                    }

                }
            });

            // setDefaultNo for spf
            getBaseView().spnNo.setChecked(true);

            // "No SPF" is checked by default. Checking it hides the SPF inputs; unchecking shows
            // them unless the current UV is below 2.
            getBaseView().spnNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        getBaseView().llSpf.setVisibility(View.GONE);
                    } else {
                        // check for uv code
                        if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                            getBaseView().llSpf.setVisibility(View.GONE);
                        }else {
                            getBaseView().llSpf.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });

            getBaseView().btnDiagnose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    Intent intent = new Intent(getBaseView(), DiagnosePrescriptionActivity.class);
                    getBaseView().startActivity(intent);
                }
            });

            getBaseView().stopCtr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stop sends SUNBURN_STOP and redraws the idle layout at once, without waiting
                    // for a broadcast.
                    Util.preventTwoClick(view);
                    getBaseView().playPauseCtr.setText(R.string.str_pause);
                    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_STOP"));
                    getBaseView().progresViewBar.setVisibility(View.GONE);
                    if (finalSunBurnTime == null) {
                        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                            getBaseView().timeLeft.setText(sunBurnTime + getBaseView().getResources().getString(R.string.str_min_left_first));
                        } else {
                            getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + sunBurnTime + getBaseView().getResources().getString(R.string.str_min_left_second));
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
                    getBaseView().sunBurnBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    getBaseView().sunBurnBar.setBackgroundColor(getBaseView().getResources().getColor(R.color.grey));
                    getBaseView().sunBurnBar.requestLayout();
                }
            });

            getBaseView().spfEditBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Enter is consumed after the keyboard is hidden; every other key passes
                        // through.
                        getBaseView().hideKeyboard();
                        return true;
                    }
                    return false;
                }
            });

            getBaseView().spfEditBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text counts as "0", and any non-zero entry re-arms isSet so the next
                    // setUiDataForUv call writes its label. Resetting the buffer spinner to index
                    // 0 can also fire its selection listener.
                    String value = String.valueOf(s);
                    if (value.isEmpty()) {
                        value = "0";
                    }
                    if (!value.equalsIgnoreCase("0")) {
                        isSet = true;
                    }
                    if (getBaseView() != null) {
                        getBaseView().bufferEditbox.setSelection(0);
                        // check for uv code
                        if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                            setUiDataForUv(value, true, false);
                            updateTimeUI(0);
                        } else {
                            setUiDataForUv(value, false, false);
                            updateTimeUI(finalSunBurnTime);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            getBaseView().spsChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Choosing "yes" clears the SPF box and shows its inputs, unless the UV is
                    // low. Choosing "no" clears the box and hides the section.
                    if (isChecked) {
                        // check for uv code
                        if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                            getBaseView().llSpf.setVisibility(View.GONE);
                        } else {
                            getBaseView().sunbDec.setText(getBaseView().getString(R.string.sun_uv_dec));
                            getBaseView().spfEditBox.setText("");
                            getBaseView().llSpf.setVisibility(View.VISIBLE);
                        }
                    } else {
                        getBaseView().sunbDec.setText(getBaseView().getString(R.string.sun_uv_dec));
                        getBaseView().spfEditBox.setText("");
                        getBaseView().spfEditBox.setVisibility(View.VISIBLE);
                        getBaseView().llSpf.setVisibility(View.GONE);

                    }
                }
            });

            //ADD buffer component spinner

            ArrayAdapter bufferAdapter = new ArrayAdapter(getBaseView(),
                    R.layout.spinner_row, bufferArray);
            // The same row layout is used for the closed spinner and its drop-down items.
            bufferAdapter.setDropDownViewResource(R.layout.spinner_row);
            //setting the ArrayAdapter data on the Spinner
            getBaseView().bufferEditbox.setAdapter(bufferAdapter);

            getBaseView().bufferEditbox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The buffer cuts the base minutes by its percent using integer division, and
                    // the SPF product is truncated to an int before multiplying. For example,
                    // sunBurnTime 30, buffer 10, SPF 15, WRFV 0.7 and AFV 0.85 give 27 × 8 = 216.
                    Integer skinBufferValue = Integer.valueOf(bufferArray[position]);
                    String spftext = getBaseView().spfEditBox.getText().toString();

                    if (spftext.equalsIgnoreCase("") || WRFV == null || AFV == null) {
                        finalSunBurnTime = (sunBurnTime * (100 - skinBufferValue) / 100);
                    } else {
                        Float waterResAndAcivity =
                                Integer.parseInt(getBaseView().spfEditBox.getText().toString()) * WRFV * AFV;
                        finalSunBurnTime = (sunBurnTime * (100 - skinBufferValue) / 100) * waterResAndAcivity.intValue();
                    }
                    getBaseView().txtSelectedValue.setText(bufferArray[position]);
                    // check for uv code
                    String valuetext = "";
                    // valuetext is set to "0" on every pass, so setUiDataForUv always receives "0"
                    // from the spinner.
                    if ("".isEmpty()) {
                        valuetext = "0";
                    }
                    // Below UV 2 the minutes show as "?" and the totals as 0; otherwise the
                    // recomputed finalSunBurnTime is shown.
                    if (getBaseView().uvVal < 2) {
                        setUiDataForUv(valuetext, true, true);
                        updateTimeUI(0);
                    } else {
                        setUiDataForUv(valuetext, false, true);
                        updateTimeUI(finalSunBurnTime);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Intent intent = getBaseView().getIntent();

            // Launch routing: tablets get TabletFragment with the bars hidden, and water
            // notifications open WaterSummaryFragment. A chat launch stops any ringtone, pushes
            // HomeFragment and opens the chat 1.5 seconds later. Anything else pushes
            // HomeFragment.
            if (Utilities.isTabDevice(getBaseView())) {
                hideTopAndBottomBarEditProfile();
                TabletFragment tabletFragment = new TabletFragment();
                getBaseView().pushFragment(tabletFragment, R.id.container);
            } else if (intent.getStringExtra("from") != null &&
                    (intent.getStringExtra("from").equalsIgnoreCase("clickNotification") || intent.getStringExtra("from").equalsIgnoreCase("noticeWater"))) {
                L.i(TAG, intent.getStringExtra("from"));
                WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
                getBaseView().pushFragment(waterSummaryFragment, R.id.container);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("chat")) {
                L.i(TAG, intent.getStringExtra("from"));
                stopRingToneIsRinging();
                HomeFragment homeFragment = new HomeFragment();
                getBaseView().pushFragment(homeFragment, R.id.container);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openChatPage(intent);
                    }
                }, 1500);

            } else {
                HomeFragment homeFragment = new HomeFragment();
                getBaseView().pushFragment(homeFragment, R.id.container);
            }
            // Runs once the React context is ready, so events can reach the React app. An "order"
            // launch switches to the React view, and a second later asks for the Orders page, with
            // "from" reporting whether the React view is showing.
            mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    Log.d("ReactN", "done");
                    if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("order")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getBaseView().consultBtn.performClick();
                                WritableMap params = Arguments.createMap();
                                params.putString("name", "Orders");
                                params.putString("nav", "10");
                                String bool = getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false";
                                params.putString("from", bool);
                                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                            }
                        }, 1000);

                    }
                }
            });


            // Alarm launches: QM_ALARM starts the quick-measure flow, and Plan_ALARM opens the
            // plan fragment for the alarm's plan id.
            if (intent.hasExtra("from") && intent.getStringExtra("from") != null
                    && intent.getStringExtra("from").equalsIgnoreCase("QM_ALARM")) {
                startQmAlarm();
            } else if (intent.hasExtra("from") && intent.getStringExtra("from") != null
                    && intent.getStringExtra("from").equalsIgnoreCase("Plan_ALARM")) {
                startPlan(intent);
            }


            Boolean consult_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
            Boolean notification_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
            Boolean follow_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);

            // The bell shows the dotted icon when any consult, notification or follow dot is
            // stored.
            if (consult_dot) {
                getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
            } else {
                if (notification_dot) {
                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                } else {
                    if (follow_dot) {
                        getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                    } else {
                        getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon_n);
                    }
                }
            }
            Map<String, Object> values = new HashMap<>();
            values.put("scid", scid);
            values.put("userId", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
            values.put("status", "1");
            // Asks for the blog follow status; a reply of "1" sets FOLLOW_DOT and switches the
            // bell to the dotted icon.
            mhomeModel.getBlogFollowStatus("getblogfolloestatus", this, values);

            uploadLogs();
        } catch (Exception e) {
            // Any failure during wiring is logged, and the remaining setup in the block is
            // skipped.
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

        // Get clinic appointment setting
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // This request is outside the try block, so the clinic setting is fetched even if
            // wiring failed. scid is still null here only if the block failed before reading it.
            mhomeModel.getClinicAppointmentSetting("appclinicsetting", this, scid);
        } else {
            L.d(getClass().getSimpleName(), "No Internet Connection");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // HomeActivity.checkAppVersion is a static flag; the version check runs only while it
            // is false and the network is up.
            if (!HomeActivity.checkAppVersion) {
                getBaseView().new CheckAppVersion().execute();
            }
        }
        requestNotificationPermission(getBaseView());

    }


    public static void requestNotificationPermission(Context context) {
        // Android 13 and later require a runtime grant to post notifications. The cast requires
        // context to be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Check for Android 13+
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the POST_NOTIFICATIONS permission
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }
    }


    public void showHideEcomBtn(boolean value) {
        // true means the React store is showing, so the wishlist button replaces the consult
        // button; false swaps them back.
        if (value) {
            getBaseView().consultBtn.setVisibility(View.GONE);
            getBaseView().wishlistBtn.setVisibility(View.VISIBLE);

        } else {
            getBaseView().consultBtn.setVisibility(View.VISIBLE);
            getBaseView().wishlistBtn.setVisibility(View.GONE);

        }
    }


    private void initializeViews() {

        // The drawer header is inflated with attachToRoot false, and its views are kept in
        // activity fields for later use.
        ViewGroup viewGroup = getBaseView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView()).inflate(R.layout.nav_header_layout, viewGroup, false);

        getBaseView().llProfile = dialogView.findViewById(R.id.llProfile);
        getBaseView().navTextName = dialogView.findViewById(R.id.nav_header_name_id);
        getBaseView().navTextEmail = dialogView.findViewById(R.id.nav_header_email_id);
        getBaseView().imgFrowardIcon = dialogView.findViewById(R.id.img_FrowardIcon);
        getBaseView().navHeaderProfileImage = dialogView.findViewById(R.id.navHeaderProfileImage);
        getBaseView().btnMakeAppointment = dialogView.findViewById(R.id.btnMakeAppointment);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().navTextName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().navTextEmail, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnMakeAppointment, "swiss_round");

        String userNameV = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");

        String emailV = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");

        getBaseView().navTextName.setText(userNameV);
        getBaseView().navTextEmail.setText(emailV);

        // Loads the stored profile image into the header, if one is stored.
        fetchProfileImage();


        items = new ArrayList<Item>();
        // Insertion order matters: index 2 must be the coupon entry, which the coupon-count reply
        // updates.
        items.add(new Item(getBaseView().getResources().getString(R.string.medical_record), R.drawable.order_emom));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_appointment_log), R.drawable.appointment));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_coupoun), R.drawable.coupan));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_wallet), R.drawable.coupon_wallet));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_orders), R.drawable.order_emom));

        getBaseView().btnMakeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the consult flow tagged "Home Menu", which skips the appointment lookup.
                checkOtpRemoteConsult("Home Menu");
                closeDrawer();
            }
        });
        getBaseView().imgFrowardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each profile tap in the header first returns to the native home view through
                // homeBtn, then pushes ProfileFragment.
                Util.preventTwoClick(v);
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });

        getBaseView().navHeaderProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });

        getBaseView().llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });
    }


    private void getNavData() {
        String getpatientpointdetailsStr = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("getpatientpointdetails", "");


        // Cached points JSON is shown first. The fresh request then replaces it, and its reply
        // also fetches the coupon list.
        if (getBaseView().txtSBPointsValue != null && !getpatientpointdetailsStr.isEmpty()) {
            Gson gson = new Gson();
            Response order = gson.fromJson(getpatientpointdetailsStr, Response.class);
            getBaseView().txtSBPointsValue.setText(String.valueOf(order.getUserPoints()));

        } else {
            L.i(TAG, "SkinBeauty points data is null.");
        }

        mhomeModel.getPatientPointDetails("getpatientpointdetails", this, scid);
    }

    public void openDrawer() {
        getNavData();
    }

    private void uploadLogs() {
        try {
            // A log upload is sent only when the file-size check passes, no upload is in flight,
            // and the user is logged in with a stored LOGIN_BY. The guard flag is cleared before
            // the request.
            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            Boolean isLoggedIn = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
            String loginBy = SecurePreferencesManager.getInstance().
                    getSecurePreferences().getString("LOGIN_BY", null);
            if (Utilities.checkFileSize() && isUploadLoags && isLoggedIn && loginBy != null) {
                L.i(TAG + " Log file size ", "true");
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    ProfileModel profileModel = new ProfileModel();
                    isUploadLoags = false;
                    profileModel.updateLogs(this, Constants.ApiAction.Report, scid);
                } else {
                    L.i(TAG + " Log file size ", "Internet Problem");
                }
            } else {
                L.i(TAG + " Log file size ", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private Long setTimeInCal(Calendar cal, Integer hourOfDay, Integer
            minutes) {
        // Changes the Calendar passed in. Seconds and milliseconds keep their current values, so
        // the result is within a minute of the computed time.
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minutes);
        Long remindTime = cal.getTimeInMillis();
        L.e(TAG, "SunBurn reminder time: " + remindTime);
        return remindTime;
    }

    private void checkOtpRemoteConsult(String actionHomeMenu) {
        // The "Home Menu" tag goes straight to the consult flow, through openListForTaiwan in
        // Taiwan builds. Any other tag shows progress and asks for the user's appointments, which
        // the "getUserAppointments" reply handles.
        this.actionHomeMenu = actionHomeMenu;
        Log.d("MOKA", MobileNumSession.getMobileNumStatus(getBaseView()));
        if (MobileNumSession.getMobileNumStatus(getBaseView()).equals(Constants.STR_YES)) {
            if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {

                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {

                    openListForTaiwan();
                } else {
                    Intent consultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(consultDoctorIntent);
                }

            } else {
                getBaseView().showHideProgress(true);
                mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
            }

        } else {
            if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {

                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {

                    openListForTaiwan();
                } else {
                    Intent consultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(consultDoctorIntent);
                }

            } else {
                getBaseView().showHideProgress(true);
                mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
            }
        }
    }

    private void openListForTaiwan() {

        String ccode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
        // Without a stored clinic code, the clinic list opens first; with one, the consult screen
        // opens directly.
        if (ccode == null || ccode.isEmpty()) {

            Intent clinicListActivity = new Intent(getBaseView(), ClinicListActivity.class);
            getBaseView().startActivity(clinicListActivity);


        } else {
            Intent cConsultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
            getBaseView().startActivity(cConsultDoctorIntent);

        }
    }

    private void fetchProfileImage() {
        String profileImageUrl = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("Profile Image", "");

        if (profileImageUrl != null && !TextUtils.isEmpty(profileImageUrl)) {

            // Disk and memory caching are both off, so a changed image at the same address is
            // fetched again. The placeholder doubles as the error image.
            RequestOptions options = new RequestOptions();
            options = options.centerCrop().placeholder(R.drawable.d_profile_icon_new)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).
                            placeholder(R.drawable.d_profile_icon_new).
                            error(R.drawable.d_profile_icon_new).skipMemoryCache(true)
                    .priority(Priority.HIGH);

            Glide.with(getBaseView()).load(Util.getCorrectURL(profileImageUrl)).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e,
                                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false from either callback lets Glide set the result on
                            // the view itself; a successful load also adds a 1 px border.
                            getBaseView().navHeaderProfileImage.setBorderWidth(1);
                            return false;
                        }
                    }).into(getBaseView().navHeaderProfileImage);

        }

    }

    private void getConsultingStatus() {

        // Reloads scid before asking for the consulting state. The "consultingStatus" reply either
        // opens the consult screen or chains getConsultStatus.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            mhomeModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    private void checkFeatureAvalibilty() {
        String clinicPermissions = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("clinicPermissions", "");
        // Measurement opens only when the stored clinic permissions contain the localized
        // measure-and-analysis label; otherwise an unavailability toast is shown.
        if (clinicPermissions != null && !clinicPermissions.isEmpty() && clinicPermissions.contains(getBaseView().getString(R.string.str_measure_and_analysis))) {
            Intent consultDoctorIntent = new Intent(getBaseView(), MeasureActivity.class);
            getBaseView().startActivity(consultDoctorIntent);
        } else {
            Toast.makeText(getBaseView(), R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
        }
    }

    private void getConsultStatus() {

        // Same scid reload as getConsultingStatus. The "consultstatus" reply decides between the
        // chat screen and the consult screen.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            mhomeModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    private void setUiDataForUv(String value, boolean noUseSelected, boolean isbufferClick) {

        // Recomputes finalSunBurnTime from the spinner's buffer and the SPF inputs, then builds
        // the "label minutes" text with the minutes bold, black and 5 px larger. The minutes show
        // as "?" when noUseSelected is true or no skin type is stored.
        try {
            Integer bufferPercent = 0;
            String spfText = getBaseView().spfEditBox.getText().toString();
            if (!getBaseView().bufferEditbox.getSelectedItem().toString().isEmpty())
                bufferPercent = Integer.parseInt(String.valueOf(getBaseView().bufferEditbox.getSelectedItem().toString()));
            // With no usable SPF, only the buffer applies: sunBurnTime 40 with buffer 20 gives 40
            // × 80 / 100 = 32.
            if (spfText.isEmpty() || spfText.equalsIgnoreCase("0") || WRFV == null || AFV == null) {
                finalSunBurnTime = ((sunBurnTime * (100 - bufferPercent) / 100));
            } else {
                // the SPF factor product is truncated to an int before multiplying
                finalSunBurnTime = ((sunBurnTime * (100 - bufferPercent) / 100) * (int) (Integer.parseInt(spfText) * WRFV * AFV));

            }

            String uvstr = getBaseView().getString(R.string.sun_uv_dec);
            String minutesText;

            if (noUseSelected || SecurePreferencesManager.getInstance().
                    getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
                minutesText = "?" + Constants.STR_MIN2;
            } else {
                minutesText = finalSunBurnTime + Constants.STR_MIN2;
            }


            int sizeInPixels = (int) getBaseView().sunbDec.getTextSize();
            Spannable labelSpan = new SpannableString(uvstr);

            labelSpan.setSpan(new AbsoluteSizeSpan(sizeInPixels), 0, uvstr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            Spannable minutesSpan = new SpannableString(minutesText);
            minutesSpan.setSpan(new AbsoluteSizeSpan(sizeInPixels + 5), 0, minutesText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            minutesSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, minutesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            minutesSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, minutesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence sunburnText = TextUtils.concat(labelSpan, " ", minutesSpan);


            // The first non-buffer call after isSet writes the label and clears the flag. Later
            // calls show cached text: noglobalfinalText when no SPF is entered (cached on the
            // first pass), otherwise globalfinalText from onItemClick.
            if (!isbufferClick && isSet) {

                isSet = false;
                if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                    getBaseView().sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
                    getBaseView().relativeKeepBuffer.setVisibility(View.GONE);

                } else {

                    getBaseView().sunbDec.setText(sunburnText);
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));

                }
            } else {

                if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                    getBaseView().sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
                    getBaseView().relativeKeepBuffer.setVisibility(View.GONE);

                } else {
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));
                    if (spfText.isEmpty() || spfText.equalsIgnoreCase("0")) {
                        if (isRadioNoSelected) {
                            noglobalfinalText = sunburnText;
                            getBaseView().sunbDec.setText(sunburnText);
                            isRadioNoSelected = false;
                        } else {

                            getBaseView().sunbDec.setText(noglobalfinalText);
                        }
                    } else {

                        getBaseView().sunbDec.setText(globalfinalText);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }


    }

    private void startSunBurnAnimation(long millis, boolean isPause) {
        // The animator runs from 0 to the bar's current measured width, so the bar must already be
        // laid out.
        anim = ValueAnimator.ofInt(0, getBaseView().sunBurnBar.getMeasuredWidth());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getBaseView().sunBurnBar.getLayoutParams();
                layoutParams.width = val;
                getBaseView().sunBurnBar.setLayoutParams(layoutParams);
            }
        });
        // Both the animator and a fresh timer span the full run, using finalSunBurnTime when set
        // and sunBurnTime otherwise.
        if (finalSunBurnTime == null) {
            anim.setDuration(TimeUnit.MINUTES.toMillis(sunBurnTime));
            timerStart(TimeUnit.MINUTES.toMillis(sunBurnTime));
        } else {
            anim.setDuration(TimeUnit.MINUTES.toMillis(finalSunBurnTime));
            timerStart(TimeUnit.MINUTES.toMillis(finalSunBurnTime));
        }
        // Resuming a paused run: the animator is moved to the elapsed time (total minus millis
        // left; a 20-minute run with 300000 ms left moves to 900000 ms), then started and paused
        // at once. The timer is rebuilt from milliLeft and cancelled, so it keeps the remaining
        // time until the next resume.
        if (isPause) {
            milliLeft = millis;
            getBaseView().remindMeBtn.setVisibility(View.GONE);
            getBaseView().burnCtr.setVisibility(View.VISIBLE);
            getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
            getBaseView().sunBurnBar.getLayoutParams().height = 10;
            getBaseView().playPauseCtr.setText(R.string.str_remume);
            long minutes = milliLeft / 60000;
            long seconds = (milliLeft / 1000) - (minutes * 60);
            if (minutes != 0) {
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    getBaseView().timeLeft.setText(Long.toString(minutes) + getBaseView().getResources().getString(R.string.str_min_left_first));
                } else {
                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(minutes) + getBaseView().getResources().getString(R.string.str_total_min_second));
                }

            } else {
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    getBaseView().timeLeft.setText(Long.toString(seconds) + getBaseView().getResources().getString(R.string.str_min_left_second));
                } else {
                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(seconds) + getBaseView().getResources().getString(R.string.str_min_left_second));
                }
                getBaseView().sunBurnBar.setBackgroundColor(Color.RED);
            }
            if (finalSunBurnTime == null) {
                anim.setCurrentPlayTime(TimeUnit.MINUTES.toMillis(sunBurnTime) - millis);
            } else {
                anim.setCurrentPlayTime(TimeUnit.MINUTES.toMillis(finalSunBurnTime) - millis);
            }
            anim.start();
            anim.pause();
            this.timerResume();
            this.timerPause();
        } else {
            anim.start();
            timer.start();
        }
    }

    private boolean validated() {
        // Checks apply only when "yes SPF" is chosen, in this order: SPF value, then water
        // resistance, then activity. Each failure shows its own toast and returns false.
        if (getBaseView().spsChecked.isChecked()) {
            if (getBaseView().spfEditBox.getText().toString().isEmpty()) {
                Toast.makeText(getBaseView(), R.string.str_enter_spf_value, Toast.LENGTH_LONG).show();
                return false;
            }
            if (WRFV == null) {
                Toast.makeText(getBaseView(), R.string.str_enter_spf_value_water_resistance, Toast.LENGTH_LONG).show();
                return false;
            }
            if (AFV == null) {
                Toast.makeText(getBaseView(), R.string.str_please_activity_you, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    private void timerStart(long duration) {
        // Ticks once per second, storing the remaining time. The labels here are fixed English
        // text, unlike the localized ones used by the broadcast receiver.
        timer = new CountDownTimer(duration, 1000) {
            public void onTick(long millis) {
                milliLeft = millis;
                saveMilli();
                long minutes = millis / 60000;
                long seconds = (millis / 1000) - (minutes * 60);
                // The last minute shows seconds and turns the bar red. For example, 75000 ms left
                // shows "1 min left" and 45000 ms shows "45 sec left".
                if (minutes != 0)
                    getBaseView().timeLeft.setText(Long.toString(minutes) + " min left");
                else {
                    getBaseView().timeLeft.setText(Long.toString(seconds) + " sec left");
                    getBaseView().sunBurnBar.setBackgroundColor(Color.RED);
                }
            }

            public void onFinish() {
                // Finishing zeroes the remaining time and switches the face image to the burnt
                // state.
                milliLeft = 0;
                saveMilli();
                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_one);
            }
        };
    }

    private void timerPause() {
        timer.cancel();
    }

    private void timerResume() {
        timerStart(milliLeft);
        timer.start();
    }

    public boolean initGoogleAPIClient() {
        // Builds the location request, then a fresh client whose onConnected asks for updates when
        // permission is held. It connects and then runs checkPermissions straight away, without
        // waiting for the connection.
        try {
            createLocationRequest();
            mGoogleApiClient = new GoogleApiClient.Builder(getBaseView())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && getBaseView() != null) {
                                if (Utilities.checkLocationPermission(getBaseView())) {
                                    LocationServices.FusedLocationApi.requestLocationUpdates(
                                            mGoogleApiClient, mLocationRequest, new LocationListener() {
                                                @Override
                                                public void onLocationChanged(Location location) {
                                                    if (getBaseView() != null) {
                                                        // Each fix is broadcast twice, as actions "test" and
                                                        // "test2", both limited to this app's package,
                                                        // carrying the coordinates as strings.
                                                        final Intent intent = new Intent("test");
                                                        intent.setPackage(getBaseView().getPackageName());
                                                        intent.putExtra("lat", String.valueOf(location.getLatitude()));
                                                        intent.putExtra("lng", String.valueOf(location.getLongitude()));
                                                        getBaseView().sendBroadcast(intent);
                                                        final Intent intent2 = new Intent("test2");
                                                        intent2.setPackage(getBaseView().getPackageName());
                                                        intent2.putExtra("lat", String.valueOf(location.getLatitude()));
                                                        intent2.putExtra("lng", String.valueOf(location.getLongitude()));
                                                        getBaseView().sendBroadcast(intent2);
                                                        isGetLatLong = true;
                                                    }
                                                    // Only one fix is taken per connection: the client
                                                    // is disconnected right after the first fix.
                                                    stopLocationUpdates();
                                                }


                                            });
                                }
                            } else
                                L.e(TAG, "mGoogleApiClient--" + String.valueOf(mGoogleApiClient) + "getBaseView---" + String.valueOf(getBaseView()));
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            isGetLatLong = false;
                        }
                    }).build();

            mGoogleApiClient.connect();
            checkPermissions();


        } catch (Exception e) {
            isGetLatLong = false;
            e.printStackTrace();
        }
        return isGetLatLong;
    }


    public void showHomeTutorial() {
        // The tutorial appears only over HomeFragment.
        if (getBaseView().getVisibleFragment() instanceof HomeFragment) {
            getBaseView().homeTutorial.setVisibility(View.VISIBLE);
            getBaseView().home_tu_img.setVisibility(View.VISIBLE);
        }
    }


    private void hideHomeTutorial() {
        getBaseView().homeTutorial.setVisibility(View.GONE);
    }


    protected void createLocationRequest() {
        // Asks for high-accuracy updates every 10 seconds, at most every 5 seconds, and only after
        // moving at least 10 metres.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setSmallestDisplacement(10);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void stopLocationUpdates() {
        // Disconnecting the client also ends its location updates.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void checkPermissions() {
        // Without fine-location permission, the custom location popup fades and tilts in alongside
        // the permission dialog helper. With the permission, or below API 23, the helper runs and
        // the system location-settings check follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getBaseView(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                getBaseView().relMainLocation.setVisibility(View.VISIBLE);
                ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "alpha", 0f, 1f);
                fadeInOut.setDuration(300);
                fadeInOut.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeInOut.start();
                ObjectAnimator anim = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "rotationX", 10, 0f);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
                Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
            } else {
                Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
                showSettingDialog();
            }
        } else {
            Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
            showSettingDialog();


        }
    }

    private void requestLocationPermission() {
        // The fine-location request is made with code 3 whether or not a rationale should be
        // shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getBaseView(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    ACCESS_FINE_LOCATION_INTENT_ID);
        } else {
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    ACCESS_FINE_LOCATION_INTENT_ID);
        }
    }

    private void showSettingDialog() {
        // Asks Play services whether the device settings satisfy a high-accuracy request.
        // setAlwaysShow asks for the dialog to be shown even when the user has dismissed it
        // before.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        //noinspection deprecation
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED opens the system dialog, with request code 1; the
                // answer arrives in onActivityResult case 1.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    try {
                        status.startResolutionForResult(getBaseView(), 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The React delegate receives every result before this presenter's own handling.
        mReactDelegate.onActivityResult(requestCode, resultCode, data, false);

        switch (requestCode) {
            case 1:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("Settings", "Result OK");
                        break;

                    case Activity.RESULT_CANCELED:
                        // Dialog cancelled by user
                        Log.e("Settings", "Result Cancel");
                        // A cancel opens the settings dialog again, so it keeps reappearing until
                        // the user accepts.
                        showSettingDialog();
                        break;
                }
                break;
            case 4:
                // Request 4 sets the flag later passed to the permission dialog helper.
                isCancelWithOutCheck = true;

                break;
            case 10:
                // Request 10 stores the device-manufacturer preference flag as true.
                SecurePreferencesManager.getInstance().putBoolean(Constants.DEVICE_MANUFACTURE_XIOMI, true);
        }

    }

  /**
   * Fills the air or UV popup from one reading. popupType selects "air" or "uv", ignoring case. For UV,
   * it also picks sunburn minutes from skin type and hour. The popup always ends visible and
   * animated.
   */
  public void openAirUVPopup(String popupType, final Double uivaluaNew) {
    // Every call first resets the sunburn area to its idle layout, with a 3 px bar.
    getBaseView().remindMeBtn.setVisibility(View.VISIBLE);
    getBaseView().sunbDec.setVisibility(View.VISIBLE);
    getBaseView().burnCtr.setVisibility(View.GONE);
    getBaseView().sun_brn_start_lay.setVisibility(View.GONE);
    this.getBaseView().sunBurnBar.getLayoutParams().height = 3;
    // A value of -10 means no reading: the UV popup hides the sunburn section, and the air popup
    // shows the text "null" with the good icon.
    if (uivaluaNew.doubleValue() == -10.0d) {
      if (popupType.equalsIgnoreCase("uv")) {
        getBaseView().sunBurnLay.setVisibility(View.GONE);
        getBaseView().divider_line.setVisibility(View.GONE);
        getBaseView().headingAir.setText(getBaseView().getString(R.string.uv_quality_txt));
        getBaseView().airPopImg.setImageResource(R.drawable.uv_low);
      } else {
        getBaseView().sunBurnLay.setVisibility(View.GONE);
        getBaseView().airIndicator.setText("null");
        getBaseView().headingAir.setText(getBaseView().getString(R.string.air_quality_txt));
        getBaseView().airPopImg.setImageResource(R.drawable.a_good);
      }
    } else {
      // The value is cut to one decimal, rounding down: 7.96 shows as "7.9".
      DecimalFormat decimalFormat = new DecimalFormat("#.#");
      decimalFormat.setRoundingMode(RoundingMode.DOWN);
      getBaseView().airIndicator.setText(String.valueOf(decimalFormat.format(uivaluaNew)));
      if (popupType.equalsIgnoreCase("air")) {
        getBaseView().sunBurnLay.setVisibility(View.GONE);
        getBaseView().divider_line.setVisibility(View.GONE);
        getBaseView().uvLowMsg.setVisibility(View.GONE);
        getBaseView().headingAir.setText(getBaseView().getString(R.string.air_quality_txt));
        // Air bands by value: up to 50, 51–100, 101–150, 151–200, 201–300 and above 300, each with
        // its own colour and icon.
        if (uivaluaNew.doubleValue() > -1.0d && uivaluaNew.doubleValue() < 51.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#5ec609"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_good);
        } else if (uivaluaNew.doubleValue() > 50.0d && uivaluaNew.doubleValue() < 101.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#dfb20d"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_moderate);
        } else if (uivaluaNew.doubleValue() > 100.0d && uivaluaNew.doubleValue() < 151.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#e86928"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_unh_gs);
        } else if (uivaluaNew.doubleValue() > 150.0d && uivaluaNew.doubleValue() < 201.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#e52e2d"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_unhealthy);
        } else if (uivaluaNew.doubleValue() > 200.0d && uivaluaNew.doubleValue() < 301.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#881717"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_v_unhealthy);
        } else if (uivaluaNew.doubleValue() > 300.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#230202"));
          getBaseView().airPopImg.setImageResource(R.drawable.a_azardous);
        }
      } else if (popupType.equalsIgnoreCase("uv")) {
        getBaseView().headingAir.setText(getBaseView().getString(R.string.uv_quality_txt));
        // UV bands overlap by 0.1 at each edge, and the first match wins: 2.95 takes the first
        // band because it is below 3.0.
        if (uivaluaNew.doubleValue() > -2.0d && uivaluaNew.doubleValue() < 3.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#5ec609"));
          getBaseView().airPopImg.setImageResource(R.drawable.uv_low);
        } else if (uivaluaNew.doubleValue() > 2.9d && uivaluaNew.doubleValue() < 6.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#dfb20d"));
          getBaseView().airPopImg.setImageResource(R.drawable.uv_moderate);
        } else if (uivaluaNew.doubleValue() > 5.9d && uivaluaNew.doubleValue() < 8.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#e86928"));
          getBaseView().airPopImg.setImageResource(R.drawable.uv_high);
        } else if (uivaluaNew.doubleValue() > 7.9d && uivaluaNew.doubleValue() < 11.0d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#e52e2d"));
          getBaseView().airPopImg.setImageResource(R.drawable.uv_v_high);
        } else if (uivaluaNew.doubleValue() > 10.9d) {
          getBaseView().airIndicator.setTextColor(Color.parseColor("#881717"));
          getBaseView().airPopImg.setImageResource(R.drawable.uv_extreme);
        }
        String str2 = "";
        String defaultUvValue = "0";
        // Below 2 the totals show 0, a missing skin type opens the skin-type dialog, and the "no
        // SPF" label is drawn with its minutes shown as "?".
        if (uivaluaNew.doubleValue() < 2.0d) {
          updateTimeUI(0);
          if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
            Utilities.showDialog(getBaseView(), "skinType", str2);
          }
          if (getBaseView().spnNo.isChecked()) {
            setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, true, false);
          }
          getBaseView().divider_line.setVisibility(View.VISIBLE);
          getBaseView().sunBurnLay.setVisibility(View.VISIBLE);
          getBaseView().uvLowMsg.setVisibility(View.GONE);
        } else {
          // At 18:00 and later, or at 08:00 and earlier, the popup behaves as for low UV, even
          // with a higher reading.
          int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
          int sunburnMinutes = 0;
          if (hourOfDay >= 18 || hourOfDay <= 8) {
            if (getBaseView().uvVal < 2.0d) {
              updateTimeUI(0);
            }
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
              Utilities.showDialog(getBaseView(), "skinType", str2);
            }
            if (getBaseView().spnNo.isChecked()) {
              setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, true, false);
            }
            getBaseView().divider_line.setVisibility(View.VISIBLE);
            getBaseView().sunBurnLay.setVisibility(View.VISIBLE);
            getBaseView().uvLowMsg.setVisibility(View.GONE);
          } else {
            getBaseView().uvLowMsg.setVisibility(View.GONE);
            getBaseView().sunBurnLay.setVisibility(View.VISIBLE);
            // Sunburn time in minutes by skin type and UV index
            switch (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0)) {
              // Sunburn minutes by stored skin type and UV band: skin type 3 with UV 6.5 gives 32
              // minutes. A stored type of 0, or one outside 1–6, leaves sunburnMinutes at 0.
              case 1:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 50;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 30;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 16;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 10;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 5;
                }
                break;
              case 2:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 60;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 40;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 23;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 17;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 12;
                }
                break;
              case 3:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 80;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 55;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 32;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 25;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 18;
                }
                break;
              case 4:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 110;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 70;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 41;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 34;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 25;
                }
                break;
              case 5:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 160;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 85;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 50;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 42;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 32;
                }
                break;
              case 6:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  sunburnMinutes = 210;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  sunburnMinutes = 100;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  sunburnMinutes = 59;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  sunburnMinutes = 49;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  sunburnMinutes = 39;
                }
                break;
            }
            // The table result replaces the base minutes; finalSunBurnTime is kept unless it is
            // null or 0.
            this.sunBurnTime = sunburnMinutes;
            // With no final figure yet, the new base minutes are shown; otherwise the existing
            // final figure and the SPF label are shown.
            if (this.finalSunBurnTime == null || this.finalSunBurnTime == 0) {
              updateTimeUI(this.sunBurnTime);
              if (getBaseView().spnNo.isChecked()) {
                setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, false, false);
              }
            } else {
              updateTimeUI(this.finalSunBurnTime);
              if (uivaluaNew.doubleValue() != 0.0d && uivaluaNew.doubleValue() != 0.0d) {
                getBaseView().sunbDec.setText(this.globalfinalText);
                getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));
              } else {
                getBaseView().sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                getBaseView().relativeKeepBuffer.setVisibility(View.GONE);
                getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
              }
              if (getBaseView().spnNo.isChecked()) {
                setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, false, false);
              }
            }
            // Without a stored skin type, the skin-type dialog opens after the UV section is
            // drawn.
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
              Utilities.showDialog(getBaseView(), "skinType", str2);
            }
          }
        }
      }
    }
    // Whatever the branch, the popup ends up visible, fading in over 300 ms while its card tilts
    // from 10 degrees to flat.
    getBaseView().airuv_popup.setVisibility(View.VISIBLE);
    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(getBaseView().airuv_popup, "alpha", new float[]{0.0f, 1.0f});
    fadeIn.setDuration(300L);
    fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
    fadeIn.start();
    ObjectAnimator tiltIn = ObjectAnimator.ofFloat(getBaseView().mCardView, "rotationX", new float[]{10.0f, 0.0f});
    tiltIn.setDuration(300L);
    tiltIn.setInterpolator(new AccelerateDecelerateInterpolator());
    tiltIn.start();
    // Asks SunburnService for its state with SUNBURN_OLD; the receiver's "old" branch is the
    // handler for that state.
    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_OLD"));
  }

  private void updateTimeUI(int minutes) {
    // Writes the minutes to both total labels; the 0 branch and the other branch write the same
    // text.
    if (minutes == 0 || minutes == 0.0d) {
      getBaseView().remTime.setText(minutes + Constants.STR_MIN);
    } else {
      getBaseView().remTime.setText(minutes + Constants.STR_MIN);
    }
    this.getBaseView().remTime2.setText(
        getBaseView().getResources().getString(R.string.str_total_min_first) + minutes + this.getBaseView().getResources().getString(R.string.str_total_min_second));
  }

  public void closeAirUVPopup() {
    // Re-arms isSet, hides the keyboard and popup, and re-enables the start button with its purple
    // style.
    this.isSet = true;
    getBaseView().hideKeyboard();
    getBaseView().airuv_popup.setVisibility(View.GONE);
    getBaseView().remindMeBtn.setEnabled(true);
    getBaseView().remindMeBtn.setBackground(getBaseView().getResources().getDrawable(R.drawable.save_rounded_button_purple));
    getBaseView().remindMeBtn.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
    // Resets to buffer index 0 and recomputes finalSunBurnTime without a buffer cut: sunBurnTime
    // 32 with no SPF stays 32.
    Integer bufferPercent = Integer.valueOf(this.bufferArray[0]);
    if (getBaseView().spfEditBox.getText().toString().equalsIgnoreCase("") || this.WRFV == null || this.AFV == null) {
      this.finalSunBurnTime = (this.sunBurnTime * (100 - bufferPercent.intValue())) / 100;
    } else {
      Float spfFactor = Integer.parseInt(getBaseView().spfEditBox.getText().toString()) * this.WRFV * this.AFV;
      this.finalSunBurnTime = (this.sunBurnTime * (100 - bufferPercent.intValue())) / 100 * spfFactor.intValue();
    }
    getBaseView().txtSelectedValue.setText(this.bufferArray[0]);
    getBaseView().bufferEditbox.setSelection(0);
    // A "yes SPF" choice is switched back to "no", which also hides the SPF inputs.
    if (getBaseView().spsChecked.isChecked()) {
      getBaseView().spnNo.setChecked(true);
    }
  }

  public void hideTopAndBottomBar() {
    // With spackage 1 the toolbar stays visible and only the back button, title and bottom bar are
    // hidden; otherwise every bar is hidden.
    if (this.spackage == 1) {
      getBaseView().llBackButton.setVisibility(View.GONE);
      getBaseView().txtHomeTitle.setVisibility(View.GONE);
      HomeActivity.toolbar.setVisibility(View.VISIBLE);
      getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
      getBaseView().bottomBarNonDermo.setVisibility(View.GONE);
      return;
    }
    getBaseView().llBackButton.setVisibility(View.GONE);
    getBaseView().txtHomeTitle.setVisibility(View.GONE);
    HomeActivity.toolbar.setVisibility(View.GONE);
    getBaseView().toolbarContainer.setVisibility(View.GONE);
    getBaseView().bottomBarNonDermo.setVisibility(View.GONE);
  }

  public void hideTopAndBottomBarEditProfile() {
    // Hides the toolbar, its container and the bottom bar, leaving the title and back button
    // alone.
    HomeActivity.toolbar.setVisibility(View.GONE);
    getBaseView().toolbarContainer.setVisibility(View.GONE);
    getBaseView().bottomBarNonDermo.setVisibility(View.GONE);
  }

  public void showtopandbot() {
    // Restores the home chrome: bell, more-menu and toolbar, plus the bottom bar in
    // non-dermatologist builds.
    getBaseView().llBackButton.setVisibility(View.GONE);
    getBaseView().txtHomeTitle.setVisibility(View.GONE);
    HomeActivity.notification_btn.setVisibility(View.VISIBLE);
    getBaseView().llMore.setVisibility(View.VISIBLE);
    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
      getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
    }
    HomeActivity.toolbar.setVisibility(View.VISIBLE);
    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
  }

    public void showTopAndBottomBar() {
        // Acts as a back step. An open popup is closed first; otherwise one fragment is popped and
        // the bars are set up for whichever fragment is then visible.
        if (getBaseView().airuv_popup.getVisibility() == View.VISIBLE) {
            closeAirUVPopup();
        } else {
            getBaseView().popFragment();
            if (getBaseView().getVisibleFragment() instanceof ProfileFragment ||
                    (getBaseView().getVisibleFragment() instanceof EditProfileFragment)) {
                // Profile screens run without the toolbar or bottom bar.
                getBaseView().toolbar.setVisibility(View.GONE);
                getBaseView().toolbarContainer.setVisibility(View.GONE);
                getBaseView().bottomBarNonDermo.setVisibility(View.GONE);
            } else {
                if (getBaseView().getVisibleFragment() instanceof HomeFragment) {
                    getBaseView().llBackButton.setVisibility(View.GONE);
                    getBaseView().txtHomeTitle.setVisibility(View.GONE);
                    getBaseView().notification_btn.setVisibility(View.VISIBLE);
                    getBaseView().ic_user.setVisibility(View.VISIBLE);
                    getBaseView().llMore.setVisibility(View.VISIBLE);
                    // Dermatologist builds leave the bottom bar as it is.
                    if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().reactContainer.getVisibility();
                    else getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                } else if (getBaseView().getVisibleFragment() instanceof WaterIntroFragment ||
                        (getBaseView().getVisibleFragment() instanceof WaterSummaryFragment) ||
                        (getBaseView().getVisibleFragment() instanceof WaterSettingFragment)) {
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.VISIBLE);
                    getBaseView().txtHomeTitle.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                    // Posts a Boolean event for Boolean subscribers elsewhere.
                    EventBus.getDefault().post(true);
                    Intent intent = getBaseView().getIntent();
                    if (intent.getStringExtra("from") != null) {
                        // After a water notification, returning from a water screen clears the
                        // back stack and pushes a fresh HomeFragment. Removing "from" makes this
                        // happen only once.
                        if (intent.getStringExtra("from").equalsIgnoreCase("clickNotification") ||
                                intent.getStringExtra("from").equalsIgnoreCase("noticeWater")) {
                            FragmentManager manager = getBaseView().getSupportFragmentManager();
                            if (manager.getBackStackEntryCount() > 0) {
                                // popBackStack is asynchronous, so the count stays the same during
                                // the loop and one pop is queued for each entry.
                                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                    manager.popBackStack();
                                }
                            }
                            getBaseView().llBackButton.setVisibility(View.GONE);
                            getBaseView().notification_btn.setVisibility(View.VISIBLE);
                            getBaseView().llMore.setVisibility(View.VISIBLE);
                            getBaseView().txtHomeTitle.setVisibility(View.GONE);
                            intent.removeExtra("from");
                            HomeFragment homeFragment = new HomeFragment();
                            getBaseView().pushFragment(homeFragment, R.id.container);
                        }
                    }
                } else if (getBaseView().getVisibleFragment() instanceof WaterSettingFragment) {
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.VISIBLE);
                    getBaseView().txtHomeTitle.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                } else if (getBaseView().getVisibleFragment() instanceof BlogDetailFragment) {
                    // The blog detail screen runs with no toolbar, title, back button or bell.
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.GONE);
                    getBaseView().txtHomeTitle.setVisibility(View.GONE);
                    getBaseView().toolbar.setVisibility(View.GONE);
                    getBaseView().toolbarContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
        getBaseView().toolbarContainer.setVisibility(View.GONE);
    }

    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
        // Showing the toolbar also pops the top fragment.
        getBaseView().popFragment();
    }

    public void showOrHideToolBar(boolean isShow) {
        if (isShow) {
            getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
            getBaseView().toolbar.setVisibility(View.VISIBLE);
        } else {
            getBaseView().toolbarContainer.setVisibility(View.GONE);
            getBaseView().toolbar.setVisibility(View.GONE);
        }
    }

    public void startLocReq() {
        // Starts a new location client; the returned flag is discarded.
        initGoogleAPIClient();
    }

    private void handleMedicalRecordClick() {
        // Fetches the consult doctor list with progress shown; the "consultdoctor" reply or
        // onMedicalRecordError ends the progress.
        if ((NetworkManager.getInstance().checkNetworkState(getBaseView()))) {
            getBaseView().showHideProgress(true);
            mhomeModel.getConsultDoctorListData(this, "consultdoctor", scid);
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(final String response, final Object data) {
        // Dispatches on the action string each model call was tagged with, casting data to the
        // type that action returns. Any exception inside is logged, and the remaining handling for
        // that reply is skipped.
        try {
            if (response.equalsIgnoreCase("getblogfolloestatus")) {
                UploadImage uploadImage = (UploadImage) data;
                if (uploadImage.getResponse().equalsIgnoreCase("1")) {
                    SecurePreferencesManager.getInstance().putBoolean("FOLLOW_DOT", true);
                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                }
            } else if (response.equalsIgnoreCase("products")) {
                try {
                    // Product replies are handled on the UI thread.
                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getBaseView() instanceof HomeActivity) {
                                getBaseView().showHideProgress(false);
                            }
                            JsonObject jsonObject = (JsonObject) data;
                            try {
                                if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                                    JsonObject resObj = jsonObject.get("response").getAsJsonObject();
                                    List<ProductObj> productObjList = new ArrayList<ProductObj>();
                                    // Flattens the category-keyed response into one list, in key
                                    // order, for the product sheet.
                                    for (int i = 0, cnt = resObj.keySet().toArray().length; i < cnt; i++) {
                                        JsonArray resArr = resObj.get(String.valueOf(resObj.keySet().toArray()[i])).getAsJsonArray();
                                        List<ProductObj> prodListObj = new Gson().fromJson(resArr.toString(),
                                                new TypeToken<List<ProductObj>>() {
                                                }.getType());
                                        productObjList.addAll(prodListObj);
                                    }
                                    showProductDailog(productObjList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            } else if (response.equalsIgnoreCase("addtocart")) {
                // Add-to-cart replies only end the progress.
                getBaseView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((getBaseView() != null) && (getBaseView() != null)
                                && ((getBaseView() instanceof HomeActivity))) {
                            getBaseView().showHideProgress(false);
                        }
                        JsonObject jsonObject = (JsonObject) data;
                        try {
                            if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                                jsonObject.get("response").getAsJsonObject();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (response.equalsIgnoreCase("appclinicsetting")) {
                try {
                    // Maps the clinic settings to
                    // BeautyApplication.clinicAppointmentSettingStatus. caCode combines the build
                    // flag Constants.isIndian with whether scid is "1" (5, 4, 3 or 2).
                    // OutAndRemACode combines the OutA and RemA flags (2 for neither, 3 for RemA
                    // only, 4 for OutA only, 5 for both).
                    if (((CASetting) data).getSuccess().equalsIgnoreCase("true")) {
                        caData = ((CASetting) data).getResponse();
                        int caCode = 0;
                        boolean isLite = caData.getOutA().equalsIgnoreCase("1") ? true : false;
                        boolean isVip = caData.getRemA().equalsIgnoreCase("1") ? true : false;
                        boolean isIndian = (scid.equalsIgnoreCase("1")) ? true : false;
                        if (Constants.isIndian == true) {
                            if (isIndian == true) {
                                caCode = 5;
                            } else {
                                caCode = 4;
                            }
                        } else {
                            if (isIndian == true) {
                                caCode = 3;
                            } else {
                                caCode = 2;
                            }
                        }
                        int OutAndRemACode = 0;
                        if (isLite == false && isVip == false) {
                            OutAndRemACode = 2;
                        } else if (isLite == false && isVip == true) {
                            OutAndRemACode = 3;
                        } else if (isLite == true && isVip == false) {
                            OutAndRemACode = 4;
                        } else if (isLite == true && isVip == true) {
                            OutAndRemACode = 5;
                        } else {
                            OutAndRemACode = 1;
                        }

                        // Combine the country/clinic code and the OutA/RemA code into the appointment setting status
                        int settingCode = 1;
                        // For example, an isIndian build with scid "1" (caCode 5) and both flags
                        // set (5) gives 6, which the compare button turns into
                        // ConsultDoctorActivity. caCode 2 with RemA only gives 7. caCode 2 or 4
                        // with both flags matches no branch and stays 1.
                        if ((caCode == 2 || caCode == 4) && OutAndRemACode == 4) {
                            settingCode = 2;
                        } else if ((caCode == 3 || caCode == 5) && OutAndRemACode == 4) {
                            settingCode = 3;
                        } else if ((caCode == 2 || caCode == 4) && OutAndRemACode == 2) {
                            settingCode = 4;
                        } else if (caCode == 3 && OutAndRemACode == 5) {
                            settingCode = 5;
                        } else if (caCode == 5 && OutAndRemACode == 5) {
                            settingCode = 6;
                        } else if (OutAndRemACode == 3) {
                            settingCode = 7;
                        } else if (OutAndRemACode == 4) {
                            settingCode = 8;
                        } else if (OutAndRemACode == 2) {
                            settingCode = 4;
                        }
                        BeautyApplication.clinicAppointmentSettingStatus = settingCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.equalsIgnoreCase(Constants.ApiAction.Report)) {
                // A 200 reply re-arms uploads and empties the local log file.
                UploadImage uploadImage = (UploadImage) data;
                if (uploadImage != null && uploadImage.getResponseCode() != null && uploadImage.getResponseCode()
                        .intValue() == 200) {
                    isUploadLoags = true;
                    String sdcard;
                    File file;

                    try {
                        sdcard = Utilities.getAvalableMemPath();
                        System.out.println("path in initLogger : " + sdcard);
                        file = StorageManager.getInstance().getLogsFile();
                        // Opening a PrintWriter on the file truncates it to zero length; closing
                        // it at once leaves the file empty. The memory path is only printed.
                        PrintWriter pw = new PrintWriter(file.getAbsoluteFile());
                        pw.close();
                        L.i(TAG + " Log file :", "Log file data is empty.");
                    } catch (FileNotFoundException e) {
                        L.i(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    L.i(TAG, "Report data is null");
                }
            } else if (response.equalsIgnoreCase("getpatientpointdetails")) {
                // A successful reply is cached as JSON for the next drawer opening and shown if
                // the view exists.
                SBPointModel sbPointModel = (SBPointModel) data;
                if (sbPointModel.getSuccess().equalsIgnoreCase("true")) {
                    Response sBpointObj = sbPointModel.getResponse();
                    String main = new Gson().toJson(sBpointObj);
                    SecurePreferencesManager.getInstance().putString("getpatientpointdetails", main);
                    if (getBaseView().txtSBPointsValue != null && sBpointObj.getUserPoints() != null) {
                        getBaseView().txtSBPointsValue.setText(String.valueOf(sBpointObj.getUserPoints()));
                    } else {
                        L.i(TAG, "SkinBeauty points data is null");
                    }
                }
                // The coupon-list request follows every points reply, successful or not.
                mhomeModel.getCouponList("getCouponList", this, scid);

            } else if (response.equalsIgnoreCase("getCouponList")) {
                // A non-empty coupon list sets its size on drawer entry 2.
                getBaseView().showHideProgress(false);
                CouponModel couponModel = (CouponModel) data;
                if (couponModel != null && couponModel.getSuccess() != null
                        && couponModel.getSuccess().equalsIgnoreCase("true")) {
                    if ((couponModel.getResponse() != null) && (couponModel.getResponse().size() > 0)) {
                        items.get(2).setSize(couponModel.getResponse().size());
                    } else {
                        L.d(TAG + response, "Response is null or List is null ");
                    }
                } else {
                    L.d(TAG, "couponModel : " + couponModel + "AppointHistoryModel Sucess Response :-" + couponModel.getSuccess());
                }
            } else if (response.equalsIgnoreCase("consultstatus")) {
                getBaseView().showHideProgress(false);
                // With no consult status, the consult doctor screen opens.
                ConsultStatus consultStatus = (ConsultStatus) data;
                if (consultStatus.getConsultStatus() == null) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "", consultingModel);
                } else {
                    // The consult and doctor ids are stored as text; a null id is stored as
                    // "null".
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                    if (consultStatus.getDoctor() != null)
                        SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                    // Statuses 1, 2 and 3 open the chat screen. Any other status opens the consult
                    // screen only when no doctor is attached.
                    if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                        Utilities.openChatScreen(getBaseView(), consultStatus);
                    } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") ||
                            consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                        Utilities.openChatScreen(getBaseView(), consultStatus);
                    } else {
                        if (consultStatus.getDoctor() == null) {
                            Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", consultingModel);
                        }
                    }
                }

            } else if (response.equalsIgnoreCase("verifyUser")) {

                // A 200 reply with isExists 1 marks the mobile number verified and continues the
                // action saved in actionHomeMenu. Any other isExists value opens MobVerification.
                // A non-200 reply shows a toast.
                MobileVerificationResponse mobileVerificationResponse = (MobileVerificationResponse) data;
                int responseCode = Integer.valueOf(mobileVerificationResponse.getResponseCode());
                if (responseCode == 200) {

                    int isExists = Integer.valueOf(mobileVerificationResponse.getResponse().getIsExists());
                    if (isExists == 1) {
                        getBaseView().showHideProgress(false);
                        MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);

                        if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {
                            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                                openListForTaiwan();
                            } else {
                                Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                                getBaseView().startActivity(intent);
                            }

                        } else {
                            mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
                        }
                    } else {
                        getBaseView().showHideProgress(false);
                        Intent inLogin = new Intent(getBaseView(), MobVerification.class);
                        inLogin.putExtra("clickFrom", "Home");
                        getBaseView().startActivity(inLogin);
                    }
                } else {
                    getBaseView().showHideProgress(false);
                    Toast.makeText(getBaseView().getApplicationContext(), "true" + mobileVerificationResponse.getResponse().toString(), Toast.LENGTH_SHORT).show();
                }

            } else if (response.equalsIgnoreCase("consultingStatus")) {
                // When not consulting, the false flag is stored and the consult screen opens;
                // clinic builds tag it "consultingStatus". Otherwise the consult status is
                // fetched, and the progress stays up until that reply.
                ConsultingModel consultingStatusModel = (ConsultingModel) data;
                if (!consultingStatusModel.getConsulting()) {

                    getBaseView().showHideProgress(false);

                    SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingStatusModel.getConsulting());

                    if (Constants.IS_CLINIC_APP) {
                        Utilities.openConsultDoctorActivity(getBaseView(), "consultingStatus", consultingStatusModel);
                    } else {
                        Utilities.openConsultDoctorActivity(getBaseView(), "", consultingStatusModel);
                    }
                } else {
                    getConsultStatus();
                }
            } else if (response.equalsIgnoreCase("consultdoctor")) {
                getBaseView().showHideProgress(false);

                // Exactly one doctor opens that doctor's medical record. Any other count,
                // including zero, opens the chooser with the list serialised into a bundle.
                ConsultDoctorModel consultDoctorModel = (ConsultDoctorModel) data;
                if (consultDoctorModel.getResponse() instanceof List) {
                    List<DoctorListModel> doctorList = consultDoctorModel.getResponse();
                    if (doctorList.size() == 1) {
                        moveToMedicalRecordFor(doctorList.get(0));
                    } else {
                        BaseActivity.baseActivity = getBaseView();
                        Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                        intent.putExtra("clickFrom", "consultdoctor");
                        Bundle args = new Bundle();
                        args.putSerializable("consultDoctorList", (Serializable) doctorList);
                        intent.putExtra("BUNDLE", args);
                        getBaseView().startActivity(intent);
                    }
                }
            } else if (response.equalsIgnoreCase("getUserAppointments")) {
                getBaseView().showHideProgress(false);

                // Existing appointments open BookedAppointmentActivity. Otherwise the consult flow
                // opens, through openListForTaiwan in Taiwan builds.
                AppointHistoryModel appointHistoryModel = (AppointHistoryModel) data;
                if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null
                        && appointHistoryModel.getSuccess().equalsIgnoreCase("true")) {
                    if ((appointHistoryModel.getResponse() != null) && (appointHistoryModel.getResponse().size() > 0)) {
                        Intent intentBook = new Intent(getBaseView(), BookedAppointmentActivity.class);
                        getBaseView().startActivity(intentBook);
                    } else {
                        L.d(TAG + response, "Response is null or List is null ");
                        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                            openListForTaiwan();
                        } else {
                            Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                            getBaseView().startActivity(intent);
                        }
                    }
                } else {
                    L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + appointHistoryModel.getSuccess());
                }
            } else if (response.equalsIgnoreCase("updateuser")) {
                try {
                    getBaseView().showHideProgress(false);
                    // A reply with a message stores the chosen skin type, reopens the UV popup so
                    // the table uses the new type, and shows the message.
                    UploadImage uploadImage = (UploadImage) data;
                    if (uploadImage != null && uploadImage.getResponse() != null) {
                        getBaseView().relMainSkinType.setVisibility(View.GONE);

                        SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mhomeModel.mColorType.get());
                        openAirUVPopup("uv", getBaseView().uvVal);
                        Toast.makeText(getBaseView(), uploadImage.getResponse(), Toast.LENGTH_LONG).show();
                    } else {
                        L.d(TAG, "UploadImage :- " + uploadImage + "Server Response :- " + uploadImage.getResponse());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }



    /**
     * Move to Medical Record
     */
    public void moveToMedicalRecordFor(DoctorListModel mConsultDoctor) {
        // The DERMATOLOGIST extra is true when the specialization type is "1" or the
        // specialization text is empty. The doctor object travels as a serializable "docDetail"
        // extra.
        Intent medical = new Intent(getBaseView(), MedicalRecord.class);
        medical.putExtra("clickFrom", "consultdoctor");
        if (mConsultDoctor.getSpecializationType().equalsIgnoreCase("1") || mConsultDoctor.getSpecialization().isEmpty())
            medical.putExtra(Constants.DERMATOLOGIST, true);
        else
            medical.putExtra(Constants.DERMATOLOGIST, false);
        if (mConsultDoctor != null) {
            Bundle b = new Bundle();
            b.putSerializable("docDetail", mConsultDoctor);
            medical.putExtras(b);
        }

        getBaseView().startActivity(medical);
    }

    @Override
    public void onError(final String error) {
        // Any model error ends the progress spinner when this is still the home activity.
        if (getBaseView() != null && getBaseView() instanceof HomeActivity) {
            getBaseView().showHideProgress(false);
        } else {
            L.e(TAG, "getBaseView:--" + getBaseView());
        }
    }

    private void showProductDailog(List<ProductObj> mProductChat) {
        // Passes the products to the bottom sheet as a JSON string. On selection it sends the
        // checked ids to the cart and logs an analytics payload.
        ProductsBottomSheetDialog bottomSheet = new ProductsBottomSheetDialog();
        Bundle bundle = new Bundle(); //Bundle is used to pass the data
        bundle.putString("pList", new Gson().toJson(mProductChat));
        bottomSheet.setArguments(bundle);
        bottomSheet.setProductSelectListener(new ProductsBottomSheetDialog.setProductSelectListener() {
            @Override
            public void onProductsSelected(List<EnhancementAddPlanFragmentPresenter.ProductSelection> mSelectedProductChat, List<Integer> mDuplicateProduct) {

                // Nothing is sent when no product is checked.
                if (!getProductList(mSelectedProductChat).isEmpty()) {
                    if (getBaseView() != null && getBaseView() != null && getBaseView() instanceof HomeActivity) {
                        getBaseView().showHideProgress(true);
                    }
                    String session = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
                    JSONObject idJson = new JSONObject();
                    try {
                        idJson.put("id", getProductList(mSelectedProductChat));
                        mhomeModel.addToCart(HomePresenter.this, "addtocart", session, idJson);
                        JSONObject firebaseAnalyics = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        Long value = 0L;
                        // Each index in mDuplicateProduct points into mProductChat. The payload
                        // value is the sum of the selling prices, with one unit of each product.
                        for (Integer mDuplicateProductpId : mDuplicateProduct) {
                            ProductObj productObj = mProductChat.get(mDuplicateProductpId);
                            JSONObject itemobj = new JSONObject();
                            itemobj.put("item_id", productObj.getpId());
                            itemobj.put("item_name", productObj.getTitle());
                            itemobj.put("price", productObj.getSelpr());
                            itemobj.put("discount", productObj.getDis());
                            itemobj.put("quantity", 1);
                            value = value + productObj.getSelpr();
                            jsonArray.put(itemobj);
                        }

                        firebaseAnalyics.put("value", value);
                        // The currency symbol follows Constants.isIndian.
                        firebaseAnalyics.put("currency", Constants.isIndian ? "\u20B9" : "NT$");
                        firebaseAnalyics.put("items", jsonArray);
                        BeautyApplication.getInstance().logFirebaseWithJson("add_to_cart", firebaseAnalyics.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        bottomSheet.show(getBaseView().getSupportFragmentManager(), bottomSheet.getTag());
    }

    // Joins the ids of the checked products with "|"
    public String getProductList(List<EnhancementAddPlanFragmentPresenter.ProductSelection> based) {

        // For example, checked pids 12 and 40 build "12|40|", and the trailing bar is then cut to
        // give "12|40". With none checked, the empty string comes back unchanged.
        StringBuilder items = new StringBuilder();
        for (EnhancementAddPlanFragmentPresenter.ProductSelection itemValue : based) {
            if (itemValue.isChecked())
                items.append(itemValue.getPid()).append("|");
        }
        return  removeLastChar(items.toString());
    }
    public  String removeLastChar(String str ){
        // Null or empty input is returned as is; otherwise the final character is dropped.
        if ((str== null) || (str.length() == 0)){
            return str;
        }
        return str.substring(0,str.length() - 1);
    }

    /**
     * Handles an error while loading the medical record
     */
    public void onMedicalRecordError(final String message) {
        // A message containing Constants.JAVA_LANG_EXCEPTION is treated as "no doctor found" and
        // opens the chooser with an empty list; any other message shows the server-error toast.
        if (getBaseView() != null && getBaseView() instanceof HomeActivity) {
            getBaseView().showHideProgress(false);

            if (message.contains(Constants.JAVA_LANG_EXCEPTION)) {
                L.e(TAG, "No doctor found");

                BaseActivity.baseActivity = getBaseView();
                Intent consultDoctor = new Intent(getBaseView(), ConsultDoctorActivity.class);
                consultDoctor.putExtra("clickFrom", "consultdoctor");
                Bundle bundle = new Bundle();
                bundle.putSerializable("consultDoctorList", (Serializable) new ArrayList<>());
                consultDoctor.putExtra("BUNDLE", bundle);
                getBaseView().startActivity(consultDoctor);
            } else {
                L.e(TAG, message);
                Toast.makeText(getBaseView().getBaseContext(),
                        com.norsato.R.string.str_server_error, Toast.LENGTH_SHORT).show();
            }


        } else {
            L.e(TAG, "getBaseView:--" + getBaseView());
        }
    }


    // show bottom bar in non-dermatologist builds
    public void hideShowBottomBar(boolean isShow) {
        // Only shows the bar; false, or a dermatologist build, leaves it unchanged.
        if (isShow&&!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // React resumes with this activity as host, the bell icon is refreshed, and the receiver
        // is registered.
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getBaseView(), getBaseView());
        }
        if (mReactDelegate != null) {
            mReactDelegate.onHostResume();
        }
        setNotificationBellIcon();

        // From Android 13 a receiver registered at runtime must be declared exported or not.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Registration here must
        // stay paired with the unregister in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getBaseView().registerReceiver(sunburnBrodcastReciver, new IntentFilter("sunburn_action"), Context.RECEIVER_NOT_EXPORTED);
        else
            getBaseView().registerReceiver(sunburnBrodcastReciver, new IntentFilter("sunburn_action"));
        // A running service is asked with SUNBURN_BURNING to report its state to the receiver just
        // registered.
        if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView()))
            getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_BURNING"));
    }

    @Override
    public void onDestroy() {
        // React teardown runs in order: the delegate, then the instance manager, then the host is
        // cleared so the next creation builds a new instance. Location is then stopped and the
        // shared client is set to null.
        if (mReactDelegate != null) {
            mReactDelegate.onHostDestroy();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
        if (mDelegate != null) {
            mDelegate = null;
        }
        ((ReactApplication) getBaseView().getApplication()).getReactNativeHost().clear();
        super.onDestroy();
        isUploadLoags = true;
        stopLocationUpdates();
        mGoogleApiClient = null;

    }


    /**
     * Forwards the back press to the React delegate
     */
    public void reactBack() {

        // Back presses are handed to React only when the delegate exists.
        Log.d("reactback", "1");
        if (mReactDelegate != null) {
            mReactDelegate.onBackPressed();
        }
    }

    private void setNotificationBellIcon() {
        // Any of the three stored dot flags shows the dotted bell; the order of checks does not
        // change the result.
        if (getBaseView() != null) {
            Boolean consultDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
            Boolean notificationDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
            Boolean followDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);

            if (consultDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else if (notificationDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else if (followDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon_n);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
        if (mReactDelegate != null) {
            mReactDelegate.onHostPause();
        }
        getBaseView().showHideProgress(false);
        // Unregistering here pairs with the registration in onResume; the progress spinner is
        // hidden first.
        getBaseView().unregisterReceiver(sunburnBrodcastReciver);
    }

    /**
     * Call QM start Activity
     */
    private void startQmAlarm() {
        // Cancels the quick-measure alarm notification before checking access.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BeautyApplication.getContext());
        notificationManager.cancel(Constants.QMAlarm.QM_ALARM_ID);
        String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
        // Access is granted by the localized label, the English word "Measure", or the Chinese
        // label. Without camera permission it is requested with code 772; otherwise startQm runs,
        // which checks the permission again with its own rules.
        if (permission != null && !permission.isEmpty() && (permission.contains(getBaseView().getString(com.norsato.R.string.str_measure_and_analysis)) || permission.contains("Measure") || permission.contains("量測&分析"))) {
            if (!Utilities.isCameraGranted(getBaseView())) {
                Utilities.askCameraPermission(getBaseView(), 772);
            } else {
                startQm();
            }
        } else {
            Toast.makeText(getBaseView(), com.norsato.R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the plan fragment
     *
     * @param intent the alarm intent
     */
    private void startPlan(Intent intent) {
        // Posts the plan id by EventBus and also passes it in the fragment's arguments; the id
        // defaults to 0 when the extra is missing.
        EventBus.getDefault().post(new EnhancementAddPlanFragmentPresenter.PlanPush(true, intent.getIntExtra("Plan_ALARM_PID", 0)));
        Bundle bundle = new Bundle();
        bundle.putString("from", "notify");
        bundle.putInt("Plan_ALARM_PID", intent.getIntExtra("Plan_ALARM_PID", 0));
        EnhancementAddPlanFragment fragment = new EnhancementAddPlanFragment();
        fragment.setArguments(bundle);
        getBaseView().pushFragment(fragment, com.norsato.R.id.container);
    }


    @Override
    public void onNewIntent(Intent intent) {

        // Routes a new intent by its "from" extra, with the first match winning. "PaymentDone" is
        // checked only after the earlier "from" values fail to match. Any exception is logged.
        super.onNewIntent(intent);
        try {
            if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("consult")) {
                stopRingToneIsRinging();
                openChatPage(intent);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("order")) {
                // Switches to the React view, then asks for the Orders page at once; "from" is
                // "true" when the React view is showing.
                getBaseView().consultBtn.performClick();
                WritableMap params = Arguments.createMap();
                params.putString("name", "Orders");
                params.putString("nav", "10");
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("coupon")) {
                openCouponBell(false);
                getBaseView().bottomBar.setVisibility(View.GONE);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("diamond_membership")) {
                progressDialog.show();
                // A type of "diamond_membership" opens the membership page; any other type opens
                // the trial package address page.
                String type = intent.getStringExtra("type");
                WritableMap params = Arguments.createMap();
                params.putString("name", type.equalsIgnoreCase("diamond_membership") ? "DiamondMembership" : "TrailPackageAddress");
                params.putString("nav", "10");
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                getBaseView().bottomBar.setVisibility(View.GONE);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("QM_ALARM")) {
                startQmAlarm();
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Plan_ALARM")) {
                startPlan(intent);
            } else if (intent.getStringExtra("PaymentDone") != null && intent.getStringExtra("PaymentDone").equalsIgnoreCase("AllAppointment")) {
                // Status 6 opens the consult screen. Otherwise FindDoctorActivity opens with the
                // settings attached when loaded, and CLEAR_TOP brings back an existing instance
                // instead of stacking a new one.
                if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                    Intent intents = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(intents);
                } else {
                    Intent appointment = new Intent(BeautyApplication.getInstance(), FindDoctorActivity.class);
                    if (caData != null) {
                        String data = new Gson().toJson(caData);
                        appointment.putExtra("cdata", data);
                    }
                    appointment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getBaseView().startActivity(appointment);
                }
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Success")) {
                showTopAndBottomBar();
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("notice")) {
                final Intent intents = new Intent(getBaseView(), BellActivity.class);
                getBaseView().startActivity(intents);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("consultReminder")) {

                L.i(TAG, intent.getStringExtra("from"));

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("clickNotification")) {

                L.i(TAG, intent.getStringExtra("from"));
                WaterSummaryFragment mWaterFrag = new WaterSummaryFragment();
                getBaseView().pushFragment(mWaterFrag, com.norsato.R.id.container);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("enhancement_plan")) {

                L.i(TAG, intent.getStringExtra("from"));
                Intent dailog = new Intent(getBaseView(), DialogPopUpActivity.class);
                dailog.putExtra("from", "enhancement_plan");
                // NEW_TASK is added to the popup activity's intent, which carries the plan id
                // (default -1).
                dailog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dailog.putExtra("id", intent.getIntExtra("id", -1));
                getBaseView().startActivity(dailog);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("noticeWater")) {

                L.i(TAG, intent.getStringExtra("from"));
                // If a water summary is already shown, the intent is posted to it by EventBus.
                // Otherwise the intent is stored as the activity's intent and a new summary
                // fragment is pushed.
                boolean isTrue = Utilities.checkWaterSummaryFragment(getBaseView());
                if (isTrue) {
                    L.e(TAG, "WaterSummaryFragment: " + isTrue);
                    EventBus.getDefault().post(intent);
                } else {
                    L.e(TAG, "WaterSummaryFragment: " + isTrue);
                    getBaseView().setIntent(intent);
                    WaterSummaryFragment mWaterFrag = new WaterSummaryFragment();
                    getBaseView().pushFragment(mWaterFrag, com.norsato.R.id.container);
                }
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("LastStep")) {
                checkOtpRemoteConsult("");
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("chat")) {
                stopRingToneIsRinging();
                openChatPage(intent);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("appointment")) {

                L.d(TAG, intent.getStringExtra("from"));
                final Intent pointment = new Intent(getBaseView(), BellActivity.class);
                getBaseView().startActivity(pointment);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Measure")) {
                // Marks the activity's isContain flag and restores its toolbar.
                getBaseView().isContain = true;
                getBaseView().showToolBar();
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Sunburn")) {
                if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView()))
                    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_STOP"));
            } else {
                // The default route returns to home: if the top fragment is not HomeFragment and
                // more than one entry is stacked, it queues pops down to one entry and restores
                // the home toolbar state.
                FragmentManager fm = getBaseView().getSupportFragmentManager();
                if (!(fm.findFragmentById(com.norsato.R.id.container) instanceof HomeFragment)) {
                    if (getBaseView().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        for (int idx = 0; idx < getBaseView().getSupportFragmentManager().getBackStackEntryCount() - 1; ++idx) {
                            fm.popBackStack();
                        }
                        getBaseView().txtHomeTitle.setVisibility(View.GONE);
                        getBaseView().llBackButton.setVisibility(View.GONE);
                        getBaseView().notification_btn.setVisibility(View.VISIBLE);
                        getBaseView().llMore.setVisibility(View.VISIBLE);
                        getBaseView().toolbar.setVisibility(View.VISIBLE);
                        getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    private void stopRingToneIsRinging() {
        // A ringing chat tone is stopped, followed by the disconnect sound, and the player is
        // released.
        PlanSoundPoolManager pm = PlanSoundPoolManager.getInstance(BeautyApplication.getContext(), "chat");
        if (pm.checkRinging()) {
            pm.stopRinging();
            pm.playDisconnect();
            pm.release();
        } else {
            L.d(getClass().getSimpleName(), "Ringing False:--");
        }
    }


    private void openChatPage(final Intent intent) {
        // Outside the chat activity, the ids from the intent (default 0) go into the model and the
        // consult status is requested, and its reply opens the chat. Inside it, the flag is
        // cleared and the chat opens with the stored status.
        if (!getBaseView().isChatActivity) {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                doctorId = intent.getIntExtra("doctorId", 0);
                patientId = intent.getIntExtra("patientId", 0);
                consultId = intent.getIntExtra("consultId", 0);
                mhomeModel.mdoctorId.set(doctorId);
                mhomeModel.mpatientId.set(patientId);
                mhomeModel.mconsultId.set(consultId);
                mhomeModel.getConsultStatus(HomePresenter.this, "consultstatus", scid);
            } else {
                Toast.makeText(getBaseView(), getBaseView().getString(com.norsato.R.string.not_connected), Toast.LENGTH_LONG).show();
            }
        } else {
            getBaseView().isChatActivity = false;
            Utilities.openChatScreen(getBaseView(), consultStatus);
        }
    }

    private void setListUi(List<SurveyFormModel> surveyFormModelList) {

        // The list uses the scroll-toggling layout manager with nested scrolling off, so it sits
        // inside the popup's own scroll.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getBaseView());
        getBaseView().recyListSpf.setLayoutManager(layoutManager);
        getBaseView().recyListSpf.setHasFixedSize(true);
        getBaseView().recyListSpf.setNestedScrollingEnabled(false);
        spfAdaptor = new SpfAdaptor(surveyFormModelList, this);
        getBaseView().recyListSpf.setAdapter(spfAdaptor);
        spfAdaptor.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(int itemPosition, int section) {

        // With no SPF entered, validated() shows the relevant toast and the adapter is rebuilt
        // from the question list; no factor is stored.
        if (getBaseView().spfEditBox.getText().toString().isEmpty()) {
            validated();

            spfAdaptor = new SpfAdaptor(surveyFormModelList, this);
            getBaseView().recyListSpf.setAdapter(spfAdaptor);
        } else {
            if (section == 0) {
                // Section 0 sets the water-resistance factor and section 1 sets the activity
                // factor, taken from the tapped option's spfValue.
                WRFV = surveyFormModelList.get(section).getQuestionnaireOptions().get(itemPosition).getSpfValue();
            } else if (section == 1) {
                AFV = surveyFormModelList.get(section).getQuestionnaireOptions().get(itemPosition).getSpfValue();
            }

            Integer bufferPercent = 0;
            String spfVal = getBaseView().spfEditBox.getText().toString();

            if (!getBaseView().bufferEditbox.getSelectedItem().toString().isEmpty()) {
                bufferPercent = Integer.parseInt(String.valueOf(getBaseView().bufferEditbox.getSelectedItem().toString()));

            }

            Integer unbufferedSunBurnTime = null;
            if (!spfVal.isEmpty() && !spfVal.equalsIgnoreCase("0") && WRFV != null && AFV != null) {
                Float spfFactor = Integer.parseInt(spfVal) * WRFV * AFV;
                // All integer arithmetic: the buffer is applied and truncated before multiplying
                // by the truncated SPF product. For example, sunBurnTime 15, buffer 20, SPF 30,
                // WRFV 0.5, AFV 1.0 gives spfFactor 15.0, then 15*80/100 = 12, then 12*15 = 180. A
                // product of 18.9 would count as 18.
                finalSunBurnTime = (sunBurnTime * (100 - bufferPercent)) / 100 * (spfFactor.intValue());
                // The label shows the unbuffered figure; finalSunBurnTime keeps the buffered one
                // for the timer.
                unbufferedSunBurnTime = (sunBurnTime * (100)) / 100 * (spfFactor.intValue());
            } else {
                finalSunBurnTime = (sunBurnTime * (100 - bufferPercent)) / 100;
            }

            String totalMil = String.valueOf(unbufferedSunBurnTime);

            // Without a stored skin type, the label shows "?" in place of the minutes.
            if ((SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0)) == 0)
                totalMil = "?";

            String uvLabel = getBaseView().getResources().getString(R.string.sun_uv_dec);
            String minutesText = totalMil + Constants.STR_MIN2;

            int textSize = (int) getBaseView().sunbDec.getTextSize();
            SpannableString labelSpan = new SpannableString(uvLabel);
            labelSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, uvLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString minutesSpan = new SpannableString(minutesText);
            minutesSpan.setSpan(new AbsoluteSizeSpan(textSize + 5), 0, minutesText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            minutesSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, minutesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            minutesSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, minutesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalfinalText = TextUtils.concat(labelSpan, " ", minutesSpan);

            getBaseView().sunbDec.setText(globalfinalText);

            // Below UV 2 the totals show 0; otherwise they show the buffered minutes.
            if (getBaseView().uvVal < 2) {
                updateTimeUI(0);

            } else {
                updateTimeUI(finalSunBurnTime);

            }

        }


    }


    /**
     * Input filter that accepts an edit only when the resulting text is an integer between min and
     * max inclusive. The bounds may be given in either order.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text as it would read after the edit. With min 1 and max 50, typing 5
                // after "4" gives "45", which is accepted, while "60" is rejected. A deletion that
                // empties the field fails to parse, but its replacement is empty either way, so it
                // still goes through.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Checks c against the bounds in whichever order they were given.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Vertical list layout manager whose vertical scrolling can be switched off with
     * setScrollEnabled.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }
    public void measureProcess() {
    }



    private void closeDrawer() {
    }


    private void toggleDrawer() {
    }


    @Override
    public void onBackPressed() {
        // Runs the base back handling, then logs.
        super.onBackPressed();
        Log.d("reactback","2");
    }

    private void setActivePos(int itemId) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false;
    }



    public void openSkinType() {

        // Opens the skin-type dialog with an empty message.
        Utilities.showDialog(getBaseView(), "skinType", "");
    }

    private void saveMilli() {
    }

    public void onAlarmScreen() {

        // The alarm fragment is opened with isNative false.
        QMAlarmFragment qmAlarmFragment = new QMAlarmFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNative", false);
        qmAlarmFragment.setArguments(bundle);
        getBaseView().pushFragment(qmAlarmFragment, R.id.container);
    }

    public void openBeautyPlan() {
        // The plan fragment is opened marked as coming from Home, with isNative false.
        Bundle b = new Bundle();
        b.putString("from", "Home");
        b.putBoolean("isNative", false);
        EnhancementAddPlanFragment enhancementPlanFrag = new EnhancementAddPlanFragment();
        enhancementPlanFrag.setArguments(b);
        getBaseView().pushFragment(enhancementPlanFrag, R.id.container);
    }

    public void openProducts(String itrem) {

        // Requests the products in a category with progress shown; the "products" reply opens the
        // product sheet.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {

            if (getBaseView() instanceof HomeActivity) {
                getBaseView().showHideProgress(true);
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("id", itrem);
                mhomeModel.getEnhanceProductByCategory(this, "products", scid, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

    }

    protected String getMainComponentName() {
        // The ReactActivityDelegate receives this value; the visible React view uses the component
        // name given to mReactDelegate.
        return null;
    }

    @Subscribe
    public void onEvent(NotificationModel notificationModel) {
        try {
            // A notification event refreshes the bell icon; failures are logged.
            setNotificationBellIcon();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

    }

    @Subscribe
    public void onEvent(Integer res) {
        // Any Integer posted on EventBus other than -1 switches to the React view and opens the
        // detail page for that id. With the default thread mode, this runs on the poster's thread.
        if (res != null && res != -1) {
            getBaseView().consultBtn.performClick();
            WritableMap params = Arguments.createMap();
            params.putString("name", "detail");
            params.putString("id", res.toString());
            params.putString("nav", "1");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }

    }

    @Subscribe
    public void onEvent(String type) {

        // "skinType" shows the skin-type popup, and its fade and tilt animations run on the
        // location popup view. "uv" closes the air and UV popup, and other values are logged.
        if (type != null && type.equalsIgnoreCase("skinType")) {
            getBaseView().relMainSkinType.setVisibility(View.VISIBLE);
            ObjectAnimator locationAnimationZ = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "alpha", 0.0f, 1.0f);
            locationAnimationZ.setDuration(300);
            locationAnimationZ.setInterpolator(new AccelerateDecelerateInterpolator());
            locationAnimationZ.start();

            ObjectAnimator locationAnimationZL = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "rotationX", 10, 0);
            locationAnimationZL.setDuration(300);

            locationAnimationZL.setInterpolator(new AccelerateDecelerateInterpolator());
            locationAnimationZL.start();

        } else if (type == "uv") {
            closeAirUVPopup();
        } else {
            L.d(TAG, "skinType:-" + type);
        }

    }

    @Subscribe
    public void onEvent(QuickMeasureRetroModel QMObj1) {
        // Shows progress, hides the React view and bottom bar, and marks the hand-off as coming
        // from React.
        getBaseView().showHideProgress(true);
        getBaseView().reactContainer.setVisibility(View.INVISIBLE);
        showHideEcomBtn(false);
        getBaseView().bottomBar.setVisibility(View.GONE);

        fromReactQm = true;
        Thread qmData = new Thread(() -> {

            // A "friends" source, in any letter case, reads the friends' dates. Any other value,
            // or none (a measure started from the hub), reads the self dates.
            List<?> qmDateArray = !"friends".equalsIgnoreCase(QMObj1.getFrom()) ? AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMDatesMillis() : AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMFDatesMillis();

            // Back on the UI thread, the React app is sent to its home page first, then given the
            // quick-measure object, the stored survey answers and the saved dates as JSON, with
            // nav "6".
            getBaseView().runOnUiThread(() -> {
                WritableMap params = Arguments.createMap();
                params.putString("name", "home");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);

                Gson g = new Gson();
                String stringjson = g.toJson(QMObj1);



                String skinType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinType", "");
                String sensitivityType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", "");

                JsonObject skinSurvay = new JsonObject();
                skinSurvay.addProperty("typeSkinType", skinType);
                skinSurvay.addProperty("typeSensitivity",sensitivityType);

                WritableMap qmParams = Arguments.createMap();
                qmParams.putString("name", "qm");
                qmParams.putString("nav", "6");
                qmParams.putString("isTab", String.valueOf(Utilities.isTabDevice(getBaseView())));
                qmParams.putString("qtype",QMObj1.getFrom());
                qmParams.putString("survey", String.valueOf(skinSurvay));
                qmParams.putString("qmObj", stringjson);
                qmParams.putString("qmDateArray", new Gson().toJson(qmDateArray));
                qmParams.putString("from",getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", qmParams);
            });

        });
        qmData.start();
    }



    public void getQmData(String date, String from) {

        L.d("date -from", date + from);
        // Reads the record for that date and source off the UI thread, then finishes and sends it
        // on the UI thread.
        Thread qmData = new Thread(() -> {
            QuickMeasureRetroModel QMObj = AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getQuickMeasureDataByType(date, from);
            getBaseView().runOnUiThread(() -> {
                String profileUrl = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_GENDER", "");
                String age = String.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1));

                try {
                    // The skin age is formatted to one decimal with US symbols, so it parses in
                    // any locale, then the stored age is added and the sum truncated. For example,
                    // 3.46 becomes 3.5, plus age 30 gives 33.5, stored as 33. A missing age is
                    // stored as -1, and any failure leaves the value unchanged.
                    QMObj.setSkinAge(Double.valueOf(Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(QMObj.getSkinAge())) + Integer.parseInt(age)).intValue());
                } catch (Exception e) {
                }
                // The image path is the active storage directory plus the record's date.
                QMObj.setArea1ImagePath(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + QMObj.getDate());
                QMObj.setArea2ImagePath(profileUrl);
                String stringjson = new Gson().toJson(QMObj);
                WritableMap params = Arguments.createMap();
                params.putString("data", stringjson);
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "qmDataByDate", params);
            });
        });
        qmData.start();
    }


    public void startQm() {
        String clinicPermissions = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions","");
        // Access is granted by the localized label or the English text "Measure & Analysis".
        // Without camera permission it is requested with code 772; otherwise the quick-measure
        // sheet opens.
        if (clinicPermissions != null && !clinicPermissions.isEmpty() && (clinicPermissions.contains(getBaseView().getString(R.string.str_measure_and_analysis)) || clinicPermissions.contains("Measure & Analysis")))
        {
            if (!Utilities.isCameraGranted(getBaseView())) {
                Utilities.askCameraPermission(getBaseView(), 772);

            } else {
                QMBottomSheetDialogFragment bottomSheetDialogFragment = new QMBottomSheetDialogFragment();
                bottomSheetDialogFragment.show(getBaseView().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        }
        else
            Toast.makeText(getBaseView(), R.string.str_feature_avalibilty,Toast.LENGTH_LONG).show();
    }

    public void startQmDirect() {
        // Opens measurement directly for the user, skipping the permission checks.
        Intent intent = new Intent(getBaseView(), MeasureActivity.class);
        intent.putExtra("from", "Self");
        getBaseView().startActivity(intent);

    }

    public void startChartQm(String type, String from, String date) {

        // Opens the chart sheet with type, date and source passed as arguments.
        QMChartBottomSheetDialogFragment qmBottomSheet = new QMChartBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("date", date);
        bundle.putString("from", from);
        qmBottomSheet.setArguments(bundle);
        qmBottomSheet.show(getBaseView().getSupportFragmentManager(), qmBottomSheet.getTag());

    }


    public void getViewData(String type, String from) {
        Thread viewDataThread = new Thread(new Runnable() {
            public void run() {

                // "Self" in any case reads the user's dates; any other source reads the friends'
                // dates. The query runs off the UI thread.
                List<String> datesListCompOne = from.equalsIgnoreCase("Self") ? AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMDates() : AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMFDates();

                getBaseView().runOnUiThread(new Runnable() {
                    public void run() {
                        // Any dates open the face analysis with the list cast to ArrayList; no
                        // dates shows a no-record toast.
                        if (datesListCompOne != null && datesListCompOne.size() > 0) {
                            getBaseView().showHideProgress(true);
                            BeautyApplication.getInstance().logFirebaseEvent("View_Data","clicked");
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("qmDates", (ArrayList<String>) datesListCompOne);
                            bundle.putString("type", type);
                            bundle.putString("from", from);
                            QMFaceAnalysisFragment qmFaceAnalysisFragment = new QMFaceAnalysisFragment();
                            qmFaceAnalysisFragment.setArguments(bundle);
                            getBaseView().pushFragment(qmFaceAnalysisFragment, R.id.container);
                        } else {
                            L.d(getClass().getSimpleName(), "Check DatesListCompOne : " + datesListCompOne.size());
                            Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        viewDataThread.start();
    }



    public void openCoupon(Boolean fromReact) {

        // Taiwan-global builds open ComingSoonActivity. Otherwise the coupon page is requested
        // with nav "2", and "from" is forced to "true" when the call comes from React.
        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            getBaseView().showHideProgress(true);
            WritableMap params = Arguments.createMap();
            params.putString("name", "Coupon");
            params.putString("nav", "2");
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }


    }

    public void openCouponBell(Boolean fromReact) {

        // Same as openCoupon but with nav "10", using the dialog spinner instead of the activity's
        // progress.
        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            progressDialog.show();
            WritableMap params = Arguments.createMap();
            params.putString("name", "Coupon");
            params.putString("nav", "10");
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }

    }

    private void buildProgressDialog() {
        try {
            // A transparent dialog that cannot be cancelled; if building it fails, the error is
            // logged and the field may stay null.
            progressDialog = new Dialog(getBaseView());
            progressDialog.setContentView(R.layout.progress_dailog_view);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }


    }

    public void openOrders(Boolean fromReact) {

        // Orders page with nav "2", under the same Taiwan-global and "from" rules as openCoupon.
        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            getBaseView().showHideProgress(true);
            WritableMap params = Arguments.createMap();
            params.putString("name", "Orders");
            params.putString("nav", "2");
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }


    }




    public void openProfilePage(boolean isHome) {
        // The profile always receives isHome true, then the native container is shown and the
        // React view hidden.
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        profileFragment.setArguments(bundle);
        getBaseView().pushFragment(profileFragment, R.id.container);

        getBaseView().container.setVisibility(View.VISIBLE);
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().reactContainer.setVisibility(View.INVISIBLE);
    }
}
