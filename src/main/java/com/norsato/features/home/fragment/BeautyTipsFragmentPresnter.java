/*
 * Fills the beauty tip detail screen from the BeautyResponse stored on its fragment and sends its
 * action button on to other features. Setup reworks the HomeActivity title bar and shows the
 * title, a square screen-wide image loaded with Glide, and the HTML description in a WebView. It
 * also wires two back controls to the activity's back press. The button's action type selects
 * consultation, water reminder, step counter or enhancement plan. On the water path the survey is
 * requested, and onCallback or onError then pick the intro, setting or summary fragment using
 * counters kept in secure preferences.
 */
package com.norsato.features.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.beautytips.BeautyResponse;
import com.norsato.components.model.water.Response;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeModel;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * This class shows the functionality of the Beauty Tips screen
 */

public class BeautyTipsFragmentPresnter extends BasePresenter<BeautyTipsFragmentPresnter, BeautyTipsFragment> implements ApiCallback {

    /**
     * Copied from the fragment during creation. The join button's click handler reads its action
     * type later.
     */
    private BeautyResponse beautyResponse;
    private HomeActivity homeActivity;
    private final String TAG = getClass().getSimpleName();
    private String scid;
    /**
     * Action tag sent with the survey request. onCallback and onError(action, error) match it to
     * recognise the reply.
     */
    private final String API_ACTION_GET_WDS = "getWaterSettingData";
    @Model
    HomeModel mhomeModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // All of setup sits in one try block. Any exception, such as a non-HomeActivity host
        // failing the casts below, is printed and the rest of setup is skipped, leaving listeners
        // unset.
        try {
            if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                homeActivity = (HomeActivity) getBaseView().getActivity();
            }
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.article));
            // notification_btn is a static field of HomeActivity, so it is reached through the
            // class rather than the activity instance.
            HomeActivity.notification_btn.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);

            //get the scid
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            // A null or empty stored scid falls back to "1" before it is sent with the water
            // survey request.
            if (scid == null || scid.isEmpty()) {
                scid = "1";
            }
            beautyResponse = getBaseView().modelResponse;
            // JavaScript is enabled before loadData, so scripts inside the tip's HTML description
            // can run.
            getBaseView().tipsDescription.getSettings().setJavaScriptEnabled(true);
            // A missing response or title shows the str_na string instead.
            if (beautyResponse != null && beautyResponse.getTitle() != null) {
                getBaseView().tipsTitle.setText(beautyResponse.getTitle());
            } else {
                L.d(getClass().getSimpleName(), "BeautyResponse is null or Title is null");
                getBaseView().tipsTitle.setText(R.string.str_na);
            }

            // The join button is made visible only when both the action text and the action type
            // are non-empty. Otherwise its visibility is left unchanged and the values are only
            // logged.
            if (beautyResponse != null && beautyResponse.getActionText() != null && !beautyResponse.getActionText().isEmpty() && beautyResponse.getActionType() != null && !beautyResponse.getActionType().isEmpty()) {
                L.d(getClass().getSimpleName(), "getActionText : " + beautyResponse.getActionText() + "getActionType : " + beautyResponse.getActionType());
                getBaseView().btnJoin.setVisibility(View.VISIBLE);
                getBaseView().btnJoin.setText(beautyResponse.getActionText());
            } else if (beautyResponse != null) {
                L.d(getClass().getSimpleName(), "getActionText : " + beautyResponse.getActionText() + "getActionType : " + beautyResponse.getActionType());
            }

            if (beautyResponse != null && beautyResponse.getImage() != null && !TextUtils.isEmpty(beautyResponse.getImage())) {
                // The image is sized as a square as wide as the screen. On a 1080-pixel-wide
                // display, both height and width become 1080, replacing the MATCH_PARENT and
                // WRAP_CONTENT values passed to the constructor.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getBaseView().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = screenWidth;
                layoutParams.width = screenWidth;
                getBaseView().tipsPic.setLayoutParams(layoutParams);

                // The placeholder shows while the image loads and stays if the load fails. The
                // image path is passed through Util.getCorrectURL before loading.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder);
                options.error(R.drawable.placeholder);
                //show image using Glide library
                Glide.with(getBaseView()).load(Util.getCorrectURL(beautyResponse.getImage())).apply(options).into(getBaseView().tipsPic);
            } else {
                // Without an image path, no sizing is applied and only the placeholder drawable is
                // set.
                getBaseView().tipsPic.setImageResource(R.drawable.placeholder);
                L.d(getClass().getSimpleName(), "BeautyResponse is null or Image path is null");
            }

            // The description is loaded as UTF-8 HTML. A null description shows Constants.NA in
            // its place.
            if (beautyResponse != null && beautyResponse.getDescription() != null) {
                getBaseView().tipsDescription.loadData(beautyResponse.getDescription(), "text/html; charset=utf-8", "UTF-8");
            } else {
                getBaseView().tipsDescription.loadData(Constants.NA, "text/html; charset=utf-8", "UTF-8");
            }

            //go back to Previous screen
            getBaseView().backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment may have been detached by the time of the click, so view and
                    // activity are checked before asking the activity to go back.
                    if (getBaseView() != null && getBaseView().getActivity() != null) {
                        ((HomeActivity) getBaseView().getActivity()).onBackPressed();
                    }
                }
            });

            //go back to Previous screen
            getBaseView().txtBackBlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gives the text link the same back behaviour as backBtn.
                    if (getBaseView() != null && getBaseView().getActivity() != null) {
                        ((HomeActivity) getBaseView().getActivity()).onBackPressed();
                    }
                }
            });

            getBaseView().btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    // The static BaseActivity.baseActivity is set to the host activity before the
                    // analytics calls below read it.
                    BaseActivity.baseActivity = (HomeActivity) getBaseView().getActivity();
                    // Action types are compared without regard to case. A type that matches none
                    // of the four branches does nothing.
                    if (beautyResponse.getActionType().equalsIgnoreCase("consultation")) {
                        if (BaseActivity.baseActivity != null)
                            BaseActivity.baseActivity.logFbEvent("RD");
                        // A clinicAppointmentSettingStatus of 6 opens ConsultDoctorActivity; every
                        // other value opens FindDoctorActivity.
                        if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                            //open default consultant screen
                            Intent intent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                            getBaseView().startActivity(intent);
                        } else {
                            //open find doctor screen
                            Intent intent = new Intent(getBaseView().getActivity(), FindDoctorActivity.class);
                            getBaseView().startActivity(intent);

                        }
                    } else if (beautyResponse.getActionType().equalsIgnoreCase("water_drinking")) {
                        if (BaseActivity.baseActivity != null)
                            BaseActivity.baseActivity.logFbEvent("Water Intake Reminder");
                        //call stepper permission for first time
                        if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {

                            // Reached when the stored STR_STEP_TUT_COUNT is above 0. With the
                            // default of 0, StepperDialog is opened with "from" set to "water"
                            // instead, and no survey is fetched.
                            L.d(TAG, "Water permission granted");
                            // The survey is requested with the loader shown. Which water page
                            // opens is decided later in onCallback or onError.
                            hitApiWaterDrinkSurvey(true);
                        } else {
                            L.d(TAG, "Permission request");
                            Intent i = new Intent(getBaseView().getContext(), StepperDialog.class);
                            i.putExtra("from", "water");
                            getBaseView().startActivity(i);
                        }
                    } else if (beautyResponse.getActionType().equalsIgnoreCase("step_counter")) {
                        L.n("Step:", "home step icon clicked, baseActivity check");
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Step Counter");
                        }

                        L.n("Step:", "Storage permission check");
                        // StepperActivity opens only when storage permission is already held.
                        // Otherwise the permission is requested and nothing more happens in this
                        // click, so the user has to tap again.
                        if (!Utilities.isStoreFilePermission(getBaseView().getActivity())) {
                            L.n("Step:", "Storage permission decline");
                            Utilities.askStoreFilePermission(getBaseView().getActivity());
                        } else {
                            L.n("Step:", "Storage permission enabled, opening StepperActivity");
                            Intent intent = new Intent((HomeActivity) getBaseView().getActivity(), StepperActivity.class);
                            getBaseView().startActivity(intent);
                        }
                    } else if (beautyResponse.getActionType().equalsIgnoreCase("enhancement_plan")) {
                        if (BaseActivity.baseActivity != null)
                            BaseActivity.baseActivity.logFbEvent("Plan");
                        // The same STR_STEP_TUT_COUNT check as in the water branch guards the
                        // plan. At 0, StepperDialog is opened with "from" set to "enhance".
                        if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {
                            L.d(TAG, "enhencment permission granted");
                            // EnhancementAddPlanFragment receives "from" set to "Home" and is
                            // pushed into the activity's R.id.container.
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Home");
                            //push enhancement plan fragment
                            EnhancementAddPlanFragment planFragment = new EnhancementAddPlanFragment();
                            planFragment.setArguments(bundle);
                            ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
                        } else {
                            L.d(TAG, "Permission request");
                            Intent i = new Intent(getBaseView().getContext(), StepperDialog.class);
                            i.putExtra("from", "enhance");
                            getBaseView().startActivity(i);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is used to send request to server
     *
     * @param isShowLoader : whether to show the progress loader
     */
    private void hitApiWaterDrinkSurvey(boolean isShowLoader) {
        // Without a network, only a toast is shown and no request is made. With one, the loader
        // follows isShowLoader and the reply comes back under API_ACTION_GET_WDS.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(isShowLoader);
            mhomeModel.getWaterDrinkingSurvey(this, API_ACTION_GET_WDS, scid);
        } else {
            L.e(TAG, "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String action, Object result) {
        // Only the water survey reply is handled here; its loader is hidden before the result is
        // examined.
        if (action.equalsIgnoreCase(API_ACTION_GET_WDS)) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            WaterDrinkSurveyModel wds = (WaterDrinkSurveyModel) result;
            // A survey counts as filled only when success equals "true" without regard to case and
            // the response holds at least one question answer. Every other outcome goes to
            // checkOpenPage.
            if (wds != null && wds.getSuccess().equalsIgnoreCase("true")) {
                Response response = wds.getResponse();
                if (response != null && response.getQuestionAnswers() != null && response.getQuestionAnswers().size() > 0) {
                    // STR_WATER_TUT_COUNT counts intro views. Starting from 0, the first visit
                    // shows the intro and stores 1, the second shows it again and stores 2, and
                    // from the third visit on the summary opens.
                    int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
                    if (count > 1) {
                        // push fragment water_summary
                        WaterSummaryFragment planFragment = new WaterSummaryFragment();
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
                    } else {
                        //increment count and show fragment water_intro
                        count++;
                        // The count is saved before the fragment is pushed, so the next visit
                        // reads the raised value.
                        SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", count);
                        WaterIntroFragment planFragment = new WaterIntroFragment();
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
                    }
                } else {
                    checkOpenPage();
                    L.e(TAG, "Response is null or Response is false or Watery  Survey not Fill");
                }
            } else {
                checkOpenPage();
                L.e(TAG, "WaterDrinkSurveyModel is null or Response is false or Watery  Survey not Fill");
            }
        }
    }

    /**
     * Opens the water intro page or the water setting page depending on the tutorial count
     */
    private void checkOpenPage() {
        // Shares STR_WATER_TUT_COUNT with the filled-survey path in onCallback, so intro views
        // from both paths add up. After two intro views, control passes to openWaterSettingPage.
        int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
        if (count > 1) {
            openWaterSettingPage();
        } else {
            count++;
            SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", count);
            WaterIntroFragment planFragment = new WaterIntroFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
        }
    }

    /**
     * This method is to open respected page
     */
    private void openWaterSettingPage() {
        // STR_WATER_SETTING_COUNT works like the intro counter. Values 0 and 1 show
        // WaterSettingFragment and are raised by one, and from 2 onward WaterSummaryFragment is
        // pushed instead.
        int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_SETTING_COUNT", 0);
        if (count > 1) {
            // push fragment water_summary
            WaterSummaryFragment planFragment = new WaterSummaryFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
        } else {
            //increment count and show fragment water_setting
            count++;
            SecurePreferencesManager.getInstance().putInt("STR_WATER_SETTING_COUNT", count);
            WaterSettingFragment planFragment = new WaterSettingFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(planFragment, R.id.container);
        }
    }

    @Override
    public void onError(String error) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        // The single-argument error only hides the loader and logs. No water page is opened.
        L.d(TAG, error);
    }

    @Override
    public void onError(String action, String error) {
        // Water survey errors hide the loader. Only those whose text contains str_check_object
        // continue to checkOpenPage; the others are logged.
        if (action.equalsIgnoreCase(API_ACTION_GET_WDS)) {
            // The test is a substring match against the localized text of the str_check_object
            // resource, so the error must contain that string as it appears in the current locale.
            if (error.contains(getBaseView().getResources().getString(R.string.str_check_object))) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                checkOpenPage();
            } else {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                L.d(TAG, "Error msg:-" + error);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars are hidden again on every resume, so they stay hidden when the user comes back
        // to this screen from another one.
        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                // The static container and toolbar of HomeActivity are made visible when this
                // screen is destroyed. Any exception is printed, and super.onDestroy still runs
                // afterwards.
                HomeActivity.container.setVisibility(View.VISIBLE);
                HomeActivity.toolbar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
