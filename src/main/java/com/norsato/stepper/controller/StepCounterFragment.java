/*
 * Runs the step counter screen. It reconciles steps stored on the device with the server, then
 * loads chart data for a day, week or month view. It fills a header (steps, calories, distance,
 * plant growth), a current-versus-previous comparison and a ViewPager of chart pages.
 * onActivityCreated either uploads offline steps through setSteps or loads charts through
 * getDataChart, and all replies arrive in apiResponse, where an accepted upload chains into a
 * chart load. The period (chartTypeWeek) and the history page (page) are read by callStepperApi;
 * the steps/km checkbox redraws figures from the cached currentDivided and previousDivided, while
 * STEP_UPDATE broadcasts between onResume and onPause refresh the live count.
 */
package com.norsato.stepper.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.stepper.controller.adapter.ChartViewpagerAdapter;
import com.norsato.stepper.controller.data.Callories;
import com.norsato.stepper.controller.data.ChartDataStepper;
import com.norsato.stepper.controller.data.ChartsInfo;
import com.norsato.stepper.controller.data.DailyStepsContainer;
import com.norsato.stepper.controller.data.DayTimeStamp;
import com.norsato.stepper.controller.data.Distance;
import com.norsato.stepper.controller.data.HeaderInfo;
import com.norsato.stepper.controller.data.ParseStepperResponse;
import com.norsato.stepper.controller.data.Steps;
import com.norsato.stepper.helper.Database;
import com.norsato.stepper.helper.SkinSensorListener;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.stepper.model.api.AppData;
import com.norsato.stepper.model.api.OnAPIResponseListener;
import com.norsato.stepper.model.manager.StepperManager;
import com.norsato.stepper.model.parser.StepperParser;
import com.norsato.utils.L;
import com.norsato.utils.util.Util;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the first load reverses the list, chart pages run oldest first and newest last. Index
 * size()-1 is therefore the current period throughout this class, and older pages are prepended at
 * index 0.
 */
public class StepCounterFragment extends StepperBaseFragment
{
    ImageView imgCounterTree;
    /**
     * txtTodayProgress and txtTommProgress hold the current and previous period figures on the
     * comparison bars, with txtStepsCurrent and txtStepsPrevious as their unit labels. txtStepsChk
     * and txtKmChk are the two labels of the steps/km toggle.
     */
    TextView txtSteps, txtCallories, txtLengthInKm, txtGrowthGray, txtDay, txtWeek, txtMonth, txtToday, txtTodayProgress, txtTommProgress, txtPreviousPeriod, txtCongratText, txtCurrentPeriod, txtStepsChk, txtKmChk, txtCurrentHeader, txtStepsPrevious, txtStepsCurrent;
    Button butInviteFriend, butGarden;
    /**
     * Host activity, fetched in onViewCreated. It owns the progress overlay, the header views and
     * the chkStepsKm checkbox that this fragment reads and writes.
     */
    StepperActivity stepperActivity;
    /**
     * Last chart response. It is replaced on a full load and grown at index 0 when older pages
     * arrive. It stays null until the first GetDataCharts reply, which the receiver and the chart
     * listener check for.
     */
    ChartDataStepper chartDataStepper;
    /**
     * Created anew on each full load; it is notified rather than recreated when pages are
     * prepended or the unit toggles.
     */
    ChartViewpagerAdapter stepViewpagerAdapter;
    StepperManager stepperManager;
    ProgressBar prgPrevious, prgCurrent;
    ViewPager viewpager;
    /**
     * Size of the chart list after the last prepend, used only to compute the page to return to.
     */
    int pagePosition;
    /**
     * Local step store opened in onActivityCreated and emptied by cleanTable once the server
     * accepts an upload.
     */
    Database db;
    /**
     * Today's total as reported in the server header. The day comparison and the steps display
     * read this field; inside the GetDataCharts branch a local of the same name shadows it.
     */
    int totalSteps;
    /**
     * Header distance already passed through getvalueDividedByThous, reused as-is when the toggle
     * switches the day view to km.
     */
    String totalDistance;
    /**
     * Listens for STEP_UPDATE broadcasts. The live count is written only while the pager shows the
     * last page, the current period, so sensor updates do not overwrite a history page being
     * browsed.
     */
    private BroadcastReceiver stepReicever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            L.n("Step:", "Step fragment stepReciver stat, checking viewpager and chartdata");
            if (!(viewpager == null || chartDataStepper == null)) {
                if (viewpager.getCurrentItem() == chartDataStepper.getChartsInfos().size() - 1) {
                    // Today's figure comes from the static SkinSensorListener.totalSteps rather
                    // than from the server sums used for older pages.
                    txtSteps.setText(SkinSensorListener.totalSteps);
                    txtToday.setText(R.string.today);
                }
            }
            L.n("Step:", "Step fragment stepReciver end");
        }
    };
    /**
     * Reacts to the steps/km checkbox; checked means steps, as the label colouring at the end
     * shows. When an adapter exists, it raises valueChanged on the activity and notifies the
     * adapter before the text figures are rewritten.
     */
    private CompoundButton.OnCheckedChangeListener stepsKmListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (stepViewpagerAdapter != null) {
                stepperActivity.valueChanged = true;
                stepViewpagerAdapter.notifyDataSetChanged();
            }
            // In day mode the current figure is the server header total (the distance string or
            // the integer steps), so it comes from totalDistance and totalSteps. Week and month
            // reuse currentDivided. The previous figure is rebuilt from previousDivided in both
            // branches.
            if (chartTypeWeek == null) {
                if (!stepperActivity.chkStepsKm.isChecked()) {
                    txtTodayProgress.setText(totalDistance);
                    txtStepsCurrent.setText(R.string.str_km_day);
                } else {
                    txtTodayProgress.setText(String.valueOf(totalSteps));
                    txtStepsCurrent.setText(R.string.str_steps_day);
                }
                setPreviousValue(previousDivided);
            } else {
                setCurrentValues(currentDivided);
                setPreviousValue(previousDivided);
            }


            // Both labels are first reset to the unselected colour, then the active one is
            // highlighted, so exactly one stands out.
            txtStepsChk.setTextColor(ContextCompat.getColor(getActivity(), R.color.stepper_toggle_text_unselected));
            txtKmChk.setTextColor(ContextCompat.getColor(getActivity(), R.color.stepper_toggle_text_unselected));

            if (isChecked) {
                txtStepsChk.setTextColor(ContextCompat.getColor(getActivity(), R.color.stepper_check_box_text));
            } else {
                txtKmChk.setTextColor(ContextCompat.getColor(getActivity(), R.color.stepper_check_box_text));
            }
        }
    };
    /**
     * Set only by dayClick in this class; passed to getDataChart and to each new
     * ChartViewpagerAdapter.
     */
    Boolean chartTypeWeek = null; // it can be 1.null(day) 2.true(week) 3.(false)month
    /**
     * Shared by the day, week and month tabs. All three are restyled to unselected, then the
     * clicked one is highlighted and chartTypeWeek is set. Any id other than day or week is taken
     * as month.
     */
    private View.OnClickListener dayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {

            txtDay.setTypeface(Typeface.DEFAULT);
            txtDay.setBackgroundColor(getResources().getColor(R.color.transparent));
            txtDay.setTextColor(getResources().getColor(R.color.stepper_time_unselected));

            txtWeek.setTypeface(Typeface.DEFAULT);
            txtWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
            txtWeek.setTextColor(getResources().getColor(R.color.stepper_time_unselected));

            txtMonth.setTypeface(Typeface.DEFAULT);
            txtMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
            txtMonth.setTextColor(getResources().getColor(R.color.stepper_time_unselected));


            if (v.getId() == R.id.txtDay) {
                chartTypeWeek = null;

                txtDay.setTextColor(getResources().getColor(R.color.white));
                txtDay.setTypeface(null, Typeface.BOLD);
                txtDay.setBackground(getResources().getDrawable(R.drawable.stepper_round_time_selected));
            } else if (v.getId() == R.id.txtWeek) {
                chartTypeWeek = true;

                txtWeek.setTypeface(null, Typeface.BOLD);
                txtWeek.setTextColor(getResources().getColor(R.color.white));
                txtWeek.setBackground(getResources().getDrawable(R.drawable.stepper_round_time_selected));

            } else {
                chartTypeWeek = false;

                txtMonth.setTypeface(null, Typeface.BOLD);
                txtMonth.setTextColor(getResources().getColor(R.color.white));
                txtMonth.setBackground(getResources().getDrawable(R.drawable.stepper_round_time_selected));
            }

            // reset to default values
            page = 1; // reset page to 1
            // A period change starts history again from page 1 and fetches the newest charts for
            // the chosen period.
            callStepperApi();
        }
    };
    /**
     * Logs an analytics event, then opens StepperFriendActivity.
     */
    private View.OnClickListener inviteFriendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            BeautyApplication.getInstance().logFirebaseEvent("Invite_Friends_Button", "clicked");
            Intent intent = new Intent(getActivity(), StepperFriendActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Logs an analytics event, then asks the activity to show its garden fragment.
     */
    private View.OnClickListener gardenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            BeautyApplication.getInstance().logFirebaseEvent("Garden_Button", "clicked");
            stepperActivity.openGardenFragment();
        }
    };
    GraphType graphType = GraphType.DAY;
    String dayTime[] = {"12am", "6", "12pm", "6"};
    /**
     * Today's local step count from the database, computed in onActivityCreated. It stays 0 when
     * the database has no entry for today or no current steps, and it is compared with the server
     * header to detect missing steps.
     */
    int steps_today = 0;
    /**
     * Marks the next GetDataCharts reply as an older page to prepend rather than a fresh load. It
     * is set in onPageSelected and cleared when that reply is handled.
     */
    boolean updateCurrentValue = false;
    /**
     * Handles page swipes. Landing on index 0, the oldest loaded page, requests the next history
     * page while any remain. In day mode it also sums the selected page's per-entry tables into
     * the header.
     */
    private final ViewPager.OnPageChangeListener pagerOnPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position)
        {
            L.n("Step:", "Step view-fragment pager page selected start  " + position);
            // Example: with 3 total pages and page 1 loaded, landing on index 0 sets page to 2 and
            // fetches it. Once page equals getTotalPageInInt, no further request is made.
            if (position == 0) {
                if (page < chartDataStepper.getTotalPageInInt()) {
                    page = page + 1;
                    updateCurrentValue = true;
                    callStepperApi();
                }
            }
            Hashtable<Integer, DailyStepsContainer> cal_hashmap = null;
            Hashtable<Integer, DailyStepsContainer> dist_hashmap = null;
            Hashtable<Integer, DailyStepsContainer> steps_hashmap = null;
            int steps = 0;
            int caloriesToDisplay;
            // Only day mode updates the header here; week and month leave the header as the last
            // load or the chart listener set it.
            if (chartTypeWeek == null) {
                cal_hashmap = chartDataStepper.getChartsInfos().get(position).getCalloriesDaily();
                dist_hashmap = chartDataStepper.getChartsInfos().get(position).getDistancesDaily();
                steps_hashmap = chartDataStepper.getChartsInfos().get(position).getStepsDaily();

                // Each table maps an entry index to a DailyStepsContainer whose getSteps holds
                // that entry's value, so steps, calories and distance are all summed through
                // getSteps. Null entries are logged and skipped.
                DailyStepsContainer hs = null;
                if (steps_hashmap != null) {
                    for (Integer index : steps_hashmap.keySet()) {
                        hs = steps_hashmap.get(index);
                        if (hs != null) {
                            steps = steps + hs.getSteps();
                        } else {
                            L.d("Step:", "DailyStepsContainer :-" + hs);
                        }
                    }
                }

                caloriesToDisplay = 0;
                if (cal_hashmap != null) {
                    for (Integer index : cal_hashmap.keySet()) {
                        hs = cal_hashmap.get(index);
                        if (hs != null) {
                            caloriesToDisplay = caloriesToDisplay + hs.getSteps();
                        } else {
                            L.d("Step:", "DailyStepsContainer :-" + hs);
                        }

                    }
                }


                int lengthinKm = 0;
                if (dist_hashmap != null) {
                    for (Integer index : dist_hashmap.keySet()) {
                        hs = dist_hashmap.get(index);
                        if (hs != null) {
                            lengthinKm = lengthinKm + hs.getSteps();
                        } else {
                            L.d("Step:", "DailyStepsContainer :-" + hs);
                        }
                    }

                }
                // The last page is today, so it shows the live count and the today label. Other
                // pages show their summed steps and their end date.
                if (position == chartDataStepper.getChartsInfos().size() - 1) {
                    txtSteps.setText(SkinSensorListener.totalSteps);
                    txtToday.setText(R.string.today);
                } else {
                    txtSteps.setText("" + steps);
                    txtToday.setText(chartDataStepper.getChartsInfos().get(position).getFormattedEndDate());
                }
                // The calorie and distance sums go through getvalueDividedByThous for display, as
                // the header values do in the load path.
                txtCallories.setText(StepperUtil.getvalueDividedByThous(String.valueOf(caloriesToDisplay)));
                txtLengthInKm.setText(StepperUtil.getvalueDividedByThous(String.valueOf(lengthinKm)));
            }

            L.n("Step:", "Step view-fragment pager page selected end");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };
    /**
     * One-based history page sent with each chart request. It is reset to 1 on a tab change and
     * incremented when the user swipes to the oldest loaded page.
     */
    int page = 1;
    /**
     * Receives every reply from stepperManager; SetSteps and GetDataCharts are the two request
     * types this fragment issues. Each success path hides the progress overlay that callStepperApi
     * and submitStepsApi show.
     */
    private OnAPIResponseListener apiResponse = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String apiType) throws JSONException
        {
            L.n("Step:", "Step fragment Api response start, " + apiType);
            // A null reply, a null type or a failed reply falls to the else branch, which hides
            // progress and shows the error message.
            if (appData != null && apiType != null && appData.isSucceeded()) {
                switch (apiType) {
                    case "SetSteps":
                        stepperActivity.showHideProgress(false);
                        ParseStepperResponse parseStepperResponse = (ParseStepperResponse) appData.getData();
                        if (parseStepperResponse.isSuccessful()) {
                            // On an accepted upload the stored timestamp moves to now, so the same
                            // local entries are not uploaded again on the next start. The charts
                            // are then reloaded and the uploaded rows deleted.
                            SecurePreferencesManager.getInstance().putString("TIME_STAMP", StepperUtil.getTimeStamp());
                            callStepperApi();

                            if (db != null) {
                                // delete from db
                                db.cleanTable();
                                db.close();
                            }
                        } else {
                            // A rejected upload still loads the charts. TIME_STAMP and the local
                            // rows are left unchanged, so the next onActivityCreated finds the
                            // same entries to upload.
                            callStepperApi();
                        }
                        break;
                    case "GetDataCharts":
                        stepperActivity.showHideProgress(false);

                        // Pagination reply: each new period is inserted at index 0 in turn. This
                        // reverses the new chunk just as the first load reverses its list, keeping
                        // oldest first.
                        if (updateCurrentValue) {
                            updateCurrentValue = false;

                            ChartDataStepper new_chart = (ChartDataStepper) appData.getData();
                            int currentsize = chartDataStepper.getChartsInfos().size();
                            for (int i = 0; i < new_chart.getChartsInfos().size(); i++) {
                                chartDataStepper.getChartsInfos().add(0, new_chart.getChartsInfos().get(i));
                            }

                            pagePosition = chartDataStepper.getChartsInfos().size();
                            stepViewpagerAdapter.notifyDataSetChanged();
                            // Returns the pager to the page the user was on before the insert.
                            // Example: 5 pages loaded and 5 received give size 10, so the item is
                            // 10 - 5 = 5, which was index 0 before.
                            viewpager.setCurrentItem(pagePosition - currentsize);

                        } else {
                            // Full load: the response replaces all pages and is reversed so the
                            // newest period sits at the last index, where the pager is placed at
                            // the end.
                            chartDataStepper = (ChartDataStepper) appData.getData();

                            Collections.reverse(chartDataStepper.getChartsInfos());
                            if (chartDataStepper != null) {

                                if (chartDataStepper.getHeaderInfo() != null) {
                                    // Header args
                                    HeaderInfo headerInfo = chartDataStepper.getHeaderInfo();
                                    // getTotalStep is a string. Integer.parseInt throws
                                    // NumberFormatException on a non-numeric value, which ends
                                    // this handler before any view is filled.
                                    totalSteps = Integer.parseInt(headerInfo.getTotalStep());
                                    if (chartTypeWeek == null) {
                                        // Day mode only: if the device counted more steps today
                                        // than the server holds, the difference is posted and this
                                        // reply is abandoned. The SetSteps reply then reloads the
                                        // charts, and the screen is filled once the server total
                                        // is no longer below steps_today. Example: steps_today
                                        // 5200 and a server total of 4800 send 400 steps.
                                        if (totalSteps < steps_today && steps_today > 0) {
                                            // call steps api with the steps the server is missing
                                            int some_more_steps = steps_today - totalSteps;
                                            JSONArray arrayStepsObject = new JSONArray();
                                            JSONObject objSteps = new JSONObject();
                                            // Start and end are the same current timestamp, so the
                                            // difference is posted as a single instant entry.
                                            objSteps.put("starttime", StepperUtil.getTimeStampInLongInSec());
                                            objSteps.put("endtime", StepperUtil.getTimeStampInLongInSec());
                                            // Calories are posted as 20 times the step count and
                                            // distance as 0.381 per step, the same factor
                                            // setCurrentValues divides by 1000 for km. For
                                            // example, 400 steps give calories "8000" and a
                                            // distance of about 152.4.
                                            objSteps.put("callories", String.valueOf(some_more_steps * 20));
                                            objSteps.put("distance", String.valueOf(some_more_steps * .381f));
                                            objSteps.put("step", some_more_steps);
                                            arrayStepsObject.put(objSteps);
                                            L.d("Step:", "Sending missing steps= " + some_more_steps);
                                            // The null map selects the JSONArray form of setSteps;
                                            // the offline upload in onActivityCreated passes a map
                                            // and null instead.
                                            submitStepsApi(null, arrayStepsObject);
                                            return;
                                        }
                                    }

                                    // The steps figure is the live count, not getTotalStep. The
                                    // parsed total drives the messages, bars and comparisons.
                                    txtSteps.setText(SkinSensorListener.totalSteps);
                                    txtCallories.setText(StepperUtil.getvalueDividedByThous(headerInfo.getTotalCallorie()));
                                    // Kept in a field so the unit toggle can restore this string
                                    // without another request.
                                    totalDistance = StepperUtil.getvalueDividedByThous(headerInfo.getTotaldistance());

                                    txtLengthInKm.setText(totalDistance);
                                    txtGrowthGray.setText(headerInfo.getCurrentGrowth());
                                    // The growth count selects the plant image below and throws
                                    // NumberFormatException in the same way if it is not numeric.
                                    int currentGarden = Integer.parseInt(headerInfo.getCurrentGrowth());

                                    String txt = "";
                                    // Both language branches use the same thresholds. Below 4000
                                    // the message counts down to 4000, from 4000 to 7999 it counts
                                    // down to 8000, and at 8000 or more it congratulates. Example:
                                    // 2500 steps give 1500 to reach 4000; 5000 steps give 3000 to
                                    // reach 8000.
                                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                                        if (totalSteps < 4000) {
                                            txt = "<b>" + (4000 - totalSteps) + "</b> to reach <b> 4000 </b> steps to get <b> 1</b>" + " more growths.";
                                        } else if (3999 < totalSteps && totalSteps < 8000) {
                                            txt = "<b><font color='#FF6E14'>Congratulations!</font> </b> You have achieved <b>1</b> growth today. <b>" + (8000 - totalSteps) + "</b> to reach <b> 8000 </b> steps to get <b>2 </b>" + " more growths.";
                                        } else {
                                            txt = "<font color='#ff9900'>Congratulations!</font> You have achieved <b> 3</b> growth today.";
                                        }
                                    } else {
                                        if (totalSteps < 4000) {
                                            txt = "只剩 <b>" + (4000 - totalSteps) + "</b>步! 加油！只要每天達到 <b> 4000 </b> 步，您的植物即可獲得 <b> 1</b> 點成長。";
                                        } else if (3999 < totalSteps && totalSteps < 8000) {
                                            txt = "離 <b> 8000</b> 步的任務還差 <b> " + (8000 - totalSteps) + "</b> 步，完成目標後，您的植物即可另外獲得 <b> 2 </b> 點成長。";
                                        } else {
                                            txt = " 恭喜您，您今天已經超過 <b> 8000 </b> 步，您的植物總共得到 <b> 3 </b> 點成長。";
                                        }
                                    }

                                    txtCongratText.setText(Html.fromHtml(txt));
                                    // Growth 0 and 1 share plant_1, 2 to 6 pick the matching
                                    // image, and any other value, above 6 or negative, shows
                                    // plant_6.
                                    switch (currentGarden) {

                                        case 0:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_1));
                                            break;
                                        case 1:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_1));
                                            break;
                                        case 2:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_2));
                                            break;
                                        case 3:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_3));
                                            break;
                                        case 4:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_4));
                                            break;
                                        case 5:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_5));
                                            break;
                                        case 6:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_6));
                                            break;
                                        default:
                                            imgCounterTree.setImageDrawable(getResources().getDrawable(R.drawable.plant_6));
                                            break;
                                    }

                                    // current Period values
                                    prgCurrent.setProgress(totalSteps);

                                    // Unchecked means km, so the header distance string is shown;
                                    // checked shows the integer total.
                                    if (!stepperActivity.chkStepsKm.isChecked()) {
                                        txtTodayProgress.setText(totalDistance);
                                        txtStepsCurrent.setText(R.string.str_km_day);
                                    } else {
                                        txtTodayProgress.setText(String.valueOf(totalSteps));
                                        txtStepsCurrent.setText(getString(R.string.steps_day));
                                    }


                                    // This local shadows the field. Below, totalSteps means the
                                    // summed period steps, later replaced by the average, while
                                    // StepCounterFragment.this.totalSteps is the header total used
                                    // for the day comparison.
                                    int totalSteps = 0;
                                    int typeWisePreviousValue = 0;
                                    ArrayList<ChartsInfo> lisChartsInfo = chartDataStepper.getChartsInfos();

                                    // Day mode: the current bar keeps the header total set above,
                                    // and only the previous day, the second-to-last entry, is
                                    // computed here.
                                    if (chartTypeWeek == null) // day
                                    {
                                        txtToday.setText(getString(R.string.today));
                                        txtCurrentPeriod.setText(getString(R.string.today));

                                        // The previous day is read when there are at least two
                                        // periods. With fewer, typeWisePreviousValue stays 0.
                                        if (lisChartsInfo != null && lisChartsInfo.size() > 1) {
                                            ChartsInfo chart_Info_Previous = lisChartsInfo.get(lisChartsInfo.size() - 2);
                                            typeWisePreviousValue = getChartInfo(chart_Info_Previous);
                                        } else {
                                            L.n("Step:", "ChartsInfo : " + lisChartsInfo + "ChartsInfos list size : " + lisChartsInfo.size());
                                        }

                                        // set previous values
                                        setPreviousValue(typeWisePreviousValue);
                                        // The bars are given step counts in every mode, even while
                                        // the labels show km.
                                        prgPrevious.setProgress(typeWisePreviousValue);
                                        txtPreviousPeriod.setText(getString(R.string.yesterday));

                                        // Both values zero shows the no-data message. A tie with
                                        // non-zero values counts as fewer steps, since only a
                                        // strict greater-than selects the "more" message.
                                        if (StepCounterFragment.this.totalSteps == 0 && typeWisePreviousValue == 0)
                                            txtCurrentHeader.setText(getString(R.string.no_data_compare));
                                        else if (StepCounterFragment.this.totalSteps > typeWisePreviousValue)
                                            txtCurrentHeader.setText(getString(R.string.moreDay));
                                        else
                                            txtCurrentHeader.setText(getString(R.string.lessStepsDay));

                                        // Each period label turns white above 3000 and black at or
                                        // below 3000, decided independently for the current and
                                        // previous labels.
                                        if (StepCounterFragment.this.totalSteps > 3000) {
                                            txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                        } else {
                                            txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                        }
                                        if (typeWisePreviousValue > 3000) {
                                            txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                        } else {
                                            txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                        }

                                    } else // week/month
                                    {
                                        // Week: averages always divide by 7, whatever number of
                                        // entries the week holds. Example: 35000 steps give 5000 a
                                        // day, and a partial week of 14000 steps still divides by
                                        // 7 to give 2000.
                                        if (chartTypeWeek) // week
                                        {
                                            int typeWisePreviousFinalValue = 0;
                                            if (lisChartsInfo != null && lisChartsInfo.size() > 0) {
                                                ChartsInfo chart_Info_Current = lisChartsInfo.get(lisChartsInfo.size() - 1); // current week
                                                ArrayList<Steps> stepsList = chart_Info_Current.getSteps();

                                                for (Steps st : stepsList) {
                                                    totalSteps += st.getStepsInInt();
                                                }
                                                int currentAverage = totalSteps / 7;
                                                setCurrentValues(currentAverage);
                                                prgCurrent.setProgress(currentAverage);

                                                txtCurrentPeriod.setText(getString(R.string.currentWeek));

                                                // With a single loaded week, typeWisePreviousValue
                                                // stays 0, so the previous average and bar are 0.
                                                if (lisChartsInfo.size() > 1) {
                                                    ChartsInfo chart_Info_previous = lisChartsInfo.get(lisChartsInfo.size() - 2); // previous week
                                                    stepsList = chart_Info_previous.getSteps();

                                                    for (Steps st : stepsList) {
                                                        typeWisePreviousValue += st.getStepsInInt();
                                                    }
                                                }
                                                typeWisePreviousFinalValue = typeWisePreviousValue / 7;

                                                setPreviousValue(typeWisePreviousFinalValue);
                                                txtPreviousPeriod.setText(getString(R.string.previousWeek));

                                                prgPrevious.setProgress(typeWisePreviousFinalValue);

                                                // weekly totals are compared, the bars show daily averages
                                                if (totalSteps == 0 && typeWisePreviousValue == 0)
                                                    txtCurrentHeader.setText(getString(R.string.no_data_compare));
                                                else if (totalSteps > typeWisePreviousValue)
                                                    txtCurrentHeader.setText(getString(R.string.moreStepWeek));
                                                else
                                                    txtCurrentHeader.setText(getString(R.string.lessStepWeek));

                                                txtToday.setText(R.string.today);
                                                // The local now holds the average, so the 3000
                                                // colour threshold below applies to the daily
                                                // average, not the weekly total. With no loaded
                                                // periods it stays 0 and both labels are black.
                                                totalSteps = currentAverage;
                                            }
                                            if (totalSteps > 3000) {
                                                txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                            } else {
                                                txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                            }
                                            if (typeWisePreviousFinalValue > 3000) {
                                                txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                            } else {
                                                txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                            }
                                        } else // month
                                        {
                                            // Month: averages divide by the number of entries in
                                            // each month's steps list, so 31000 steps over 10
                                            // entries average 3100. An empty list leaves the
                                            // average at 0 instead of dividing by zero.
                                            int typeWisePreviousMonth = 0;
                                            if (lisChartsInfo != null && lisChartsInfo.size() > 0) {
                                                ChartsInfo chart_Info_Current = lisChartsInfo.get(lisChartsInfo.size() - 1); // current month
                                                ArrayList<Steps> stepsList = chart_Info_Current.getSteps();

                                                for (Steps st : stepsList) {
                                                    totalSteps += st.getStepsInInt();
                                                }
                                                int currentAverage = 0;
                                                if (stepsList.size() > 0) {
                                                    currentAverage = totalSteps / stepsList.size();
                                                }

                                                setCurrentValues(currentAverage);
                                                prgCurrent.setProgress(currentAverage);
                                                txtCurrentPeriod.setText(getString(R.string.currentMonth));

                                                if (lisChartsInfo.size() > 1) {
                                                    ChartsInfo chart_Info_previous = lisChartsInfo.get(lisChartsInfo.size() - 2); // previous month
                                                    stepsList = chart_Info_previous.getSteps();

                                                    // The previous total is kept in
                                                    // typeWisePreviousValue for the comparison, while
                                                    // the bar and label use its average.
                                                    int temp2 = 0;
                                                    for (Steps st : stepsList) {
                                                        temp2 += st.getStepsInInt();
                                                    }
                                                    typeWisePreviousValue = temp2;

                                                    if (stepsList.size() > 0) {
                                                        typeWisePreviousMonth = (temp2 / stepsList.size());
                                                    }
                                                    setPreviousValue(typeWisePreviousMonth);
                                                    txtPreviousPeriod.setText(getString(R.string.previousMonth));

                                                    prgPrevious.setProgress(typeWisePreviousMonth);
                                                } else {
                                                    // With only one period the previous value is set
                                                    // to 0.
                                                    setPreviousValue(0);
                                                    txtPreviousPeriod.setText(getString(R.string.previousMonth));
                                                    prgPrevious.setProgress(0);
                                                }

                                                // As in the week view, the comparison uses period
                                                // totals rather than averages.
                                                if (totalSteps == 0 && typeWisePreviousValue == 0)
                                                    txtCurrentHeader.setText(getString(R.string.no_data_compare));
                                                else if (totalSteps > typeWisePreviousValue)
                                                    txtCurrentHeader.setText(R.string.str_so_far_month_more_steps);
                                                else
                                                    txtCurrentHeader.setText(R.string.str_so_far_month_less_stpes);

                                                txtToday.setText(R.string.today);
                                                // As in the week view, the colour threshold below is
                                                // then applied to the daily average.
                                                totalSteps = currentAverage;
                                            }
                                            if (totalSteps > 3000) {
                                                txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                            } else {
                                                txtCurrentPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                            }
                                            if (typeWisePreviousMonth > 3000) {
                                                txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                            } else {
                                                txtPreviousPeriod.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                                            }
                                        }
                                    }
                                }

                                /* Note: chartTypeWeek = null: Day, true: Week, false: Month */
                                stepViewpagerAdapter = new ChartViewpagerAdapter(chartDataStepper.getChartsInfos(),
                                        getActivity().getSupportFragmentManager(), chartTypeWeek, stepperActivity);

                                // A new adapter is built on each full load with the current period
                                // type, replacing any previous one, and the pager opens on the
                                // newest page.
                                viewpager.setAdapter(stepViewpagerAdapter);

                                viewpager.setCurrentItem(chartDataStepper.getChartsInfos().size() - 1);
                            }
                        }

                        break;
                }
            } else {
                // Failed reply: progress is hidden, and an alert appears only when there is an
                // AppData to read the message from.
                stepperActivity.showHideProgress(false);
                if (appData != null) {
                    Util.showAlert(getActivity(), appData.getErrorMessage());
                }
            }
            L.n("Step:", "Step fragment Api response end");
        }

        // JSON parsing failure: hides progress and shows a generic error string from the
        // activity's resources.
        @Override
        public void onAPIParsingException(JSONException e, String apiType)
        {
            stepperActivity.showHideProgress(false);
            Util.showAlert(getActivity(), stepperActivity.getString(R.string.str_something_wrong));
        }

        // A request format error only hides progress, with no message.
        @Override
        public void onRequestFormatException(String errorMessage, String apiType)
        {
            stepperActivity.showHideProgress(false);
        }

        // Server error: hides progress and shows the server's message.
        @Override
        public void onInternalServerError(String errorMessage, String errorDebugMessage, int response)
        {
            stepperActivity.showHideProgress(false);
            Util.showAlert(getActivity(), errorMessage);
        }
    };

    /**
     * Inflates stepper_counter through the base class's setLayout and returns its mainView; views
     * are looked up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setLayout(inflater, container, R.layout.stepper_counter);
        BeautyApplication.getInstance().logFirebaseScreen(getActivity(), "Step_counter_Page");
        return mainView;
    }

    /**
     * Margin added to the stored TIME_STAMP before a local entry counts as new; it is compared
     * directly with entry timestamps in onActivityCreated.
     */
    private static final int One_Minute = 60;

    /**
     * Sums every value in a period's daily steps table and returns 0 when the table has no
     * entries. Used for the previous day's total in the day comparison.
     */
    private int getChartInfo(ChartsInfo chart_Info_Previous)
    {
        int steps = 0;
        if (chart_Info_Previous != null && chart_Info_Previous.getStepsDaily() != null) {
            DailyStepsContainer hs;
            for (Integer index : chart_Info_Previous.getStepsDaily().keySet()) {
                hs = chart_Info_Previous.getStepsDaily().get(index);
                if (hs != null) {
                    steps = steps + hs.getSteps();
                } else {
                    L.d("Step:", "DailyStepsContainer :-" + hs);
                }
            }
        } else {
            L.n("Step:", "ChartsInfo : " + chart_Info_Previous + "getStepsDaily : " + chart_Info_Previous.getStepsDaily());
        }
        return steps;
    }

    /**
     * Binds views and listeners only; no data is loaded until onActivityCreated, which relies on
     * stepperActivity and viewpager being set here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        L.n("Step:", "Step fragment viewCreation start");
        stepperActivity = getStepperActivity(getActivity());
        imgCounterTree = view.findViewById(R.id.imgCounterTree);
        txtStepsChk = view.findViewById(R.id.txtStepsChk);
        txtKmChk = view.findViewById(R.id.txtKmChk);
        txtDay = view.findViewById(R.id.txtDay);
        txtWeek = view.findViewById(R.id.txtWeek);
        txtMonth = view.findViewById(R.id.txtMonth);
        txtToday = view.findViewById(R.id.txtToday);
        txtSteps = view.findViewById(R.id.txtSteps);
        txtCallories = view.findViewById(R.id.txtCallories);
        txtLengthInKm = view.findViewById(R.id.txtLengthInKm);
        txtTodayProgress = view.findViewById(R.id.txtTodayProgress);
        txtTommProgress = view.findViewById(R.id.txtTommProgress);
        txtPreviousPeriod = view.findViewById(R.id.txtPreviousPeriod);
        txtCurrentPeriod = view.findViewById(R.id.txtCurrentPeriod);
        txtGrowthGray = view.findViewById(R.id.txtGrowthGray);
        txtCongratText = view.findViewById(R.id.txtCongratText);
        txtCurrentHeader = view.findViewById(R.id.txtCurrentHeader);
        txtStepsPrevious = view.findViewById(R.id.txtStepsPrevious);
        txtStepsCurrent = view.findViewById(R.id.txtStepsCurrent);
        // The checkbox is stored on the activity, and stepsKmListener, setCurrentValues and
        // setPreviousValue read it through stepperActivity.
        stepperActivity.chkStepsKm = view.findViewById(R.id.chkStepsKm);
        butInviteFriend = view.findViewById(R.id.butInviteFriend);
        prgPrevious = view.findViewById(R.id.prgPrevious);
        prgCurrent = view.findViewById(R.id.prgCurrent);
        butGarden = view.findViewById(R.id.butGarden);
        viewpager = view.findViewById(R.id.viewpager);
        stepperActivity.chkStepsKm.setOnCheckedChangeListener(stepsKmListener);
        butGarden.setOnClickListener(gardenClick);

        butInviteFriend.setOnClickListener(inviteFriendClick);

        txtDay.setOnClickListener(dayClick);
        txtWeek.setOnClickListener(dayClick);
        txtMonth.setOnClickListener(dayClick);

        // The activity's header back arrow is rebound here to its onBackPressed.
        stepperActivity.imgHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                stepperActivity.onBackPressed();
            }
        });

        L.n("Step:", "Step fragment viewCreation end");
    }

    /**
     * Unregisters the receiver registered in onResume, so live updates reach this fragment only
     * while it is resumed.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        L.n("Step:", "Step fragment pause start");
        getActivity().unregisterReceiver(stepReicever);
        L.n("Step:", "Step fragment pause end");

    }

    /**
     * Registers for STEP_UPDATE on every resume, matching the unregister in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        L.n("Step:", "Step fragment onresume start");
        getActivity().registerReceiver(stepReicever, new IntentFilter("STEP_UPDATE"));
        L.n("Step:", "Step fragment onresume end");

    }

    /**
     * Startup sequence: read today's local steps, create the API manager, decide from TIME_STAMP
     * whether to upload offline steps or only load charts, then attach the pager listener.
     * stepperManager must exist before callStepperApi or submitStepsApi runs, so it is created
     * before either is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        L.n("Step:", "Step fragment activity cratation start, view database");
        stepperActivity.txtHeaderText.setText(getString(R.string.step_counter));

        db = Database.getInstance(getActivity());
        // Stores today's database value as the activity's static offset.
        StepperActivity.todayOffset = db.getSteps(StepperUtil.getToday());
        db.close();

        // This check treats Integer.MIN_VALUE as no entry for today. The sum of today's value and
        // the current count is clamped at 0; for example, -12000 and 15000 give 3000, while -16000
        // and 15000 give 0.
        if (db.getSteps(StepperUtil.getToday()) != Integer.MIN_VALUE && db.getCurrentSteps() > 0) {
            steps_today = Math.max(db.getSteps(StepperUtil.getToday()) + db.getCurrentSteps(), 0);
        }
        // Every request from this fragment goes through this manager, and its replies arrive in
        // apiResponse.
        stepperManager = new StepperManager(new StepperParser(), apiResponse);

        L.n("Step:", "Step fragment shared pref tiemstamp checking");
        String storedTimeStamp = SecurePreferencesManager.getInstance().getSecurePreferences().getString("TIME_STAMP", "");
        // An empty TIME_STAMP means no sync has been recorded: the current time is stored and the
        // charts are loaded with nothing uploaded.
        if (storedTimeStamp != null && storedTimeStamp.isEmpty()) {
            L.n("Step:", "Step fragment shared pref tiemstamp true calling api");
            SecurePreferencesManager.getInstance().putString("TIME_STAMP", StepperUtil.getTimeStamp());
            callStepperApi();
        } else {
            L.n("Step:", "Step fragment shared pref tiemstamp false");
            if (storedTimeStamp != null) {
                try {
                    // Only entries more than One_Minute after the stored time require an upload.
                    // Example: with 1000 stored, entries at 1030 and 1090 trigger an upload
                    // because 1090 > 1060; entries up to 1060 alone just reload the charts.
                    List<Pair<Long, Integer>> arrayTimeStamp = db.getEntriesAfterSpecificTime(Long.parseLong(storedTimeStamp));
                    boolean isUploadRequired = false;
                    for (Pair pair : arrayTimeStamp) {
                        if ((long) pair.first > Long.parseLong(storedTimeStamp) + One_Minute) {
                            isUploadRequired = true;
                            break;
                        }
                    }
                    L.n("Step:", "Step fragment is uploading required");
                    if (isUploadRequired) {
                        // Local entries are grouped by day together with the database's current
                        // step count and sent as a map, with no JSONArray.
                        HashMap<Integer, DayTimeStamp> mapTimeStamp = StepperUtil.getDatesInTimeStampFormat(arrayTimeStamp, db.getCurrentSteps(), StepperBaseActivity.formatter);
                        // submit steps
                        L.n("Step:", "Step fragment calling api submit steps for offline steps");
                        submitStepsApi(mapTimeStamp, null);
                    } else {
                        L.n("Step:", "Step fragment calling api-2");
                        callStepperApi();
                    }
                } catch (Exception e) {
                    // Any failure here, including a non-numeric TIME_STAMP, is only logged, and no
                    // request is issued on this start.
                    L.e("Step: Error", "" + e.getMessage());
                }
            } else {
                L.n("Step:", "Step fragment shared pref tiemstamp is null --  Step fragment calling api-3");
                SecurePreferencesManager.getInstance().putString("TIME_STAMP", StepperUtil.getTimeStamp());
                callStepperApi();
            }
        }

        viewpager.addOnPageChangeListener(pagerOnPageListener);
        L.n("Step:", "Step fragment activity cratation end");
    }

    /**
     * Writes a current-period figure in the checkbox's unit and caches it in currentDivided so the
     * toggle can redraw it. Km are steps times 0.381 over 1000, with one decimal in the default
     * locale: 5000 steps give 1.905, shown as 1.9.
     */
    private void setCurrentValues(int totalSteps)
    {
        currentDivided = totalSteps;
        if (!stepperActivity.chkStepsKm.isChecked()) {
            txtTodayProgress.setText(String.format("%.1f", ((totalSteps * .381) / (1000))));
            txtStepsCurrent.setText(R.string.str_km_day);
        } else {
            txtTodayProgress.setText(String.valueOf(totalSteps));
            txtStepsCurrent.setText(R.string.str_steps_day);
        }
    }

    /**
     * Same conversion as setCurrentValues for the previous period, written to txtTommProgress and
     * cached in previousDivided.
     */
    private void setPreviousValue(int typeWisePreviousValue)
    {
        previousDivided = typeWisePreviousValue;
        if (!stepperActivity.chkStepsKm.isChecked()) {
            txtTommProgress.setText(String.format("%.1f", ((typeWisePreviousValue * .381) / (1000))));
            txtStepsPrevious.setText(R.string.str_km_day);
        } else {
            txtTommProgress.setText(String.valueOf(typeWisePreviousValue));
            txtStepsPrevious.setText(R.string.str_steps_day);
        }
    }

    /**
     * Shows the progress overlay and posts steps as SetSteps. Callers pass either a day map or a
     * JSONArray, with null for the other.
     */
    private void submitStepsApi(HashMap<Integer, DayTimeStamp> map, JSONArray array)
    {
        stepperActivity.showHideProgress(true);
        stepperManager.setSteps("SetSteps", map, array);
    }

    /**
     * Shows the overlay and requests chart data for the current chartTypeWeek and page. The
     * GetDataCharts reply is then handled as a full load or a prepend, depending on
     * updateCurrentValue.
     */
    private void callStepperApi()
    {
        stepperActivity.showHideProgress(true);
        stepperManager.getDataChart("GetDataCharts", chartTypeWeek, page);
    }

    /**
     * Fills the header from the last entry of one page's steps, calories and distance lists, which
     * are read at matching indexes. With one entry or none, only a log line is written.
     */
    private void showChartDataInHeader(ChartDataStepper mChartDataStepper, int position)
    {

        // Header Data
        if (mChartDataStepper != null) {
            ArrayList<Steps> stepsArrayList = mChartDataStepper.getChartsInfos().get(position).getSteps();
            ArrayList<Callories> calloriesArrayList = mChartDataStepper.getChartsInfos().get(position).getCallories();
            ArrayList<Distance> kmsArrayList = mChartDataStepper.getChartsInfos().get(position).getDistances();

            if (stepsArrayList.size() > 1) {
                txtSteps.setText("" + stepsArrayList.get(stepsArrayList.size() - 1).getStepsInInt());
                txtCallories.setText(StepperUtil.getvalueDividedByThous(calloriesArrayList.get(calloriesArrayList.size() - 1).getValue()));
                txtLengthInKm.setText(StepperUtil.getvalueDividedByThous(kmsArrayList.get(kmsArrayList.size() - 1).getValue()));
                txtToday.setText(StepperUtil.getFormattedDateMonthEndDate(stepsArrayList.get(stepsArrayList.size() - 1).getDate()));
            } else {
                L.n("Step:", "User Steps: " + stepsArrayList.size());
            }
        } else {
            L.n("Step:", "ChartDataStepper Model : " + mChartDataStepper);
        }
    }

    /**
     * Last values written by setCurrentValues and setPreviousValue, in steps; stepsKmListener
     * replays them when the unit changes.
     */
    int currentDivided = 0;
    int previousDivided = 0;

    enum GraphType
    {DAY, WEEK, MONTH}

    /**
     * Handles taps on a chart entry: the entry's x value is used as the index into the current
     * page's data.
     */
    public OnChartValueSelectedListener chartClickListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h)
        {
            int position = (int) (e.getX());
            int currentPage = viewpager.getCurrentItem();
            // Returns early when no charts are loaded or the pager index lies outside the loaded
            // list.
            if (chartDataStepper == null || chartDataStepper.getChartsInfos() == null || chartDataStepper.getChartsInfos().size() <= currentPage) {
                L.e(getClass().getSimpleName(), "ChartDataStepper--" + chartDataStepper);
                return;
            }
            ChartsInfo chartsInfo = chartDataStepper.getChartsInfos().get(currentPage);
            // Day mode reads the three per-index tables at the tapped index. It labels the time
            // with getDayTime or getDayTimeTw, depending on Constants.isIndian.
            if (chartTypeWeek == null) // day
            {
                Hashtable<Integer, DailyStepsContainer> cal_hashmap = chartsInfo.getCalloriesDaily();
                Hashtable<Integer, DailyStepsContainer> dist_hashmap = chartsInfo.getDistancesDaily();
                Hashtable<Integer, DailyStepsContainer> steps_hashmap = chartsInfo.getStepsDaily();
                DailyStepsContainer hs = cal_hashmap.get(position);
                DailyStepsContainer hsDist = dist_hashmap.get(position);
                DailyStepsContainer hsSteps = steps_hashmap.get(position);

                if (Constants.isIndian) {
                    txtToday.setText(StepperUtil.getDayTime(position));
                } else {
                    txtToday.setText(StepperUtil.getDayTimeTw(position));
                }
                txtSteps.setText(String.valueOf(hsSteps.getSteps()));
                txtCallories.setText(StepperUtil.getvalueDividedByThous(String.valueOf(hs.getSteps())));
                txtLengthInKm.setText(StepperUtil.getvalueDividedByThous(String.valueOf(hsDist.getSteps())));

            } else {

                // Week and month read the same three lists at the tapped index and show that
                // entry's date; both branches do the same thing.
                ArrayList<Callories> callories = chartsInfo.getCallories();
                ArrayList<Distance> distances = chartsInfo.getDistances();
                ArrayList<Steps> steps = chartsInfo.getSteps();

                if (chartTypeWeek) // week
                {
                    txtToday.setText(StepperUtil.getFormattedDateMonthEndDate(steps.get(position).getDate()));
                    txtSteps.setText(steps.get(position).getValue());
                    txtCallories.setText(StepperUtil.getvalueDividedByThous(callories.get(position).getValue()));
                    txtLengthInKm.setText(StepperUtil.getvalueDividedByThous(distances.get(position).getValue()));

                } else {
                    txtToday.setText(StepperUtil.getFormattedDateMonthEndDate(steps.get(position).getDate()));
                    txtSteps.setText(steps.get(position).getValue());
                    txtCallories.setText(StepperUtil.getvalueDividedByThous(callories.get(position).getValue()));
                    txtLengthInKm.setText(StepperUtil.getvalueDividedByThous(distances.get(position).getValue()));
                }
            }
        }

        @Override
        public void onNothingSelected()
        {

        }
    };
}
