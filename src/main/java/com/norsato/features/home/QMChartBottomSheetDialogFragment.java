/*
 * Shows a bottom sheet with a line chart of one quick-measure metric over a day, week or month
 * range. setupDialog reads "scid" and "USER_ID" from secure preferences and picks the metric from
 * the "type" argument. It sets the patient id and end date on the PriciseMeasure model, then
 * requests the day range. The range buttons restyle the selector, show the host's progress
 * indicator and request again. Each response reaches onCallback, which calls setChartData; that
 * sorts the records by process date and builds the points and "MM-dd" labels. showLineChartUi then
 * draws them with axes and limit lines chosen by the metric flags.
 */
package com.norsato.features.home;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.MyComparator;
import com.norsato.features.measure.model.PriciseMeasure;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.manager.ApiCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QMChartBottomSheetDialogFragment extends BottomSheetDialogFragment implements ApiCallback {

  /**
   * Holds the request parameters (patient id, end date) and issues the three range queries, with
   * this fragment as the ApiCallback that receives the result.
   */
  @Model
  PriciseMeasure priciseMeasureModel = new PriciseMeasure();
  /**
   * Null until the first showLineChartUi call; after that it refers to the same view as
   * lineChartAge.
   */
  LineChart mChart;
  RelativeLayout age_avg_view, avg_view;
  private String  scid;
  private String  qmType = null;
  /**
   * setupDialog sets at most one of these flags. setChartData reads them in its own order (pore,
   * wrinkle, uniformity, spot, dark circle, smoothness, skin age, redness, acne), and the first
   * true flag decides the plotted value.
   */
  private boolean isPore;
  private boolean isRedness;
  private boolean isSpot;
  private boolean isUniform;
  private boolean isWrinkle;
  private boolean isSmoothness;
  private boolean isAcne;
  private boolean isSkinAge;
  private boolean isDarkCircle;
  private boolean isPimple;
  /**
   * Replaced on each callback. entries and data are rebuilt on each draw and are index-aligned:
   * entry i has x index i, and data.get(i) is its label.
   */
  private List<QuickMeasureModel> preciseMeasureModelList;
  private ArrayList<Entry>         entries;
  private ArrayList<String>      data;

  TextView day_btn, week_btn, month_btn;
  LineChart lineChartAge;
  TextView  age_view_txt;
  TextView  age_good, age_bad;
  /**
   * Age places the average limit line, goodAge and badAge bound the left axis in the skin-age
   * case, and createGraph prints all three.
   */
  private int Age;
  private int goodAge;
  private int badAge;

  public QMChartBottomSheetDialogFragment() {
    // required empty public constructor
  }

  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    View contentView = View.inflate(getContext(), R.layout.fragment_chart_bottom_sheet, null);
    dialog.setContentView(contentView);
    dialog.setCanceledOnTouchOutside(false);
    // A missing or empty "scid" falls back to "1", so each request is sent with a non-empty value.
    scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid",
        "");
    if(scid.equalsIgnoreCase("")){
      scid = "1";
    }
    ImageView close_btn = contentView.findViewById(R.id.close_btn);
    lineChartAge = contentView.findViewById(R.id.chart);
    age_good = contentView.findViewById(R.id.age_good);
    age_bad = contentView.findViewById(R.id.age_bad);

    age_view_txt = contentView.findViewById(R.id.age_view_txt);
    age_avg_view = contentView.findViewById(R.id.age_avg_view);
    avg_view = contentView.findViewById(R.id.avg_view);
    day_btn = contentView.findViewById(R.id.day_btn);
    week_btn = contentView.findViewById(R.id.week_btn);
    month_btn = contentView.findViewById(R.id.month_btn);
    // Each range button highlights itself (0 day, 1 week, 2 month), shows HomeActivity's progress
    // and sends the matching request with the same scid; the response comes back through
    // onCallback or onError.
    day_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changeTextAndBack(0);
        ((HomeActivity)getActivity()).showHideProgress(true);
        priciseMeasureModel.getQMDetailsByDates(QMChartBottomSheetDialogFragment.this,getString(R.string.str_date),scid);
      }
    });
    week_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changeTextAndBack(1);
        ((HomeActivity)getActivity()).showHideProgress(true);
        priciseMeasureModel.getQMDetailsByWeek(QMChartBottomSheetDialogFragment.this,getString(R.string.str_week),scid);
      }
    });
    month_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changeTextAndBack(2);
        ((HomeActivity)getActivity()).showHideProgress(true);
        priciseMeasureModel.getQMDetailsByMonth(QMChartBottomSheetDialogFragment.this,getString(R.string.str_month),scid);

      }
    });

    close_btn.setOnClickListener(view -> {
      dialog.dismiss();
    });

    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);

    }

    // Without a "date" argument, the built-in default end date is used.
    Bundle args = getArguments();
    String processDate = "2024-04-09";
    if (args != null && args.getString("date", null) != null) {
      processDate = args.getString("date");
    }

    // Type codes map as follows: "0" pore, "1" spot, "2" wrinkle, "3" uniformity, "4" dark circle,
    // "5" smoothness, "6" redness, "7" acne. Any other code, or no type at all, falls back to
    // pore.
    if (args != null && args.getString("type", null) != null) {
      qmType = args.getString("type");
      if (qmType.equalsIgnoreCase("0")) {
        isPore = true;
      } else if (qmType.equalsIgnoreCase("2")) {
        isWrinkle = true;
      } else if (qmType.equalsIgnoreCase("3")) {
        isUniform = true;
      } else if (qmType.equalsIgnoreCase("1")) {
        isSpot = true;
      } else if (qmType.equalsIgnoreCase("5")) {
        isSmoothness = true;
      }else if(qmType.equalsIgnoreCase("4")){
        isDarkCircle = true;
      }else if(qmType.equalsIgnoreCase("6")){
        isRedness = true;
      }else if(qmType.equalsIgnoreCase("7")){
        isAcne = true;
      } else {
        isPore = true;
      }
    } else {
      isPore = true;
    }

    // The patient id and end date must be set on the model before the first request below, because
    // the model sends them with the query.
    String patientId = SecurePreferencesManager.getInstance().getSecurePreferences().getString(
        "USER_ID", "");
    priciseMeasureModel.mpatientId.set(patientId);
    priciseMeasureModel.mendDate.set(processDate);

    priciseMeasureModel.getQMDetailsByDates(this, getString(R.string.str_date),scid);
  }

  /**
   * All three buttons are first reset to grey with no background, and then only the one matching
   * select is highlighted. A value outside 0 to 2 leaves all three unselected.
   */
  private void changeTextAndBack(int select){
    //reset all
    day_btn.setBackground(null);
    day_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_grey_dark));

    week_btn.setBackground(null);
    week_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_grey_dark));

    month_btn.setBackground(null);
    month_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_grey_dark));

    // change the selected as per the user

    if(select == 0){
      day_btn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.round_boarder_new_blue2));
      day_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_blue_color));
    }else if(select == 1){
      week_btn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.round_boarder_new_blue2));
      week_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_blue_color));

    }else if(select == 2){
      month_btn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.round_boarder_new_blue2));
      month_btn.setTextColor(ContextCompat.getColor(getContext(),R.color.new_app_blue_color));

    }

  }

  private void setChartData() {
    try{
      // A non-null empty result clears the chart instead of drawing it.
      if (preciseMeasureModelList != null && preciseMeasureModelList.size() == 0) {
        mChart.clear();
        mChart.invalidate();
      } else {
        // Records are keyed by the epoch milliseconds of their process date, in the order
        // MyComparator gives. Records that share a date keep only the last one in the list,
        // because put replaces the earlier value.
        TreeMap<Long, QuickMeasureModel> sortData = new TreeMap<>(new MyComparator());
        ArrayList<QuickMeasureModel> sortedModels = new ArrayList<>();
        for (int i = 0; i < preciseMeasureModelList.size(); i++) {
          QuickMeasureModel model = preciseMeasureModelList.get(i);
          // Only records whose process date is a String enter the chart.
          if (model.getProcessDate() instanceof String) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
              newDate = format.parse(model.getProcessDate().toString());
            } catch (ParseException e) {
              System.out.println("Date Format Not Supported");
              e.printStackTrace();
            }
            sortData.put(newDate.getTime(), model);
          }
        }
        // sortedModels takes on the map's key order, so points and labels follow the comparator's
        // date order.
        for (Map.Entry<Long, QuickMeasureModel> val : sortData.entrySet()) {
          sortedModels.add(val.getValue());
        }
        if(sortedModels.size() > 0){

          entries = new ArrayList<>();
          data = new ArrayList<>();
          // Example: three sorted records give the entries (value, 0), (value, 1) and (value, 2),
          // plus one label for each. The value comes from the getter chosen by the first true
          // metric flag.
          for (int i = 0; i < sortedModels.size(); i++) {
            QuickMeasureModel measureModel = sortedModels.get(i);
            if (isPore) {
              entries.add(new Entry((float) sortedModels.get(i).getPt(), i));
            } else if (isWrinkle) {
              entries.add(new Entry((float) sortedModels.get(i).getWt(), i));
            } else if (isUniform) {
              entries.add(new Entry((float) sortedModels.get(i).getUniformity(), i));
            } else if (isSpot) {
              entries.add(new Entry((float) sortedModels.get(i).getSpt(), i));
            }else if(isDarkCircle) {
              entries.add(new Entry((float) sortedModels.get(i).getDarkcircle(), i));
            }else if(isSmoothness) {
              entries.add(new Entry((float) sortedModels.get(i).getSmoothness(), i));
            }else if(isSkinAge) {
              entries.add(new Entry((float) sortedModels.get(i).getSkinAge(), i));
            }else if(isRedness) {
              entries.add(new Entry((float) sortedModels.get(i).getRedness(), i));
            }else if(isAcne) {
              entries.add(new Entry((float) sortedModels.get(i).getAcne(), i));
            }

            // Parses the yyyy-MM-dd process date and reformats it to its MM-dd part for the x-axis
            // label.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
              Date newDate = format.parse(measureModel.getProcessDate());
              DateFormat dateFormat = new SimpleDateFormat("MM-dd");
              String datechange = dateFormat.format(newDate);
              data.add(datechange);
            } catch (ParseException e) {
              System.out.println("Date Format Not Supported");
              e.printStackTrace();
            }
          }
          showLineChartUi();
        }
      }


    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void showLineChartUi() {
    // Any earlier drawing is cleared first. After that, the axes and limit lines are set, then the
    // data, then the interaction settings.
    if (mChart != null) {
      mChart.fitScreen();
      mChart.notifyDataSetChanged();
      mChart.clear();
      mChart.invalidate();
    }

    mChart = lineChartAge;
    mChart.setDrawGridBackground(false);
    setLineChartUi(mChart);
    createGraph(data, entries);
    setLineChartProperties(mChart);
    // Scrolls the viewport toward x index 200. With at most 5 values visible, this brings the
    // highest indices into view.
    mChart.moveViewToX(200);
  }

  private void createGraph(ArrayList<String> xValues, ArrayList<Entry> yVals) {
    LineDataSet dataSet;
    // Uses the first x label as the data set's label, so xValues must be non-empty. The legend is
    // disabled later, so this label is not shown.
    dataSet = new LineDataSet(yVals, xValues.get(0));
    dataSet.setColor(ContextCompat.getColor(getContext(), R.color.color_pink));
    dataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.color_pink));
    dataSet.setCircleRadius(3f);
    dataSet.setDrawHighlightIndicators(false);
    dataSet.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.color_pink));
    dataSet.setDrawValues(false);
    dataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.chart_gradient));
    dataSet.setDrawFilled(true);
    // In this constructor form, the x labels are passed alongside the data set, and each entry's x
    // index selects its label from xValues.
    LineData data = new LineData(xValues, dataSet);
    mChart.setData(data);
    mChart.setPinchZoom(false);
    mChart.refreshDrawableState();
    mChart.getData().setHighlightEnabled(true);
    mChart.setDrawMarkerViews(true);
    mChart.invalidate();

    // These texts are refreshed on each redraw from the current field values.
    age_good.setText(""+goodAge);
    age_bad.setText(""+badAge);
    age_view_txt.setText(""+Age);

  }

  private void setLineChartUi(LineChart mChart) {
    // The average line sits at Age, the upper line at 85 and the lower line at 40. Skin age uses
    // only the average line; every other metric uses the upper and lower lines.
    LimitLine llAvg = new LimitLine(Age, "");
    llAvg.setLineWidth(1f);
    llAvg.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
    llAvg.setTextSize(10f);
    llAvg.setLineColor(Color.parseColor("#dddddd"));

    LimitLine upperLimitLine = new LimitLine(85, "");
    upperLimitLine.setLineWidth(1f);
    upperLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
    upperLimitLine.setTextSize(10f);
    upperLimitLine.setLineColor(Color.parseColor("#0cc66d"));

    LimitLine lowerLimitLine = new LimitLine(40, "");
    lowerLimitLine.setLineWidth(1f);
    lowerLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
    lowerLimitLine.setTextSize(10f);
    lowerLimitLine.setLineColor(Color.parseColor("#ec4237"));

    XAxis xAxis = mChart.getXAxis();
    xAxis.setTextSize(7f);
    xAxis.setDrawGridLines(false);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAvoidFirstLastClipping(true);

    YAxis leftAxis = mChart.getAxisLeft();
    // Existing limit lines are removed first, so repeated redraws do not stack duplicate lines.
    leftAxis.removeAllLimitLines();
    if(isSkinAge){
      leftAxis.addLimitLine(llAvg);
    }else {
      leftAxis.addLimitLine(upperLimitLine);
      leftAxis.addLimitLine(lowerLimitLine);
    }
    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);
    leftAxis.setDrawAxisLine(false);
    leftAxis.setTextSize(9f);
    // For skin age, the axis runs from badAge at the bottom to goodAge at the top. Every other
    // metric uses a fixed 0 to 100 scale.
    if(isSkinAge){
      leftAxis.setAxisMaxValue(goodAge);
      leftAxis.setAxisMinValue(badAge);
    }else {
      leftAxis.setAxisMaxValue(100f);
      leftAxis.setAxisMinValue(0f);
    }
    leftAxis.setDrawGridLines(false);
    leftAxis.setDrawZeroLine(true);
    YAxis rightAxis1 = mChart.getAxisRight();
    rightAxis1.setEnabled(false);
    rightAxis1.setDrawAxisLine(true);
    rightAxis1.setDrawZeroLine(true);

      // avg_view is visible in both cases; age_avg_view is visible only for skin age and otherwise
      // keeps its space as INVISIBLE.
      if(isSkinAge) {
        age_avg_view.setVisibility(View.VISIBLE);
        avg_view.setVisibility(View.VISIBLE);
      }else {
        age_avg_view.setVisibility(View.INVISIBLE);
        avg_view.setVisibility(View.VISIBLE);
      }

  }

  /**
   * Dragging stays on while scaling, pinch and double-tap zoom are off. With a visible range of 1
   * to 5 x values, longer series scroll horizontally instead of shrinking.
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

  @Override
  public void onCallback(String taskId, Object result) {
    // Ignored once detached or when hosted outside HomeActivity. A successful request ends here, so
    // the progress indicator is hidden here; onError hides it when a request fails.
    if (getActivity() != null) {
      if (getActivity() instanceof HomeActivity){
        ((HomeActivity)getActivity()).showHideProgress(false);
        // The result is cast to a list of QuickMeasureModel for all three request kinds. taskId is
        // not checked, so any response redraws the chart with the current metric.
        preciseMeasureModelList = (List<QuickMeasureModel>) result;
        setChartData();
      }
    }
  }

  @Override
  public void onError(String errorMessage) {
    // On failure only the progress indicator is hidden, and the chart keeps its previous data.
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).showHideProgress(false);
    }
  }
}
