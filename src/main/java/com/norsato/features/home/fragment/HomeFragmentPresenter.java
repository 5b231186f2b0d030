/*
 * Drives the home screen of HomeFragment: it wires the header views, runs a chain of server
 * requests through HomeModel and turns each reply into UI changes, dialogs or new screens. Replies
 * come back through onCallback and failures through the two onError methods, keyed by action
 * strings. At start the chain runs recommended articles, blog categories, beauty tips, clinic
 * permissions and then blog page 0, each step started by the previous reply or error. Receivers
 * feed location and step updates, and EventBus events handle scid changes, pushes, logout, water
 * and measure updates. An AsyncTask loads the latest stored measurement for the skin card.
 */
package com.norsato.features.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.adapter.home.AdsAdapter;
import com.norsato.components.adapter.home.BlogAdapter;
import com.norsato.components.adapter.home.RecArticlesAdapter;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.clinic.ClinicPermission;
import com.norsato.components.model.clinicpermission.ClinicPermissionModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.consult.consultstatus.Doctor;
import com.norsato.components.model.home.BlogCategoriesRetro;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.RecArticleRetroModel;
import com.norsato.components.model.home.WeatherModel;
import com.norsato.components.model.home.beautytips.BeautyResponse;
import com.norsato.components.model.home.beautytips.BeautyTipsModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.model.quickmeasure.QMCompareModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.water.Response;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.popupscreen.DialogPopUpActivity;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.comment.OnCommentClick;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.home.ArticleFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeModel;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.water.UpdateHomeWater;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.fragment.MeasureRecordFragment;
import com.norsato.features.mirror.MirrorActivity;
import com.norsato.features.verify.MobVerification;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.stepper.helper.SkinSensorListener;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.manager.StorageManager;
import com.norsato.utils.marshmallow.RetailMarshmallowPermissionsRequester;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.login.LoginManager;
import com.google.common.io.Files;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so HomeModel requests report back here, OnCommentClick so the comment
 * screen can hand an edited blog row back, and the QuickAction listener for the category filter
 * menu that onItemClick rebuilds after each pick.
 */
public class HomeFragmentPresenter extends BasePresenter<HomeFragmentPresenter, HomeFragment> implements ApiCallback, OnCommentClick, QuickAction.OnActionItemClickListener {


    @Model
    private HomeModel homeModel;
    private AlertDialog alertDialog;
    private final String TAG = getClass().getSimpleName();

    /**
     * Shortlist count of the blog whose like button was last tapped; the like listener copies it
     * from the row summary and the like reply moves it by one.
     */
    private int likeCountVal = 0;
    /**
     * likeBtn and likeCount point at the views of that same row, so the like reply can redraw it
     * without rebinding the list. A second tap before the first reply arrives re-points them at
     * the newer row.
     */
    private ImageView likeBtn;
    private TextView likeCount;
    /**
     * Set by showMeasureDialog. The dialog's own click handlers dismiss through it, and the
     * empty-page branch of onCallback reads it so it does not open a second dialog over a showing
     * one.
     */
    private AlertDialog measure_Dialog;
    /**
     * Set by showPromoDialog before any button can be tapped, since Cancel dismisses through this
     * field.
     */
    private AlertDialog promo_Dialog = null;
    /**
     * The hosting HomeActivity, cached in onCreatePresenter; used for progress, location, popups
     * and the measure start, and as the fallback target of weather requests when the fragment is
     * gone.
     */
    private HomeActivity homeInstance;
    /**
     * Like state of the pending row before its request; the like reply flips it, so the like
     * listener reads it from the row summary right before each request.
     */
    private boolean isLiked;
    /**
     * Backing list of the blog adapter. setData replaces it with a fresh copy and hands that same
     * list to BlogAdapter, so later clear, addAll and set calls here change what the adapter
     * shows.
     */
    private List<BlogRetroModel> blogList = new ArrayList<>();
    protected Handler handler;
    private BlogAdapter adapter;
    /**
     * Last weather reply; setBgViewColor reads its sunrise and sunset, which is why onResume only
     * calls it once this is non-null.
     */
    private WeatherModel weatherModel;
    /**
     * Latest stored measurement, set first thing in getMaskResultByIndexCompOne; getQmSkinPro and
     * the setDataModelFor methods read it, so they only run after it is set.
     */
    private QuickMeasureRetroModel quickMeasureRetroModel;
    /**
     * scid is read from secure preferences in onCreatePresenter, with an empty value replaced by
     * "1", and is sent with the requests made here.
     */
    private String resultSensitivity, resultSkinType, scid;
    /**
     * Survey results copied from the stored JSON by getQmSkinPro; they start empty, so the compare
     * models get "" while no survey is stored.
     */
    private String typeSensitivity = "", typeSkinType = "";
    private LinearLayoutManager mLayoutManager;
    /**
     * Model of the row whose like is pending; the like reply updates its summary so the change
     * survives a rebind of that row.
     */
    private BlogRetroModel blogRetroModel;
    /**
     * Index of the category last picked in the filter menu; onItemClick gives this entry the
     * checked icon when it rebuilds the menu.
     */
    private int selPos;
    /**
     * isBtnRetryClick makes setDatawithRetryRequest refill the existing adapter; isPullToRefrsh
     * makes weather requests show progress; isFirstLoader is set by the first weather reply and
     * lets the blog reply stop the pull spinner; isApiCallBg hides progress once on a weather
     * reply; responseOK turns true on the first reply or error and stops the tutorial helpers from
     * showing progress.
     */
    private boolean isBtnRetryClick, isPullToRefrsh, isFirstLoader, isApiCallBg, responseOK;
    /**
     * Action names passed with each request and matched, ignoring case, in onCallback and onError;
     * a request and its handler branch must use the same string. weatherActionTwo marks the
     * weather fetch made only for the UV popup.
     */
    private String weatherAction = "weather", weatherActionTwo = "weatherTwo", blogAction = "blog", categoryAction = "categories", likeDislike = "like";
    /**
     * totalItemCount holds the page number of the last blog request, not an item count; onCallback
     * reads it to tell page 0, which replaces the list, from later pages, which append.
     */
    private int totalItemCount = 0, totalSpeCount = 1;
    /**
     * Category filter menu, recreated from scratch after every pick in onItemClick.
     */
    private QuickAction quickAction2;
    /**
     * firCat is sent as both key and value in the blog request, so the request carries "newBlogs"
     * mapped to "newBlogs". secCat is the category name sent, "all" until one is picked. from
     * holds the launch intent's "from" extra for openNotificationListActivity.
     */
    private String firCat = "newBlogs", secCat = "all", from = "";
    /**
     * Null until the categories reply; hitApiForAction and finalFetchCategory only start the
     * article and category requests while it is null.
     */
    private List<BlogCategoriesRetro> blogCategoriesRetro = null;
    /**
     * Adapter of the horizontal recommended list, created in setupRecArticles; refreshDataRec
     * skips updates while it is null.
     */
    private RecArticlesAdapter articlesAdapter;
    private boolean isSpeCamploading;
    /**
     * Set by setBgViewColor: false between sunrise and sunset, true otherwise.
     */
    boolean isNight;
    /**
     * Only its length is read in this class: the page timer in test wraps the header pager back to
     * 0 after index length - 1, so with the two layouts assigned in findViews it cycles 0, 1, 0.
     */
    private int[] layouts;
    private String dateOne = "", dateTwo = "", formateddate = "";
    /**
     * Built on first need and reused for every later show; onDestroy dismisses it if it is still
     * showing.
     */
    private AlertDialog permissionsDialog;
    /**
     * isWeatherLatLong is set when a location broadcast starts a weather request and lets one
     * weather failure start the category chain. hitApiOneTime lets the article and category
     * requests start; finalFetchCategory clears it and an empty category reply sets it again.
     * isSurveyFill records whether survey results were found in preferences.
     */
    private boolean isWeatherLatLong = false, hitApiOneTime = true, isSurveyFill;
    /**
     * Last coordinates from a location broadcast; null until one arrives, and weather requests are
     * skipped while either is null.
     */
    Double lat, lng;
    /**
     * Recommended articles from the RecArticles reply; setupRecArticles only builds its list when
     * this has items.
     */
    private List<BlogRetroModel> recresList = new ArrayList<>();
    /**
     * Last beauty tip reply, handed to BeautyTipsFragment when the tip card is tapped.
     */
    private BeautyResponse modelResponse;
    /**
     * Receives "STEP_UPDATE" broadcasts; registered in onResume and unregistered in onPause, so it
     * only runs while the screen is visible.
     */
    private BroadcastReceiver stepReicever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Prefers the live total held by SkinSensorListener and falls back to the stored
                // steps value; when both are missing or empty the count text is left as it is.
                String stepsValue = StepperUtil.getStepsValue(getBaseView().getActivity());
                if (SkinSensorListener.totalSteps != null) {
                    getBaseView().txtStepsCount.setText(SkinSensorListener.totalSteps);
                } else if (stepsValue != null && !stepsValue.isEmpty()) {
                    getBaseView().txtStepsCount.setText(stepsValue);
                }
                // Also writes back the blog item the activity holds, at the activity's pos, so an
                // edit made on a detail screen reaches the list; refreshData throws while the
                // adapter is not yet built, and the catch absorbs that.
                if (getBaseView().getActivity() != null && ((HomeActivity) getBaseView().getActivity()).data != null) {
                    HomeActivity activity = (HomeActivity) getBaseView().getActivity();
                    refreshData(activity.pos, activity.data);
                }
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
            }
        }
    };

    public HomeFragmentPresenter() {
    }

    /**
     * Handles location broadcasts: action "test" loads weather for the card, and "test2" loads
     * weather only to open the UV popup. Coordinates arrive as strings and are parsed, so a
     * non-numeric extra throws into the outer catch.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("test")) {
                    if (intent.getStringExtra("lat") != null) {
                        lat = Double.parseDouble(intent.getStringExtra("lat"));
                        lng = Double.parseDouble(intent.getStringExtra("lng"));
                        // Uses the fragment when present and otherwise the activity, so a location
                        // that arrives while the view is detached still starts the request;
                        // isWeatherLatLong lets a failed weather reply start the category chain.
                        if (getBaseView() != null) {
                            isWeatherLatLong = true;
                            getWeatherRes(lat, lng, getBaseView());
                        } else if (homeInstance != null) {
                            isWeatherLatLong = true;
                            getWeatherRes(lat, lng, homeInstance);
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("test2")) {
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    if (intent.getStringExtra("lat") != null) {
                        lat = Double.parseDouble(intent.getStringExtra("lat"));
                        lng = Double.parseDouble(intent.getStringExtra("lng"));
                        try {
                            if (getBaseView() != null) {
                                // Turns the coordinates into address parts first, since the
                                // weather request needs them; a null result shows an error toast
                                // and sends nothing.
                                String[] addresses = homeModel.getPostalCodeByCoordinates(
                                        getBaseView().getContext(), lat, lng);
                                if (addresses != null) {
                                    homeInstance.showHideProgress(true);
                                    // The weatherActionTwo reply opens the UV popup rather than
                                    // refreshing the weather card.
                                    homeModel.fetchWeatherDetail(weatherActionTwo, HomeFragmentPresenter.this, String.valueOf(lat), String.valueOf(lng), addresses, scid);
                                } else {
                                    Toast.makeText(getBaseView().getContext(), R.string.str_something_wrong, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getBaseView().getContext(), R.string.str_something_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created with the presenter, so it posts to the looper of the thread that built the
     * presenter; stopTest removes pending runs of test from it.
     */
    private Handler handlerTimer = new Handler();

    /**
     * Inflates the measure dialog and wires its three actions. The handlers dismiss through
     * measure_Dialog, so the built dialog must be stored there before any tap, as
     * showMeasureDialog does.
     */
    private AlertDialog buildMeasureDialog(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View meaureDialog = LayoutInflater.from(activity).inflate(R.layout.measure_alert_dialog, root, false);
        TextView go_home_btn = meaureDialog.findViewById(R.id.go_home_btn);
        RelativeLayout relFirstOnlineConsult = meaureDialog.findViewById(R.id.relFirstOnlineConsult);
        TextView txtMeasure = meaureDialog.findViewById(R.id.txt_Measure);
        go_home_btn.setPaintFlags(go_home_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtMeasure.setPaintFlags(txtMeasure.getPaintFlags());
        // The consult row stays visible only when no scid is stored or the stored scid is "1"; any
        // other stored scid hides it.
        String androidID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (androidID != null && !androidID.isEmpty() && !androidID.equalsIgnoreCase("1")) {
            relFirstOnlineConsult.setVisibility(View.GONE);
        }
        relFirstOnlineConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks the view first, so a tap that lands after the fragment is
                // gone only logs.
                if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                    BeautyApplication.getInstance().logFirebaseEvent("RD_Campaign_50%_Off_Button", "clicked");
                    if (BaseActivity.baseActivity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("fb_level", " RD 50% Off");
                        BaseActivity.baseActivity.logFbEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);
                    }
                    measure_Dialog.dismiss();
                } else {
                    L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                }
            }
        });
        go_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                    BeautyApplication.getInstance().logFirebaseEvent("Home_Page_Button", "clicked");
                    measure_Dialog.dismiss();
                    // After closing, finalShowTutorial counts the tutorial views and may show
                    // progress while no reply has arrived.
                    HomeFragmentPresenter.this.finalShowTutorial();
                } else {
                    L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                }
            }
        });

        txtMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                    BeautyApplication.getInstance().logFirebaseEvent("Skin_Measure_Button", "clicked");
                    if (BaseActivity.baseActivity != null) {
                        BaseActivity.baseActivity.logFbEvent("Try Today-Footer");
                    }
                    measure_Dialog.dismiss();
                    // Starts a measurement through the activity's own presenter, not this one.
                    homeInstance.homePresenter.startQm();
                } else {
                    L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog);
        // this is set the view from XML inside AlertDialog
        builder.setView(meaureDialog);
        return builder.create();
    }

    /**
     * Inflates the referral code dialog. Go sends the code and leaves the dialog open, since the
     * "referralcode" reply only shows a toast; Cancel dismisses through promo_Dialog.
     */
    private AlertDialog buildPromoDialog(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View promoDialog = LayoutInflater.from(activity).inflate(R.layout.referal_cod_dialog, root, false);
        final EditText edtClinicId = promoDialog.findViewById(R.id.edtClinicId_new);
        // AllCaps upper-cases typed letters, so "ab12" is sent as "AB12".
        edtClinicId.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Button btnGo = promoDialog.findViewById(R.id.btnGo);
        Button btnCnl = promoDialog.findViewById(R.id.btnCancel);
        btnGo.setOnClickListener(view -> {
            String promocode = edtClinicId.getText().toString();
            // The text is sent as typed, even when empty; the server reply decides the message
            // shown.
            homeModel.addUserReferralCode("referralcode", this, promocode);
        });
        btnCnl.setOnClickListener(view -> {
            promo_Dialog.dismiss();
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dialog);
        // this is set the view from XML inside AlertDialog
        builder.setView(promoDialog);
        return builder.create();
    }

     /**
     * Display the permissions dialog, asking to the user to enable the needed Android permissions.
     */
    private void showPermissionsDialog() {
        if (permissionsDialog == null) {
            permissionsDialog = RetailMarshmallowPermissionsRequester
                    .createPermissionsDialog(getBaseView().getActivity());
        }

        // Guarded so repeated onResume calls do not show the one dialog again while it is already
        // up.
        if (!permissionsDialog.isShowing()) {
            permissionsDialog.show();
        }
    }

    /**
     * Order matters: findViews must run before llWeather.measure and setTextSize, because it
     * assigns those view fields from the inflated header. The whole setup sits in one try, so an
     * exception at any step skips every step after it, including the request chain, the receiver
     * and the banner request.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Home_Page");
        try {
            // Publishes the host as the shared BaseActivity.baseActivity that the click handlers
            // use for event logging.
            BaseActivity.baseActivity = (HomeActivity) getBaseView().getActivity();
            // Guarded because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // from decides which screen openNotificationListActivity opens after the first reply
            // or error.
            from = getBaseView().getActivity().getIntent().getStringExtra("from");
            homeInstance = (HomeActivity) getBaseView().getActivity();
            // Runs before findViews; in the dermatologist build it shows the promo dialog on the
            // first launch only.
            showPromocodeDailog();
            findViews();
            getBaseView().llWeather.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            // An empty or missing scid falls back to "1", the value buildMeasureDialog treats like
            // no scid.
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
            builder.setTitle("Alert!");
            builder.setMessage("Internet is bad, please wait or reopen the application.");
            // add the buttons
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Outside touches do not close this alert; only its Ok button dismisses it.
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            //RecyclerView
            mLayoutManager = new LinearLayoutManager(getBaseView().getContext());
            getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);

            setTextSize();
            // Needs a network. It then asks for location again, re-enables the pull to refresh
            // that onError turned off, and requests categories and blog page 0 directly, without
            // the hitApiOneTime check; isBtnRetryClick makes the next blog reply refill the
            // existing adapter.
            getBaseView().retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                            if (getBaseView().getContext() != null) {
                                getLocation();
                            }
                            isBtnRetryClick = true;
                            getBaseView().swipeRefreshWeather.setEnabled(true);

                            homeInstance.showHideProgress(true);
                            homeModel.fetchBlogCategories((HomeActivity) getBaseView().getActivity(), categoryAction, HomeFragmentPresenter.this, scid);
                            loadMoreData(0);
                        } else {
                            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });
            // Pull to refresh only reloads weather; isPullToRefrsh makes that request show
            // progress and its reply hide it.
            getBaseView().swipeRefreshWeather.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            isPullToRefrsh = true;
                            if (getBaseView() != null) {
                                getWeatherRes(lat, lng, getBaseView());
                            } else if (homeInstance != null) {
                                getWeatherRes(lat, lng, homeInstance);
                            }
                        }
                    }
            );
            // Starts the request chain: while no categories are loaded this asks for recommended
            // articles, otherwise it loads blog page 0.
            hitApiForAction(categoryAction);
            // Loads the stored measurement off the main thread for the skin card.
            getQMDataFromAsynkTask();

            // Listens for the "test" location broadcast; RECEIVER_NOT_EXPORTED keeps other apps
            // from sending it. onDestroy unregisters it.
            ContextCompat.registerReceiver(getBaseView().getActivity(), myReceiver, new IntentFilter("test"), ContextCompat.RECEIVER_NOT_EXPORTED);
            // The "homebanner" reply fills the ads pager.
            homeModel.getHomeScreenBannerByScid(HomeFragmentPresenter.this, "homebanner");
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Applies fixed sizes, converted by Utilities.pixelsToSp, and fonts to the header texts. Every
     * view here is assigned in findViews, so calling this first would throw on a null field.
     */
    private void setTextSize() {
        getBaseView().txtSkinMeasure.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().btnTryToday.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().daily_tips_txt.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().qm_sub_txt_sec.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().qm_sub_txt.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().skin_age_txt.setTextSize(Utilities.pixelsToSp(28));
        getBaseView().analyse_txt_new.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().skin_problem_txt_val.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().skin_problem_txt.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().analyse_date_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().txtQmDate.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().dr_advice_txt.setTextSize(Utilities.pixelsToSp(9));
        getBaseView().my_bty_pln_txt.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().my_qm_his.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().my_qm_his2.setTextSize(Utilities.pixelsToSp(9));
        getBaseView().skin_car_par_txt.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().friend_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().uv_txt_new.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().mirror_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().water_txt.setTextSize(Utilities.pixelsToSp(11));
        getBaseView().recommended_articles_txt.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().articles_txt.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().for_you_txt.setTextSize(Utilities.pixelsToSp(11));

        Utilities.setFont(getBaseView().txtSkinMeasure, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().btnTryToday, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().daily_tips_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().qm_sub_txt_sec, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().qm_sub_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().skin_age_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().analyse_txt_new, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().skin_problem_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().skin_problem_txt_val, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().analyse_date_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtQmDate, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().dr_advice_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().my_bty_pln_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().my_qm_his, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().my_qm_his2, "FONT_REGULAR");
        Utilities.setFont(getBaseView().skin_car_par_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().friend_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().uv_txt_new, "FONT_REGULAR");
        Utilities.setFont(getBaseView().mirror_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().water_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().recommended_articles_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().articles_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().for_you_txt, "FONT_REGULAR");

    }

    /**
     * A new MyTask is made per call because an AsyncTask instance can run only once;
     * onCreatePresenter, onResume and the measure event all call this.
     */
    private void getQMDataFromAsynkTask() {
        MyTask task = new MyTask();
        task.execute();
    }

    /**
     * Inflates the header_custom layout once and copies its child views into HomeFragment fields,
     * so the rest of this class reaches them through getBaseView(). It then sets up the horizontal
     * lists, the header click handlers and the water counts; like onCreatePresenter it runs in one
     * try, so a missing view stops the remaining wiring.
     */
    private void findViews() {
        try {
            // Consumes every touch on the retry layout so taps never reach the content beneath it.
            getBaseView().retryLayout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            getBaseView().mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
            ViewGroup root = getBaseView().getActivity().findViewById(android.R.id.content);
            // Inflated against the content root only for layout params and not attached, because
            // it is added to its parents further down.
            View myHeader = LayoutInflater.from(getBaseView().getActivity()).inflate(R.layout.header_custom, root, false);
            getBaseView().viewPager = myHeader.findViewById(R.id.viewPager);
            getBaseView().tabIndicator = myHeader.findViewById(R.id.tabIndicator);
            getBaseView().tabIndicatorNight = myHeader.findViewById(R.id.tabIndicatorNight);

            getBaseView().blogFilterItem = myHeader.findViewById(R.id.blog_filter_item);
            getBaseView().catFilterOne = myHeader.findViewById(R.id.cat_filter_one);
            getBaseView().catFilterTwo = myHeader.findViewById(R.id.cat_filter_two);
            getBaseView().llClick = myHeader.findViewById(R.id.llClick);
            getBaseView().txtSelect = myHeader.findViewById(R.id.txtSelect);
            getBaseView().menuCat = myHeader.findViewById(R.id.menu_cat);

            getBaseView().imgUpArrow = myHeader.findViewById(R.id.imgUpArrow);
            getBaseView().imgCompareHome = myHeader.findViewById(R.id.imgCompareHome);
            getBaseView().txtQmDate = myHeader.findViewById(R.id.txtQmDate);
            getBaseView().txtQmResult = myHeader.findViewById(R.id.txtQmResult);

            getBaseView().llWeather = myHeader.findViewById(R.id.llWeather);
            getBaseView().switchHotLat = myHeader.findViewById(R.id.switchHotLat);
            getBaseView().txtLatest = myHeader.findViewById(R.id.txtLatest);
            getBaseView().txtHot = myHeader.findViewById(R.id.txtHot);
            getBaseView().txtYourPlan = myHeader.findViewById(R.id.txtYourPlan);
            getBaseView().cardYourBeautyPlan = myHeader.findViewById(R.id.cardYourBeautyPlan);
            getBaseView().cardDrinkWater = myHeader.findViewById(R.id.cardDrinkWater);
            getBaseView().cardStepper=myHeader.findViewById(R.id.cardStepper);

            getBaseView().btnTryToday = myHeader.findViewById(R.id.btnTryToday);
            getBaseView().txtStepsCount= myHeader.findViewById(R.id.txtStepsCount);
            getBaseView().txtSkinMeasure = myHeader.findViewById(R.id.txtSkinMeasure);
            getBaseView().imgProfile = myHeader.findViewById(R.id.imgSkinType);
            getBaseView().framQmLayout = myHeader.findViewById(R.id.framQmLayout);
            getBaseView().txtHomeTotalGlass = myHeader.findViewById(R.id.txtHomeTotalGlass);
            getBaseView().txtHomeDrinkGlass = myHeader.findViewById(R.id.txtHomeDrinkGlass);
            getBaseView().relSpecialCampaign = myHeader.findViewById(R.id.relSpecialCampaign);
            getBaseView().listSpecialCampaign = myHeader.findViewById(R.id.listSpecialCampaign);
            getBaseView().llProgress = myHeader.findViewById(R.id.llProgress);
            getBaseView().daily_tips_txt = myHeader.findViewById(R.id.daily_tips_txt);
            getBaseView().qm_sub_txt_sec = myHeader.findViewById(R.id.qm_sub_txt_sec);
            getBaseView().qm_sub_txt = myHeader.findViewById(R.id.qm_sub_txt);
            getBaseView().no_measure_view = myHeader.findViewById(R.id.no_measure_view);
            getBaseView().measure_view_res = myHeader.findViewById(R.id.measure_view_res);
            getBaseView().daily_tip_view = myHeader.findViewById(R.id.daily_tip_view);
            getBaseView().analyse_txt_new = myHeader.findViewById(R.id.analyse_txt_new);
            getBaseView().skin_age_txt = myHeader.findViewById(R.id.skin_age_txt);
            getBaseView().skin_problem_txt_val = myHeader.findViewById(R.id.skin_problem_txt_val);
            getBaseView().skin_problem_txt = myHeader.findViewById(R.id.skin_problem_txt);
            getBaseView().analyse_date_txt = myHeader.findViewById(R.id.analyse_date_txt);
            getBaseView().skin_progress_bar = myHeader.findViewById(R.id.skin_progress_bar);
            getBaseView().dr_advice_txt = myHeader.findViewById(R.id.dr_advice_txt);
            getBaseView().my_bty_pln_txt = myHeader.findViewById(R.id.my_bty_pln_txt);
            getBaseView().my_qm_his = myHeader.findViewById(R.id.my_qm_his);
            getBaseView().my_qm_his2 = myHeader.findViewById(R.id.my_qm_his_2);
            getBaseView().skin_car_par_txt = myHeader.findViewById(R.id.skin_car_par_txt);
            getBaseView().divided_height = myHeader.findViewById(R.id.divided_height);
            getBaseView().friend_txt = myHeader.findViewById(R.id.friend_txt);
            getBaseView().uv_txt_new = myHeader.findViewById(R.id.uv_txt_new);
            getBaseView().mirror_txt = myHeader.findViewById(R.id.mirror_txt);
            getBaseView().water_txt = myHeader.findViewById(R.id.water_txt);
            getBaseView().recommended_articles_txt = myHeader.findViewById(R.id.recommended_articles_txt);
            getBaseView().articles_txt = myHeader.findViewById(R.id.articles_txt);
            getBaseView().for_you_txt = myHeader.findViewById(R.id.for_you_txt);
            getBaseView().category_recycler_view = myHeader.findViewById(R.id.category_recycler_view);
            getBaseView().rec_articles_recycler_view = myHeader.findViewById(R.id.rec_articles_recycler_view);
            getBaseView().water_view_btn = myHeader.findViewById(R.id.water_view_btn);
            getBaseView().mirror_view_btn = myHeader.findViewById(R.id.mirror_view_btn);
            getBaseView().uv_view_btn = myHeader.findViewById(R.id.uv_view_btn);
            getBaseView().friend_view_btn = myHeader.findViewById(R.id.friend_view_btn);
            getBaseView().cate_menu_btn = myHeader.findViewById(R.id.cate_menu_btn);
            getBaseView().ads_container = myHeader.findViewById(R.id.ads_container);
            getBaseView().ads_viewpager = myHeader.findViewById(R.id.ads_viewpager);
            TabLayout tabs = myHeader.findViewById(R.id.tab_layout);
            // Ties the tab dots to the ads pager; the second argument makes the tabs refresh when
            // the pager adapter changes, as it does when the banner reply arrives.
            tabs.setupWithViewPager(getBaseView().ads_viewpager, true);
            if (Constants.isIndian)
                getBaseView().imgProfile.setImageResource(R.drawable.female_qm_home_ind);
            else {
                getBaseView().imgProfile.setImageResource(R.drawable.female_qm_home);
            }
            // The three header lists scroll horizontally and have fixed size, so item changes do
            // not relayout the list itself.
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false);
            getBaseView().rec_articles_recycler_view.setLayoutManager(myLayoutManager);
            getBaseView().rec_articles_recycler_view.setItemAnimator(new DefaultItemAnimator());
            getBaseView().rec_articles_recycler_view.setHasFixedSize(true);

            LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false);
            getBaseView().category_recycler_view.setLayoutManager(categoryLayoutManager);
            getBaseView().category_recycler_view.setItemAnimator(new DefaultItemAnimator());
            getBaseView().category_recycler_view.setHasFixedSize(true);

            LinearLayoutManager campaignLayoutManager = new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false);
            getBaseView().listSpecialCampaign.setLayoutManager(campaignLayoutManager);
            getBaseView().listSpecialCampaign.setItemAnimator(new DefaultItemAnimator());
            getBaseView().listSpecialCampaign.setHasFixedSize(true);

            // modelResponse is handed over as it is; the card only becomes visible once a tip with
            // a title arrives.
            getBaseView().daily_tip_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeautyTipsFragment tipsFragment = new BeautyTipsFragment();
                    tipsFragment.setData("action", modelResponse);
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(tipsFragment, R.id.container);
                }
            });
            getBaseView().cate_menu_btn.setOnClickListener(view -> {
                ArticleFragment articleFragment = new ArticleFragment();
                ((HomeActivity) getBaseView().getActivity()).pushFragment(articleFragment, R.id.container);
            });
            // Opens the UV popup at once when the activity already has a value. Otherwise, with no
            // coordinates yet, it listens for "test2" and asks for location, so the fetch for the
            // popup starts from myReceiver; with coordinates it fetches directly. A null address
            // lookup sends nothing and shows nothing.
            getBaseView().uv_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    BeautyApplication.getInstance().logFirebaseEvent("UV_Button", "clicked");
                    if (getBaseView() != null && getBaseView().getActivity() != null) {
                        if (((HomeActivity) getBaseView().getActivity()).uvVal != null) {
                            homeInstance.openAirUVPopup("uv", ((HomeActivity) getBaseView().getActivity()).uvVal);
                        } else {
                            if (NetworkManager.getInstance().checkNetworkState((HomeActivity) getBaseView().getActivity())) {
                                try {
                                    if (lat == null) {
                                        ContextCompat.registerReceiver(getBaseView().getActivity(), myReceiver, new IntentFilter("test2"), ContextCompat.RECEIVER_NOT_EXPORTED);
                                        getLocation();
                                    } else {
                                        String[] addresses = homeModel.getPostalCodeByCoordinates(
                                                getBaseView().getContext(), lat, lng);
                                        if (addresses != null) {
                                            homeInstance.showHideProgress(true);
                                            homeModel.fetchWeatherDetail(weatherActionTwo, HomeFragmentPresenter.this, String.valueOf(lat), String.valueOf(lng), addresses, scid);
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getBaseView().getContext(), R.string.str_something_wrong, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getBaseView().getContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
            });
            getBaseView().friend_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    BeautyApplication.getInstance().logFirebaseEvent("Reward_Refer_Friend_Button", "clicked");
                    FriendReferralFragment friendReferralFragment = new FriendReferralFragment();
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(friendReferralFragment, R.id.container);
                }
            });
            getBaseView().mirror_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    Intent mirrorIntent = new Intent(getBaseView().getContext(), MirrorActivity.class);
                    getBaseView().startActivity(mirrorIntent);
                }
            });
            // Goes straight to the water survey request, unlike the water card below, which first
            // checks the step tutorial counter.
            getBaseView().water_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        BeautyApplication.getInstance().logFirebaseEvent("Water_Intake_Button", "clicked");
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Water Intake Reminder");
                        }
                        hitApiWaterDrinkSurvey(true);
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });
            layouts = new int[]{
                    R.layout.weather_info_layout,
                    R.layout.beauty_tips
            };

            // The same header view is put in llWeatherDemmy and registered as the list header; the
            // blog branch of onCallback later removes all views from llWeatherDemmy and hides it.
            getBaseView().llWeatherDemmy.addView(myHeader);
            getBaseView().mRecyclerView.addHeaderView(myHeader);
            getBaseView().cardStepper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        L.n("Step:","home step icon clicked, baseActivity check");
                        MeasureRecordFragment measureRecordFragment = new MeasureRecordFragment();
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(measureRecordFragment, R.id.container);
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });
            getBaseView().cardYourBeautyPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        BeautyApplication.getInstance().logFirebaseEvent("Your_Beauty_Plan_Button", "clicked");
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "Home");
                        EnhancementAddPlanFragment statsFragment = new EnhancementAddPlanFragment();
                        statsFragment.setArguments(bundle);
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(statsFragment, R.id.container);
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });

            getBaseView().cardDrinkWater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        BeautyApplication.getInstance().logFirebaseEvent("Water_Intake_Button", "clicked");
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Water Intake Reminder");
                        }
                        // A counter above 0 means the step dialog was seen; until then the card
                        // opens StepperDialog with from "water" instead of the survey.
                        int tutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
                        if (tutCount > 0) {
                            L.d(TAG, "Water permission granted");
                            hitApiWaterDrinkSurvey(true);
                        } else {
                            L.d(TAG, "Permission request");
                            Intent intent = new Intent(getBaseView().getContext(), StepperDialog.class);
                            intent.putExtra("from", "water");
                            getBaseView().startActivity(intent);
                        }

                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });
            getBaseView().btnTryToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        BeautyApplication.getInstance().logFirebaseEvent("Try_Today_Button", "clicked");
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Try Today");
                        }
                        HomeActivity homeActivity = (HomeActivity) getBaseView().getActivity();
                        homeActivity.homePresenter.startQm();
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });
            // Opens the analysis screen with from "cm".
            getBaseView().imgCompareHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                        BeautyApplication.getInstance().logFirebaseEvent("View_Data", "clicked");
                        Intent intent = new Intent(getBaseView().getActivity(), QuickMeasureAnalysisActivity.class);
                        intent.putExtra("from", "cm");
                        getBaseView().startActivity(intent);
                    } else {
                        L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                    }
                }
            });

            // Shows the stored water counts right away; UpdateHomeWater events call it again when
            // they change.
            setWaterDrinkingUiData();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

    }

    /**
     * Reads the drunk and total glass counts from preferences
     * and shows them on the water card.
     */
    private void setWaterDrinkingUiData() {
        // -1 is the default that marks a count never stored. With both stored, 3 and 8 show as "3"
        // and "/8"; with only the total stored the drink text shows "0"; with no total stored only
        // a log line is written and both texts stay unchanged.
        int drinkingGlassWater = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("DRINKING_WATER", -1);
        int totalGlassWater = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("TOTAL_WATER", -1);

        if (drinkingGlassWater > -1 && totalGlassWater > -1) {
            getBaseView().txtHomeDrinkGlass.setText(String.valueOf(drinkingGlassWater));
            getBaseView().txtHomeTotalGlass.setText("/" + totalGlassWater);
        } else if (drinkingGlassWater == -1 && totalGlassWater > -1) {
            getBaseView().txtHomeDrinkGlass.setText("0");
            getBaseView().txtHomeTotalGlass.setText("/" + totalGlassWater);
        } else {
            L.e(TAG, "DrinkingGlassWater: " + drinkingGlassWater + " TotalGlass: " + totalGlassWater);
        }
    }

    /**
     * Fills the skin card from one stored measurement: the date, the score bar, the weak areas
     * from getQmSkinPro and a rating label. The model goes into the field first because
     * getQmSkinPro reads it; a ParseException from a bad date leaves the rest unset and reaches
     * the catch in MyTask.
     */
    private void getMaskResultByIndexCompOne(QuickMeasureRetroModel quickMeasureRetroModel) throws ParseException {
        this.quickMeasureRetroModel = quickMeasureRetroModel;
        // Rewrites the stored yyyy-MM-dd date with slashes for display; a date in any other form
        // throws ParseException.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = inputFormat.parse(this.quickMeasureRetroModel.getDate());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
        formateddate = outputFormat.format(date.getTime());
        getBaseView().txtQmDate.setText(formateddate);
        getBaseView().btnTryToday.setText(getBaseView().getString(R.string.try_again_str));
        getBaseView().no_measure_view.setVisibility(View.GONE);
        getBaseView().measure_view_res.setVisibility(View.VISIBLE);
        // USER_AGE defaults to 0 when never stored.
        int userAge = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", 0);
        // averageValue falls as age rises: for age 30 it is 8.9803 - 2.226 = 6.7543.
        // totSkinAverage adds the stored skin age to the user age.
        Double averageValue = 8.9803 - 0.0742 * userAge;
        Double avRealSkinAge = this.quickMeasureRetroModel.getSkinAge();
        Double totSkinAverage = userAge + avRealSkinAge;
        getBaseView().skin_problem_txt_val.setText(getQmSkinPro());
        Double sum = this.quickMeasureRetroModel.getSmoothness() +
                this.quickMeasureRetroModel.getDarkcircle() +
                this.quickMeasureRetroModel.getUniformity() +
                this.quickMeasureRetroModel.getSpt() +
                this.quickMeasureRetroModel.getWt() +
                this.quickMeasureRetroModel.getPt() +
                this.quickMeasureRetroModel.getRedness() +
                this.quickMeasureRetroModel.getAcne();
        // Dividing by 80 and multiplying by 10 equals dividing the eight-score sum by 8, so this
        // is their mean. intValue truncates, so a sum of 540 gives 67.5 and then 67, drawn on a 0
        // to 100 bar.
        Double skinAgeOne = (sum / 80.0) * 10.0;
        Integer skinAge = skinAgeOne.intValue();
        getBaseView().skin_age_txt.setText(" " + skinAge);
        getBaseView().skin_progress_bar.setMax(100);
        getBaseView().skin_progress_bar.setProgress(skinAge);
        // The bar tint comes from Utilities.getProgressColor as a color string; tint lists need
        // API 21, so older devices keep the default color.
        final String color = Utilities.getProgressColor(skinAge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getBaseView().skin_progress_bar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
        // A positive skin age is scaled against 0.15 times the user age and the result is banded
        // between 3.5 and averageValue. For age 30 and skin age 1: avSkinAg 4.5, result 6.7543 -
        // 3.2543 / 4.5 = 6.0311; the step is 3.2543 / 15 = 0.21695, giving cut points 4.8017,
        // 6.1034 and 6.7543, so 6.0311 yields FAIR. Results at or below the first cut point set no
        // label.
        if (avRealSkinAge > 0) {
            //Average
            Double avSkinAg = 0.15 * userAge;
            //skin age formula
            Double homarthirdSkinAge = averageValue - (avRealSkinAge * (averageValue - 3.5)) / avSkinAg;
            Double homarthirdCal = (averageValue - 3.5) / 15;
            Double secHom = 3.5 + (6 * homarthirdCal);
            Double homativTd = 3.5 + (12 * homarthirdCal);
            Double homarthirdSkin = 3.5 + (15 * homarthirdCal);
            if (homarthirdSkinAge > secHom) {
                //Result Avarage, Fair, Good, Excellent, Default
                if (homarthirdSkinAge > secHom && homarthirdSkinAge <= homativTd) {
                    showQmResult(Constants.FAIR, totSkinAverage);
                } else if (homarthirdSkinAge > homativTd && homarthirdSkinAge <= homarthirdSkin) {
                    showQmResult(Constants.STR_AVEREGE, totSkinAverage);
                } else {
                    showQmResult(getBaseView().getString(R.string.default_text), totSkinAverage);
                }
            }
        } else if (avRealSkinAge < 0) {
            //Result Avarage, Fair, Good, Excellent, Default
            double skin = 10 - averageValue;
            //Average
            Double ageGood = averageValue - (avRealSkinAge * skin / (userAge * 0.2));
            //average fourth
            double fourthThird = (10 - averageValue) / 20;
            // In the negative branch ageGood rises above averageValue, with cut points at 4, 12
            // and 20 twentieths of the gap up to 10. For age 30 and skin age -1: ageGood = 6.7543
            // + 3.2457 / 6 = 7.2953 and the first cut point is 6.7543 + 0.6491 = 7.4034, so the
            // label is STR_AVEREGE. A skin age of exactly 0 takes neither branch and sets no
            // label.
            double fouthGoodAv = averageValue +
                    ((4 * fourthThird));
            double fouthSecondGoodAv = averageValue +
                    ((12 * fourthThird));
            double fouththirdGoodAv = averageValue +
                    ((20 * fourthThird));
            if (ageGood <= fouthGoodAv) {
                showQmResult(Constants.STR_AVEREGE, totSkinAverage);
            } else if (ageGood > fouthGoodAv && ageGood <= fouthSecondGoodAv) {
                showQmResult(Constants.STR_GOOD, totSkinAverage);

            } else if (ageGood > fouthSecondGoodAv && ageGood <= fouththirdGoodAv) {
                showQmResult(Constants.STR_EXCELLENT, totSkinAverage);
            }
        }
    }

    /**
     * Sets the rating text; the arrow gets the up drawable whatever the label.
     */
    private void showQmResult(String result, Double totSkinAverage) {
        getBaseView().imgUpArrow.setImageResource(R.drawable.up);
        getBaseView().txtQmResult.setText(result);
    }

    /**
     * Requests one page of six blogs for the current secCat and remembers the page in
     * totalItemCount so onCallback can tell a reload from an appended page. Every caller in this
     * class passes 0, so each call reloads the first page.
     */
    private void loadMoreData(int pageCount) {
        this.totalItemCount = pageCount;
        Map<String, Object> param = new HashMap<>();
        param.put("scid", scid);
        param.put("vid", "0");
        param.put("categories", secCat);
        param.put(firCat, firCat);
        param.put("pageNo", pageCount);
        param.put("noOfBlogs", 6);
        homeModel.fetchAllBlog(blogAction, this, param);
    }

    /**
     * Delegates to the activity; callers here ignore the returned value, and myReceiver is what
     * receives coordinates in this class.
     */
    private boolean getLocation() {
        return homeInstance.getLocation();
    }


    /**
     * Undoes what onCreatePresenter set up: the EventBus subscription, the "test" receiver and the
     * page timer. unregisterReceiver throws for a receiver that is not registered; the catch keeps
     * that from skipping the permissions dialog dismissal below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                getBaseView().getActivity().unregisterReceiver(myReceiver);
            }
            stopTest();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
        if (permissionsDialog != null && permissionsDialog.isShowing()) {
            permissionsDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Refreshes what may have changed while another screen was on top: the greeting, edited blog
     * rows, permissions, the day or night flag and, after a return from background, the weather.
     * It also re-registers the step receiver that onPause removed and reloads the stored
     * measurement.
     */
    @Override
    public void onResume() {
        super.onResume();
        //RefreshUI
        final String fName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("fname", "");
        ((HomeActivity) getBaseView().getActivity()).user_name_txt_view.setText(getBaseView().getText(R.string.hi_str) + " " + fName);
        try {
            // The activity keeps the last opened blog item and its position, pos and data for the
            // blog list and pos2 and data2 for the recommended list; writing them back here brings
            // likes or comments made on the detail screen into the lists.
            if (getBaseView().getActivity() != null && ((HomeActivity) getBaseView().getActivity()).data != null) {
                HomeActivity activity = ((HomeActivity) getBaseView().getActivity());
                refreshData(activity.pos, activity.data);
            }
            if (getBaseView().getActivity() != null && (((HomeActivity) getBaseView().getActivity()).data2) != null) {
                HomeActivity activity = ((HomeActivity) getBaseView().getActivity());
                refreshDataRec(activity.pos2, activity.data2);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
        }

        // With permissions missing, the rationale dialog is shown when the requester asks for it
        // and the system request is made otherwise; with all granted, the application continues
        // its permission work.
        if (!RetailMarshmallowPermissionsRequester.isAllRequiredPermissionsGranted(getBaseView().getActivity())) {
            if (RetailMarshmallowPermissionsRequester.shouldShowPermissionDialog(getBaseView().getActivity())) {
                showPermissionsDialog();
            } else {
                RetailMarshmallowPermissionsRequester.grantPermission(getBaseView().getActivity(), RetailMarshmallowPermissionsRequester.PERMISSIONS_REQUEST_CODE);
            }
        } else {
            BeautyApplication.getInstance().permissionProcess();
        }

        if (getBaseView() != null && weatherModel != null) {
            setBgViewColor();
        }
        // A blog detail screen in the container keeps the top and bottom bars hidden after
        // returning.
        if (getBaseView() != null && getBaseView().getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
        if (HomeActivity.isClickViewPager) {
            HomeActivity.isClickViewPager = false;
        }
        // Paired with the unregister in onPause, so step updates only reach this screen while it
        // is resumed.
        ContextCompat.registerReceiver(getBaseView().getActivity(), stepReicever, new IntentFilter("STEP_UPDATE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // isAppBackGround is cleared before reloading, so the weather reloads once per return from
        // background.
        if(getBaseView() != null && ((HomeActivity) getBaseView().getActivity()).isAppBackGround){
			((HomeActivity)getBaseView().getActivity()).isAppBackGround = false;
            if (getBaseView() != null) {
                getWeatherRes(lat, lng, getBaseView());
            } else if (homeInstance != null) {
                getWeatherRes(lat, lng, homeInstance);
            }

		}

        try {
            getQMDataFromAsynkTask();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Removes every pending run of the page timer; test reposts itself, so this is how the cycle
     * ends.
     */
    public void stopTest() {
        if (handlerTimer != null) {
            handlerTimer.removeCallbacks(test);
        }
    }

    /**
     * Removes the step receiver registered in onResume and stops the page timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            getBaseView().getActivity().unregisterReceiver(stepReicever);
            stopTest();
        }catch (Exception e){
            Log.e(TAG,""+e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            stopTest();

        }catch (Exception e){
            Log.e(TAG,""+e.getMessage());
        }
    }


    /**
     * Compares the current time in seconds with the weather reply's sunrise and sunset, so those
     * must be in seconds too. With sunrise 1000, sunset 5000 and now 3000 it is day: sunset is
     * saved under "sunset" and isNight turns false; at 6000 isNight is true and nothing is saved.
     */
    private void setBgViewColor() {
        Long sunrise = weatherModel.getSunrise();
        Long sunset = weatherModel.getSunset();
        Long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > sunrise && currentTime < sunset) {
            L.e(TAG, "Sun set time: " + sunset);
            L.e(TAG, "Sun rise time: " + sunrise);
            SecurePreferencesManager.getInstance().putLong("sunset", sunset);
            isNight = false;
        } else {
            isNight = true;
        }
    }

    /**
     * Page timer for the header pager: each run moves it one page forward on the UI thread,
     * wrapping from the last layout index back to 0, then reposts itself 4000 ms later. The repost
     * happens even when the view is gone, so only stopTest ends the cycle.
     */
    Runnable test = new Runnable() {
        @Override
        public void run() {
            if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                            try {
                                if (getBaseView().viewPager.getCurrentItem() < layouts.length - 1) {
                                    getBaseView().viewPager.setCurrentItem(getBaseView().viewPager.getCurrentItem() + 1);
                                } else {
                                    getBaseView().viewPager.setCurrentItem(0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                L.e(TAG, ex.getMessage());
                            }
                        } else {
                            L.d(TAG, "Get BaseView is null or View Pager is null");
                        }
                    }
                });

            } else {
                L.d(TAG, "Get BaseView :-" + String.valueOf(getBaseView()));
            }
            if (handlerTimer != null) {
                handlerTimer.postDelayed(test, 4000L);
            }

        }
    };

    /**
     * Entry point for successful replies, routed by the action string; several branches start the
     * next request of the start-up chain. An exception in a branch is caught at the bottom and
     * only logged, so the chain does not continue from a branch that fails before its next
     * request.
     */
    @Override
    public void onCallback(String action, Object o) {
        try {
            // Marks that a reply arrived, which stops finalShowTutorial and the dialog helpers
            // from showing progress.
            responseOK = true;
            if (getBaseView() != null && getBaseView().retryLayout != null) {
                getBaseView().retryLayout.setVisibility(View.GONE);
            }
            // Blog page reply, four cases by page and size: a non-empty later page is appended; an
            // empty page 0 empties the list and shows a toast; an empty later page shows the
            // Constants.BLOGS dialog unless the measure dialog is up; a non-empty page 0 replaces
            // the list, building the adapter first if none exists.
            if (action.equalsIgnoreCase(blogAction)) {
                homeInstance.showHideProgress(false);

                // The header leaves the placeholder container here, once the list is about to show
                // data under it.
                getBaseView().llWeatherDemmy.removeAllViews();
                getBaseView().llWeatherDemmy.setVisibility(View.GONE);
                // The pull spinner is stopped here only once a weather reply has set
                // isFirstLoader.
                if (homeInstance != null && isFirstLoader) {
                    getBaseView().swipeRefreshWeather.setRefreshing(false);
                }
                List<BlogRetroModel> response = (List<BlogRetroModel>) o;
                if (!response.isEmpty()) {
                    getBaseView().divided_height.setVisibility(View.GONE);
                } else {
                    getBaseView().divided_height.setVisibility(View.VISIBLE);
                }
                if (totalItemCount > 0 && !response.isEmpty()) {
                    if (adapter != null) {
                        adapter.addItem(response);
                    }
                    getBaseView().progressBar.setVisibility(View.GONE);
                } else if (response.isEmpty()) {
                    if (totalItemCount == 0) {
                        getBaseView().progressBar.setVisibility(View.GONE);
                        if (adapter != null) {
                            blogList.clear();
                            blogList.addAll(response);
                            adapter.notifyDataSetChanged();
                        } else {
                            setDatawithRetryRequest(response);
                        }
                        Toast.makeText(getBaseView().getActivity(), R.string.str_no_blogs, Toast.LENGTH_LONG).show();
                    } else {
                        getBaseView().progressBar.setVisibility(View.GONE);
                        if (getBaseView() != null) {
                            getBaseView().txtNoData.setVisibility(View.GONE);
                            if (measure_Dialog != null) {
                                if (!measure_Dialog.isShowing()) {
                                    Utilities.showDialog(getBaseView().getActivity(), Constants.BLOGS, "");
                                }
                            } else
                                Utilities.showDialog(getBaseView().getActivity(), Constants.BLOGS, "");
                        } else {
                            L.d(TAG, "getBaseView:--" + String.valueOf(getBaseView()));
                        }
                    }
                } else {
                    // blogList always holds a list, since it starts as one and setData assigns a
                    // new one; with no adapter yet, setDatawithRetryRequest builds it.
                    if (blogList != null) {
                        blogList.clear();
                        if (adapter != null) {
                            blogList.addAll(response);
                            adapter.notifyDataSetChanged();
                        } else {
                            setDatawithRetryRequest(response);
                        }
                        getBaseView().progressBar.setVisibility(View.GONE);
                    } else {
                        setDatawithRetryRequest(response);
                    }
                }
                // Runs after every blog reply, so a notification launch opens its target once the
                // first page is in.
                openNotificationListActivity();
            } else if (action.equalsIgnoreCase("referralcode")) {
                // The body is read once with string(). success is compared as text, so both "true"
                // and a JSON true pass; a failure shows the server's response.description.
                ResponseBody responseBody = (ResponseBody) o;
                try {

                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseBody.string());
                    if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_successfully_submit), Toast.LENGTH_SHORT).show();
                    } else {
                        String message = jsonObject.getAsJsonObject("response").get("description").getAsString();
                        Toast.makeText(getBaseView().getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    L.d(getClass().getSimpleName(), e.getMessage());
                }
            }else if (action.equalsIgnoreCase("homebanner")) {
                // A successful reply shows the ads container and builds the pager from the
                // response.ban array, handed to AdsAdapter as it is.
                ResponseBody responseBody = (ResponseBody) o;
                try {

                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseBody.string());
                    if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                        getBaseView().ads_container.setVisibility(View.VISIBLE);
                        JsonArray banners = jsonObject.get("response").getAsJsonObject().get("ban").getAsJsonArray();
                        AdsAdapter adapter = new AdsAdapter(getBaseView().getChildFragmentManager(),banners);
                        getBaseView().ads_viewpager.setAdapter(adapter);
                    } else {
                        String message = jsonObject.getAsJsonObject("response").get("description").getAsString();
                        Toast.makeText(getBaseView().getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    L.d(getClass().getSimpleName(), e.getMessage());
                }
            } else if (action.equalsIgnoreCase(categoryAction)) {
                // A non-empty list builds the category strip, where a tap sets secCat, shows it
                // and reloads page 0. Otherwise hitApiOneTime is set again; when the reply was
                // null, blogCategoriesRetro stays null and the next hitApiForAction restarts the
                // chain. Either way the chain goes on to beauty tips.
                blogCategoriesRetro = (List<BlogCategoriesRetro>) o;
                if (blogCategoriesRetro != null && blogCategoriesRetro.size() > 0) {
                    CategoryQueAdapter quickAttachmentsAdapter = new CategoryQueAdapter(blogCategoriesRetro);
                    getBaseView().category_recycler_view.setAdapter(quickAttachmentsAdapter);
                    quickAttachmentsAdapter.setOnItemClickListener(new CategoryQueAdapter.OnItemClickListner() {
                        @Override
                        public void onItemClick(int pos, int optPos, BlogCategoriesRetro model) {
                            secCat = model.getCategoryName();
                            getBaseView().txtSelect.setText(secCat);
                            homeInstance.showHideProgress(true);
                            loadMoreData(0);
                        }
                    });
                } else {
                    hitApiOneTime = true;
                }
                homeInstance.showHideProgress(true);
                getBeautyTips();
            } else if (action.equalsIgnoreCase("RecArticles")) {
                // Stores the recommended list and asks for categories next; the list itself is
                // drawn later, by setData through setupRecArticles.
                recresList = ((RecArticleRetroModel) o).getResponse();
                finalFetchCategory(categoryAction);
            } else if (action.equalsIgnoreCase("clinicpermission")) {
                // A successful reply is saved under "clinicPermissions" as one JSON array string
                // with an object of optionId and optionValue per permission. Success or not, blog
                // page 0 is requested next.
                ClinicPermissionModel clinicPermissionModel = (ClinicPermissionModel) o;
                if (clinicPermissionModel.getSuccess().equalsIgnoreCase("true") && clinicPermissionModel.getResponse() != null) {
                    List<ClinicPermission> models = clinicPermissionModel.getResponse().getClinicPermissions();
                    JSONArray jsonArrayOne = new JSONArray();
                    if (models != null && models.size() > 0) {

                        for (ClinicPermission model : models) {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("optionId", model.getOptionId());
                                obj.put("optionValue", model.getOptionValue());
                                jsonArrayOne.put(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SecurePreferencesManager.getInstance().putString("clinicPermissions", jsonArrayOne.toString());

                    }

                }
                loadMoreData(0);
            } else if (action.equalsIgnoreCase(likeDislike)) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // Like reply: flips isLiked and moves the count by one, so an unliked row with 4
                // likes becomes liked with 5. The model summary is updated too, so the row keeps
                // the change when the adapter rebinds it.
                isLiked = !isLiked;
                L.d(TAG, "like " + isLiked);
                if (isLiked) {
                    likeCountVal = likeCountVal + 1;
                    blogRetroModel.getSummary().setShortlistedByTokenUser(1);
                    blogRetroModel.getSummary().setShortlistCount(likeCountVal);
                    likeBtn.setImageResource(R.drawable.ic_like);
                    likeCount.setText(String.valueOf(likeCountVal));
                } else {
                    likeCountVal = likeCountVal - 1;
                    blogRetroModel.getSummary().setShortlistedByTokenUser(0);
                    blogRetroModel.getSummary().setShortlistCount(likeCountVal);
                    likeBtn.setImageResource(R.drawable.ic_unlike);
                    likeCount.setText(String.valueOf(likeCountVal));
                }
            } else if (action.equalsIgnoreCase(weatherActionTwo)) {
                // UV popup reply: stores the weather, sets the activity's uvVal to 0.0, updates
                // the day flag and opens the popup with that value. Setting uvVal also makes later
                // UV taps open the popup without a request.
                try {
                    homeInstance.showHideProgress(false);
                    weatherModel = (WeatherModel) o;
                    ((HomeActivity) getBaseView().getActivity()).uvVal = 0.0;
                    setBgViewColor();
                    homeInstance.openAirUVPopup("uv", ((HomeActivity) getBaseView().getActivity()).uvVal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getBaseView().getContext(), R.string.str_something_wrong, Toast.LENGTH_LONG).show();
                }
            } else if (action.equalsIgnoreCase(weatherAction)) {
                // Weather card reply: stops the spinner and progress, stores the weather and
                // uvVal, then calls hitApiForAction, which loads blog page 0 once categories exist
                // or hitApiOneTime is cleared.
                try {
                    if (isApiCallBg) {
                        isApiCallBg = false;
                        homeInstance.showHideProgress(false);
                    }
                    if (homeInstance != null) {
                        getBaseView().swipeRefreshWeather.setRefreshing(false);
                        if (isPullToRefrsh) {
                            homeInstance.showHideProgress(false);
                        }
                        getBaseView().progressBar.setVisibility(View.GONE);
                    }
                    isFirstLoader = true;
                    weatherModel = (WeatherModel) o;
                    ((HomeActivity) getBaseView().getActivity()).uvVal = 0.0;
                    setBgViewColor();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    L.e(TAG, ex.getMessage());
                }
                hitApiForAction(categoryAction);
            } else if (action.equalsIgnoreCase("consultingStatus")) {
                // Saves consult state under "ConsultingDetail" as one JSON string: the status (""
                // when null), the consulting doctor id, the consulting flag, and the doctor
                // serialized by Gson or "" when there is none.
                ConsultingModel consultingModel = (ConsultingModel) o;
                if (consultingModel != null) {
                    String consultStatus = consultingModel.getConsultStatus();
                    Integer consultDoctor = consultingModel.getConsultingDoctor();
                    Boolean consulting = consultingModel.getConsulting();
                    String doctor = "";
                    if (consultingModel.getDoctor() != null) {
                        Doctor docObj = consultingModel.getDoctor();
                        Gson gson = new Gson();
                        String jsonInString = gson.toJson(docObj);
                        doctor = jsonInString;
                    }
                    try {
                        JSONObject consultingDetail = new JSONObject();
                        if (consultStatus != null) {
                            consultingDetail.put("consultStatus", consultStatus);
                        } else {
                            consultingDetail.put("consultStatus", "");
                        }
                        consultingDetail.put("consultdoctor", consultDoctor);
                        consultingDetail.put(Constants.STR_CONSULT, consulting);
                        consultingDetail.put("docDetail", doctor);
                        SecurePreferencesManager.getInstance().putString("ConsultingDetail", consultingDetail.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equalsIgnoreCase("consultstatus")) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // Routes by consult status: none opens the consult doctor screen with "", "1" the
                // pre-question screen, "2" or "3" the chat. Any other status opens the consult
                // doctor screen with "consultdoctor" only when no doctor is assigned, and opens
                // nothing otherwise.
                ConsultStatus consultStatus = (ConsultStatus) o;
                if (consultStatus.getConsultStatus() == null) {
                    Utilities.openConsultDoctorActivity((HomeActivity) getBaseView().getActivity(), "", null);
                } else {
                    // The ids are stored before the status is checked, so they are set whichever
                    // screen opens; DOCTOR_ID only once a doctor is assigned.
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                    if (consultStatus.getDoctor() != null) {
                        SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                    }

                    if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                        Utilities.openPrequestionActivity((HomeActivity) getBaseView().getActivity(), consultStatus, "");
                    } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") || consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                        Utilities.openChatScreen((HomeActivity) getBaseView().getActivity(), consultStatus);
                    } else {
                        if (consultStatus.getDoctor() == null) {
                            Utilities.openConsultDoctorActivity((HomeActivity) getBaseView().getActivity(), "consultdoctor", null);
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("consultfirstconsult")) {
                // With no consult running, the flag is saved and the consult doctor screen opens,
                // passing "consultingStatus" in the clinic app and "" otherwise; with one running,
                // getConsultStatus asks the server and the "consultstatus" branch picks the
                // screen.
                ConsultingModel consultingModel = (ConsultingModel) o;
                if (!consultingModel.getConsulting()) {
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel.getConsulting());
                    if (Constants.IS_CLINIC_APP) {
                        Utilities.openConsultDoctorActivity((HomeActivity) getBaseView().getActivity(), "consultingStatus", consultingModel);
                    } else {
                        Utilities.openConsultDoctorActivity((HomeActivity) getBaseView().getActivity(), "", consultingModel);
                    }
                } else {
                    getConsultStatus();
                }
            } else if (action.equalsIgnoreCase("verifyUser")) {
                // responseCode and isExists arrive as strings and are parsed, so a non-numeric
                // value throws into the catch below. An existing number saves the yes status and
                // checks appointments; otherwise mobile verification opens.
                MobileVerificationResponse verifyUserResponse = (MobileVerificationResponse) o;
                if (Integer.valueOf(verifyUserResponse.getResponseCode()) == 200) {
                    if (Integer.valueOf(verifyUserResponse.getResponse().getIsExists()) == 1) {
                        MobileNumSession.saveMobileNumStatus(getBaseView().getActivity(), Constants.STR_YES);
                        homeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
                    } else {
                         ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                        Intent intent = new Intent(getBaseView().getActivity(), MobVerification.class);
                        getBaseView().startActivity(intent);
                    }
                } else {
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    Toast.makeText(getBaseView().getActivity(), "true" + verifyUserResponse.getResponse().toString(), Toast.LENGTH_SHORT).show();
                }
            } else if (action.equalsIgnoreCase("getUserAppointments")) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // Any booked appointment opens the booked list; an empty or null list opens the
                // consult doctor screen instead.
                AppointHistoryModel appointHistoryModel = (AppointHistoryModel) o;
                if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null && appointHistoryModel.getSuccess().equalsIgnoreCase("true")) {
                    if (appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 0) {
                        Intent intent = new Intent(getBaseView().getActivity(), BookedAppointmentActivity.class);
                        getBaseView().startActivity(intent);

                    } else {
                        L.d(TAG + action, "Response is null or List is null ");
                        Intent intent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                        getBaseView().startActivity(intent);
                    }
                } else {
                    L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + appointHistoryModel.getSuccess());
                }
            } else if (action.equalsIgnoreCase("getbeautytips")) {
                // A tip with a title shows the trimmed title on the tip card; a reply without
                // title or response hides the card. A failed reply also stops paging on the header
                // pager and hides its indicators. Every path continues the chain with the clinic
                // permission request.
                BeautyTipsModel tipsModel = (BeautyTipsModel) o;
                if (tipsModel != null && tipsModel.getSuccess() != null && tipsModel.getSuccess().equalsIgnoreCase("true")) {
                    modelResponse = tipsModel.getResponse();
                    if (modelResponse != null) {
                        if (modelResponse.getTitle() != null) {
                            getBaseView().daily_tips_txt.setText(modelResponse.getTitle().trim());
                            getBaseView().daily_tip_view.setVisibility(View.VISIBLE);
                        } else {
                            getBaseView().daily_tips_txt.setText(R.string.str_na);
                            getBaseView().daily_tip_view.setVisibility(View.GONE);
                        }

                    } else {
                        getBaseView().daily_tip_view.setVisibility(View.GONE);
                    }
                } else {
                    L.e(TAG, "BeautyTipsModel is null or Response is false");
                    getBaseView().tabIndicator.setVisibility(View.INVISIBLE);
                    getBaseView().tabIndicatorNight.setVisibility(View.INVISIBLE);
                    getBaseView().viewPager.setPagingEnabled(false);
                    getBaseView().daily_tips_txt.setText(R.string.str_na);
                    getBaseView().daily_tip_view.setVisibility(View.GONE);
                }
                hitApiForAction("clinicpermission");
            } else if (action.equalsIgnoreCase("getWaterSettingData")) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // With survey answers on the server, STR_WATER_TUT_COUNT picks the screen: at 0 or
                // 1 it shows the intro and adds one, from 2 on the summary. So the first two taps
                // show the intro and the third the summary. With no answers or a failed reply,
                // checkOpenPage decides.
                WaterDrinkSurveyModel model = (WaterDrinkSurveyModel) o;
                if (model != null && model.getSuccess().equalsIgnoreCase("true")) {
                    Response surveyModel = model.getResponse();
                    if (surveyModel != null && surveyModel.getQuestionAnswers() != null && surveyModel.getQuestionAnswers().size() > 0) {
                        //Check Watery Survey Filled or not
                        int TUT_COUNT = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
                        if (TUT_COUNT > 1) {
                            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
                        } else {
                            // if not filled
                            SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", TUT_COUNT + 1);
                            WaterIntroFragment introFragment = new WaterIntroFragment();
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(introFragment, R.id.container);
                        }

                    } else {
                        checkOpenPage();
                        L.e(TAG, "Response is null or Response is false or Watery  Survey not Fill");
                    }
                } else {
                    checkOpenPage();
                    L.e(TAG, "WaterDrinkSurveyModel is null or Response is false or Watery  Survey not Fill");
                }
            } else if (action.equalsIgnoreCase("logout")) {
                // Reply to the server logout sent for the "logout" event; it wipes local data and
                // returns to login.
                clearAllAppData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

    }

    /**
     * Method to clear the app data.
     * Clears data and cache from app directory.
     */
    private void clearAllAppData() {
        // Wipes the session from each store this method touches: Facebook login, secure and
        // default preferences, the mobile number session, the app folder, notifications, the
        // sensor service and the local database. The tables are cleared on a background thread
        // while gotoMainPage runs straight away, so login may open before that deletion ends.
        try {

            LoginManager.getInstance().logOut();
            SecurePreferencesManager sharePre = SecurePreferencesManager.getInstance();
            L.d(getClass().getName(), "DATA Clear");
            sharePre.clearPref();
            MobileNumSession.cleardata(getBaseView().getContext());

            // A static flag, reset here so it does not carry over to the next login in this
            // process.
            Constants.IS_CLINIC_APP = false;

            PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext()).edit().clear().apply();

            // The NorsaTo folder is deleted with its contents and then created again empty.
            File dir = new File(FileUtils.getCurrentActiveStorageDirectory().getPath()
                    + "/NorsaTo");
            FileUtils.removeDirectory(dir);
            dir.mkdir();
            ((NotificationManager) getBaseView().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

            Utilities.isMyServiceStop(SkinSensorListener.class, getBaseView().getContext());
            SecurePreferencesManager.getInstance().putBoolean("isServiceStarted", false);

            /* Clear Local DB Data*/
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // deleteTable returns the number of rows removed; only a positive count is
                        // printed.
                        int count = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteTable();
                        if (count > 0) {
                            System.err.println("Deletion of quick measure table success!");
                        }
                        Utilities.deleteEnhanceReminderFromDatabase((HomeActivity) getBaseView().getActivity());
                        Utilities.deleteReminderFromDatabase((HomeActivity) getBaseView().getActivity());

                    } catch (Exception e) {
                        L.e("ProfileFragment", " Error In Delete Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            gotoMainPage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts login in a new task and finishes the host activity, so back does not return to the
     * home screen.
     */
    public void gotoMainPage() {
        Intent intent = new Intent(getBaseView().getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseView().startActivity(intent);
        getBaseView().getActivity().finish();
    }

    /**
     * Entry point of the start-up chain. For the category action it asks for recommended articles
     * only while hitApiOneTime is set and no categories are loaded, otherwise it reloads blog page
     * 0; any other action is sent as a clinic permission request under that action name. Offline,
     * it hides the list progress and shows a toast.
     */
    private void hitApiForAction(String action) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (action.equalsIgnoreCase(categoryAction)) {
                if (hitApiOneTime && blogCategoriesRetro == null) {
                    homeInstance.showHideProgress(true);
                    homeModel.getRecommendedArticles((HomeActivity) getBaseView().getActivity(), "RecArticles", this, scid);
                } else {
                    L.e(TAG, "Api already hit with action name:--" + categoryAction);
                    loadMoreData(0);
                }
            } else {
                homeModel.getClinicPermissionByScid(this, action, scid);
            }
        } else {
            getBaseView().progressBar.setVisibility(View.GONE);
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as hitApiForAction, but its category case asks for categories and clears
     * hitApiOneTime, so later chain calls go straight to blog page 0.
     */
    private void finalFetchCategory(String action) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (action.equalsIgnoreCase(categoryAction)) {
                if (hitApiOneTime && blogCategoriesRetro == null) {
                    hitApiOneTime = false;
                    homeModel.fetchBlogCategories((HomeActivity) getBaseView().getActivity(), action, this, scid);
                } else {
                    L.e(TAG, "Api already hit with action name:--" + categoryAction);
                    loadMoreData(0);
                }
            } else {
                homeModel.getClinicPermissionByScid(this, action, scid);
            }
        } else {
            getBaseView().progressBar.setVisibility(View.GONE);
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when no survey answers exist: the first two calls show the intro, raising the counter
     * from 0 to 1 and from 1 to 2; later calls go to openWaterSettingPage.
     */
    private void checkOpenPage() {
        int TUT_COUNT = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
        if (TUT_COUNT > 1) {
            openWaterSettingPage();
        } else {
            SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", TUT_COUNT + 1);
            WaterIntroFragment introFragment = new WaterIntroFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(introFragment, R.id.container);
        }
    }

    /**
     * Has its own counter, STR_WATER_SETTING_COUNT: the settings screen on the first two calls,
     * the summary from then on.
     */
    private void openWaterSettingPage() {
        int TUT_COUNT = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_SETTING_COUNT", 0);
        if (TUT_COUNT > 1) {
            // if filled
            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
        } else {
            // if not filled
            SecurePreferencesManager.getInstance().putInt("STR_WATER_SETTING_COUNT", TUT_COUNT + 1);
            WaterSettingFragment settingFragment = new WaterSettingFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(settingFragment, R.id.container);
        }
    }

    /**
     * Maps a stored plan name to its display text by comparing, ignoring case, with the string
     * resources; the dark circle name maps to itself and an unmatched name gives "".
     */
    private String getBeautyPlanName(String planName) {
        if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.wrinkle_correction))) {
            return getBaseView().getResources().getString(R.string.wrinkle);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.sensitiveskincare))) {
            return getBaseView().getResources().getString(R.string.str_sensitivity_skin);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.hydrating))) {
            return getBaseView().getResources().getString(R.string.str_moisturizing);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.oilcontrolandporecorrection))) {
            return getBaseView().getResources().getString(R.string.str_oil_pore_acne);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.hairLoss))) {
            return getBaseView().getResources().getString(R.string.hair_fall);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.whitining))) {
            return getBaseView().getResources().getString(R.string.whitening_spot_n_pigment);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.antiaging))) {
            return getBaseView().getResources().getString(R.string.str_anti_aging);
        } else if (planName.equalsIgnoreCase(getBaseView().getResources().getString(R.string.dark_circle))) {
            return getBaseView().getResources().getString(R.string.dark_circle);
        }
        return "";
    }

    /**
     * After a retry tap a non-empty list is refilled in place and the flag cleared; in every other
     * case setData builds a new adapter. When the list was empty the flag stays set for the next
     * reply.
     */
    private void setDatawithRetryRequest(List<BlogRetroModel> response) {
        if (isBtnRetryClick) {
            if (blogList != null && blogList.size() > 0) {
                blogList.clear();
                if (adapter != null) {
                    blogList.addAll(response);
                    adapter.notifyDataSetChanged();
                }
                isBtnRetryClick = false;
            } else {
                setData(response);
            }
        } else {
            setData(response);
        }
    }

    /**
     * The "getbeautytips" reply or error continues the chain; offline only a toast and a log line
     * follow.
     */
    private void getBeautyTips() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            homeModel.getBeautyTips(HomeFragmentPresenter.this, "getbeautytips", scid);
        } else {
            L.e(TAG, "Internet connection required");
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the reply into a new list, installs a new BlogAdapter on it and wires row clicks and
     * likes, then builds the recommended list. blogList is that same list, so refreshData edits
     * reach the adapter.
     */
    private void setData(List<BlogRetroModel> response) {
        List<BlogRetroModel> list = new ArrayList<>();
        list.addAll(response);
        blogList = list;
        getBaseView().progressBar.setVisibility(View.GONE);
        adapter = new BlogAdapter(blogList, (BaseActivity) getBaseView().getActivity());
        adapter.setOnItemClickListener(new BlogAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int pos, View view, BlogRetroModel model, String onClickType) {
                // Logs the article click, then opens the detail screen with the row position saved
                // on the activity as pos, which onResume later uses to write back the edited item.
                if (onClickType.equalsIgnoreCase("image")) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("article_id", String.valueOf(model.getBlogId()));
                        params.put("article_name", model.getBlogTitle());
                        BeautyApplication.getInstance().logFirebaseEventWithData(params, "Article_Click");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BlogDetailFragment TutorialViewFragment = BlogDetailFragment.newInstance(ViewCompat.getTransitionName(view));
                    TutorialViewFragment.setData(model, pos, "");
                    if (getBaseView().getActivity() != null) {
                        ((HomeActivity) getBaseView().getActivity()).pos = pos;
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(TutorialViewFragment, R.id.container);
                    }
                } else if (onClickType.equalsIgnoreCase("comment")) {
                    // The comment screen gets this presenter as its OnCommentClick along with the
                    // row and its position.
                    CommentFragment commentFragment = new CommentFragment();
                    commentFragment.setData(HomeFragmentPresenter.this, model, pos);
                    if (getBaseView().getActivity() != null) {
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                    }
                } else if (onClickType.equalsIgnoreCase("video")) {
                    // A video view is counted locally first: a view count of "12" becomes "13" and
                    // the row redraws, then the server gets a detail request for the blog. A
                    // non-numeric count throws NumberFormatException here.
                    model.setViewCount(String.valueOf(Integer.parseInt(model.getViewCount()) + 1));
                    refreshData(pos, model);
                    homeModel.getBlogDetail(scid, String.valueOf(model.getBlogId()));
                }
            }
        });
        adapter.setOnLikeClickListener(new BlogAdapter.OnLikeClickListner() {
            @Override
            public void onLikeClick(BlogAdapter.MyViewHolder holder, BlogRetroModel model, Boolean isFav) {
                // Captures the row views and model for the like reply, reads the current like
                // state from the summary, then sends the toggle. When the summary is null, isLiked
                // and likeCountVal keep the values from the previous like.
                likeBtn = holder.itemView.findViewById(R.id.like);
                likeCount = holder.itemView.findViewById(R.id.text_like);
                blogRetroModel = model;
                homeInstance.showHideProgress(true);
                if (model.getSummary() != null) {
                    isLiked = Integer.valueOf(1).equals(model.getSummary().getShortlistedByTokenUser());
                    likeCountVal = model.getSummary().getShortlistCount();
                }
                homeModel.favouriteBlog(likeDislike, HomeFragmentPresenter.this, model.getBlogId(), isFav, scid);
            }
        });
        getBaseView().mRecyclerView.setAdapter(adapter);
        setupRecArticles();
    }

    private void setupRecArticles() {
        // Builds the recommended strip only when articles were loaded; its handlers mirror the
        // blog list's but use pos2, the "Rec" source tag and refreshDataRec.
        if (recresList != null && recresList.size() > 0) {
            articlesAdapter = new RecArticlesAdapter(recresList, (BaseActivity) getBaseView().getActivity());
            articlesAdapter.setOnItemClickListener(new RecArticlesAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int pos2, View view, BlogRetroModel model, String onClickType) {
                    if (onClickType.equalsIgnoreCase("image")) {
                        try {
                            JSONObject params = new JSONObject();
                            params.put("article_id", String.valueOf(model.getBlogId()));
                            params.put("article_name", model.getBlogTitle());
                            BeautyApplication.getInstance().logFirebaseEventWithData(params, "Article_Click");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BlogDetailFragment TutorialViewFragment = BlogDetailFragment.newInstance(ViewCompat.getTransitionName(view));
                        TutorialViewFragment.setData(model, pos2, "Rec");
                        if (getBaseView().getActivity() != null) {
                            ((HomeActivity) getBaseView().getActivity()).pos2 = pos2;
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(TutorialViewFragment, R.id.container);
                        }
                    } else if (onClickType.equalsIgnoreCase("comment")) {
                        CommentFragment commentFragment = new CommentFragment();
                        commentFragment.setData(HomeFragmentPresenter.this, model, pos2);
                        if (getBaseView().getActivity() != null) {
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                        }
                    } else if (onClickType.equalsIgnoreCase("video")) {
                        model.setViewCount(String.valueOf(Integer.parseInt(model.getViewCount()) + 1));
                        refreshDataRec(pos2, model);
                        homeModel.getBlogDetail(scid, String.valueOf(model.getBlogId()));
                    }
                }
            });
            articlesAdapter.setOnLikeClickListener(new RecArticlesAdapter.OnLikeClickListner() {
                @Override
                public void onLikeClick(RecArticlesAdapter.MyViewHolder holder, BlogRetroModel model, Boolean isFav) {
                    likeBtn = holder.itemView.findViewById(R.id.like);
                    likeCount = holder.itemView.findViewById(R.id.text_like);
                    blogRetroModel = model;
                    homeInstance.showHideProgress(true);
                    if (model.getSummary() != null) {
                        isLiked = Integer.valueOf(1).equals(model.getSummary().getShortlistedByTokenUser());
                        likeCountVal = model.getSummary().getShortlistCount();
                    }
                    homeModel.favouriteBlog(likeDislike, HomeFragmentPresenter.this, model.getBlogId(), isFav, scid);
                }
            });
            getBaseView().rec_articles_recycler_view.setAdapter(articlesAdapter);
        }
    }

    /**
     * Counts views in "homeTut": the first two calls only raise it, 0 to 1 and 1 to 2; from the
     * third on it shows the activity progress while no reply or error has arrived.
     */
    private void finalShowTutorial() {
        int homeCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("homeTut", 0);
        if (homeCount < 2) {
            SecurePreferencesManager.getInstance().putInt("homeTut", homeCount + 1);
        } else {
            if (!responseOK)
                homeInstance.showHideProgress(true);
        }
    }

    /**
     * Dermatologist builds show the measure dialog once, tracked by "homeMeasureTut", and use
     * finalShowTutorial afterwards; other builds only show progress while no reply has arrived.
     */
    private void showMeasureTutorial() {
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            int homeCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("homeMeasureTut", 0);
            if (homeCount < 1) {
                SecurePreferencesManager.getInstance().putInt("homeMeasureTut", homeCount + 1);
                showMeasureDialog(getBaseView().getActivity());
            } else {
                finalShowTutorial();
            }
        } else {
            if (!responseOK)
                homeInstance.showHideProgress(true);
        }
    }

    /**
     * Same pattern with "homePromoDailog": the promo dialog appears on the first call in a
     * dermatologist build only.
     */
    private void showPromocodeDailog() {
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            int homeCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("homePromoDailog", 0);
            if (homeCount < 1) {
                SecurePreferencesManager.getInstance().putInt("homePromoDailog", homeCount + 1);
                showPromoDialog(getBaseView().getActivity());
            } else {
                finalShowTutorial();
            }
        } else {
            if (!responseOK)
                homeInstance.showHideProgress(true);
        }
    }

    /**
     * Counts calls in "uvAnim" and pulses both icons between 0.8 and 1.1 of their size on both
     * axes, 500 ms each way, reversing and repeating without end.
     */
    private void setupIconAnimation() {
        int iconCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("uvAnim", 0);
        SecurePreferencesManager.getInstance().putInt("uvAnim", iconCount + 1);
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(getBaseView().uvPolIcon, "scaleX", 0.8f, 1.1f);
        scaleDown.setDuration(500);
        scaleDown.setRepeatMode(ValueAnimator.REVERSE);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(getBaseView().uvPolIcon, "scaleY", 0.8f, 1.1f);
        scaleDownY.setDuration(500);
        scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownY.start();

        scaleDown.start();
        ObjectAnimator scaleDownAi = ObjectAnimator.ofFloat(getBaseView().airPolIcon, "scaleX", 0.8f, 1.1f);
        scaleDownAi.setDuration(500);
        scaleDownAi.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownAi.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleDownYAi = ObjectAnimator.ofFloat(getBaseView().airPolIcon, "scaleY", 0.8f, 1.1f);
        scaleDownYAi.setDuration(500);
        scaleDownYAi.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownYAi.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownYAi.start();
        scaleDownAi.start();

    }

    /**
     * Failure routing for the start-up chain: each failed step starts the step that would have
     * followed its reply. A failed blog page is requested again at page 0, and a failed weather
     * call starts the category chain only when categories are missing and the request came from a
     * location broadcast.
     */
    @Override
    public void onError(String every, String text) {
        try {
            if (every.equalsIgnoreCase(blogAction)) {
                loadMoreData(0);
                setupRecArticles();
            } else if (every.equalsIgnoreCase("RecArticles")) {
                finalFetchCategory(categoryAction);
            } else if (every.equalsIgnoreCase("consultingStatus")) {
                hitApiForAction("clinicpermission");
            } else if (every.equalsIgnoreCase("getbeautytips")) {
                getBaseView().tabIndicatorNight.setVisibility(View.INVISIBLE);
                getBaseView().tabIndicator.setVisibility(View.INVISIBLE);
                getBaseView().viewPager.setPagingEnabled(false);
                L.e(TAG, "Error : Start Hit Api For  Action Name: clinicpermission After getbeautytips Api Response");
                hitApiForAction("clinicpermission");
            } else if (every.equalsIgnoreCase("clinicpermission")) {
                loadMoreData(0);
            } else if (every.equalsIgnoreCase("getWaterSettingData")) {
                // Only an error text containing str_check_object opens the water screens; other
                // errors are logged and leave the progress as it is.
                if (text.contains(getBaseView().getResources().getString(R.string.str_check_object))) {
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    checkOpenPage();
                } else {
                    L.d(TAG, "Error msg:-" + text);
                }
            } else if (every.equalsIgnoreCase(weatherAction)) {
                if (blogCategoriesRetro == null && isWeatherLatLong) {
                    // Cleared first so one location broadcast triggers this restart at most once.
                    isWeatherLatLong = false;
                    L.e(TAG, "Error : Start Hit Api For  Action Name: " + categoryAction + " After " + weatherAction + " Api Response");
                    hitApiForAction(categoryAction);
                } else {
                    L.e(TAG, "Error  After " + weatherAction + " Api Response BlogCategoriesRetro:- Is Data " + blogCategoriesRetro + "  isWeatherLatLong " + isWeatherLatLong);
                }

            } else if (every.equalsIgnoreCase(categoryAction)) {
                L.e(TAG, "Error : Start Hit Api For  Action Name: " + categoryAction + " After " + categoryAction + " Api Response");
                getBeautyTips();
            }
            openNotificationListActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the screen a notification launch asked for through the "from" extra. "notice" opens
     * the bell screen and clears from; "enhancement_plan" opens the popup with the intent's id, -1
     * when absent, and clears from. "appointment" keeps from and opens the bell screen only while
     * the stored count is 1, resetting it to 0.
     */
    private void openNotificationListActivity() {
        if (from != null) {
            if (from.equalsIgnoreCase("notice")) {
                L.e("Notification click", from);
                Intent notificationIntent = new Intent(getBaseView().getActivity(), BellActivity.class);
                getBaseView().startActivity(notificationIntent);
                from = null;
            } else if (from != null && from.equalsIgnoreCase("appointment")) {
                L.e("Notification click", from);
                int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("count", 0);
                if (count == 1) {
                    Intent notificationIntent = new Intent(getBaseView().getActivity(), BellActivity.class);
                    getBaseView().startActivity(notificationIntent);
                    SecurePreferencesManager.getInstance().putInt("count", 0);
                }
            } else if (from != null && from.equalsIgnoreCase("enhancement_plan")) {
                L.e("Notification click", from);
                Intent intent = new Intent(getBaseView().getActivity(), DialogPopUpActivity.class);
                intent.putExtra("from", "enhancement_plan");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", getBaseView().getActivity().getIntent().getIntExtra("id", -1));
                getBaseView().startActivity(intent);
                from = null;
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        // General failure: 401 and the returned-null or number error texts hide the retry layout,
        // any other text shows it. Pull to refresh stays off until retry or a Constants.BLOGS
        // event turns it back on, and progress, the category menu and the bottom bar are hidden.
        L.e(TAG, errorMessage);
        try {
            if (getBaseView() != null) {
                responseOK = true;
                if (errorMessage != null && (errorMessage.equalsIgnoreCase("HTTP 401 Unauthorized") || errorMessage.contains(Constants.STR_RETURNED_NULL))) {
                    getBaseView().retryLayout.setVisibility(View.GONE);
                } else if (errorMessage != null && errorMessage.contains(Constants.STR_NUMBER_EXCEPTION)) {
                    getBaseView().retryLayout.setVisibility(View.GONE);
                } else {
                    getBaseView().retryLayout.setVisibility(View.VISIBLE);
                }
                if (getBaseView().swipeRefreshWeather != null) {
                    getBaseView().swipeRefreshWeather.setEnabled(false);
                    getBaseView().swipeRefreshWeather.setRefreshing(false);
                }

                homeInstance.showHideProgress(false);

                getBaseView().progressBar.setVisibility(View.GONE);
                getBaseView().menuCat.setVisibility(View.GONE);
                ((HomeActivity) getBaseView().getActivity()).hideShowBottomBar(false);
                openNotificationListActivity();
            } else {
                homeInstance.showHideProgress(false);
                L.d(TAG, "getBaseView:-" + String.valueOf(getBaseView()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the row in both the backing list and the adapter; pos must be a valid index and the
     * adapter must exist, otherwise it throws, which is why the receiver and onResume call it
     * inside try.
     */
    public void refreshData(int pos, BlogRetroModel data) {
        blogList.set(pos, data);
        adapter.itemChange(pos, data);
    }

    /**
     * Does nothing until the recommended list has items and an adapter.
     */
    public void refreshDataRec(int pos, BlogRetroModel data) {
        if (recresList != null && recresList.size() > 0 && articlesAdapter != null) {
            recresList.set(pos, data);
            articlesAdapter.itemChange(pos, data);
        }
    }

    /**
     * Weather fetch for the card: needs coordinates and a fragment, looks up address parts, then
     * requests weather under weatherAction. No address stops the spinner after 20000 ms and hides
     * progress; offline stops it after 2000 ms with a toast; missing inputs hide progress and stop
     * it after 2000 ms. Calls passing getBaseView() resolve to this overload.
     */
    private void getWeatherRes(Double lat, Double lng, HomeFragment fragment) {
        if (lat != null && lng != null && fragment != null) {
            L.d(TAG, "Latitude :-" + lat + "Longitude :-" + lng + "HomeFragment :-" + fragment);
            if (NetworkManager.getInstance().checkNetworkState(((HomeActivity) fragment.getActivity()))) {
                try {

                    String[] addresses = homeModel.getPostalCodeByCoordinates(getBaseView().getContext(), lat, lng);
                    if (addresses != null) {
                        // Progress shows only for pull to refresh; the automatic loads stay
                        // silent.
                        if (isPullToRefrsh) {
                            homeInstance.showHideProgress(true);
                        }
                        homeModel.fetchWeatherDetail(weatherAction, HomeFragmentPresenter.this, String.valueOf(lat), String.valueOf(lng), addresses, scid);
                    } else {
                        hidePullTorefresh(20000);
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((HomeActivity) fragment.getActivity()).showHideProgress(false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    if (fragment != null) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((HomeActivity) fragment.getActivity()).showHideProgress(false);
                            }
                        });
                    }
                    L.d(TAG, ex.getMessage());
                }
            } else {
                L.e(TAG, "Internet connection required.");
                hidePullTorefresh(2000);
                Toast.makeText(((HomeActivity) fragment.getActivity()), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        } else {
            if (homeInstance != null) {
                homeInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeInstance.showHideProgress(false);
                        hidePullTorefresh(2000);
                    }
                });
            }
            L.e(TAG, "Latitude :-" + lat + "Longitude :-" + lng + "HomeFragment :-" + fragment + "HomeInstance :-" + homeInstance);
        }

    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so this must run on a thread
     * that has one, such as the main thread. The view check runs when the delay ends, since the
     * screen may be gone by then.
     */
    private void hidePullTorefresh(int sec) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                    getBaseView().swipeRefreshWeather.setRefreshing(false);
                } else {
                    L.d(TAG, "getBaseView :-" + String.valueOf(getBaseView()));
                }
            }
        }, sec);
    }

    /**
     * Activity-based fallback for when the fragment is gone; same flow as the fragment overload,
     * but it never shows progress and missing inputs only hide progress.
     */
    private void getWeatherRes(Double lat, Double lng, HomeActivity homeInstance) {
        if (lat != null && lng != null && homeInstance != null) {
            L.d(TAG, "Latitude :-" + lat + "Longitude :-" + lng + "HomeFragment :-" + homeInstance);
            if (NetworkManager.getInstance().checkNetworkState(homeInstance)) {
                try {
                    String[] addresses = homeModel.getPostalCodeByCoordinates(getBaseView().getContext(), lat, lng);
                    if (addresses != null) {
                        homeModel.fetchWeatherDetail(weatherAction, HomeFragmentPresenter.this, String.valueOf(lat), String.valueOf(lng), addresses, scid);
                    } else {
                        hidePullTorefresh(20000);
                        homeInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeInstance.showHideProgress(false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    if (homeInstance != null) {
                        homeInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeInstance.showHideProgress(false);
                            }
                        });
                    }
                    L.d(TAG, ex.getMessage());
                }
            } else {
                L.e(TAG, "Internet connection required.");
                hidePullTorefresh(2000);
                Toast.makeText(homeInstance, R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        } else {
            if (homeInstance != null) {
                homeInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeInstance.showHideProgress(false);
                    }
                });
            }
            L.e(TAG, "Latitude :-" + lat + "Longitude :-" + lng + "HomeInstance :-" + homeInstance);
        }
    }

    /*OnCOmment*/
    @Override
    public void onCommentClick(int pos, BlogRetroModel data) {
        // Replaces the row at pos in the blog list and adapter with the given data.
        refreshData(pos, data);
    }

    /**
     * Handles a pick in the category filter menu: the picked title becomes secCat and page 0
     * reloads, then the menu is rebuilt from blogCategoriesRetro with the checked icon on the
     * picked index and a plain circle on the rest. blogCategoriesRetro must be loaded, since the
     * loop reads its size.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        selPos = pos;
        secCat = source.getActionItem(pos).getTitle();
        getBaseView().txtSelect.setText(secCat);
        homeInstance.showHideProgress(true);
        loadMoreData(0);
        if (quickAction2 != null) {
            quickAction2.dismiss();
        }
        if (quickAction2 != null) {
            quickAction2 = null;
        }
        // The menu is recreated rather than updated, and this presenter is set as its listener
        // again so the next pick comes back here.
        quickAction2 = new QuickAction(getBaseView().getActivity(), 1, "Filter");
        for (int i = 0; i < blogCategoriesRetro.size(); i++) {
            BlogCategoriesRetro models = blogCategoriesRetro.get(i);
            if (i == selPos) {
                ActionItem nextItem = new ActionItem(-1, models.getCategoryName(), AppResources.getResources().getDrawable(R.drawable.checked));
                nextItem.setSticky(true);
                quickAction2.addActionItem(nextItem, selPos);
            } else {
                ActionItem nextItem = new ActionItem(-1, models.getCategoryName(), AppResources.getResources().getDrawable(R.drawable.smallcirclewithoutborder));
                nextItem.setSticky(true);
                quickAction2.addActionItem(nextItem);
            }
        }
        quickAction2.setOnActionItemClickListener(this);
    }

    /**
     * Stores the new dialog in measure_Dialog before showing it, since the buttons dismiss through
     * that field. Back and outside touches cannot close it, only its buttons.
     */
    private void showMeasureDialog(Activity activity) {
        measure_Dialog = buildMeasureDialog(activity);
        measure_Dialog.setCanceledOnTouchOutside(false);
        measure_Dialog.setCancelable(false);
        measure_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(measure_Dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        measure_Dialog.getWindow().setAttributes(lp);
        measure_Dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        if (measure_Dialog != null && !measure_Dialog.isShowing()) {
            measure_Dialog.show();
        }
    }

    /**
     * Same setup for the referral dialog; only Cancel closes it.
     */
    private void showPromoDialog(Activity activity) {
        promo_Dialog = buildPromoDialog(activity);
        promo_Dialog.setCanceledOnTouchOutside(false);
        promo_Dialog.setCancelable(false);
        promo_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(promo_Dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        promo_Dialog.getWindow().setAttributes(lp);
        promo_Dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        if (promo_Dialog != null && !promo_Dialog.isShowing()) {
            promo_Dialog.show();
        }
    }

    /**
     * EventBus string events, each matched ignoring case: Constants.BLOGS turns pull to refresh
     * on, "update_scid" reloads scid and blogs, "silentPush" redraws the list, "logout" logs out
     * on the server and "silentPushLog" uploads the log file.
     */
    @Subscribe
    public void onEvent(String notify) {
        try {
            if (!notify.isEmpty() && notify.equalsIgnoreCase(Constants.BLOGS)) {
                getBaseView().swipeRefreshWeather.setEnabled(true);
            } else if (!notify.isEmpty() && notify.equalsIgnoreCase("update_scid")) {
                // Unlike onCreatePresenter, an empty stored scid stays "" here rather than
                // becoming "1"; blogs reload for any value except "1".
                scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                L.e(TAG, "Scid : " + scid);
                if (scid != null && !scid.equalsIgnoreCase("1")) {
                    loadMoreData(0);
                }

            } else if (!notify.isEmpty() && notify.equalsIgnoreCase("silentPush")) {
                // EventBus delivers on the posting thread by default, so the adapter refresh is
                // moved to the UI thread.
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else if (!notify.isEmpty() && notify.equalsIgnoreCase("logout")) {
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    L.d(TAG, "Logout if same user login in other device :-" + true);
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        // The server's "logout" reply leads to clearAllAppData.
                        homeModel.logout(HomeFragmentPresenter.this, "logout", scid);
                    } else {
                        L.d(getClass().getSimpleName(), "No internet connection");
                    }
                } else {
                    L.d(TAG, "getBaseView :-" + String.valueOf(getBaseView()));
                }

            } else if (!notify.isEmpty() && notify.equalsIgnoreCase("silentPushLog")) {
                // Uploads the app log file when it is not empty; an empty stored scid is sent as
                // "1".
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    String mScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                    L.e(TAG, "Scid : " + mScid);
                    if (mScid == null || mScid.equalsIgnoreCase("")) {
                        mScid = "1";
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("scid", mScid);

                    String path = Utilities.getAvalableMemPath();
                    System.out.println("path in initLogger : " + path);
                    File picture_path = StorageManager.getInstance().getLogsFile();
                    // getSizeInKb divides by 1024 here, so 2048 bytes give 2.0; only a zero-length
                    // file stops the upload.
                    float fileSize = getSizeInKb(picture_path.length(), false);
                    if (fileSize == 0) {
                        return;
                    }

                    // Uploaded as a multipart part named file, on the io scheduler, with the
                    // result handled on the main thread. The log is read at once, as the app keeps
                    // appending its lines to it while the request is sent.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("text/plain"), Files.toByteArray(picture_path));
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", picture_path.getName(), requestFile);
                    OAuthManager.getInstance().getApiService().updateLogs(param, body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                                @Override
                                public void onSuccess(UploadImage response) {

                                    try {
                                        String path = Utilities.getAvalableMemPath();
                                        System.out.println("path in initLogger : " + path);
                                        File mPath = StorageManager.getInstance().getLogsFile();
                                        // Opening a PrintWriter on the file truncates it to zero
                                        // length, so a successful upload empties the log.
                                        PrintWriter writer = new PrintWriter(mPath);
                                        writer.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    L.e(TAG, response.getResponse().toString());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    L.e(TAG, e.getMessage());
                                }
                            });
                } else {
                    Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            L.e(TAG, ex.getMessage());
        }
    }

    /**
     * Its "consultstatus" reply picks the consult screen; nothing happens when the view is gone,
     * and offline only a toast shows.
     */
    private void getConsultStatus() {
        if (getBaseView() != null) {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                homeModel.getConsultStatus(HomeFragmentPresenter.this, "consultstatus", scid);
            } else {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reloads the stored measurement when the event's getArea3ImagePath() equals "self", ignoring
     * case; other events are ignored.
     */
    @Subscribe
    public void onEvent(QuickMeasureRetroModel quickMeasureRetroModel1) {
        if (homeModel != null) {
            try {
                if (quickMeasureRetroModel1.getArea3ImagePath().equalsIgnoreCase("self")) {
                    getQMDataFromAsynkTask();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                L.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * This event bus annotation method call when Water drink level is increase
     * And update UI data
     *
     * @param updateHomeWater
     */
    @Subscribe
    public void onEvent(UpdateHomeWater updateHomeWater) {
        if (updateHomeWater != null) {
            try {
                setWaterDrinkingUiData();
            } catch (Exception ex) {
                ex.printStackTrace();
                L.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Hides the activity progress if the view is still attached.
     */
    public void dismissDialog() {
        if (getBaseView() != null && getBaseView().getActivity() != null) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }

    /**
     * Reads the latest stored measurement on a background thread and renders it on the main thread
     * through getMaskResultByIndexCompOne.
     */
    private class MyTask extends AsyncTask<Void, Void, QuickMeasureRetroModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QuickMeasureRetroModel doInBackground(Void... voids) {
            QuickMeasureRetroModel quickMeasureRetroModel = null;
            try {
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    // The record for the last date in the returned list is loaded; with no dates
                    // the result stays null and nothing is drawn.
                    List<String> allQMDates = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllQMDates();
                    if (!allQMDates.isEmpty()) {
                        quickMeasureRetroModel = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getQuickMeasureData(allQMDates.get(allQMDates.size() - 1));
                    }
                }

            } catch (Exception ex) {
                L.d(getClass().getSimpleName(), ex.getMessage());
                ex.printStackTrace();
            }
            return quickMeasureRetroModel;
        }

        @Override
        protected void onPostExecute(QuickMeasureRetroModel quickMeasureRetroModel) {
            super.onPostExecute(quickMeasureRetroModel);
            try {
                if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                    if (quickMeasureRetroModel != null) {
                        // Records in preferences that a measurement exists before drawing it.
                        SecurePreferencesManager.getInstance().putBoolean("isTakeQm", true);
                        getMaskResultByIndexCompOne(quickMeasureRetroModel);
                    }
                } else {
                    L.d(TAG, "getBaseView :- " + String.valueOf(getBaseView()));
                }
            } catch (Exception ex) {
                L.d(getClass().getSimpleName(), ex.getMessage());
                ex.printStackTrace();
            }

        }
    }

    /**
     * Hides the activity progress when the view is still the home fragment.
     */
    public void profiPicleData(ProfileData profileData) {
        try {
            if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                if (profileData.getProfileImage() != null && !TextUtils.isEmpty(profileData.getProfileImage())) {
                    final RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.d_profile_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.d_profile_icon_new)
                            .error(R.drawable.d_profile_icon_new)
                            .skipMemoryCache(true).priority(Priority.HIGH);
                }

            } else {
                L.e(getClass().getSimpleName(), "getBaseView--" + String.valueOf(getBaseView()));
            }
        } catch (Exception ex) {
            L.e(getClass().getSimpleName(), ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Asks for the water survey; the reply or error under API_ACTION_GET_WDS picks the intro,
     * settings or summary screen.
     */
    private void hitApiWaterDrinkSurvey(boolean isShowProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
            homeModel.getWaterDrinkingSurvey(this, API_ACTION_GET_WDS, scid);
        } else {
            L.e(TAG, "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must match the "getWaterSettingData" branches in onCallback and onError, which compare
     * literal strings.
     */
    private final String API_ACTION_GET_WDS = "getWaterSettingData";

    /**
     * Request code 10 sets the DEVICE_MANUFACTURE_XIOMI flag whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10)) {
            SecurePreferencesManager.getInstance().putBoolean(Constants.DEVICE_MANUFACTURE_XIOMI, true);
        }
    }

    /**
     * Bands six measurement values and returns the skin type names of those in the fair or poor
     * bands, joined with ", "; it also loads the stored survey results the compare models use.
     * Uniformity 50 and wrinkle 30 with the rest at 55 or above return the names from
     * Constants.COLOR_UNIFORMITY and Constants.WRINKLE in that order; with nothing below 55 it
     * returns "".
     */
    private String getQmSkinPro() {
        String surveyRes = SecurePreferencesManager.getInstance().getSecurePreferences().getString("surveyRes", null);
        if (surveyRes != null) {
            isSurveyFill = true;
            JSONObject object = null;
            try {
                // A missing key throws at that getString, so the fields after it keep their
                // earlier values.
                object = new JSONObject(surveyRes);
                resultSensitivity = object.getString("resultSensitivity");
                typeSensitivity = object.getString("typeSensitivity");
                resultSkinType = object.getString("resultSkinType");
                typeSkinType = object.getString("typeSkinType");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        List<QMCompareModel> compGoodModelList = new ArrayList<>();

        List<QMCompareModel> avrageModelList = new ArrayList<>();
        List<QMCompareModel> lowerModelList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        List<Double> dataList = new ArrayList<>();
        dataList.add(quickMeasureRetroModel.getUniformity());
        dataList.add(quickMeasureRetroModel.getWt());
        dataList.add(quickMeasureRetroModel.getSpt());
        dataList.add(quickMeasureRetroModel.getPt());
        dataList.add(quickMeasureRetroModel.getSmoothness());
        // A dark circle value of exactly 0.0 is replaced by the smoothness value, here and in
        // setDataModelForDarkCircle, so both band the same number.
        if (quickMeasureRetroModel.getDarkcircle() == 0.0) {
            dataList.add(quickMeasureRetroModel.getSmoothness());
        } else {
            dataList.add(quickMeasureRetroModel.getDarkcircle());
        }
        // Index i tells which area a value belongs to, in the order added above: 0 uniformity, 1
        // wrinkle, 2 spot, 3 pore, 4 smoothness, 5 dark circle.
        for (int i = 0; i < dataList.size(); i++) {
            double value = dataList.get(i);
            // Bands: above 85 is excellent, 70 up to 85 good, 55 up to 70 average, 40 up to 55
            // fair. Any value not caught by those tests is poor.
            if (value > 85) {
                if (i == 0) {
                    L.i(TAG, value + "Uniformity");
                    compGoodModelList.add(setDataModelForUniformity(Constants.STR_EXCELLENT));
                } else if (i == 1) {
                    L.i(TAG, value + "Wrinkle");
                    compGoodModelList.add(setDataModelForWrinkle(Constants.STR_EXCELLENT));
                } else if (i == 2) {
                    L.i(TAG, value + "Spot");
                    compGoodModelList.add(setDataModelForSpots(Constants.STR_EXCELLENT));
                } else if (i == 3) {
                    L.i(TAG, value + "Pore");
                    compGoodModelList.add(setDataModelForPore(Constants.STR_EXCELLENT));
                } else if (i == 4) {
                    L.i(TAG, value + "Smth");
                    compGoodModelList.add(setDataModelForSmooth(Constants.STR_EXCELLENT));
                } else if (i == 5) {
                    L.i(TAG, value + "Dark Circle");
                    compGoodModelList.add(setDataModelForDarkCircle(Constants.STR_EXCELLENT));
                }
            } else if (value >= 70) {
                if (i == 0) {
                    L.i(TAG, value + "Uniformity");
                    compGoodModelList.add(setDataModelForUniformity(Constants.STR_GOOD));
                } else if (i == 1) {
                    L.i(TAG, value + "Wrinkle");
                    compGoodModelList.add(setDataModelForWrinkle(Constants.STR_GOOD));
                } else if (i == 2) {
                    L.i(TAG, value + "Spot");
                    compGoodModelList.add(setDataModelForSpots(Constants.STR_GOOD));
                } else if (i == 3) {
                    L.i(TAG, value + "Pore");
                    compGoodModelList.add(setDataModelForPore(Constants.STR_GOOD));
                } else if (i == 4) {
                    L.i(TAG, value + "Smth");
                    compGoodModelList.add(setDataModelForSmooth(Constants.STR_GOOD));
                } else if (i == 5) {
                    L.i(TAG, value + "Dark Circle");
                    compGoodModelList.add(setDataModelForDarkCircle(Constants.STR_GOOD));
                }
            } else if (value >= 55) {
                if (i == 0) {
                    L.i(TAG, value + "Uniformity");
                    avrageModelList.add(setDataModelForUniformity(Constants.STR_AVEREGE));
                } else if (i == 1) {
                    L.i(TAG, value + "Wrinkle");
                    avrageModelList.add(setDataModelForWrinkle(Constants.STR_AVEREGE));
                } else if (i == 2) {
                    L.i(TAG, value + "Spot");
                    avrageModelList.add(setDataModelForSpots(Constants.STR_AVEREGE));
                } else if (i == 3) {
                    L.i(TAG, value + "Pore");
                    avrageModelList.add(setDataModelForPore(Constants.STR_AVEREGE));
                } else if (i == 4) {
                    L.i(TAG, value + "Smth");
                    avrageModelList.add(setDataModelForSmooth(Constants.STR_AVEREGE));
                } else if (i == 5) {
                    L.i(TAG, value + "Dark Circle");
                    avrageModelList.add(setDataModelForDarkCircle(Constants.STR_AVEREGE));
                }

            } else if (value >= 40) {
                if (i == 0) {
                    L.i(TAG, value + "Uniformity");
                    lowerModelList.add(setDataModelForUniformity(Constants.STR_FAIR));
                } else if (i == 1) {
                    L.i(TAG, value + "Wrinkle");
                    lowerModelList.add(setDataModelForWrinkle(Constants.STR_FAIR));
                } else if (i == 2) {
                    L.i(TAG, value + "Spot");
                    lowerModelList.add(setDataModelForSpots(Constants.STR_FAIR));
                } else if (i == 3) {
                    L.i(TAG, value + "Pore");
                    lowerModelList.add(setDataModelForPore(Constants.STR_FAIR));
                } else if (i == 4) {
                    L.i(TAG, value + "Smth");
                    lowerModelList.add(setDataModelForSmooth(Constants.STR_FAIR));
                } else if (i == 5) {
                    L.i(TAG, value + "Dark Circle");
                    lowerModelList.add(setDataModelForDarkCircle(Constants.STR_FAIR));
                }
            } else {
                if (i == 0) {
                    L.i(TAG, value + "Uniformity");
                    lowerModelList.add(setDataModelForUniformity(Constants.STR_POOR));
                } else if (i == 1) {
                    L.i(TAG, value + "Wrinkle");
                    lowerModelList.add(setDataModelForWrinkle(Constants.STR_POOR));
                } else if (i == 2) {
                    L.i(TAG, value + "Spot");
                    lowerModelList.add(setDataModelForSpots(Constants.STR_POOR));
                } else if (i == 3) {
                    L.i(TAG, value + "Pore");
                    lowerModelList.add(setDataModelForPore(Constants.STR_POOR));
                } else if (i == 4) {
                    L.i(TAG, value + "Smth");
                    lowerModelList.add(setDataModelForSmooth(Constants.STR_POOR));
                } else if (i == 5) {
                    L.i(TAG, value + "Dark Circle");
                    lowerModelList.add(setDataModelForDarkCircle(Constants.STR_POOR));
                }
            }

        }

        // Only fair and poor entries make up the text; the separator goes after every entry but
        // the last.
        if (!lowerModelList.isEmpty()) {
            for (int i = 0; i < lowerModelList.size(); i++) {
                if (i == lowerModelList.size() - 1) {
                    stringBuilder.append(lowerModelList.get(i).getSkinType());
                } else {
                    stringBuilder.append(lowerModelList.get(i).getSkinType());
                    stringBuilder.append(", ");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each setDataModelFor method builds one compare entry marked selected, with its area's skin
     * type, icons and value, the survey state loaded by getQmSkinPro, the given rating and the
     * current time.
     */
    private QMCompareModel setDataModelForDarkCircle(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.DARK_CIRCLE);
        model.setSelectedImagePath(R.drawable.dark_circle_selected);
        model.setUnSelectedImagePath(R.drawable.dark_circle_unselected);
        if (quickMeasureRetroModel.getDarkcircle() == 0.0) {
            model.setSkinValue(quickMeasureRetroModel.getSmoothness());
        } else {
            model.setSkinValue(quickMeasureRetroModel.getDarkcircle());
        }
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.DARK_CIRCLE + " QM Data Set Time: " + model.getTime());
        return model;
    }

    private QMCompareModel setDataModelForSmooth(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.SMOOTHNESS);
        model.setSelectedImagePath(R.drawable.smooth_selected);
        model.setUnSelectedImagePath(R.drawable.smooth_unselected);
        model.setSkinValue(quickMeasureRetroModel.getSmoothness());
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.SMOOTHNESS + " QM Data Set Time: " + model.getTime());
        return model;
    }

    private QMCompareModel setDataModelForPore(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.PORE);
        model.setSelectedImagePath(R.drawable.pore_selected);
        model.setUnSelectedImagePath(R.drawable.pore_unselected);
        model.setSkinValue(quickMeasureRetroModel.getPt());
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.PORE + " QM Data Set Time: " + model.getTime());
        return model;
    }

    private QMCompareModel setDataModelForSpots(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.SPOT);
        model.setSelectedImagePath(R.drawable.sports_selected);
        model.setUnSelectedImagePath(R.drawable.sports_unselected);
        model.setSkinValue(quickMeasureRetroModel.getSpt());
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.SPOT + " QM Data Set Time: " + model.getTime());
        return model;
    }

    private QMCompareModel setDataModelForWrinkle(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.WRINKLE);
        model.setSelectedImagePath(R.drawable.wrinkle_selected);
        model.setUnSelectedImagePath(R.drawable.wrinkle_unselected);
        model.setSkinValue(quickMeasureRetroModel.getWt());
        model.setSlected(true);
        model.setTime(System.currentTimeMillis());
        model.setSurveyFill(isSurveyFill);
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.WRINKLE + " QM Data Set Time: " + model.getTime());
        return model;
    }

    private QMCompareModel setDataModelForUniformity(String skinResult) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(Constants.COLOR_UNIFORMITY);
        model.setSelectedImagePath(R.drawable.color_uniformity_select);
        model.setUnSelectedImagePath(R.drawable.color_uniformity_unselect);
        model.setSkinValue(quickMeasureRetroModel.getUniformity());
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        model.setSkinResult(skinResult);
        L.i(TAG, Constants.COLOR_UNIFORMITY + " QM Data Set Time: " + model.getTime());
        return model;
    }

    /**
     * isSI picks 1000 or 1024 as the divisor: 1500 bytes give 1.5 with SI and about 1.46 without.
     */
    private float getSizeInKb(long sizeInBytes, boolean isSI) {
        float fileSize;
        float unit = isSI ? 1000.0F : 1024.0F;
        fileSize = sizeInBytes / unit;
        return fileSize;
    }

    /**
     * Reads all enhancement plans on a background thread; doInBackground returns null when the
     * view is not a HomeFragment.
     */
    private class MyTaskEnhance extends AsyncTask<Void, Void, List<EnhancementPlans>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EnhancementPlans> doInBackground(Void... voids) {
            List<EnhancementPlans> all = null;
            if (getBaseView() != null && getBaseView() instanceof HomeFragment) {
                all = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAll();
            } else {
                L.e(TAG, "getBaseView is null :-" + String.valueOf(getBaseView()));
            }
            return all;
        }

        @Override
        protected void onPostExecute(List<EnhancementPlans> enhancementPlans) {
            super.onPostExecute(enhancementPlans);
        }
    }

    @Subscribe
    public void onEvent(EnhancementPlans enhancementPlans) {
        // Plan events need no update on this screen.
    }

}
