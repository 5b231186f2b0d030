/*
 * Draws one bar chart of water intake from a ChartDatum, building the bars according to the filter
 * type. "day" sums entries into 24 hourly buckets, while "weekly" and "monthly" plot one bar per
 * entry. onViewCreated finds the views, shows the stored water goal and applies fixed chart
 * settings; onActivityCreated then builds the axes and data through createChart and setData.
 * BeautyValueFormatter gives the X axis hour marks, day names or 1-based numbers. A ChartMarker
 * receives the text values in the same order as the bar entries.
 */
package com.norsato.features.home.water;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.water.chart.ChartDatum;
import com.norsato.components.model.water.chart.DayModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.stepper.controller.data.ChartMarker;
import com.norsato.utils.L;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class WaterChartPagerFragment extends Fragment {
    private TextView txtTargetChatValue;
    private CheckBox checkBox;
    private BarChart chart;
    /**
     * Set only by the two-argument constructor; the formatter also reads it for the weekly labels.
     */
    public ChartDatum chartsInfo;
    /**
     * Nothing here changes it, so Y-axis labels always take the rounded-up integer branch.
     */
    boolean isSteps = true;
    private String chartFilterType;

    public WaterChartPagerFragment(ChartDatum usageShowItem, String chartFilterType) {
        this.chartsInfo = usageShowItem;
        this.chartFilterType = chartFilterType;
    }

    public WaterChartPagerFragment() {
        L.d("WaterChartPagerFragment", "Default Constructor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.water_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chart = view.findViewById(R.id.waterChart);
        txtTargetChatValue = view.findViewById(R.id.txtTargetChatValue);
        // Reads the stored goal with -1 as the default. When no goal is stored, the target text
        // keeps whatever the layout gave it.
        int defaultWaterGoal = SecurePreferencesManager.getInstance()
                .getSecurePreferences().getInt("TOTAL_WATER", -1);

        if (defaultWaterGoal > -1) {
            txtTargetChatValue.setText(String.valueOf(defaultWaterGoal));
        }

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        // Both scale directions are off, which together with the pinch setting leaves the chart
        // without zoom.
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The chart is built here, not in onViewCreated, because setData calls getActivity() for
        // the bar colour and the marker.
        // After a system re-creation the no-argument constructor leaves these null, so no chart is built.
        if (chartsInfo != null && chartFilterType != null) {
            createChart(chartsInfo);
        }
    }

    /**
     * An inner, non-static class, so it reads isSteps, chartFilterType and chartsInfo from the
     * enclosing fragment at the moment each label is drawn.
     */
    public class BeautyValueFormatter extends ValueFormatter {
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            if (axis instanceof YAxis) {
                if (isSteps) {

                    // Rounds up before printing, so 12.3 becomes "13".
                    return String.valueOf(Math.round(Math.ceil(value)));
                } else {

                    // Two decimals in the default locale, so 1.5 becomes "1.50".
                    return String.format("%.2f", value);
                }

            } else {
                // The value is cut to an int and reduced modulo the integer part of the axis
                // range, so the index stays below that range. A range under 1 would make the
                // modulo throw ArithmeticException. For example, 7.0 with a range of 23 gives
                // index 7.
                int index = ((int) value) % ((int) axis.mAxisRange);
                if (chartFilterType.equalsIgnoreCase("day")) {
                    // Only ticks landing on hours 0, 6, 12 and 18 get text; every other tick is
                    // left blank. The flag picks which of the two label sets is used.
                    if (Constants.isIndian) {
                        if (index == 0) {
                            return "12 am";
                        } else if (index == 6) {
                            return "6 am";
                        } else if (index == 12) {
                            return "12 pm";
                        } else if (index == 18) {
                            return "6 pm";
                        }
                        return "";
                    } else {
                        if (index == 0) {
                            return "12 早上";
                        } else if (index == 6) {
                            return "6 早上";
                        } else if (index == 12) {
                            return "12 下午";
                        } else if (index == 18) {
                            return "6 下午";
                        }
                        return "";
                    }
                } else if (chartFilterType.equalsIgnoreCase("weekly")) {
                    // The index is used directly as a list index, so it must be below the number
                    // of glass entries.
                    return chartsInfo.getGlass().get(index).getDay();
                } else {
                    // "monthly" and any other type number the ticks from 1, so index 0 shows "1".
                    return String.valueOf(index + 1);
                }
            }
        }
    }

    /**
     * Hides the left axis and places the X axis at the bottom with one label per whole step. The
     * right axis keeps three evenly forced dashed grid lines, but its labels are switched off, so
     * only those lines show.
     */
    private void createChart(ChartDatum chartDatum) {
        YAxis left = chart.getAxisLeft();
        left.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new BeautyValueFormatter());
        xAxis.setGranularity(1f);

        YAxis rightAxis = chart.getAxisRight();

        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(20f, 10f, 0f);
        rightAxis.setLabelCount(3, true);
        rightAxis.setValueFormatter(new BeautyValueFormatter());
        rightAxis.setDrawLabels(false);
        setData(chartDatum, 50f);

    }

    /**
     * Fills two parallel lists: bar entries at x = 0, 1, 2 and so on, and marker strings at the
     * same indexes, so the marker for a bar is looked up by its position.
     */
    private void setData(ChartDatum yVal, float maxY) {
        ArrayList<BarEntry> yValDayData = new ArrayList<>();
        List<String> markerData = new ArrayList<>();
        if (chartFilterType != null && chartFilterType.equalsIgnoreCase("day")) {
            chart.getXAxis().setLabelCount(12);
            // One bucket per hour of the day
            ArrayList<DayModel> dayModelArrayList = new ArrayList<>();
            // Creates one zeroed bucket per hour, so every hour gets a bar even when it has no
            // entries.
            for (int i = 0; i < 24; i++) {
                DayModel dayModel = new DayModel();
                dayModel.setxAxisMarkerValue(String.valueOf(0));
                dayModel.setxAxisIntValue(0);
                dayModel.setxAxisFLoatValue(0f);
                dayModelArrayList.add(dayModel);
            }
            for (int i = 0; i < yVal.getGlass().size(); i++) {
                // The hour comes from the first two characters of the time, so "08:30" gives 8.
                // The time must begin with a two-digit hour from 00 to 23, or parsing or the
                // bucket lookup fails.
                int index = Integer.valueOf(yVal.getGlass().get(i).getTime().substring(0, 2));
                DayModel dayModel = dayModelArrayList.get(index);
                // Both branches leave the bucket holding the running sum. For example, "09:10"
                // with 2 glasses and "09:45" with 3 give bucket 9 a value of 5 and marker "5".
                if (dayModel.getxAxisIntValue() != 0) {
                    dayModel.setxAxisMarkerValue(String.valueOf(dayModel.getxAxisIntValue() + yVal.getGlass().get(i).getGlassInInt()));
                    dayModel.setxAxisIntValue(dayModel.getxAxisIntValue() + yVal.getGlass().get(i).getGlassInInt());
                    dayModel.setxAxisFLoatValue(Float.valueOf(dayModel.getxAxisIntValue()));
                    dayModelArrayList.set(index, dayModel);
                } else {
                    dayModel.setxAxisMarkerValue(String.valueOf(yVal.getGlass().get(i).getGlassInInt()));
                    dayModel.setxAxisIntValue(yVal.getGlass().get(i).getGlassInInt());
                    dayModel.setxAxisFLoatValue(Float.valueOf(dayModel.getxAxisIntValue()));
                    dayModelArrayList.set(index, dayModel);
                }

            }
            for (int i = 0; i < dayModelArrayList.size(); i++) {

                markerData.add(dayModelArrayList.get(i).getxAxisMarkerValue());
                yValDayData.add(new BarEntry(i, dayModelArrayList.get(i).getxAxisFLoatValue()));
            }

        } else if (chartFilterType != null && chartFilterType.equalsIgnoreCase("weekly")) {
            // The bar height comes from the float value while the marker shows the int value, so a
            // fractional amount can show marker text that differs from the bar height.
            for (int i = 0; i < yVal.getGlass().size(); i++) {
                float calValue = yVal.getGlass().get(i).getGlassInFloat();
                markerData.add(String.valueOf(yVal.getGlass().get(i).getGlassInInt()));
                yValDayData.add(new BarEntry(i, calValue));
            }
        } else if (chartFilterType != null && chartFilterType.equalsIgnoreCase("monthly")) {

            // Built the same way as the weekly case: one bar per entry, in list order.
            for (int i = 0; i < yVal.getGlass().size(); i++) {
                float calValue = yVal.getGlass().get(i).getGlassInFloat();
                markerData.add(String.valueOf(yVal.getGlass().get(i).getGlassInInt()));
                yValDayData.add(new BarEntry(i, calValue));
            }
        }


        // An unknown or null filter type reaches this point with both lists empty, which gives a
        // chart with no bars.
        BarDataSet set;
        set = new BarDataSet(yValDayData, "");
        set.setColor(ContextCompat.getColor(getActivity(), R.color.stepper_bar_color));
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // Both Y axes start at 0, so bar heights are measured from zero.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        // The marker gets the strings built above in bar order, which keeps its text matched to
        // each bar index.
        ChartMarker chartMarker = new ChartMarker(getActivity(), R.layout.bar_value, markerData);
        chart.setMarker(chartMarker);
        BarData barData = new BarData(set);
        // Value text on the bars is turned off, leaving the marker as the only place the numbers
        // are shown.
        barData.setDrawValues(false);
        chart.setData(barData);
    }

}
