/*
 * Runs the water-intake screen. It loads the user's water settings, then the day chart, and keeps
 * the glass counter, the fill image and the chart pager in step with what the server reports.
 * onCreatePresenter starts the chain by requesting settings, and onCallback dispatches every
 * server and database result by its action string. The settings response sets the glass target and
 * the ml per glass, which the add, minus and other-drink arithmetic all depend on, and it also
 * triggers the first day-chart request. Reminders are read from the local database on worker
 * threads. When none are stored, they are built from the server's from/to times, inserted and
 * scheduled with AlarmManager. EventBus events feed other-drink amounts, settings changes,
 * reminder changes and growth notices into these same paths.
 */
package com.norsato.features.home.water;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.water.QuestionAnswer;
import com.norsato.components.model.water.ReminderInfo;
import com.norsato.components.model.water.RequiredWater;
import com.norsato.components.model.water.Response;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.model.water.chart.ChartDatum;
import com.norsato.components.model.water.chart.Glas;
import com.norsato.components.model.water.chart.WaterChartModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.stepper.controller.data.NotificationObject;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter for WaterSummaryFragment, as the click listener for its buttons and tabs,
 * and as the ApiCallback for both server calls and local reminder reads. onCallback is therefore
 * the single place where every response is handled, sometimes on a worker thread.
 */
public class WaterSummaryFragmentPresenter extends BasePresenter<WaterSummaryFragmentPresenter, WaterSummaryFragment> implements View.OnClickListener, ApiCallback {

    /**
     * Model that performs the server calls and hands each result back to onCallback or onError,
     * tagged with the action string it was given.
     */
    @Model
    WaterSummaryModel mwaterSummaryModel;

    /**
     * The action names double as the keys that onCallback and onError branch on, so a request and
     * the handling of its response must use the same constant.
     */
    private final String API_ACTION_ADD_WDS = "addWaterGlassData";
    private final String API_ACTION_ADD_OTHER_WDS = "addOtherWaterGlassData";
    private final String API_ACTION_MINUS_WDS = "minusWaterGlassData";
    private final String API_ACTION_GET_WDS = "getWaterSettingData";
    private final String API_ACTION_GET_DAY_CHART = "getWaterDayChartData";
    private final String API_ACTION_GET_WEEK_CHART = "getWaterWeekChartData";
    private final String API_ACTION_GET_MONTH_CHART = "getWaterMonthChartData";
    private final String GET_REMINDER_LIST = "listReminder";
    /**
     * Not a server call. insertAlarmDb reports each newly inserted reminder under this key, so
     * onCallback can pass it to setAlarmInAlarmManager.
     */
    private final String DATABASE_ACTION = "isinserted";
    /**
     * Holds "day", "weekly" or "monthly". It is sent as the chart request type, read by the pager
     * listener to choose the action for older pages, and checked after add or minus to decide
     * whether the chart is refreshed.
     */
    private String chartFilterType = "day";
    /**
     * Glasses still needed to reach the target, and glasses drunk today. Both are counts of
     * glasses, not ml.
     */
    private int remainDrinkWater;
    private int totalDrinkWater;
    /**
     * Number of glasses sent in the next add or minus request. The success callbacks add it to or
     * subtract it from the on-screen counter. It is 1 for the plus and minus buttons, and it can
     * be larger after an other-drink amount is split into glasses.
     */
    private int noofGlassAdd = 1;
    private String scid, alarmToneName, alarmToneUriString;
    private long alarmStartTimeInMiliSecond, alarmEndTimeInMiliSecond;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is added to a reminder time
     * that has already passed, so the alarm is set for the next day.
     */
    long alarmRepeatTime = 24 * 60 * 60 * 1000;
    /**
     * When true, the next chart response is treated as an older page and prepended to
     * chartDataList. When false, the response replaces the list.
     */
    private boolean updateCurrentValue;
    /**
     * Set to false when the settings response has no answers or fails. onEvent(Boolean) then shows
     * the fill-your-settings dialog.
     */
    private boolean isWatterSettingsFill = true;

    /**
     * Daily target in glasses, parsed from the settings response. It is the divisor for the fill
     * height and for ml per glass.
     */
    private int glass;
    /**
     * Chart entries ordered oldest first after reversal, so the last element is the newest period
     * and the pager opens on it.
     */
    private ArrayList<ChartDatum> chartDataList;
    private WaterChartModel waterChartModel;
    private final String TAG = WaterSummaryFragmentPresenter.class.getSimpleName();
    /**
     * Page number sent with chart requests. Page 1 is the latest. The pager listener increments it
     * up to the response's total page count.
     */
    private int pageCount = 1;
    /**
     * Full pixel height of the fill image. It is treated as the 100% level when the fill height is
     * scaled.
     */
    private int hieght;
    /**
     * True once today's glasses reach the target. From then on the minus button only sends a
     * request while the count is above the target, and the add callbacks stop updating the
     * remaining count.
     */
    private boolean isAchiveTarget;
    private Intent intent;
    private String from;
    private WaterChartPagerAdapter waterChartPagerAdapter;
    /**
     * ml is the daily target in ml, and oneGlassInml is ml divided by glass. The other-drink code
     * measures incoming ml against oneGlassInml.
     */
    private int ml, oneGlassInml;
    /**
     * The settings prompt dialog currently built. It is kept so a later settings response, the
     * tutorial result or the dialog's own buttons can dismiss it.
     */
    private AlertDialog alert_dialog = null;
    private ReminderInfo reminderInfo;
    /**
     * Cleared once the growth welcome dialog is shown, so day-chart refreshes don't show it again.
     */
    private boolean isShowDialog = true;
    /**
     * remainMl is the leftover other-drink amount, and netotherDrinkPercentage is that amount as a
     * percentage of one glass. They are set while an other-drink event is processed and read again
     * in the ADD_OTHER callback to decide what leftover to store.
     */
    private int remainMl, netotherDrinkPercentage;

    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Hides the user name and shows the screen title in the shared HomeActivity toolbar.
        // onDestroy shows the name and the bars again.
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Water_Intake_Page");
        ((HomeActivity)getBaseView().getActivity()).user_name_txt_view.setVisibility(View.INVISIBLE);
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));
        HomeActivity.notification_btn.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).hideAndShowMenu(false);
        ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
        // The launching intent's "from" extra is compared with "noticeWater" after the day chart
        // loads, to decide whether the growth welcome dialog is shown.
        intent = getBaseView().getActivity().getIntent();
        from = intent.getStringExtra("from");

        // Id sent with every server call. It falls back to "1" when the stored preference is
        // missing or empty.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // Registration is guarded because greenrobot EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The tone name and the raw-resource URI built here are stored in each reminder row that
        // insertAlarmDb creates.
        alarmToneName = "wakeup";
        alarmToneUriString = "android.resource://" + getBaseView().getActivity().getPackageName() + "/" + R.raw.water_alarm_tone;
        Typeface fontStyle = Typeface.createFromAsset(getBaseView().getActivity().getAssets(), "fonts/swissfont/SWZ721BR.TTF");

        getBaseView().txtDay.setTypeface(fontStyle);
        getBaseView().txtWeek.setTypeface(fontStyle);
        getBaseView().txtMonth.setTypeface(fontStyle);
        getBaseView().txtHistoryChart.setTypeface(fontStyle);
        getBaseView().txtGlassWater.setTypeface(fontStyle);
        getBaseView().txtDailyTarget.setTypeface(fontStyle);
        getBaseView().txtSumaryApprox.setTypeface(null, Typeface.BOLD);
        getBaseView().btnSettings.setTypeface(null, Typeface.BOLD);
        getBaseView().txtRemainGlasses.setTypeface(fontStyle);
        getBaseView().txtNoGlass.setTypeface(fontStyle);
        getBaseView().txtWaterRemaining.setTypeface(fontStyle);
        getBaseView().txtReminderLeftValue.setTypeface(fontStyle);
        getBaseView().txtReminderLeft.setTypeface(fontStyle);
        getBaseView().txtOneGlassMsg.setTypeface(fontStyle);
        getBaseView().txtOneGlassValue.setTypeface(fontStyle);
        getBaseView().btnMinus.setOnClickListener(this);
        getBaseView().btnPlus.setOnClickListener(this);
        getBaseView().txtDay.setOnClickListener(this);
        getBaseView().txtWeek.setOnClickListener(this);
        getBaseView().txtMonth.setOnClickListener(this);
        getBaseView().btnSettings.setOnClickListener(this);
        getBaseView().txtOtherDrink.setOnClickListener(this);
        // measure(0, 0) passes UNSPECIFIED measure specs, which gives the image's natural height
        // before layout. showFillEmptyGlass measures again if this is still 0.
        getBaseView().imgWaterFill.measure(0, 0);
        hieght = getBaseView().imgWaterFill.getMeasuredHeight();
        L.d(TAG, "Hieght View" + hieght);
        // Starts the load chain. The settings response triggers the day-chart request, so nothing
        // else is fetched if this request fails or there is no network.
        hitApiWaterDrinkSurvey(true);


        // Chart history is paged: scrolling back to the first page asks for the next older page,
        // using the currently selected filter.
        getBaseView().viewWaterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the first page loads the next (older) page of chart data
                if (waterChartModel != null && chartDataList!= null && waterChartModel.getResponse().getTotalPages()!=null && position == 0) {
                    // Loads more only while pages remain. updateCurrentValue is set before the
                    // request, so setWaterChartData prepends the result instead of replacing the
                    // list.
                    if (pageCount < waterChartModel.getResponse().getTotalPages()) {
                        pageCount++;
                        updateCurrentValue = true;
                        if (chartFilterType.equalsIgnoreCase("day")) {
                            hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, true);
                        }else if (chartFilterType.equalsIgnoreCase("weekly")){
                            hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_WEEK_CHART, true);
                        }else if (chartFilterType.equalsIgnoreCase("monthly")){
                            hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_MONTH_CHART, true);
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Opens the step tutorial while its stored count is 0 or less. The request code 8756 is
        // the same one onActivityResult checks.
        int tutorialCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
        if (tutorialCount <= 0){
            Intent stepperIntent = new Intent(getBaseView().getContext(), StepperDialog.class);
            stepperIntent.putExtra("from", "water");
            getBaseView().startActivityForResult(stepperIntent, 8756);
        }


    }


    /**
     * Reapplies this screen's toolbar state on HomeActivity and also hides the llMore container.
     */
    private void setToolbarData() {
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));
        HomeActivity.notification_btn.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the water settings. The response goes to onCallback under API_ACTION_GET_WDS.
     * Without a network only a toast is shown, and the progress indicator is not touched.
     */
    private void hitApiWaterDrinkSurvey(boolean isShowProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
            mwaterSummaryModel.getWaterDrinkingSurvey(this, API_ACTION_GET_WDS, scid);
        } else {
            L.d(TAG, "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a chart request with the current timestamp, filter type, pageCount and device
     * time-zone ID. An example body is {"date":…, "type":"weekly", "page":2,
     * "tZ":"Europe/Berlin"}. The request is skipped when the view is gone, because callbacks can
     * arrive after the fragment is detached.
     */
    private void hitApiWaterDrinkSurveyChart(String filterType, String apiAction, boolean isShowProgress) {
        if (getBaseView() != null && getBaseView() instanceof WaterSummaryFragment) {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
                JSONObject object = new JSONObject();
                final TimeZone tz = TimeZone.getDefault();
                try {
                    object.put("date", StepperUtil.getTimeStamp());
                    object.put("type", filterType);
                    object.put("page", pageCount);
                    object.put("tZ", tz.getID());
                    mwaterSummaryModel.getWaterDrinkingChart(this, apiAction, scid, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                L.d(TAG, "Internet Connection Required");
                Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }else
            L.e(TAG, "getBaseView() is null :--"+getBaseView());
    }

    /**
     * On each resume it shows the toolbar and container again and resets the title, because other
     * screens pushed onto the container can change them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView() != null && getBaseView() instanceof WaterSummaryFragment) {
            ((HomeActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).toolbarContainer.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));
        }else
            L.e(getClass().getSimpleName(), "getBaseView():--"+getBaseView());

    }

    @Override
    public void onClick(View v) {
        // Blocks rapid repeat taps on the same view, so one tap sends at most one add or minus
        // request.
        Util.preventTwoClick(v);
        switch (v.getId()) {
            case R.id.btnMinus:
                BeautyApplication.getInstance().logFirebaseEvent("Subtracted_Water_Glass_Button", "clicked");
                // The on-screen counter is the source of the current glass count. Minus is only
                // sent when that count is above 0.
                int totalGlass = Integer.parseInt(getBaseView().txtNoofGlass.getText().toString());
                if (totalGlass > 0) {
                    noofGlassAdd = 1;
                    // After older chart pages were loaded, the list and the page number are reset,
                    // so the chart refresh that follows the add or minus response replaces the
                    // list from page 1.
                    if (chartDataList != null && chartDataList.size() > 0 && pageCount > 1) {
                        pageCount = 1;
                        updateCurrentValue = false;
                    }
                    // While the target is met, minus is sent only when the count is above the
                    // target. For example, with a target of 8 a count of 9 sends minus, but a
                    // count of 8 sends nothing.
                    if (isAchiveTarget) {
                        if (totalDrinkWater > glass) {
                            hitApiAddandRemoveWaterGlass(API_ACTION_MINUS_WDS, "0", true);
                        }
                    } else
                        hitApiAddandRemoveWaterGlass(API_ACTION_MINUS_WDS, "0", true);

                }
                break;
            case R.id.btnPlus:
                BeautyApplication.getInstance().logFirebaseEvent("Added_Water_Glass_Button", "clicked");
                noofGlassAdd = 1;
                if (chartDataList != null && chartDataList.size() > 0 && pageCount > 1) {
                    pageCount = 1;
                    updateCurrentValue = false;
                }
                // Type "1" is sent both here and for other drinks. Plain glass removal sends type
                // "0".
                hitApiAddandRemoveWaterGlass(API_ACTION_ADD_WDS, "1", true);
                break;
            // Each filter tab highlights itself, greys out the other two, resets to page 1 and
            // fetches its chart. The chart response replaces the list because updateCurrentValue
            // is false unless a scroll set it.
            case R.id.txtDay:
                getBaseView().txtDay.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
                getBaseView().txtWeek.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtMonth.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtDay.setBackground(getBaseView().getActivity().getDrawable(R.drawable.selected_filter_border));
                getBaseView().txtWeek.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                getBaseView().txtMonth.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                chartFilterType = "day";
                pageCount = 1;
                hitApiWaterDrinkSurveyChart("day", API_ACTION_GET_DAY_CHART, true);
                break;
            case R.id.txtWeek:
                getBaseView().txtDay.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtWeek.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
                getBaseView().txtMonth.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtDay.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                getBaseView().txtWeek.setBackground(getBaseView().getActivity().getDrawable(R.drawable.selected_filter_border));
                getBaseView().txtMonth.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                chartFilterType = "weekly";
                pageCount = 1;
                hitApiWaterDrinkSurveyChart("weekly", API_ACTION_GET_WEEK_CHART, true);
                break;
            case R.id.txtMonth:
                getBaseView().txtDay.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtWeek.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                getBaseView().txtMonth.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
                getBaseView().txtDay.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                getBaseView().txtWeek.setBackground(getBaseView().getActivity().getDrawable(R.drawable.unselected_filter_border));
                getBaseView().txtMonth.setBackground(getBaseView().getActivity().getDrawable(R.drawable.selected_filter_border));
                chartFilterType = "monthly";
                pageCount = 1;
                hitApiWaterDrinkSurveyChart("monthly", API_ACTION_GET_MONTH_CHART, true);
                break;
            // Opens the settings form on the HomeActivity container. A saved form can come back
            // here through onEvent(WaterDrinkSurveyModel), which reloads the settings.
            case R.id.btnSettings:
                WaterSettingFragment fragmetSetting = new WaterSettingFragment();
                ((HomeActivity) getBaseView().getActivity()).pushFragment(fragmetSetting, R.id.container);
                break;
            // Other drinks are entered in a separate activity. Their ml amounts come back through
            // onEvent(Intent).
            case R.id.txtOtherDrink:
                Intent intentOtherDrink = new Intent(getBaseView().getActivity(), OtherDrinksActivity.class);
                getBaseView().getActivity().startActivity(intentOtherDrink);
                break;
        }
    }

    /**
     * Sends an add or minus request with the current timestamp, the drink type, noofGlassAdd and
     * the time zone. The server's reply is handled in onCallback under the same apcAction.
     */
    private void hitApiAddandRemoveWaterGlass(String apcAction, String drinkType, boolean isShowProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
            JSONObject object = new JSONObject();
            final TimeZone tz = TimeZone.getDefault();
            try {
                object.put("datetime", StepperUtil.getTimeStamp());
                object.put("type", drinkType);
                object.put("glass", noofGlassAdd);
                object.put("tZ", tz.getID());
                mwaterSummaryModel.addWaterDrinkingChart(this, apcAction, scid, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            L.d(TAG, "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales the fill image's height to the share of the target drunk, anchored at the bottom of
     * the glass. Reaching full height switches to the full-glass images.
     */
    private void showFillEmptyGlass() {
        try {
            int target;
            // Re-reads the measured height in case the first measure in onCreatePresenter returned
            // 0.
            if (hieght == 0)
                hieght = getBaseView().imgWaterFill.getMeasuredHeight();

            if (isAchiveTarget)
                target = hieght;
            else {
                // The fill height is computed with integer math. For example, with a height of 400
                // px, 3 glasses drunk and a target of 8, 400 × 3 / 8 = 150 px. A target of 0
                // leaves the fill at height 0.
                if (glass > 0)
                    target = (hieght * totalDrinkWater) / glass;
                else {
                    L.e(TAG, "Hieght--" + hieght + "TotalDrinkWater:--" + totalDrinkWater+"Glass--"+glass);
                    target = 0;
                }
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width set in the constructor is overridden with WRAP_CONTENT, so only the height
            // follows the drunk share.
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = target;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getBaseView().imgWaterFill.setLayoutParams(layoutParams);
            getBaseView().imgWaterFill.setScaleType(ImageView.ScaleType.FIT_XY);
            getBaseView().imgWaterFill.setImageResource(R.drawable.fill);

            // Exact equality with the full height also happens when the count equals the target.
            // This sets isAchiveTarget, swaps in the full glass and shine images and hides the
            // remaining-glasses texts.
            if (target == hieght) {
                isAchiveTarget = true;
                FrameLayout.LayoutParams layoutParamsEmpty = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsEmpty.width = getBaseView().imgWaterEmpty.getMeasuredWidth();
                layoutParamsEmpty.height = hieght;
                layoutParamsEmpty.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                getBaseView().imgWaterEmpty.setLayoutParams(layoutParamsEmpty);
                getBaseView().imgWaterEmpty.setScaleType(ImageView.ScaleType.CENTER_CROP);
                getBaseView().imgWaterEmpty.setImageResource(R.drawable.glass);

                getBaseView().imgWaterGradient.setLayoutParams(layoutParamsEmpty);
                getBaseView().imgWaterGradient.setScaleType(ImageView.ScaleType.CENTER_CROP);
                getBaseView().imgWaterGradient.setImageResource(R.drawable.shine);

                getBaseView().txtWaterRemaining.setVisibility(View.GONE);
                getBaseView().txtRemainGlasses.setVisibility(View.GONE);
                getBaseView().txtNoGlass.setVisibility(View.GONE);
            }
            getBaseView().imgWaterFill.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Handles every result by its action string, for both server calls and database reads. For
     * reminder reads it runs on the worker thread that did the read, which is why those branches
     * post view changes with runOnUiThread.
     */
    @Override
    public void onCallback(String from, Object obj) {
        if (getBaseView() != null && getBaseView() instanceof WaterSummaryFragment) {
            // The settings must be applied first, because glass and oneGlassInml are needed by the
            // chart handling. Only then is the day chart requested, without showing progress.
            if (from.equalsIgnoreCase(API_ACTION_GET_WDS)) {
                setWaterSettingData(obj);
                hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, false);
            } else if (from.equalsIgnoreCase(API_ACTION_GET_DAY_CHART)) {
                setWaterChartData(obj);
                if (chartDataList != null && chartDataList.size() > 0) {
                    // After reversal the last element is the newest day. Its glass values, sent as
                    // strings, are summed to get today's count.
                    ChartDatum chartDatum = chartDataList.get(chartDataList.size() - 1);
                    ArrayList<Glas> glasArrayList = new ArrayList<>();
                    int drinkingGlass = 0;
                    for (int i = 0; i < chartDatum.getGlass().size(); i++) {
                        drinkingGlass = drinkingGlass + Integer.valueOf(chartDatum.getGlass().get(i).getValue());
                    }
                    // The target counts as passed only when the count is strictly above it. When
                    // the count equals the target, the else branch computes the full height, and
                    // showFillEmptyGlass then marks the target as achieved.
                    if (drinkingGlass > glass) {
                        isAchiveTarget = true;
                        getBaseView().txtWaterRemaining.setVisibility(View.GONE);
                        getBaseView().txtRemainGlasses.setVisibility(View.GONE);
                        getBaseView().txtNoGlass.setVisibility(View.GONE);
                        totalDrinkWater = drinkingGlass;
                        getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));
                        showFillEmptyGlass();
                    } else {
                        isAchiveTarget = false;
                        getBaseView().txtWaterRemaining.setVisibility(View.VISIBLE);
                        getBaseView().txtRemainGlasses.setVisibility(View.VISIBLE);
                        getBaseView().txtNoGlass.setVisibility(View.VISIBLE);
                        // With nothing drunk, the remaining count shows the whole target and the
                        // fill image is not resized.
                        if (drinkingGlass == 0) {
                            getBaseView().txtNoGlass.setText(String.valueOf(glass));
                            getBaseView().txtNoofGlass.setText(String.valueOf(drinkingGlass));
                        } else {
                            totalDrinkWater = drinkingGlass;
                            remainDrinkWater = glass - drinkingGlass;
                            getBaseView().txtNoGlass.setText(String.valueOf(remainDrinkWater));
                            getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));
                            showFillEmptyGlass();
                        }
                    }
                    // Saves today's count and target, and posts UpdateHomeWater so other EventBus
                    // subscribers can show the same values.
                    SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", totalDrinkWater);
                    SecurePreferencesManager.getInstance().putInt("TOTAL_WATER", glass);
                    UpdateHomeWater updateHomeWater = new UpdateHomeWater();
                    updateHomeWater.setTotalGlass(glass);
                    updateHomeWater.setDrinkingGlassWater(totalDrinkWater);
                    EventBus.getDefault().post(updateHomeWater);
                }
                // The growth welcome dialog is shown only when the screen was opened with "from"
                // equal to "noticeWater", and at most once per presenter.
                if (from.equalsIgnoreCase(API_ACTION_GET_DAY_CHART) && intent != null && this.from != null && this.from.equalsIgnoreCase("noticeWater") && isShowDialog)
                    showWelcomeDiaolog();
            } else if (from.equalsIgnoreCase(API_ACTION_GET_WEEK_CHART)) {
                setWaterChartData(obj);
            } else if (from.equalsIgnoreCase(API_ACTION_GET_MONTH_CHART)) {
                setWaterChartData(obj);
            } else if (from.equalsIgnoreCase(API_ACTION_ADD_WDS)) {
                // On a successful add, the counter becomes its shown value plus noofGlassAdd. The
                // remaining count drops by the same number only while the target isn't met and the
                // remaining text isn't empty.
                SocialIdModel addWaterResponse = (SocialIdModel) obj;
                if (addWaterResponse != null && addWaterResponse.getSuccess().equalsIgnoreCase("true")) {
                    int totalGlass = Integer.parseInt(getBaseView().txtNoofGlass.getText().toString());
                    totalDrinkWater = totalGlass + noofGlassAdd;
                    getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));
                    if (isAchiveTarget || getBaseView().txtNoGlass.getText().toString().isEmpty()) {
                        L.e(TAG, "IsAchiveTarget---" + isAchiveTarget + " TxtNoGlass:--- is Empty");
                    } else {
                        int remainGlass = Integer.parseInt(getBaseView().txtNoGlass.getText().toString());
                        remainDrinkWater = remainGlass - noofGlassAdd;
                        getBaseView().txtNoGlass.setText(String.valueOf(remainDrinkWater));
                        showFillEmptyGlass();
                    }
                    Toast.makeText(getBaseView().getActivity(), addWaterResponse.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                    // Only the day view shows today's numbers, so only that filter is refreshed.
                    // For weekly or monthly views the progress indicator is hidden directly
                    // instead.
                    if (chartFilterType.equalsIgnoreCase("day")) {
                        hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, false);
                    } else
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                } else
                    L.d(TAG, "SocialIdModel is null or Response is false");
            } else if (from.equalsIgnoreCase(API_ACTION_MINUS_WDS)) {
                SocialIdModel minusWaterResponse = (SocialIdModel) obj;
                if (minusWaterResponse != null && minusWaterResponse.getSuccess().equalsIgnoreCase("true")) {
                    // This mirrors the guard in onClick: while the target is met, the counter
                    // changes only if it was above the target, and the remaining count and fill
                    // are left as they are.
                    if (isAchiveTarget) {
                        if (totalDrinkWater > glass) {
                            int totalGlass = Integer.parseInt(getBaseView().txtNoofGlass.getText().toString());
                            totalDrinkWater = totalGlass - noofGlassAdd;
                            getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));
                        }
                    } else {
                        int totalGlass = Integer.parseInt(getBaseView().txtNoofGlass.getText().toString());
                        totalDrinkWater = totalGlass - noofGlassAdd;
                        getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));

                        int remainGlass = Integer.parseInt(getBaseView().txtNoGlass.getText().toString());
                        // The remaining count goes up by exactly 1, because minus requests always
                        // send noofGlassAdd = 1.
                        remainDrinkWater = remainGlass + 1;
                        getBaseView().txtNoGlass.setText(String.valueOf(remainDrinkWater));
                        showFillEmptyGlass();
                    }
                    Toast.makeText(getBaseView().getActivity(), minusWaterResponse.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                    if (chartFilterType.equalsIgnoreCase("day")) {
                        hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, false);
                    } else
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                } else
                    L.d(TAG, "SocialIdModel is null or Response is false");
            } else if (from.equalsIgnoreCase(API_ACTION_ADD_OTHER_WDS)) {
                // The other-drink result is counted as noofGlassAdd glasses, the whole glasses
                // plus one more when the fraction reached 60%. The approximate note and its stored
                // flag follow the same 60% threshold.
                SocialIdModel addWaterResponse = (SocialIdModel) obj;
                if (addWaterResponse != null && addWaterResponse.getSuccess().equalsIgnoreCase("true")) {
                    int totalGlass = Integer.parseInt(getBaseView().txtNoofGlass.getText().toString());
                    totalDrinkWater = totalGlass + noofGlassAdd;
                    getBaseView().txtNoofGlass.setText(String.valueOf(totalDrinkWater));
                    L.d(TAG, "Total Drink Glass:" + totalDrinkWater);

                    if(netotherDrinkPercentage>=60){
                        getBaseView().txtSumaryApprox.setVisibility(View.VISIBLE);
                        SecurePreferencesManager.getInstance().putBoolean("OTHER_DRINK_APPROX", true);
                        if (!isAchiveTarget) {
                            showFillEmptyGlass();
                            L.d(TAG, "Fill glass from local :" + true);
                        } else
                            L.d(TAG, "Target Achive :" + true);
                    } else {
                        SecurePreferencesManager.getInstance().putBoolean("OTHER_DRINK_APPROX", false);
                        getBaseView().txtSumaryApprox.setVisibility(View.GONE);
                    }
                        // The leftover ml is kept for the next other-drink event unless it was sent as a glass.
                        SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", netotherDrinkPercentage >= 60 ? 0 : remainMl);
                        L.d(TAG, "Other Drink Local Ml:" + remainMl);

                    Toast.makeText(getBaseView().getActivity(), addWaterResponse.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                    if (chartFilterType.equalsIgnoreCase("day")) {
                        hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, false);
                    } else
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                } else
                    L.d(TAG, "SocialIdModel is null or Response is false");
            } else if (from.equalsIgnoreCase(GET_REMINDER_LIST)) {
                // Reminder rows read from the database. Rows whose start date isn't today are
                // moved to today, and the list is read again. Once every row is current, the rows
                // with a false ring flag are shown as reminders left.
                if (obj != null) {
                    List<WaterReminder> alarmList = (List<WaterReminder>) obj;
                    if (alarmList != null && alarmList.size() > 0) {
                        L.d(TAG, "Water Reminders: " + alarmList.size());
                        // The date is compared as a dd/MM/yyyy string against each row's start
                        // date string, so any difference in format or day counts as stale.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        boolean isNeedUpdate = false;
                        int leftCount = 0;
                        for (int i = 0; i < alarmList.size(); i++) {
                            WaterReminder reminder = alarmList.get(i);
                            final String currentDate = format.format(new Date().getTime());
                            L.d(TAG, "CurrentDate: " + currentDate + " ---alarmDate " + reminder.getStartdate());
                            if (!currentDate.equalsIgnoreCase(reminder.getStartdate())) {
                                final WaterReminder waterReminder = reminder;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int updatedCount = AppDataBase.getInstance(getBaseView().getContext()).getDatabaseInterface().updateReminderForNextDay(waterReminder.getId(), currentDate, false);
                                        L.d(TAG, "Alarm need update= " + updatedCount);
                                    }
                                }).run();
                                isNeedUpdate = true;
                            } else {
                                L.d(TAG, "Alarm no need to update!");
                            }
                            // Counts reminders whose ring flag is false. The count is shown as
                            // reminders left.
                            if (!alarmList.get(i).getAlarmring()) {
                                leftCount++;
                            }
                        }

                        // After an update the list is read again. The re-read comes back through
                        // this same branch, now with current dates, and goes on to the display
                        // step.
                        if (isNeedUpdate) {
                            getDataFromDataBase(getBaseView().getActivity(), this, GET_REMINDER_LIST);
                        } else if (getBaseView() != null && getBaseView() instanceof WaterSummaryFragment) {
                            final int reminderLeftCount = leftCount;
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (reminderLeftCount != 0) {
                                        getBaseView().txtReminderLeft.setVisibility(View.VISIBLE);
                                        getBaseView().txtReminderLeftValue.setVisibility(View.VISIBLE);
                                        getBaseView().txtReminderLeftValue.setText(String.valueOf(reminderLeftCount));
                                    } else {
                                        getBaseView().txtReminderLeft.setVisibility(View.GONE);
                                        getBaseView().txtReminderLeftValue.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }else
                            L.d(TAG, "getBaseView() --" + getBaseView());

                    } else {
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getBaseView().txtReminderLeft.setVisibility(View.GONE);
                                getBaseView().txtReminderLeftValue.setVisibility(View.GONE);
                            }
                        });
                        L.d(TAG, "Water Reminders is null or size is zero" + alarmList.size());
                    }
                } else {
                    // A null list means the database has no reminders. If the settings response
                    // carried reminder info, reminders are then built from its server times;
                    // otherwise the reminder texts are hidden.
                    if (reminderInfo != null)
                        setReminderDataFromServer(reminderInfo);
                    else {
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getBaseView().txtReminderLeft.setVisibility(View.GONE);
                                getBaseView().txtReminderLeftValue.setVisibility(View.GONE);
                            }
                        });
                    }
                    L.d(TAG, "Reminder data is null");
                }
            }else if (from.equalsIgnoreCase(DATABASE_ACTION)) {
                 setAlarmInAlarmManager(obj);
            }
        }else
            L.e(TAG, "getBaseView :--"+getBaseView());
    }

    /**
     * Shows a non-cancelable well-done dialog built from the "Growth" JSON extra, with the growth
     * still required from NotificationObject. Malformed JSON is only logged.
     */
    private void showWelcomeDiaolog() {
        if (intent != null && intent.hasExtra("Growth")) {
            try {
                JSONObject object = new JSONObject(intent.getStringExtra("Growth"));
                final NotificationObject response = new NotificationObject(object);
                final Dialog dialog = new Dialog(getBaseView().getActivity());
                dialog.setContentView(R.layout.water_well_done_screen);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.show();
                isShowDialog = false;
                TextView txtWellDoneText = dialog.findViewById(R.id.txtWellDoneText);
                TextView txtMoreGrowth = dialog.findViewById(R.id.txtMoreGrowth);
                TextView txtWellDone = dialog.findViewById(R.id.txtWellDone);
                txtWellDone.setAllCaps(true);
                txtWellDoneText.setText(getBaseView().getResources().getString(R.string.str_water_well_done_msg));
                txtMoreGrowth.setText(response.getRequiredGrowthToCompletePlant() + " " + getBaseView().getResources().getString(R.string.str_more_growth));
                Button btndismiss = dialog.findViewById(R.id.butDismiss);
                btndismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Applies the settings response. Answers present means the settings are filled in: the glass
     * target, ml, ml per glass and the approximate note are set, and reminder handling starts. A
     * failed or missing model triggers the fill-your-settings dialog instead.
     */
    private void setWaterSettingData(Object obj) {
        boolean isDataFound = false;
        WaterDrinkSurveyModel model = (WaterDrinkSurveyModel) obj;
        if (model != null && model.getSuccess().equalsIgnoreCase("true")) {
            Response response = model.getResponse();
            if (obj != null && response.getQuestionAnswers() != null && response.getQuestionAnswers().size() > 0) {
                isWatterSettingsFill = true;
                // A settings prompt left open from an earlier failure is closed once valid
                // settings arrive.
                if (alert_dialog != null && alert_dialog.isShowing()) {
                    alert_dialog.dismiss();
                }
                List<QuestionAnswer> answerList = response.getQuestionAnswers();
                if (answerList != null && answerList.size() > 0) {
                    for (int i = 0; i < answerList.size(); i++) {
                        isDataFound = checkEmptyData(answerList.get(i).getAnswer());
                        if (isDataFound) {
                            break;
                        }
                    }
                }
                // For builds whose country isn't the Indian constant, a response with exactly four
                // answers shows the fourth answer as the one-glass amount. The value computed
                // below replaces it when required-water data is present.
                if (!Constants.APP_COUNTRY.equals(Constants.APP_COUNTRY_INDIAN)) {
                    List<QuestionAnswer> answers = response.getQuestionAnswers();
                    if (answers.size() == 4) {
                        QuestionAnswer oneGlassAnswer = answers.get(3);
                        getBaseView().txtOneGlassValue.setText(oneGlassAnswer.getAnswer() + Constants.ML);
                    }
                }
                RequiredWater requiredWater = response.getRequiredWater();
                if (requiredWater != null) {
                    try {
                        if (!checkEmptyData(requiredWater.getMl())) {
                            ml = Integer.parseInt(requiredWater.getMl());
                        }
                        if (!checkEmptyData(requiredWater.getMl())) {
                            glass = Integer.parseInt(requiredWater.getGlass());
                        }
                        // The remaining count starts at the full target. The day-chart response
                        // then subtracts today's glasses from it.
                        remainDrinkWater = glass;
                        getBaseView().txtWaterQuantity.setText(requiredWater.getMl().trim() + Constants.ML);
                        getBaseView().txtTargetGlass.setText("/ " + requiredWater.getGlass().trim());
                        // ml / glass is integer division, done before the rounding. For example,
                        // 2000 ml over 8 glasses gives 250, and 2100 over 8 gives 262. Any
                        // exception in this block is logged and the rest of the block is skipped.
                        oneGlassInml = Math.round(ml/glass);
                        getBaseView().txtOneGlassValue.setText(oneGlassInml + Constants.ML);
                        SecurePreferencesManager.getInstance().putInt("TOTAL_WATER", glass);
                        // The approximate note depends on the stored flag that the other-drink
                        // path writes, so the note survives reloads.
                        boolean isApproximate = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("OTHER_DRINK_APPROX", false);
                        if(isApproximate)
                            getBaseView().txtSumaryApprox.setVisibility(View.VISIBLE);
                        else
                            getBaseView().txtSumaryApprox.setVisibility(View.GONE);

                    }catch(Exception e){
                        L.e(getClass() ,e.getMessage());
                    }

                }
                // Kept in a field so the reminder-list callback can build alarms from it when the
                // database has none.
                reminderInfo = response.getReminderInfo();
                if (reminderInfo != null && !checkEmptyData(reminderInfo.getReminder())) {
                    // Reminder value "1" means reminders are on, and the local reminder rows are
                    // read. Any other non-empty value hides the reminders-left texts.
                    if (reminderInfo.getReminder().equalsIgnoreCase("1")) {
                        getDataFromDataBase(getBaseView().getActivity(), this, GET_REMINDER_LIST);
                    } else {
                        getBaseView().txtReminderLeft.setVisibility(View.GONE);
                        getBaseView().txtReminderLeftValue.setVisibility(View.GONE);
                    }
                } else {
                    L.d(TAG, "Reminder data is null");
                    getBaseView().txtReminderLeft.setVisibility(View.GONE);
                    getBaseView().txtReminderLeftValue.setVisibility(View.GONE);
                }
            } else {
                isWatterSettingsFill = false;
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                L.d(TAG, "Response is null or Response is false");
            }
        } else {
            isWatterSettingsFill = false;
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            showDialog(getBaseView().getActivity(),getBaseView().getResources().getString(R.string.please_fill_your_details_under_settings));
            L.d(TAG, "WaterDrinkSurveyModel is null or Response is false");
        }
    }

    /**
     * Builds a new pager adapter for each response. When updateCurrentValue is set, an older page
     * is prepended. For example, with 7 shown entries and 7 older ones, tempChartSize is 8 and the
     * list grows to 14. Each older entry is inserted at index 0, so their order is reversed just
     * like the first page. The pager opens at 14 − 8 = 6, the newest of the older entries, next to
     * where the user was.
     */
    private void setWaterChartData(Object obj) {
        if (getBaseView() != null && getBaseView() instanceof WaterSummaryFragment) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            waterChartModel = (WaterChartModel) obj;
            if (waterChartModel != null && waterChartModel.getResponse()!=null) {
                if (waterChartModel.getResponse().getChartData() != null && waterChartModel.getResponse().getChartData().size() > 0) {
                    getBaseView().txtNoData.setVisibility(View.GONE);
                    if (updateCurrentValue) {
                        updateCurrentValue = false;
                        ArrayList<ChartDatum> olderChartData = (ArrayList<ChartDatum>) waterChartModel.getResponse().getChartData();
                        int tempChartSize = chartDataList.size() + 1;
                        for (int i = 0; i < olderChartData.size(); i++) {
                            chartDataList.add(0, olderChartData.get(i));
                        }
                        int fragmentSize = chartDataList.size();
                        waterChartPagerAdapter = new WaterChartPagerAdapter(chartDataList, getBaseView().getActivity().getSupportFragmentManager(), chartFilterType, getBaseView());
                        getBaseView().viewWaterPager.setAdapter(waterChartPagerAdapter);
                        getBaseView().viewWaterPager.setCurrentItem(fragmentSize - tempChartSize);
                    } else {
                        // The server lists entries newest first. Reversing puts the newest last,
                        // so the pager opens on it at index size − 1.
                        chartDataList = (ArrayList<ChartDatum>) waterChartModel.getResponse().getChartData();
                        Collections.reverse(chartDataList);
                        waterChartPagerAdapter = new WaterChartPagerAdapter(chartDataList, getBaseView().getActivity().getSupportFragmentManager(), chartFilterType, getBaseView());
                        getBaseView().viewWaterPager.setAdapter(waterChartPagerAdapter);
                        getBaseView().viewWaterPager.setCurrentItem(chartDataList.size() - 1);
                    }
                } else {
                    // An empty response installs an empty adapter and shows the no-data text. It
                    // also clears updateCurrentValue, so a failed older page doesn't make the next
                    // full load prepend.
                    waterChartPagerAdapter = new WaterChartPagerAdapter(new ArrayList<ChartDatum>(), getBaseView().getActivity().getSupportFragmentManager(), chartFilterType, getBaseView());
                    getBaseView().viewWaterPager.setAdapter(waterChartPagerAdapter);
                    getBaseView().txtNoData.setVisibility(View.VISIBLE);
                    updateCurrentValue = false;
                    L.d(TAG, "Chart Data is null");
                }
            }
        } else
            L.d(TAG, "getBaseView is null");
    }

    /**
     * If the settings error message contains the str_check_object text, settings are marked
     * unfilled and the fill-your-settings dialog opens. Errors for any action other than the day
     * chart re-request the day chart to resync the numbers. The progress indicator is hidden in
     * every case.
     */
    @Override
    public void onError(String from, String error) {
        L.d(TAG, error);
        if (from.equalsIgnoreCase(API_ACTION_GET_WDS)) {
            if (error.contains(getBaseView().getResources().getString(R.string.str_check_object))) {
                isWatterSettingsFill = false;
                showDialog(getBaseView().getActivity(),getBaseView().getResources().getString(R.string.please_fill_your_details_under_settings));
            }else
                L.d(TAG,"Error msg:-"+error);
        } else if (!from.equalsIgnoreCase(API_ACTION_GET_DAY_CHART))
            hitApiWaterDrinkSurveyChart(chartFilterType, API_ACTION_GET_DAY_CHART, false);

        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    @Override
    public void onError(String msg) {

    }

    @Subscribe
    public void onEvent(Intent obj) {
        if (obj != null && obj.hasExtra("ml")) {
            // Default -1 for a missing amount. Only positive ml amounts are processed.
            int otherdrinkMl = obj.getIntExtra("ml", -1);
            if (otherdrinkMl > 0) {
                // The stored leftover is -1 when nothing has been saved yet. In that case 0 is
                // used as the leftover.
                int localMl = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("OtherDrinkMl", -1);
                // Amounts of one glass or more are split into glasses. Smaller amounts are added to the
                // stored leftover first.
                if (otherdrinkMl >= oneGlassInml) {
                    if (localMl != -1) {
                        otherGraterThanOnGlassInMl(otherdrinkMl,localMl);
                    } else
                        otherGraterThanOnGlassInMl(otherdrinkMl,0);
                } else if (otherdrinkMl < oneGlassInml){
                    if (localMl != -1) {
                        int sumOfOtherDrink = otherdrinkMl + localMl;
                        // Only a sum strictly above one glass is split into glasses. A sum exactly
                        // equal to one glass takes the percentage path, comes out at 100% and adds
                        // one glass.
                        if(sumOfOtherDrink>oneGlassInml){
                            otherGraterThanOnGlassInMl(otherdrinkMl, localMl);
                        }else {
                        // The share of one glass is computed in float and rounded. For example, a
                        // 100 ml drink plus a stored 60 ml leftover with 250 ml glasses gives
                        // 160/250 = 64%, which reaches the 60% threshold.
                        netotherDrinkPercentage = Math.round(((float)sumOfOtherDrink/(float)oneGlassInml) * 100);
                        remainMl = sumOfOtherDrink;
                            if(netotherDrinkPercentage>=60) {
                                noofGlassAdd = 1;
                                // While the approximate flag is already set, a partial glass is
                                // only stored as leftover and no glass is sent.
                                boolean isApproximate = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("OTHER_DRINK_APPROX", false);
                                if(isApproximate)
                                    SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", remainMl);
                                else
                                    hitApiAddandRemoveWaterGlass(API_ACTION_ADD_OTHER_WDS, "1", true);
                            } else {
                                getBaseView().txtSumaryApprox.setVisibility(View.GONE);
                                SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", remainMl);
                            }
                        L.d(TAG, "Other Drink Local Ml:" + remainMl);
                        }
                    } else {
                        // With no stored leftover, the drink alone is compared with the 60%
                        // threshold. For example, 150 ml of a 250 ml glass is 60% and sends one
                        // glass, while 140 ml is 56% and is stored.
                        netotherDrinkPercentage = Math.round(((float)otherdrinkMl/(float)oneGlassInml) * 100);
                        remainMl = otherdrinkMl;
                        if(netotherDrinkPercentage>=60) {
                            noofGlassAdd = 1;
                            boolean isApproximate = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("OTHER_DRINK_APPROX", false);
                            if(isApproximate)
                                SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", remainMl);
                            else
                                hitApiAddandRemoveWaterGlass(API_ACTION_ADD_OTHER_WDS, "1", true);
                        } else {
                            getBaseView().txtSumaryApprox.setVisibility(View.GONE);
                            SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", remainMl);
                            L.d(TAG, "Other Drink Local Ml:" + remainMl);
                        }
                    }
                }
            }
        }else if (obj!=null && obj.hasExtra("Growth")){
            // A growth notice replaces the kept intent, so showWelcomeDiaolog reads its "Growth"
            // extra.
            intent = obj;
            showWelcomeDiaolog();
        }
    }

    /**
     * Splits the drink plus leftover into whole glasses and a fractional remainder, then sends the
     * glasses. For example, 350 ml with 200 ml glasses gives "1.75": 1 whole glass, round(200 ×
     * 0.75) = 150 ml, which is 75% and adds a second glass, so noofGlassAdd is 2. With 500 ml,
     * "2.5" gives 2 glasses and 100 ml at 50%, so noofGlassAdd stays 2 and 100 ml becomes the
     * leftover.
     */
    private void otherGraterThanOnGlassInMl(int otherdrinkMl, int localMl) {
        int sum = otherdrinkMl + localMl;
        // The float's string form always has a "." part, so the second token exists. For example,
        // 400/200 gives "2.0", which means 2 glasses and 0 ml left.
        String glassFigures = String.valueOf((float)sum/(float)oneGlassInml);
            // Whole part gives full glasses, fractional part gives the remaining ml
            StringTokenizer st = new StringTokenizer(glassFigures, ".");
            int wholeGlasses = Integer.parseInt(st.nextToken());
            int mlFigures =Math.round(oneGlassInml * Float.valueOf(".".concat(st.nextToken())));
            netotherDrinkPercentage = Math.round(((float)mlFigures/(float)oneGlassInml) * 100);
            remainMl = mlFigures;
            noofGlassAdd = wholeGlasses;
            if (netotherDrinkPercentage >= 60) {
                noofGlassAdd = wholeGlasses + 1;
            }
            hitApiAddandRemoveWaterGlass(API_ACTION_ADD_OTHER_WDS, "1", true);
    }

    /**
     * A settings model posted on the bus causes the settings, and after them the day chart, to be
     * fetched again without a progress indicator.
     */
    @Subscribe
    public void onEvent(WaterDrinkSurveyModel model) {
        if (model != null) {
            hitApiWaterDrinkSurvey(false);
        }
    }

    /**
     * Shows the fill-your-settings dialog on request, but only while the last settings load found
     * no answers.
     */
    @Subscribe
    public void onEvent(Boolean isShowDialog){
        if (getBaseView()!=null && isShowDialog && !isWatterSettingsFill)
            showDialog(getBaseView().getActivity(),getBaseView().getResources().getString(R.string.please_fill_your_details_under_settings));
        else
            L.d(TAG,"getBaseView : "+getBaseView()+" isShowDialog: "+isShowDialog+"isWatterSettingsFill:-"+isWatterSettingsFill);
    }
    /**
     * Posts to the UI thread because callers include code running on database worker threads. Each
     * call builds a new dialog and stores it in alert_dialog, replacing the reference to any
     * earlier one.
     */
    public void showDialog(final Activity activity, final String valueFrom) {
        if (activity != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        alert_dialog = showCustomDialog(activity, valueFrom);
                        alert_dialog.setCanceledOnTouchOutside(false);
                        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert_dialog.setCancelable(false);
                        if (alert_dialog != null && !alert_dialog.isShowing()) {
                            alert_dialog.show();
                        }else
                            L.d(TAG,"Alert Dialog: "+alert_dialog+"Alert Dialog is show: "+true);
                    }
                });
            } catch (Exception e) {
                L.d(getClass(),e.getMessage());
            }
        }
    }

    /**
     * Inflates the custom prompt with the given message. OK dismisses it and opens the settings
     * form, and Cancel only dismisses it. Both act on the alert_dialog field rather than on the
     * returned dialog.
     */
    public AlertDialog showCustomDialog(Activity context, String from) {
        ViewGroup viewGroup = context.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_setting_dialog, viewGroup, false);
        TextView txtContent = dialogView.findViewById(R.id.textContent);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancle = dialogView.findViewById(R.id.btnCancel);
        txtContent.setText(from);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert_dialog != null) {
                    alert_dialog.dismiss();
                    WaterSettingFragment fragment = new WaterSettingFragment();
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                }else
                    L.d(TAG,"Alert Dialog: "+alert_dialog);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert_dialog != null && getBaseView()!=null) {
                    alert_dialog.dismiss();
                } else
                    L.d(TAG, "Alert Dialog: " + alert_dialog +" getBaseView: "+getBaseView());
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    /**
     * Reads all reminder rows on a new thread and calls back with the list, or with null when
     * there are none. The callback runs on that worker thread.
     */
    private void getDataFromDataBase(final Context context, final ApiCallback callback, final String action) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<WaterReminder> array_alarm = AppDataBase.getInstance(context).getDatabaseInterface().getAllReminder();
                if ( array_alarm!= null && array_alarm.size() > 0) {
                    L.d(TAG, "Water Reminders: " + array_alarm.size());
                    callback.onCallback(action, array_alarm);
                }else {
                    L.d(TAG, "Water Reminders: " + array_alarm.size());
                    callback.onCallback(action, null);
                }
            }
        }).start();
    }


    /**
     * A reminder posted on the bus only triggers a fresh read of the reminder table. The posted
     * object's contents aren't used.
     */
    @Subscribe
    public void onEvent(WaterReminder reminderId) {
        if (reminderId != null)
            getDataFromDataBase(getBaseView().getActivity(), this, GET_REMINDER_LIST);
    }

    /**
     * Builds today's reminder times from the server's from/to strings and spreads the requested
     * count between them. A missing time or any parse failure shows the update-settings dialog.
     * This runs on the database worker thread that delivered the empty reminder list.
     */
    private void setReminderDataFromServer(ReminderInfo reminderServerInfo) {
        try {
            String defaultLangh = Locale.getDefault().getLanguage();
            if ((reminderServerInfo.getFrom() != null && !reminderServerInfo.getFrom().isEmpty()) && (reminderServerInfo.getTo() != null && !reminderServerInfo.getTo().isEmpty())) {
                String startTime = reminderServerInfo.getFrom().trim();
                String endTime = reminderServerInfo.getTo().trim();
                // The "aa" field in the parse format uses English or Chinese AM/PM markers to match. In
                // English, 上午/下午 are rewritten to AM/PM. Otherwise AM/PM are rewritten to 上午/下午,
                // so the server time parses in either locale.
                if (defaultLangh.equalsIgnoreCase("en")) {
                    if (startTime.contains("上午") || startTime.contains("下午")) {
                        startTime = startTime.replace("上午", "AM").replace("下午", "PM");
                    }
                    if (endTime.contains("上午") || endTime.contains("下午")) {
                        endTime = endTime.replace("上午", "AM").replace("下午", "PM");
                    }
                } else {
                    if (startTime.contains("am") || startTime.contains("AM") || startTime.contains("pm") || startTime.contains("PM")) {
                        startTime = startTime.replace("am", "上午").replace("AM", "上午").replace("pm", "下午").replace("PM", "下午");
                    }
                    if (endTime.contains("am") || endTime.contains("AM") || endTime.contains("pm") || endTime.contains("PM")) {
                        endTime = endTime.replace("am", "上午").replace("AM", "上午").replace("pm", "下午").replace("PM", "下午");
                    }
                }
                // The pattern is dd/MM/yyyy hh:mm aa, so the AM/PM marker must be in the chosen
                // locale's form. The locale is English when the device language is "en" and
                // Chinese otherwise.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", defaultLangh.equalsIgnoreCase("en") ? Locale.ENGLISH : Locale.CHINESE);
                // The server time is appended to today's date string from
                // Utilities.converteTimestamp, so the start and end times fall on the current day.
                Date date = format.parse(Utilities.converteTimestamp(System.currentTimeMillis()) + " " + startTime);
                alarmStartTimeInMiliSecond = date.getTime();
                L.d(TAG, "Alarm Start Time Server: " + Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));
                date = format.parse(Utilities.converteTimestamp(System.currentTimeMillis()) + " " + endTime);
                alarmEndTimeInMiliSecond = date.getTime();
                L.d(TAG, "Alarm End Time Server:" + Utilities.convertmilliToDateTime(alarmEndTimeInMiliSecond));
                int n = 0;
                long intervaltime = 0;
                // The count is the first space-separated token of the remind-me text. For example,
                // "5 times" gives 5.
                String noofTime = reminderServerInfo.getRemindMe();
                StringTokenizer stringTokenizer = new StringTokenizer(noofTime, " ");
                n = Integer.valueOf(stringTokenizer.nextToken());
                // A single reminder is set at the start time only, so no interval is needed.
                if (n == 1) {
                    intervaltime = 0;
                    setAlarm(n, intervaltime);
                } else {
                    // The interval splits the from/to window into n − 1 gaps. For example, from
                    // 08:00 to 20:00 with n = 5, 12 h / 4 = 3 h, giving alarms at 08:00, 11:00,
                    // 14:00, 17:00 and 20:00.
                    long timeDiff = (alarmEndTimeInMiliSecond - alarmStartTimeInMiliSecond);
                    L.d(TAG, "Time Duration: " + (timeDiff));
                    intervaltime = (timeDiff) / (n - 1);
                    L.d(TAG, "Time Interval: " + intervaltime);
                    setAlarm(n, intervaltime);
                }
            } else {
                L.d(TAG, "From Time: " + reminderServerInfo.getFrom() + "To Time: " + reminderServerInfo.getTo());
                showDialog(getBaseView().getActivity(),getBaseView().getResources().getString(R.string.please_update_your_details_under_settings));
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            showDialog(getBaseView().getActivity(),getBaseView().getResources().getString(R.string.please_update_your_details_under_settings));
        }
    }

    /**
     * Inserts n reminders: the first at the start time and each later one one interval after the
     * previous. The table is then read again, so the reminders-left count reflects the new rows.
     */
    private void setAlarm(int n, long intervaltime) {
        long currentTime = alarmStartTimeInMiliSecond;
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                L.d(TAG, "Set Alarm For Id : " + i + " AlarmTime " + Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));
                insertAlarmDb(this, alarmStartTimeInMiliSecond);
            } else {
                currentTime = currentTime + (intervaltime);
                L.d(TAG, "Set Alarm For Id : " + i + " AlarmTime " + Utilities.convertmilliToDateTime(currentTime));
                insertAlarmDb(this,currentTime);
            }
        }
        L.d(TAG, "Set Alarm:  Final AlarmTime " + Utilities.convertmilliToDateTime(currentTime));
        getDataFromDataBase(getBaseView().getActivity(), this, GET_REMINDER_LIST);
    }

    /**
     * Stores one reminder row for the given time, with the same date as start and end date. It
     * reports the row, with its new id, under DATABASE_ACTION so it can be scheduled right away.
     */
    private void insertAlarmDb(ApiCallback callback, long currentTime) {
        WaterReminder alarmItem = new WaterReminder();
        alarmItem.setPlanname(getBaseView().getString(R.string.str_water_drinking));
        alarmItem.setStartdate(Utilities.converteTimestamp(currentTime));
        alarmItem.setEnddate(Utilities.converteTimestamp(currentTime));
        alarmItem.setAlarmtime(String.valueOf(currentTime));
        alarmItem.setAlarmringtone(alarmToneName);
        alarmItem.setAlarmringtoneuri(alarmToneUriString);
        // The result of Utilities.compareTwoTime against the current time sets the ring flag. The
        // reminder-list branch counts rows with the flag false as reminders left.
        if (Utilities.compareTwoTime(currentTime, System.currentTimeMillis())) {
            alarmItem.setAlarmring(true);
            L.d(TAG, "Alarm Ring For This Time Not Valid : True " + Utilities.convertmilliToDateTime(currentTime));
        } else {
            alarmItem.setAlarmring(false);
            L.d(TAG, "Alarm Ring For This Time Not Valid: False " + Utilities.convertmilliToDateTime(currentTime));
        }
        // The id returned by the insert becomes the row's id, which setAlarmInAlarmManager also
        // uses as the PendingIntent request code.
        long increasedReminderID = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertReminder(alarmItem);
        alarmItem.setId((int) increasedReminderID);
        callback.onCallback(DATABASE_ACTION, alarmItem);
    }

    /**
     * Schedules one exact wake-up broadcast to WaterNotificationReceiver for a stored reminder,
     * passing its id and time as extras. A time already in the past is moved forward by one day.
     */
    private void setAlarmInAlarmManager(Object data) {
        WaterReminder alarmobj = (WaterReminder) data;
        int id = alarmobj.getId();
        String timestamp = alarmobj.getAlarmtime();
        L.d(TAG, "Alarm Set Id: " + String.valueOf(id));
        L.d(TAG, "Alarm Set Time: " + Utilities.convertmilliToDateTime(Long.valueOf(timestamp)));
        long alarmtime = Long.valueOf(timestamp);
        if (alarmtime < System.currentTimeMillis()) {
            Log.d("Alarm is old", "true");
            Date date = new Date(alarmtime + alarmRepeatTime);
            timestamp = String.valueOf(date.getTime());
            L.d(TAG, "Alarm Set Time new: " + Utilities.convertmilliToDateTime(Long.valueOf(timestamp)));
        }

        Intent intent = new Intent(getBaseView().getContext().getApplicationContext(), WaterNotificationReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("time", timestamp);
        // Using the reminder id as the request code gives each reminder its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is scheduled again. From
        // Android 12 a mutability flag is required, so FLAG_IMMUTABLE is added there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseView().getContext().getApplicationContext(), id, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getBaseView().getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        L.d(TAG, "System Time :-" + Utilities.convertmilliToDateTime(System.currentTimeMillis()));
        // setExactAndAllowWhileIdle exists from API 23 and lets the alarm fire in Doze. Older
        // versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Long.valueOf(timestamp), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, Long.valueOf(timestamp), pendingIntent);
        }
        L.d(TAG, "Set Alarm in alarm manager for this time: " + Utilities.convertmilliToDateTime(Long.valueOf(timestamp)));
    }

    /**
     * True for null or empty strings. The settings code uses it to skip parsing absent values.
     */
    public boolean checkEmptyData(String Value) {
        return TextUtils.isEmpty(Value) || Value == null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the step tutorial opened in onCreatePresenter. When it returns "isDone" as
        // false, an open settings prompt is dismissed.
        if(requestCode == 8756){
            if (data != null && data.hasExtra("isDone")){
                boolean isDone = data.getBooleanExtra("isDone", false);
                if (!isDone && alert_dialog!=null && getBaseView()!=null){
                    alert_dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Shows the user name and the top and bottom bars again that onCreatePresenter hid, but
        // only while the activity and its name view still exist.
        if (getBaseView() != null && getBaseView().getActivity() != null && ((HomeActivity) getBaseView().getActivity()).user_name_txt_view != null) {
            ((HomeActivity) getBaseView().getActivity()).user_name_txt_view.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
        }
        super.onDestroy();
    }
}
