package com.norsato.features.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.form.QuestionnaireOption;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.appointment.CouponActivity;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.login.createaccount.SkinColorAdapter;
import com.norsato.features.login.createaccount.SkinColorModel;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.stepper.controller.StepperFriendActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.commons.system.BaseApplication;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for HomeActivity. It sets up the home screen, the embedded React Native view and the
 * sunburn timer, and it receives API results as ApiCallback, SpfAdaptor item clicks and navigation
 * drawer selections.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback,
        SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    private final String TAG;

    private List<SkinColorModel> colorStr;
    private SkinColorAdapter skinColorAdapter;
    public ReactInstanceManager mReactInstanceManager;
    private ReactDelegate mReactDelegate;

    private int sunBurnTime;
    private Integer finalSunBurnTime;
    private Float AFV, WRFV;
    private boolean isRunning;

    @Model
    HomeModel mhomeModel;

    private String email;

    private ObjectAnimator objectAnimatorX;
    private List<SurveyFormModel> surveyFormModelList;
    private int selectColorPos = 0;
    private boolean isSet = false;

    private String scid;

    public ReactActivityDelegate mDelegate;
    String[] bufferArray;

    private int spackage;

    // CA DATA
    private CAResponse caData;

    /**
     * Does all home setup in one pass. Most of the wiring sits inside one try block, so an
     * exception there skips every listener after it. The clinic-setting request, the version check
     * and the notification permission request after the catch still run.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        initializeViews();
        toggleDrawer();

        // The overlay settings screen opens on phones only, and only from API 23, where
        // Settings.canDrawOverlays exists. Tablets never see it.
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

        // A missing scid falls back to "1". The same fallback is applied again to the scid field
        // further down.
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
         // The bundle is handed to the "SkinBeauty" React component as its initial properties.
         // Every value is passed as a string, including isIndian.
         mReactDelegate=new ReactDelegate(getBaseView(),getReactNativeHost(),"SkinBeauty",bundle);
        // loadApp must run before the next line, because it creates the root view that is added to
        // reactContainer.
        mReactDelegate.loadApp();
        getBaseView().reactContainer.addView(mReactDelegate.getReactRootView());

        // spackage becomes 1 whenever the "spackage" extra is present, whatever its value.
        // Otherwise it stays 0.
        if (getBaseView().getIntent().getStringExtra("spackage") != null) {
            spackage = 1;
        }
        BeautyApplication.getInstance().refreshTokens("TYPE_GLOBLE");

        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSkinType, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnSkinCancel, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnSkinOk, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSelctSkinTpye, "swiss_italic");
        setTextSize();
        // Everything from here to the catch is skipped after the first exception, including the
        // listeners further down.
        try {
            Typeface font = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
            getBaseView().txtHomeTitle.setTypeface(font);

            String addFriendString = SecurePreferencesManager.getInstance().getSecurePreferences()
                    .getString("ADD_FRIEND", "");
            // Only a stored value containing "+match_guaranteed" opens the friend stepper. Any
            // other value, empty or not, is cleared.
            if (!addFriendString.isEmpty() && addFriendString.contains("+match_guaranteed")) {
                Intent intent = new Intent(getBaseView(), StepperFriendActivity.class);
                intent.putExtra("AddFriend", addFriendString);
                getBaseView().startActivity(intent);
            } else {
                SecurePreferencesManager.getInstance().putString("ADD_FRIEND", "");
            }

            // EventBus throws if the same subscriber is registered twice, so the presenter
            // registers only when it is not yet registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }


            // In non-dermatologist builds, the fragment container is stretched between the toolbar
            // and the non-dermo bottom bar so neither one covers it.
            if(getBaseView()!=null && !BeautyBuildConfig.APP_TYPE_DERMATOLOGIST){
                getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.ViewIds.toolbar_container);
                params.addRule(RelativeLayout.ABOVE,R.ViewIds.bottom_bar_nondermo);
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
            // The bell swings between 340 and 360 degrees, 500 ms each way, back and forth without
            // end. It is only created here; the bell click pauses it.
            objectAnimatorX.setDuration(500);
            objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);

            String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("fname", "");
            getBaseView().user_name_txt_view.setText(getBaseView().getText(R.string.hi_str) + " " + name);


            // skin color adapter code
            GridLayoutManager layoutManager = new GridLayoutManager(getBaseView(), 6);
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
            skinColorAdapter.setOnItemClickListener(new SkinColorAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int position, SkinColorModel skinModel) {
                    selectColorPos = position;
                    // The value stored is position + 1, so 0 can mean "nothing picked". The OK
                    // button relies on this.
                    mhomeModel.mColorType.set(position + 1);
                }
            });
            // Starts at 0, "nothing picked", so OK asks for a choice until a swatch is tapped.
            mhomeModel.mColorType.set(0);

            //spinner adapter code
            surveyFormModelList = new ArrayList<>();
            SurveyFormModel surveyFormModel0 = new SurveyFormModel();
            surveyFormModel0.setQuestionId(2);
            surveyFormModel0.setMasterQuestionId(9);
            surveyFormModel0.setQuestionCh("");
            surveyFormModel0.setQuestionEn(getBaseView().getResources().getString(R.string.str_sun_crem_water_resistance));

            List<QuestionnaireOption> questionnaireOptionList0 = new ArrayList<>();
            QuestionnaireOption questionnaireOption0 = new QuestionnaireOption();
            // Option ids run 0, 1, 2 in list order, and each option carries its own spf factor.
            questionnaireOption0.setOptionId(0);
            questionnaireOption0.setOptionValue(getBaseView().getResources().getString(R.string.str_sun_not_available));
            questionnaireOption0.setSpfValue(0.4f);
            questionnaireOptionList0.add(questionnaireOption0);

            QuestionnaireOption questionnaireOption1 = new QuestionnaireOption();
            questionnaireOption1.setOptionId(1);
            questionnaireOption1.setOptionValue(getBaseView().getResources().getString(R.string.str_water_resistance_fourty));
            questionnaireOption1.setSpfValue(0.7f);
            questionnaireOptionList0.add(questionnaireOption1);

            QuestionnaireOption questionnaireOption2 = new QuestionnaireOption();
            questionnaireOption2.setOptionId(2);
            questionnaireOption2.setOptionValue(getBaseView().getResources().getString(R.string.str_water_resistance_eighty));
            questionnaireOption2.setSpfValue(0.9f);
            questionnaireOptionList0.add(questionnaireOption2);

            surveyFormModel0.setQuestionnaireOptions(questionnaireOptionList0);
            surveyFormModelList.add(surveyFormModel0);


            SurveyFormModel surveyFormModel1 = new SurveyFormModel();
            surveyFormModel1.setQuestionId(3);
            surveyFormModel1.setMasterQuestionId(9);
            surveyFormModel1.setQuestionCh("");
            surveyFormModel1.setQuestionEn(getBaseView().getResources().getString(R.string.str_what_actvity_doing));

            List<QuestionnaireOption> questionnaireOptionList1 = new ArrayList<>();
            QuestionnaireOption questionnaireOption3 = new QuestionnaireOption();
            // Option ids 0 to 3 follow the list order, as in the first question.
            questionnaireOption3.setOptionId(0);
            questionnaireOption3.setOptionValue(getBaseView().getResources().getString(R.string.str_swimming));
            questionnaireOption3.setSpfValue(0.35f);
            questionnaireOptionList1.add(questionnaireOption3);

            QuestionnaireOption questionnaireOption4 = new QuestionnaireOption();
            questionnaireOption4.setOptionId(1);
            questionnaireOption4.setOptionValue(getBaseView().getResources().getString(R.string.str_sports));
            questionnaireOption4.setSpfValue(0.55f);
            questionnaireOptionList1.add(questionnaireOption4);

            QuestionnaireOption questionnaireOption5 = new QuestionnaireOption();
            questionnaireOption5.setOptionId(2);
            questionnaireOption5.setOptionValue(getBaseView().getResources().getString(R.string.str_walking));
            questionnaireOption5.setSpfValue(0.75f);
            questionnaireOptionList1.add(questionnaireOption5);

            QuestionnaireOption questionnaireOption6 = new QuestionnaireOption();
            questionnaireOption6.setOptionId(3);
            questionnaireOption6.setOptionValue(getBaseView().getResources().getString(R.string.str_casual));
            questionnaireOption6.setSpfValue(0.85f);
            questionnaireOptionList1.add(questionnaireOption6);

            surveyFormModel1.setQuestionnaireOptions(questionnaireOptionList1);
            surveyFormModelList.add(surveyFormModel1);
            setListUi(surveyFormModelList);


            ActionItem profileItem = new ActionItem(0, getBaseView().getResources().getString(R.string.str_profile), AppResources.getResources().getDrawable(R.drawable.profile));
            ActionItem coupon = new ActionItem(1, getBaseView().getResources().getString(R.string.str_coupoun), AppResources.getResources().getDrawable(R.drawable.coupan));

            profileItem.setSticky(true);
            coupon.setSticky(true);


            // Only actions 0 and 1 are added below. The case for id 5 is not reached by these two
            // items.
            final QuickAction quickAction = new QuickAction(getBaseView(), 1, "Home Menu");

            quickAction.addActionItem(profileItem);
            quickAction.addActionItem(coupon);


            //setup the action item click listener
            quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    switch (actionId) {
                        case 0:
                            BeautyApplication.getInstance().logFirebaseEvent("Profile_Button","clicked");
                            // The flag is set before the push so the view knows this fragment came
                            // from the menu.
                            getBaseView().isClickViewPager = true;
                            ProfileFragment fragment = new ProfileFragment();
                            getBaseView().pushFragment(fragment, R.ViewIds.container);
                            break;
                        case 1:
                            Intent intent = new Intent(getBaseView(), CouponActivity.class);
                            getBaseView().startActivity(intent);
                            break;
                        case 5:
                            getBaseView().mirrorBtn.performClick();
                            WritableMap params6 = Arguments.createMap();
                            params6.putString("name", "whishlist");
                            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params6);
                            break;
                        default:
                            break;
                    }
                    // Dismisses after every action, including unknown ids.
                    quickAction.dismiss();
                }
            });

            getBaseView().homeTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    getBaseView().home_tu_img.setVisibility(View.VISIBLE);
                }
            });
            // location popup
            getBaseView().btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    BeautyApplication.getInstance().logFirebaseEvent("Allow_Location_Popup","deny");
                    getBaseView().relMainLocation.setVisibility(View.GONE);
                }
            });

            getBaseView().btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    getBaseView().relMainLocation.setVisibility(View.GONE);
                    requestLocationPermission();
                }
            });
            // Skin type popup
            getBaseView().btnSkinCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // selectColorPos starts at 0, so cancelling without a pick clears the first
                    // swatch.
                    colorStr.get(selectColorPos).setSelected(false);
                    skinColorAdapter.notifyDataSetChanged();
                    getBaseView().relMainSkinType.setVisibility(View.GONE);
                }
            });

            getBaseView().btnSkinOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // 0 means no swatch was chosen, because picks are stored as position + 1.
                    if (mhomeModel.mColorType.get().intValue() != 0) {
                        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                            getBaseView().showHideProgress(true);
                            // The progress dialog stays up until the API callback handles
                            // "updateuser".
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
                    // The bell animation is paused only if it is running. Nothing here restarts
                    // it.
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
                    getBaseView().container.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);

                    getBaseView().reactContainer.setVisibility(View.INVISIBLE);
                    showHideEcomBtn(false);
                    // Pops the back stack toward its first entry, but only when the container is
                    // not already showing HomeFragment.
                    if (!(getBaseView().getSupportFragmentManager().findFragmentById(R.ViewIds.container) instanceof HomeFragment)) {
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

                    // React side events all go through "Menuclick" with a screen name and a nav
                    // value. setActivePos takes 0 for mirror, 1 for consult, 2 for wishlist and 3
                    // for cart.
                    WritableMap params3 = Arguments.createMap();
                    params3.putString("name", "whishlist");
                    params3.putString("nav", "1");
                    MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params3);
                    setActivePos(2);
                }
            });

            //cart btn

            getBaseView().cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taiwan global builds show a coming-soon screen instead of the React store.
                    if(Utilities.isTaiwanGlobal()){
                        getBaseView().startActivity(new Intent(getBaseView(),ComingSoonActivity.class));
                    }else{
                        WritableMap params3 = Arguments.createMap();
                        params3.putString("name", "cart");
                        params3.putString("nav", "1");
                        MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params3);
                        setActivePos(3);
                        // Switches from the native container to the React view and hides the
                        // toolbar and bottom bar. The home and mirror buttons reverse this.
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
                    getBaseView().baseActivity = getBaseView();
                    setActivePos(0);
                    getBaseView().container.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the React view laid out while it is hidden.
                    getBaseView().reactContainer.setVisibility(View.INVISIBLE);
                    showHideEcomBtn(false);
                    BeautyApplication.getInstance().logFirebaseEvent("Mirror_Button","clicked");
                    ArticleFragment articleFragment = new ArticleFragment();
                    getBaseView().pushFragment(articleFragment, R.ViewIds.container);
                }
            });

            getBaseView().mirror_main_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    // baseActivity was just set above, so the event is always logged when this
                    // runs after a mirror click.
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
                    getBaseView().pushFragment(profileFragment, R.ViewIds.container);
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
                    BeautyApplication.getInstance().logFirebaseEvent("Footer_Plan_Button","clicked");
                    Util.preventTwoClick(view);
                    getBaseView().baseActivity = getBaseView();
                    if (getBaseView().baseActivity != null) {
                        getBaseView().baseActivity.logFbEvent("RD");
                    }


                    // A clinic setting of 6 goes straight to consultation. Anything else opens
                    // doctor search.
                    if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                        Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                        getBaseView().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getBaseView(), FindDoctorActivity.class);
                        // Gson turns a null caData into the string "null", so the extra is always
                        // present.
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

                    if(Utilities.isTaiwanGlobal()){
                        getBaseView().startActivity(new Intent(getBaseView(),ComingSoonActivity.class));
                    }else{
                        WritableMap params3 = Arguments.createMap();
                        params3.putString("name", "home");
                        params3.putString("nav", "1");
                        MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params3);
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
                    // For the clinic app, scid one uses the consult button shortcut. Other scids,
                    // and non-clinic builds, check the saved "isconsulting" flag first.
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
                    getBaseView().pushFragment(profileFragment, R.ViewIds.container);
                }

            });

            getBaseView().medicalrecordBtnNonDermo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    handleMedicalRecordClick();
                }
            });


            // The empty listener makes the popup clickable, so its taps are not passed to the
            // views underneath.
            getBaseView().airuv_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Same as above: it consumes taps on the card.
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
                    // A UV below 2 counts as low. The dialog shows and no timer starts.
                    if (getBaseView().uvVal < 2){
                        Utilities.showDialog(getBaseView(),"uv",getBaseView().getString(R.string.current_uv_is_low));
                    } else{
                        Long sunsetLong = SecurePreferencesManager.getInstance().getSecurePreferences()
                                .getLong("sunset", 0);
                        // Splits the burn time into hours and minutes. For example, 95 min gives 1
                        // h 35 min. This needs finalSunBurnTime to be non-null, which means a
                        // buffer value has already been selected.
                        Integer hrs = finalSunBurnTime/60;
                        Integer min = finalSunBurnTime%60;
                        L.e(TAG, "Hour: " + hrs + "Minutes: " + min);
                        Calendar cal = Calendar.getInstance();
                        Integer currentHours = cal.get(Calendar.HOUR_OF_DAY);
                        Integer currentMin = cal.get(Calendar.MINUTE);
                        Integer newHrs = hrs+currentHours;
                        Integer newMins = min+currentMin;
                        Long setalarmLong;
                        // Carries extra minutes into hours. For example, at 14:40 with 1 h 35 min,
                        // 75 min becomes 16:15. The hour value itself is not limited to 23 here.
                        if (newMins>=60){
                            Integer newHrsToAdd = newMins/60;
                            Integer newMinsToAdd = newMins%60;
                            setalarmLong = setTimeInCal(cal, newHrs+newHrsToAdd, newMinsToAdd);
                        }else {
                            setalarmLong = setTimeInCal(cal, newHrs, newMins);
                        }

                        // Sunset is stored in seconds, so ×1000 compares it in milliseconds. With
                        // no stored sunset (0), the check always fails and the dialog below shows.
                        if (sunsetLong != null && setalarmLong < sunsetLong *1000){
                            if (validated()) {
                                getBaseView().remindMeBtn.setVisibility(View.GONE);
                                getBaseView().burnCtr.setVisibility(View.VISIBLE);
                                getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
                                // A 10 px bar while the timer runs. Stop sets it back to 2 px.
                                getBaseView().sunBurnBar.getLayoutParams().height = 10;
                                getBaseView().progresViewBar.setVisibility(View.VISIBLE);
                                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_two);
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

                                // Marks the timer as running so the play/pause control starts on
                                // pause.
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
                    // The label shows the next action, so a paused timer reads "resume".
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
                    Util.preventTwoClick(view);
                    // Resets the label so the next start shows pause again.
                    getBaseView().playPauseCtr.setText(R.string.str_pause);
                    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_STOP"));
                    getBaseView().progresViewBar.setVisibility(View.GONE);
                    if (finalSunBurnTime == null) {
                        // In the Indian layout the number comes before the text. Elsewhere it sits
                        // between two strings.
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
                    // The layout params were changed directly, so a layout pass is requested to
                    // apply the new size.
                    getBaseView().sunBurnBar.requestLayout();
                }
            });

            getBaseView().spfEditBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        getBaseView().hideKeyboard();
                        // Returning true consumes Enter, so it only hides the keyboard.
                        return true;
                    }
                    return false;
                }
            });

            getBaseView().spfEditBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String value = String.valueOf(s);
                    // Empty input is handled as "0", so clearing the box gives the same result as
                    // typing 0.
                    if (value.isEmpty()) {
                        value = "0";
                    }
                    if (!value.equalsIgnoreCase("0")) {
                        // Any non-zero entry sets isSet. Nothing in this listener sets it back to
                        // false.
                        isSet = true;
                    }
                    if (getBaseView() != null) {
                        // Moves the buffer spinner back to its first entry. If that changes the
                        // selection, the spinner listener recomputes finalSunBurnTime.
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
                    if (isChecked) {
                        // check for uv code
                        if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                            getBaseView().llSpf.setVisibility(View.GONE);
                        } else {
                            getBaseView().sunbDec.setText(getBaseView().getString(R.string.sun_uv_dec));
                            // Clearing the text triggers the watcher above with "0".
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

            ArrayAdapter aa = new ArrayAdapter(getBaseView(),
                    R.layout.spinner_row, bufferArray);
            // Each entry of bufferArray must be an integer string, because selection parses it
            // with Integer.valueOf.
            aa.setDropDownViewResource(R.layout.spinner_row);
            //setting the ArrayAdapter data on the Spinner
            getBaseView().bufferEditbox.setAdapter(aa);

            getBaseView().bufferEditbox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Integer skinBufferValue = Integer.valueOf(bufferArray[position]);
                    String spftext = getBaseView().spfEditBox.getText().toString();

                    // Without an SPF entry, or without both WRFV and AFV, only the skin buffer
                    // reduces the time.
                    if (spftext.equalsIgnoreCase("") || WRFV == null || AFV == null) {
                        // Integer arithmetic that truncates. For example, 60 min with buffer 20
                        // gives 60×80/100 = 48.
                        finalSunBurnTime = (sunBurnTime * (100 - skinBufferValue) / 100);
                    } else {
                        Float waterResAndAcivity =
                                Integer.parseInt(getBaseView().spfEditBox.getText().toString()) * WRFV * AFV;
                        // The factor product is truncated before multiplying. For example, SPF 30
                        // × 0.7 × 0.85 = 17.85, which becomes 17, and 48 × 17 = 816.
                        finalSunBurnTime = (sunBurnTime * (100 - skinBufferValue) / 100) * waterResAndAcivity.intValue();
                    }
                    getBaseView().txtSelectedValue.setText(bufferArray[position]);
                    // check for uv code
                    String valuetext = "";
                    // The condition is always true, so valuetext is always "0".
                    if ("".isEmpty()) {
                        valuetext = "0";
                    }
                    // Low UV shows 0 minutes whatever the computed time is.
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

            // A tablet always gets the tablet layout, and any "from" extra is ignored for the
            // fragment choice.
            if (Utilities.isTabDevice(getBaseView())) {
                hideTopAndBottomBarEditProfile();
                TabletFragment tabletFragment = new TabletFragment();
                getBaseView().pushFragment(tabletFragment, R.ViewIds.container);
            } else if (intent.getStringExtra("from") != null &&
                    (intent.getStringExtra("from").equalsIgnoreCase("clickNotification") || intent.getStringExtra("from").equalsIgnoreCase("noticeWater"))) {
                L.i(TAG, intent.getStringExtra("from"));
                WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
                getBaseView().pushFragment(waterSummaryFragment, R.ViewIds.container);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("chat")) {
                L.i(TAG, intent.getStringExtra("from"));
                stopRingToneIsRinging();
                HomeFragment homeFragment = new HomeFragment();
                getBaseView().pushFragment(homeFragment, R.ViewIds.container);
                // Opens chat 1.5 s later on the current thread's looper, after the HomeFragment
                // push above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openChatPage(intent);
                    }
                }, 1500);

            } else {
                HomeFragment homeFragment = new HomeFragment();
                getBaseView().pushFragment(homeFragment, R.ViewIds.container);
            }
            // Runs when a React context is initialised. Only an "order" launch reacts to it.
            mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    Log.d("ReactN", "done");
                    if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("order")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clicks consult first so the React view is visible before the
                                // Orders event is sent.
                                getBaseView().consultBtn.performClick();
                                WritableMap params3 = Arguments.createMap();
                                params3.putString("name", "Orders");
                                params3.putString("nav", "10");
                                // Taiwan global builds open the coming-soon screen on that click
                                // instead, so the React view stays hidden and "false" is sent.
                                String bool = getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false";
                                params3.putString("from", bool);
                                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params3);
                            }
                        }, 1000);

                    }
                }
            });


            // These alarm launches are handled in addition to the fragment already pushed above.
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

            // Any one of the three dot flags shows the marked bell. The plain bell shows only when
            // all three are false.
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
            // The blog follow status request always sends status "1".
            mhomeModel.getBlogFollowStatus("getblogfolloestatus", this, values);

            uploadLogs();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

        // Get clinic appointment setting
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            mhomeModel.getClinicAppointmentSetting("appclinicsetting", this, scid);
        } else {
            L.d(getClass().getSimpleName(), "No Internet Connection");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // The static flag keeps the version check from running again in later HomeActivity
            // instances. The check runs only when online.
            if (!HomeActivity.checkAppVersion) {
                getBaseView().new CheckAppVersion().execute();
            }
        }
        // Requested last, after all other setup, whatever the network state.
        requestNotificationPermission(getBaseView());

    }

}
