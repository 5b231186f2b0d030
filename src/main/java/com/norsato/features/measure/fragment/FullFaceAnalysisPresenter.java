/*
 * Loads a user's quick-measure history for a day, week or month range and plots seven skin metrics
 * over time, each on its own line chart in the fragment's view. onCreatePresenter fills the shared
 * QuickMeasure model with today's date and the stored user id, then starts the first by-date
 * request. It also wires a pop-up range menu: a choice relabels the selector and starts a by-week,
 * by-month or by-date request. Every request reports back through onCallback, which orders the
 * returned measurements by process date, builds one entry list and one label list per metric, and
 * redraws each chart through its show…Ui method. Chart fields are re-read from the view on each
 * redraw, and this presenter is registered as each chart's gesture and value listener, callbacks
 * that only log.
 */
package com.norsato.features.measure.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.MyComparator;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.model.PreciseApiResult;
import com.norsato.features.measure.model.QuickMeasure;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as the ApiCallback for every QuickMeasure request started here and as the gesture and
 * selection listener of each chart it draws. All view access goes through the fragment returned by
 * getBaseView(), and the activity is cast to QuickMeasureAnalysisActivity for the toolbar and the
 * progress indicator.
 */
public class FullFaceAnalysisPresenter extends BasePresenter<FullFaceAnalysisPresenter, FullFaceAnalysisFragment>
        implements ApiCallback, OnChartGestureListener, OnChartValueSelectedListener {


    /**
     * Shared request model. Its end date and patient id are set in onCreatePresenter before any
     * getQMDetailsBy… call. Each of those calls passes this presenter, so results arrive in
     * onCallback and failures in onError.
     */
    @Model
    QuickMeasure quickMeasure;
    /**
     * Scratch slots that setUiForDataOption overwrites with a new pair of menu items just before
     * each setQuickAction… call reads them. This is how each menu gets its own two options, so
     * moving one of those calls changes which options a menu shows.
     */
    private ActionItem WeekItem;
    private ActionItem MonthItem;
    /**
     * One pop-up per current range label; llDateOption opens the one whose name matches the label
     * text.
     */
    private QuickAction quickActionDate, quickActionWeek, quickActionMonth;
    /**
     * ID_DAY, ID_WEEK and ID_MONTH are the action ids given to the menu items. The click handlers
     * choose their branch by item title, not by these ids.
     */
    private int ID_DAILY = 1, ID_PLAN = 2, ID_CONSULT = 3, ID_WEEK = 4, ID_MONTH = 5, ID_DAY = 6;
    /**
     * Set only through the public setData(PreciseApiResult) method.
     */
    private PreciseApiResult preciseApiResult;
    /**
     * Data set most recently built for the age chart. The other six charts share the dataset field
     * instead.
     */
    LineDataSet dataSets;
    /**
     * Cached chart views. Each show…Ui method resets its cached chart if one is set, then re-reads
     * it from the view before drawing. The empty-result path in onCallback re-reads all seven.
     */
    LineChart lineChartSmoothness, lineChartAge, lineChartColor, lineChartPore, lineChartDarkCircle;
    LineChart lineWrinkle, lineTexture;
    /**
     * Value passed with every range request; filled from preferences in onCreatePresenter.
     */
    private String scid;

    /**
     * Data set most recently built by the createGraph… method of any chart except age; each call
     * replaces it.
     */
    private LineDataSet dataset;

    /**
     * Per-metric plot points, rebuilt on every non-empty response. Entry i holds the value of the
     * i-th measurement in date order, with x index i.
     */
    private ArrayList<Entry> entriesAge, entriesSmothness, entriesUniformity, entriesPore, entriesWrinkle, entriesTexture, entriesDarkCircle;
    /**
     * Per-metric x labels, parallel to the entry lists. Label i is the formatted process date of
     * measurement i, so the point with x index i sits under that date.
     */
    private ArrayList<String> dataAge, dataSmothness, dataUniformity, dataPore, dataWrinkle, dataTexture, dataDarkCircle;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Uses the stored scid, or "1" when the preference is absent or empty.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }


        getBaseView().getArguments();
        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).hideToolBar();
        // Today's date formatted as yyyy-MM-dd becomes the end date of the query. The patient id
        // falls back to an empty string when USER_ID is not stored.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());

        quickMeasure.mendDate.set(currentDate);
        quickMeasure.mpatientId.set(SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));

        // The first load is by date. With no network, only a toast is shown, no request is made
        // and the charts are left as they are.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
            // The str_date string doubles as the request tag. The progress indicator shown just
            // before is hidden again in onCallback or onError.
            quickMeasure.getQMDetailsByDates(this, getBaseView().getString(R.string.str_date), scid);

        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }

        // Each setUiForDataOption call replaces WeekItem and MonthItem, and the next
        // setQuickAction… call puts the current pair into a new menu. The result: the date menu
        // offers week and month, the week menu offers date and month, and the month menu offers
        // date and week. All three menus must exist before their click listeners are attached
        // further down, or those calls would hit a null field.
        setUiForDataOption(getBaseView().getString(R.string.str_week), getBaseView().getString(R.string.str_month), ID_WEEK, ID_MONTH);
        setQuickActionDate();

        setUiForDataOption(getBaseView().getString(R.string.str_date), getBaseView().getString(R.string.str_month), ID_DAY, ID_MONTH);
        setQuickActionWeek();

        setUiForDataOption(getBaseView().getString(R.string.str_date), getBaseView().getString(R.string.str_week), ID_DAY, ID_WEEK);
        setQuickActionMonth();

        // Opens MeasureActivity with the extra from=Measure; Util.preventTwoClick is applied to
        // the view first.
        getBaseView().measureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.preventTwoClick(view);

                Intent intent = new Intent(getBaseView().getContext(), MeasureActivity.class);
                intent.putExtra("from", "Measure");
                getBaseView().startActivity(intent);
            }
        });

        // Picks the menu matching the current selector label, compared case-insensitively, so the
        // menu lists the other two ranges. A label that matches none of the three strings opens
        // nothing.
        getBaseView().llDateOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.preventTwoClick(view);

                if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {
                    quickActionDate.show(view);

                } else if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {
                    quickActionWeek.show(view);

                } else if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {
                    quickActionMonth.show(view);

                }

            }
        });

        // Relabels the selector with the chosen range and, if a network is available, shows
        // progress and requests that range; otherwise it shows a toast. Each branch compares the
        // item's title with the string resources. The menu is dismissed whether or not a request
        // was made.
        quickActionDate.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                // The item is looked up by its position in this menu, not by its action id.
                ActionItem actionItem = quickActionDate.getActionItem(pos);

                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByWeek(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_week), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));


                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByMonth(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_month), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));


                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByDates(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_date), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                quickActionDate.dismiss();

            }
        });

        // Same handling as the date menu, applied to the week menu's items (date and month).
        quickActionWeek.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                ActionItem actionItem = quickActionWeek.getActionItem(pos);

                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByWeek(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_week), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByMonth(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_month), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByDates(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_date), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                quickActionWeek.dismiss();

            }
        });

        // Same handling as the date menu, applied to the month menu's items (date and week).
        quickActionMonth.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                ActionItem actionItem = quickActionMonth.getActionItem(pos);

                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByWeek(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_week), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByMonth(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_month), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
                        quickMeasure.getQMDetailsByDates(FullFaceAnalysisPresenter.this, getBaseView().getString(R.string.str_date), scid);

                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                quickActionMonth.dismiss();

            }
        });

        quickActionDate.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Both back controls only call showToolBar, undoing the hideToolBar done in
        // onCreatePresenter.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
            }
        });

        getBaseView().txtBackFullFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
            }
        });

    }


    /**
     * Redraws the texture chart from dataTexture and entriesTexture, which onCallback fills first.
     * If a chart was drawn before, it is zoomed back out and cleared. The field is then re-read
     * from the view, this presenter is registered as its listener, and the 0–10 axis setup is
     * applied. The data is set next, and the viewport settings are applied last.
     */
    private void showLineChartTextureUi() {
        if (lineTexture != null) {
            lineTexture.fitScreen();
            lineTexture.notifyDataSetChanged();
            lineTexture.clear();
            lineTexture.invalidate();
        }

        lineTexture = getBaseView().lineTexture;
        lineTexture.setOnChartGestureListener(this);
        lineTexture.setOnChartValueSelectedListener(this);
        lineTexture.setDrawGridBackground(false);

        setLineChartUi(lineTexture);

        createGraphTexture(dataTexture, entriesTexture);

        setLineChartProperties(lineTexture);

    }

    private void setDataTexture(int count, int range) {

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineTexture.setData(data);
        lineTexture.getData().setHighlightEnabled(false);
    }

    /**
     * Redraws the wrinkle chart from dataWrinkle and entriesWrinkle, in the same order of steps as
     * the texture chart: reset the old chart, re-read the view, register listeners, set up the
     * 0–10 axis, set data, then apply properties.
     */
    private void showLineChartWrinkleUi() {
        if (lineWrinkle != null) {
            lineWrinkle.fitScreen();
            lineWrinkle.notifyDataSetChanged();
            lineWrinkle.clear();
            lineWrinkle.invalidate();
        }

        lineWrinkle = getBaseView().lineWrinkle;
        lineWrinkle.setOnChartGestureListener(this);
        lineWrinkle.setOnChartValueSelectedListener(this);
        lineWrinkle.setDrawGridBackground(false);
        setLineChartUi(lineWrinkle);
        createGraphWrinkle(dataWrinkle, entriesWrinkle);
        setLineChartProperties(lineWrinkle);

    }

    private void setDataWrinkle(int count, int range) {

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineWrinkle.setData(data);
        lineWrinkle.getData().setHighlightEnabled(false);
    }

    /**
     * Redraws the pore chart from dataPore and entriesPore, using the same steps and 0–10 axis as
     * the texture chart.
     */
    private void showLineChartPoreUi() {
        if (lineChartPore != null) {
            lineChartPore.fitScreen();
            lineChartPore.notifyDataSetChanged();
            lineChartPore.clear();
            lineChartPore.invalidate();
        }

        lineChartPore = getBaseView().lineChartPore;
        lineChartPore.setOnChartGestureListener(this);
        lineChartPore.setOnChartValueSelectedListener(this);
        lineChartPore.setDrawGridBackground(false);
        setLineChartUi(lineChartPore);
        createGraphPore(dataPore, entriesPore);
        setLineChartProperties(lineChartPore);

    }

    private void setDataPore(int count, int range) {

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineChartPore.setData(data);
        lineChartPore.getData().setHighlightEnabled(false);
    }

    /**
     * Redraws the chart held in lineChartColor from the uniformity lists, using the same steps and
     * 0–10 axis as the texture chart.
     */
    private void showLineChartColorUi() {
        if (lineChartColor != null) {
            lineChartColor.fitScreen();
            lineChartColor.notifyDataSetChanged();
            lineChartColor.clear();
            lineChartColor.invalidate();
        }

        lineChartColor = getBaseView().lineChartColor;
        lineChartColor.setOnChartGestureListener(this);
        lineChartColor.setOnChartValueSelectedListener(this);
        lineChartColor.setDrawGridBackground(false);
        setLineChartUi(lineChartColor);
        createGraphUniformity(dataUniformity, entriesUniformity);
        setLineChartProperties(lineChartColor);

    }

    private void setDataColor(int count, int range) {

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineChartColor.setData(data);
        lineChartColor.getData().setHighlightEnabled(false);
    }

    /**
     * Redraws the smoothness chart from dataSmothness and entriesSmothness, using the same steps
     * and 0–10 axis as the texture chart.
     */
    private void showLineChartSmoothnessUi() {
        if (lineChartSmoothness != null) {
            lineChartSmoothness.fitScreen();
            lineChartSmoothness.notifyDataSetChanged();
            lineChartSmoothness.clear();
            lineChartSmoothness.invalidate();
        }

        lineChartSmoothness = getBaseView().lineChartSmoothness;
        lineChartSmoothness.setOnChartGestureListener(this);
        lineChartSmoothness.setOnChartValueSelectedListener(this);
        lineChartSmoothness.setDrawGridBackground(false);
        setLineChartUi(lineChartSmoothness);
        createGraphSmothness(dataSmothness, entriesSmothness);
        setLineChartProperties(lineChartSmoothness);

    }

    private void setDataSmoothness(int count, int range) {

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineChartSmoothness.setData(data);
        lineChartSmoothness.getData().setHighlightEnabled(false);
    }

    /**
     * Builds the date menu from the pair currently held in WeekItem and MonthItem, so
     * setUiForDataOption must run just before. All three menus pass the same two extra arguments
     * to QuickAction.
     */
    private void setQuickActionDate() {

        quickActionDate = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionDate.addActionItem(WeekItem);
        quickActionDate.addActionItem(MonthItem);

    }

    /**
     * Builds the week menu from the current pair, which onCreatePresenter sets to date and month
     * just before.
     */
    private void setQuickActionWeek() {

        quickActionWeek = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionWeek.addActionItem(WeekItem);
        quickActionWeek.addActionItem(MonthItem);

    }

    /**
     * Builds the month menu from the current pair, which onCreatePresenter sets to date and week
     * just before.
     */
    private void setQuickActionMonth() {

        quickActionMonth = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionMonth.addActionItem(WeekItem);
        quickActionMonth.addActionItem(MonthItem);

    }

    /**
     * Creates a new pair of sticky menu items with the given titles and ids, both using the
     * back_grey icon, and stores them in WeekItem and MonthItem. The field names do not fix the
     * content: for the week menu the pair is date and month.
     */
    private void setUiForDataOption(String option1, String option2, int ID_1, int ID_2) {

        WeekItem = new ActionItem(ID_1, option1, AppResources.getResources().getDrawable(R.drawable.back_grey));
        MonthItem = new ActionItem(ID_2, option2, AppResources.getResources().getDrawable(R.drawable.back_grey));

        WeekItem.setSticky(true);
        MonthItem.setSticky(true);

    }

    /**
     * Redraws the age chart in the same way as the other charts, with two differences. It adds 10
     * px of right padding, and it uses the 0–100 axis from setLineChartAgeUiAge. The wider axis
     * leaves room for plotted values such as 33 (skin age plus stored user age), which the 0–10
     * axis of the other charts would cut off.
     */
    private void showLineChartAgeUi() {
        if (lineChartAge != null) {
            lineChartAge.fitScreen();
            lineChartAge.notifyDataSetChanged();
            lineChartAge.clear();
            lineChartAge.invalidate();
        }

        lineChartAge = getBaseView().lineChartAge;
        lineChartAge.setOnChartGestureListener(this);
        lineChartAge.setOnChartValueSelectedListener(this);
        lineChartAge.setDrawGridBackground(false);
        lineChartAge.setPadding(0, 0, 10, 0);
        setLineChartAgeUiAge(lineChartAge);
        createGraphAge(dataAge, entriesAge);
        setLineChartProperties(lineChartAge);

    }

    private void setLineChartAgeUi(LineChart mChart) {

        LimitLine upperLimit = new LimitLine(5f, "");
        upperLimit.setLineWidth(1f);
        upperLimit.enableDashedLine(5f, 5f, 0f);
        upperLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upperLimit.setTextSize(10f);
        upperLimit.setLineColor(Color.parseColor("#757575"));

        LimitLine lowerLimit = new LimitLine(-30f, "Lower Limit");
        lowerLimit.setLineWidth(4f);
        lowerLimit.enableDashedLine(10f, 10f, 0f);
        lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimit.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upperLimit);

        mChart.getAxisRight().setEnabled(false);

        leftAxis.setTextSize(8f);
        leftAxis.setAxisMaxValue(100);
        leftAxis.setAxisMinValue(0);

        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawZeroLine(false);

    }

    /**
     * Fixes the age chart's left axis to 0–100 with a grey dashed reference line at 50 and no grid
     * lines. It puts the x labels at the bottom and turns off the right axis. removeAllLimitLines
     * runs before the line is added because the same chart view is set up again on every redraw,
     * and reference lines would otherwise pile up.
     */
    private void setLineChartAgeUiAge(LineChart mChart) {

        LimitLine upperLimit = new LimitLine(50f, "");
        upperLimit.setLineWidth(1f);
        upperLimit.enableDashedLine(5f, 5f, 0f);
        upperLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upperLimit.setTextSize(10f);
        upperLimit.setLineColor(Color.parseColor("#757575"));

        LimitLine lowerLimit = new LimitLine(-30f, "Lower Limit");
        lowerLimit.setLineWidth(4f);
        lowerLimit.enableDashedLine(10f, 10f, 0f);
        lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimit.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upperLimit);

        mChart.getAxisRight().setEnabled(false);

        leftAxis.setTextSize(8f);
        leftAxis.setAxisMaxValue(100);
        leftAxis.setAxisMinValue(0);

        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawZeroLine(false);

    }

    /**
     * Viewport and gesture settings, applied after the data is set. Dragging is on; scaling, pinch
     * zoom and double-tap zoom are off; the legend and description are hidden. The visible x span
     * is limited to at most 5, so a series of 12 dates shows a window of about five at once and is
     * dragged sideways to reach the rest.
     */
    private void setLineChartProperties(LineChart mChart) {

        Legend legend = mChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setEnabled(false);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setVisibleXRangeMaximum(5);
        mChart.setVisibleXRangeMinimum(1);
        mChart.setHorizontalScrollBarEnabled(true);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);

        mChart.invalidate();

    }

    /**
     * Shared axis setup for the six 0–10 charts. The left axis is fixed to 0–10 with a grey dashed
     * line at 5, no grid lines and 8-size text. X labels sit at the bottom, with the first and
     * last kept inside the chart, and the right axis is off. Existing limit lines are removed
     * first because the same chart view is set up again on every redraw.
     */
    private void setLineChartUi(LineChart mChart) {

        LimitLine upperLimit = new LimitLine(5f, "");
        upperLimit.setLineWidth(1f);
        upperLimit.enableDashedLine(5f, 5f, 0f);
        upperLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upperLimit.setTextSize(10f);
        upperLimit.setLineColor(Color.parseColor("#757575"));

        LimitLine lowerLimit = new LimitLine(-30f, "Lower Limit");
        lowerLimit.setLineWidth(4f);
        lowerLimit.enableDashedLine(10f, 10f, 0f);
        lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimit.setTextSize(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upperLimit);

        mChart.getAxisRight().setEnabled(false);

        leftAxis.setTextSize(8f);
        leftAxis.setAxisMaxValue(10);
        leftAxis.setAxisMinValue(0);

        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawZeroLine(false);

    }

    private void setData(int count, float range) { // Data for Age Chart

        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red));
        } else {
            dataSet.setFillColor(Color.BLACK);
        }

        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(xVals, dataSets);

        lineChartAge.setData(data);
        lineChartAge.getData().setHighlightEnabled(false);

    }

    private ArrayList<String> setXAxisValues() {

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("10");
        xVals.add("20");
        xVals.add("30");
        xVals.add("40");
        xVals.add("50");
        xVals.add("60");
        xVals.add("70");
        xVals.add("80");
        xVals.add("90");
        xVals.add("100");
        xVals.add("110");
        xVals.add("120");
        xVals.add("130");
        xVals.add("140");
        xVals.add("150");

        return xVals;
    }

    private ArrayList<Entry> setYAxisValues() {

        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(new Entry((float) 60, 0));
        yVals.add(new Entry((float) 48, 1));
        yVals.add(new Entry((float) 70.50, 2));
        yVals.add(new Entry((float) 100, 3));
        yVals.add(new Entry((float) 80.90, 4));
        yVals.add(new Entry((float) 70.90, 5));
        yVals.add(new Entry((float) 60.90, 6));
        yVals.add(new Entry((float) 80, 7));
        yVals.add(new Entry((float) 90, 8));
        yVals.add(new Entry((float) 10, 9));
        yVals.add(new Entry((float) 20, 10));
        yVals.add(new Entry((float) 50, 11));
        yVals.add(new Entry((float) 90, 12));
        yVals.add(new Entry((float) 60, 13));
        yVals.add(new Entry((float) 20, 14));

        return yVals;
    }

    public void setData(PreciseApiResult preciseApiResultData) {

        preciseApiResult = preciseApiResultData;

    }

    /**
     * Receives the measurement list returned by the API call.
     *
     * @param tag,    tag of the caller API call.
     * @param result, list of measurements
     */
    @Override
    public void onCallback(String tag, Object result) {

        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(false);

        // The result is treated as a list of QuickMeasureModel. A null list leaves every chart as
        // it was.
        List<QuickMeasureModel> quickMeasureModelList = (List<QuickMeasureModel>) result;

        if (quickMeasureModelList != null) {

            // An empty list clears all seven charts so that no earlier range stays on screen. The
            // fields are read from the view first because a chart that has never been drawn still
            // has a null field.
            if (quickMeasureModelList.size() == 0) {

                lineChartAge = getBaseView().lineChartAge;
                lineChartSmoothness = getBaseView().lineChartSmoothness;
                lineChartColor = getBaseView().lineChartColor;
                lineChartPore = getBaseView().lineChartPore;
                lineWrinkle = getBaseView().lineWrinkle;
                lineTexture = getBaseView().lineTexture;
                lineChartDarkCircle = getBaseView().lineChartDarkCircle;

                lineChartAge.clear();
                lineChartAge.invalidate();

                lineChartSmoothness.clear();
                lineChartSmoothness.invalidate();

                lineChartColor.clear();
                lineChartColor.invalidate();

                lineChartPore.clear();
                lineChartPore.invalidate();

                lineWrinkle.clear();
                lineWrinkle.invalidate();

                lineTexture.clear();
                lineTexture.invalidate();

                lineChartDarkCircle.clear();
                lineChartDarkCircle.invalidate();


            } else {

                // Keys are process times in milliseconds, ordered by MyComparator. A TreeMap keeps
                // one value per key the comparator treats as equal, so two measurements with the
                // same process date end up as a single point: the one that comes later in the
                // response.
                TreeMap<Long, QuickMeasureModel> dateSortedMap = new TreeMap<Long, QuickMeasureModel>(new MyComparator());
                ArrayList<QuickMeasureModel> shortedList = new ArrayList<QuickMeasureModel>();

                //Sorting the Arraylist using TreeMap, so that it can be stored in a sorted form
                for (int i = 0; i < quickMeasureModelList.size(); i++) {
                    QuickMeasureModel pathHistoryModel = quickMeasureModelList.get(i);
                    // A model is kept only if its process date is a String that parses as
                    // yyyy-MM-dd. A model with any other date, or one that fails to parse, is left
                    // out of every chart; a parse failure is only printed.
                    if (pathHistoryModel.getProcessDate() instanceof String) {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date processDate = null;

                        try {
                            processDate = format.parse(pathHistoryModel.getProcessDate().toString());
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }

                        if (processDate != null) {
                            dateSortedMap.put(processDate.getTime(), pathHistoryModel);
                        }
                    }
                }

                // Copies the map's values in comparator order. A model's position in this list
                // becomes its x index on every chart.
                for (Map.Entry<Long, QuickMeasureModel> pair : dateSortedMap.entrySet()) {
                    shortedList.add(pair.getValue());
                }

                // If every model was dropped above, this list is empty: nothing is rebuilt and the
                // charts keep their previous content.
                if (shortedList.size() > 0) {

                    // All fourteen lists are replaced rather than appended to, so each response
                    // fully replaces the previous series.
                    entriesAge = new ArrayList<>();
                    entriesSmothness = new ArrayList<>();
                    entriesUniformity = new ArrayList<>();
                    entriesPore = new ArrayList<>();
                    entriesWrinkle = new ArrayList<>();
                    entriesTexture = new ArrayList<>();

                    entriesDarkCircle = new ArrayList<>();

                    dataAge = new ArrayList<>();
                    dataSmothness = new ArrayList<>();
                    dataUniformity = new ArrayList<>();
                    dataPore = new ArrayList<>();
                    dataWrinkle = new ArrayList<>();
                    dataTexture = new ArrayList<>();

                    dataDarkCircle = new ArrayList<>();

                    // Stored user age, 0 if absent, is added to each skin age value. For example,
                    // a getSkinAge of 3 with USER_AGE 30 is plotted as 33.
                    int age = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", 0);

                    for (int i = 0; i < shortedList.size(); i++) {

                        QuickMeasureModel model = shortedList.get(i);

                        // Each getter feeds its own list at x index i: getPt for pore, getWt for
                        // wrinkle, getSpt for texture, getUniformity for the chart in
                        // lineChartColor, and getDarkcircle for dark circle.
                        entriesAge.add(new Entry((float) shortedList.get(i).getSkinAge() + age, i));
                        entriesSmothness.add(new Entry((float) shortedList.get(i).getSmoothness(), i));
                        entriesUniformity.add(new Entry((float) shortedList.get(i).getUniformity(), i));
                        entriesPore.add(new Entry((float) shortedList.get(i).getPt(), i));
                        entriesWrinkle.add(new Entry((float) shortedList.get(i).getWt(), i));
                        entriesTexture.add(new Entry((float) shortedList.get(i).getSpt(), i));
                        entriesDarkCircle.add(new Entry((float) shortedList.get(i).getDarkcircle(), i));

                        // Parsing the date again succeeds because the first pass kept only
                        // parseable dates. So every label list ends up the same length as its
                        // entry list and holds at least one label, which createGraph… relies on
                        // for data.get(0).
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date labelDate = inputFormat.parse(model.getProcessDate().toString());

                            // Label text uses the Constants.DD_MMM_FORMATE pattern, and the same
                            // label goes to all seven label lists.
                            SimpleDateFormat format = new SimpleDateFormat(Constants.DD_MMM_FORMATE);
                            String dateDD_MMM = format.format(labelDate);
                            dataAge.add(dateDD_MMM);
                            dataSmothness.add(dateDD_MMM);
                            dataUniformity.add(dateDD_MMM);
                            dataPore.add(dateDD_MMM);
                            dataWrinkle.add(dateDD_MMM);
                            dataTexture.add(dateDD_MMM);
                            dataDarkCircle.add(dateDD_MMM);

                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }

                    }

                    // The charts are redrawn only after every list is complete, since each show…Ui
                    // method reads the fields filled above.
                    showLineChartAgeUi();
                    showLineChartSmoothnessUi();
                    showLineChartColorUi();
                    showLineChartPoreUi();
                    showLineChartWrinkleUi();
                    showLineChartTextureUi();

                    showLineChartDarkCircleUi();

                }

            }

        }

    }

    /**
     * Redraws the dark-circle chart from dataDarkCircle and entriesDarkCircle, using the same
     * steps and 0–10 axis as the texture chart.
     */
    private void showLineChartDarkCircleUi() {

        if (lineChartDarkCircle != null) {
            lineChartDarkCircle.fitScreen();
            lineChartDarkCircle.notifyDataSetChanged();
            lineChartDarkCircle.clear();
            lineChartDarkCircle.invalidate();
        }

        lineChartDarkCircle = getBaseView().lineChartDarkCircle;
        lineChartDarkCircle.setOnChartGestureListener(this);
        lineChartDarkCircle.setOnChartValueSelectedListener(this);
        lineChartDarkCircle.setDrawGridBackground(false);
        setLineChartUi(lineChartDarkCircle);
        createGraphDarkCircle(dataDarkCircle, entriesDarkCircle);
        setLineChartProperties(lineChartDarkCircle);

    }

    /**
     * Builds the dark-circle data set: pink line and points, grey fill, no value text. The labels
     * in data become the x values, and the first label is also the set's name. The chart's data is
     * then replaced and redrawn with highlighting off. data must hold at least one element, or
     * get(0) throws IndexOutOfBoundsException.
     */
    private void createGraphDarkCircle(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        // In this LineData form the labels list supplies the x values, so each entry with x index
        // i is drawn above data.get(i).
        LineData finalData = new LineData(data, dataset);

        lineChartDarkCircle.clear();
        lineChartDarkCircle.setData(finalData);
        lineChartDarkCircle.setPinchZoom(false);
        lineChartDarkCircle.refreshDrawableState();

        lineChartDarkCircle.getData().setHighlightEnabled(false);
        lineChartDarkCircle.invalidate();
    }

    /**
     * Same as the other createGraph… methods, except that the set is stored in dataSets and drawn
     * on the age chart.
     */
    private void createGraphAge(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataSets = new LineDataSet(setValue, data.get(0));

        dataSets.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSets.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSets.setCircleRadius(3f);
        dataSets.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSets.setDrawValues(false);
        dataSets.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataSets.setDrawFilled(true);

        LineData finalData = new LineData(data, dataSets);

        lineChartAge.clear();
        lineChartAge.setData(finalData);
        lineChartAge.setPinchZoom(false);
        lineChartAge.refreshDrawableState();

        lineChartAge.getData().setHighlightEnabled(false);
        lineChartAge.invalidate();
        lineChartAge.getWidth();

    }

    /**
     * Builds and sets the smoothness data set with the same styling and the same need for a
     * non-empty label list as the dark-circle chart.
     */
    private void createGraphSmothness(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        LineData finalData = new LineData(data, dataset);

        lineChartSmoothness.clear();
        lineChartSmoothness.setData(finalData);
        lineChartSmoothness.setPinchZoom(false);
        lineChartSmoothness.refreshDrawableState();

        lineChartSmoothness.getData().setHighlightEnabled(false);
        lineChartSmoothness.invalidate();

    }

    /**
     * Builds the uniformity data set for the chart held in lineChartColor, with the same styling
     * and label rule as the dark-circle chart.
     */
    private void createGraphUniformity(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        LineData finalData = new LineData(data, dataset);

        lineChartColor.clear();
        lineChartColor.setData(finalData);
        lineChartColor.setPinchZoom(false);
        lineChartColor.refreshDrawableState();

        lineChartColor.getData().setHighlightEnabled(false);
        lineChartColor.invalidate();

    }

    /**
     * Builds and sets the pore data set with the same styling and label rule as the dark-circle
     * chart.
     */
    private void createGraphPore(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        LineData finalData = new LineData(data, dataset);

        lineChartPore.clear();
        lineChartPore.setData(finalData);
        lineChartPore.setPinchZoom(false);
        lineChartPore.refreshDrawableState();

        lineChartPore.getData().setHighlightEnabled(false);
        lineChartPore.invalidate();

    }

    /**
     * Builds and sets the wrinkle data set with the same styling and label rule as the dark-circle
     * chart.
     */
    private void createGraphWrinkle(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        LineData finalData = new LineData(data, dataset);

        lineWrinkle.clear();
        lineWrinkle.setData(finalData);
        lineWrinkle.setPinchZoom(false);
        lineWrinkle.refreshDrawableState();

        lineWrinkle.getData().setHighlightEnabled(false);
        lineWrinkle.invalidate();

    }

    /**
     * Builds and sets the texture data set with the same styling and label rule as the dark-circle
     * chart.
     */
    private void createGraphTexture(ArrayList<String> data, ArrayList<Entry> setValue) {

        dataset = new LineDataSet(setValue, data.get(0));

        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setDrawValues(false);
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));
        dataset.setDrawFilled(true);

        LineData finalData = new LineData(data, dataset);

        lineTexture.clear();
        lineTexture.setData(finalData);
        lineTexture.setPinchZoom(false);
        lineTexture.refreshDrawableState();

        lineTexture.getData().setHighlightEnabled(false);
        lineTexture.invalidate();

    }

    /**
     * This callback method will be called on API call failure.
     *
     * @param message, Error message
     */
    @Override
    public void onError(String message) {

        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(false);

    }

    /**
     * Every chart gesture and value-selection callback below only writes a log line and changes no
     * state. They fire for each chart because each show…Ui method registers this presenter on its
     * chart.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

}
