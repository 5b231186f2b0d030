/*
 * Shows a bar chart of steps or of distances, with hourly bars when chartTypeWeek is null, and
 * otherwise one bar per entry of the ChartsInfo lists. The constructor stores the data and the
 * flag in the arguments. onViewCreated reads the steps/km checkbox from the host activity and
 * styles the chart. onActivityCreated runs after that, restores the data if needed and calls
 * createChart, which sets up the axes and lets setData build the entries and marker labels.
 * BeautyValueFormatter reads the same isSteps, chartTypeWeek and chartsInfo fields, so its axis
 * labels follow the mode the data was built in.
 */
package com.norsato.stepper.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.stepper.controller.data.ChartMarker;
import com.norsato.stepper.controller.data.ChartsInfo;
import com.norsato.stepper.controller.data.DailyStepsContainer;
import com.norsato.utils.L;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ChartPagerFragment extends StepperBaseFragment {
    /**
     * Source of the bars; the formatter also reads it for day names on the x axis.
     */
    public ChartsInfo chartsInfo;
    BarChart chart;

    /**
     * Null selects the 24-hour chart; true labels bars with getDay of each getSteps entry; false
     * labels them with their one-based position.
     */
    Boolean chartTypeWeek;

    CheckBox checkBox;
    /**
     * Copied from the activity checkbox in onViewCreated; false plots distances divided by 1000
     * and switches y labels to two decimals.
     */
    boolean isSteps = true;

    /**
     * Both are also kept in the fragment's arguments. A fragment the system rebuilds through the
     * no-arg constructor reads them back in onActivityCreated.
     */
    public ChartPagerFragment(ChartsInfo chartsInfo, Boolean chartTypeWeek) {
        this.chartsInfo = chartsInfo;
        this.chartTypeWeek = chartTypeWeek;
        Bundle arguments = new Bundle();
        arguments.putSerializable("chartsInfo", chartsInfo);
        arguments.putSerializable("chartTypeWeek", chartTypeWeek);
        setArguments(arguments);
    }

    /**
     * Leaves chartsInfo and chartTypeWeek null, and onActivityCreated then fills them from the
     * arguments.
     */
    public ChartPagerFragment() {
        L.n("ChartPagerFragment", "Default Constructor");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayout(inflater, container, R.layout.stepper_chart);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A checked box means step counts, and an unchecked one means distances.
        checkBox = getStepperActivity(getActivity()).chkStepsKm;

        if (checkBox.isChecked()) {
            isSteps = true;
        } else {
            isSteps = false;
        }

        chart = view.findViewById(R.id.layChart);


        // The styling calls below sit in the same branch as the listener, so when the activity,
        // its stepCounterFragment or the listener is missing, the chart keeps the library defaults
        // for them.
        StepperActivity stepperActivity = ((StepperActivity) getActivity());
        if (stepperActivity != null &&
                stepperActivity.stepCounterFragment != null &&
                stepperActivity.stepCounterFragment.chartClickListener != null) {
            chart.setOnChartValueSelectedListener(stepperActivity.stepCounterFragment.chartClickListener);

            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(true);
            chart.setMaxVisibleValueCount(60);
            chart.setPinchZoom(false);
            chart.setScaleYEnabled(false);
            chart.setScaleXEnabled(false);
            chart.setDrawGridBackground(false);
            chart.getLegend().setEnabled(false);

        } else {
            L.d(this.getClass().getSimpleName(), "StepCounterFragment is null or ChartClickListener is null");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment built without the data-taking constructor reaches this restore, because
        // that constructor sets chartsInfo directly.
        if (chartsInfo == null && getArguments() != null) {
            chartsInfo = (ChartsInfo) getArguments().getSerializable("chartsInfo");
            chartTypeWeek = (Boolean) getArguments().getSerializable("chartTypeWeek");
        }
        // Uses the chart found in onViewCreated, which the fragment lifecycle runs before this
        // method.
        createChart(chartsInfo);
    }

    private void createChart(ChartsInfo chartsInfo) {
        // The left axis is hidden, so the right axis carries the value labels: three labels,
        // forced to even spacing.
        chart.getAxisLeft().setEnabled(false);
        XAxis xScale = chart.getXAxis();
        xScale.setPosition(XAxis.XAxisPosition.BOTTOM);
        xScale.setDrawGridLines(false);
        xScale.setValueFormatter(new BeautyValueFormatter());
        // A granularity of 1 keeps x labels on whole bar indices, which the formatter maps to
        // hours or days.
        xScale.setGranularity(1f);

        YAxis yAxis = chart.getAxisRight();
        yAxis.setDrawGridLines(true);
        yAxis.enableGridDashedLine(20f, 10f, 0f);
        yAxis.setLabelCount(3, true);
        yAxis.setValueFormatter(new BeautyValueFormatter());

        setData(chartsInfo, 50);


    }

    private void setData(ChartsInfo chartsInfo, float range) {

        ArrayList<BarEntry> values = new ArrayList<>();
        List<String> labels = new ArrayList<>();


        float val;
        int i;

        // The hourly chart asks for 12 x labels, and the formatter names only indices 0, 6, 12 and
        // 18.
        if (chartTypeWeek == null) {
            chart.getXAxis().setLabelCount(12);
            if (chartsInfo != null && chartsInfo.getStepsDaily() != null) {
                // hours are filled from the last one down, then reversed
                i = 23;
                Set<Integer> dailyStepsMapKeys;
                if (isSteps)
                    dailyStepsMapKeys = chartsInfo.getStepsDaily().keySet();
                else
                    dailyStepsMapKeys = chartsInfo.getDistancesDaily().keySet();

                // Keys are taken in keySet order, and each one gets the next lower x. For example,
                // three keys get x 23, 22 and 21, and the reversal below orders them 21, 22, 23,
                // so labels stay in the same order as the entries.
                for (Integer key : dailyStepsMapKeys) {

                    if (isSteps) {
                        DailyStepsContainer dailyStepsContainer = chartsInfo.getStepsDaily().get(key);
                        val = dailyStepsContainer.getStepsInFloat();
                        labels.add(String.valueOf(dailyStepsContainer.getStepsInInt()));
                    } else {
                        DailyStepsContainer dailyStepsContainer = chartsInfo.getDistancesDaily().get(key);
                        // The distance is divided by 1000 for both the bar and its label, so 2500
                        // becomes 2.5.
                        val = dailyStepsContainer.getStepsInFloat() / (float) 1000;
                        labels.add(String.valueOf(dailyStepsContainer.getStepsInFloat() / (float) 1000));
                    }
                    values.add(new BarEntry(i, val));
                    i = i - 1;

                }
                Collections.reverse(values);
                Collections.reverse(labels);
            } else {
                // With no daily data, 24 zero bars with empty labels still span hours 0 to 23.
                for (i = 0; i < 24; i++) {
                    values.add(new BarEntry(i, 0));
                    labels.add("");
                }
            }
        } else {

            // When getSteps is null, both lists stay empty and the chart gets an empty data set.
            if (chartsInfo.getSteps() != null) {

                // In distance mode the loop walks getDistances, and each bar's x is its list index
                // with value/1000 as both value and label.
                if (!isSteps) {
                    for (i = 0; i < chartsInfo.getDistances().size(); i++) {

                        if (isSteps) {
                            val = 0;
                        } else {
                            val = chartsInfo.getDistances().get(i).getStepsInFloat() / (float) 1000;
                        }

                        if (isSteps) {
                            labels.add(String.valueOf(chartsInfo.getDistances().get(i).getStepsInInt()));
                        } else
                            labels.add(String.valueOf(val));
                        values.add(new BarEntry(i, val));
                    }
                } else {
                    // In step mode the bar value is the float count and the label is the integer
                    // count.
                    for (i = 0; i < chartsInfo.getSteps().size(); i++) {

                        if (isSteps) {
                            val = chartsInfo.getSteps().get(i).getStepsInFloat();
                            labels.add(String.valueOf(chartsInfo.getSteps().get(i).getStepsInInt()));
                        } else {
                            val = chartsInfo.getSteps().get(i).getStepsInFloat() / (float) 1000;
                            labels.add(String.valueOf(val));
                        }
                        values.add(new BarEntry(i, val));

                    }
                }
            }

        }


        BarDataSet set1 = new BarDataSet(values, "");
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.stepper_bar_color));


        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Both axes start at zero, so bars are measured from a zero baseline.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);

        chart.setPinchZoom(false);

        // The marker receives the labels in the same order as the entries.
        ChartMarker mv = new ChartMarker(getActivity(), R.layout.bar_value, labels);
        chart.setMarker(mv);

        // create a data object with the data sets
        BarData data;


        data = new BarData(set1);
        // Values are not drawn on the bars; the labels passed to the marker are the per-bar text.
        data.setDrawValues(false);
        // set data
        chart.setData(data);

    }



    /**
     * On the y axis, step mode rounds the value up, so 1234.2 shows as "1235", and distance mode
     * formats two decimals in the default locale, so 1.234 shows as "1.23". On the x axis, hourly
     * charts name only every sixth index, week charts show day names, and other charts show
     * index+1, so 0 shows as "1".
     */
    public class BeautyValueFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            if (axis instanceof YAxis) {
                if (isSteps)
                    return String.valueOf(Math.round(Math.ceil(value)));
                else {
                    return String.format("%.2f", value);
                }
            }
            // The value is rounded to the whole bar index it labels.
            int mod = Math.round(value);
            if (chartTypeWeek == null) {
                // Constants.isIndian chooses between the two sets of hour labels; every other
                // index gets an empty string.
                if (Constants.isIndian) {
                    if (mod == 0)
                        return "12 am";
                    if (mod == 6)
                        return "6 am";
                    if (mod == 12)
                        return "12 pm";
                    if (mod == 18)
                        return "6 pm";
                    return "";
                } else {
                    if (mod == 0)
                        return "12 早上";
                    if (mod == 6)
                        return "6 早上";
                    if (mod == 12)
                        return "12 下午";
                    if (mod == 18)
                        return "6 下午";
                    return "";
                }
            } else {
                if (chartTypeWeek) {
                    // Day names always come from getSteps, even in distance mode, and are indexed
                    // by the rounded bar position.
                    return chartsInfo.getSteps().get(mod).getDay();
                } else {
                    return String.valueOf(mod + 1);
                }
            }

        }
    }
}
