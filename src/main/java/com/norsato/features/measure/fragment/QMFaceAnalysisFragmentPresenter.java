/*
 * Compares stored skin measurement results from two dates side by side and charts one score over
 * time. onCreatePresenter reads the date list and category from the fragment arguments and posts
 * setupUI, which wires the listeners and starts a background load of the newest record.
 * getDataFromDb then shows that record's images, and fetchMeasureData calls openMaskResult to fill
 * the spinner, both panels and the chart. Date changes reload a panel through getCompareDate and
 * setCompareImage, and the range buttons fetch history that returns via onCallback into
 * setChartData. currentSkinType, the is* flags, quickCategory and quickArea are shared state that
 * must agree.
 */
package com.norsato.features.measure.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.AreaRect;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.MyComparator;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.adapter.QMSkinTypeAdapter;
import com.norsato.features.measure.model.PriciseMeasure;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.MyYAxisLeftRenderer;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Presenter for QMFaceAnalysisFragment. It is the ApiCallback passed to priciseMeasureModel's
 * date-range queries, so their results arrive in onCallback and their failures in onError. Views
 * are reached through getBaseView(); the delayed setupUI call and the worker threads in
 * fetchMaskResult and getCompareDate check it for null before use.
 */
public class QMFaceAnalysisFragmentPresenter extends BasePresenter<QMFaceAnalysisFragmentPresenter, QMFaceAnalysisFragment> implements ApiCallback {
    /**
     * Class simple name, used as the log tag in cropAndSaveData.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The raw "type" argument. Besides choosing the start category in onCreatePresenter, whether
     * it is null decides in onDestroy if reactContainer is shown again.
     */
    private String qmType;
    /**
     * Paths of the base and mask images, and the formatted date labels, currently shown in the two
     * panels, written by setCompareImage. The zoom button forwards all six to ZoomFaceFragment, so
     * they must change together with the views.
     */
    private String compareImageOne;
    private String compareImageTwo;
    private String compareMaskImageOne;
    private String compareMaskImageTwo;
    private String compareDateOne;
    private String compareDateTwo;
    /**
     * Result bitmaps decoded by cropAndSaveData on the worker thread. The imgupper touch handler
     * uses their sizes to turn touch points into bitmap pixels, and treats a non-null poreBitmap_c
     * as the sign that decoding has finished.
     */
    private Bitmap wrinkalBitmap_c;
    private Bitmap poreBitmap_c;
    private Bitmap spotBitmap_c;
    private Bitmap uniteColorBitmap_c;
    private Bitmap rednessBitmap_c;
    private Bitmap acneBitmap_c;
    private Bitmap oriBitmapCompare;

    /**
     * Screen width in pixels, stored by setupUI and by each layout method when it sizes the
     * panels.
     */
    private int width;
    /**
     * Bitmap pixels per view pixel, recomputed on each touch of imgupper.
     */
    private float heightRatio;
    private float widthRatio;

    /**
     * Face areas in bitmap pixel coordinates, built in cropAndSaveData from the record's rect1 to
     * rect5 and hit-tested by the imgupper touch handler. When the record has no rect for an area,
     * that area keeps its previous value, or stays null on the first load.
     */
    private Rect areaOne;
    private Rect areaTow;
    private Rect areaThree;
    private Rect areaFour;
    private Rect areaFive;
    /**
     * Category flags that mirror currentSkinType. The skin list sets one of them to true and the
     * rest to false, and onCreatePresenter sets a single one while relying on the false defaults.
     * The if/else chains that load images and choose chart values test them in a fixed order, so
     * the first true flag wins.
     */
    private boolean isPore, isWrinkle, isUniform, isSpot, isDarkCircle, isSmoothness, isSkinAge, isRedness, isAcne;
    /**
     * Category key ("pore", "wrinkle", "unite", "spot", "dark", "smooth", "redness" or "acne")
     * that the touch handler, the spinner listeners and fetchMeasureData switch on. It starts as
     * "pore" and stays that way when no "type" argument is given.
     */
    private String currentSkinType = "pore";
    /**
     * The "from" argument. The value "friends" trims the last character from each date, reads
     * files from the FriendMeasure folder and disables touches on imgupper.
     */
    private String fromIntent = null;

    /**
     * Record for the newest date, loaded by fetchMaskResult. getCompareDate reads other dates into
     * a local of the same name, so comparing dates does not replace this one; openMaskResult and
     * the skin list reset both panels from it.
     */
    private QuickMeasureRetroModel quickMeasureRetroModel;
    /**
     * Area number and category of the open comparison, set by openMaskResult. setCompareImage
     * joins them into cateType, so category "pore" with area 4 selects the "pore4" images and
     * score.
     */
    private int quickArea = 1;
    private String quickCategory = "pore";

    /**
     * File paths of the result images for imgupper, set in getDataFromDb from the same folder that
     * cropAndSaveData decodes.
     */
    private String wrinkalBitmap_path, poreBitmap_path, spotBitmap_path, uniteColorBitmap_path, rednessBitmap_path, acneBitmap_path, oriBitmapCompare_path;
    /**
     * Glide options built once in onCreatePresenter. The signature is the creation time, so images
     * cached by an earlier visit to this screen are not reused, while all loads during this visit
     * share one key; HIGH priority puts these loads ahead of normal ones.
     */
    private RequestOptions options;

    /**
     * Dates offered for comparison, taken from the "qmDates" argument. firstPos and secondPos
     * index into it, and the second spinner shows it directly.
     */
    private List<String> datesList = new ArrayList<>();
    /**
     * Whether the mask layers are shown; toggled by show_mask_btn and reset to false by the skin
     * list.
     */
    private boolean showMask = false;
    /**
     * date is the newest entry of datesList, loaded first and used for the friends folder path.
     * scid is the stored "scid" preference, or "1" when it is empty, and is sent with each history
     * request.
     */
    private String date, scid;
    private String age;
    /**
     * Positions of the two panels' dates. secondPos is an index into datesList. firstPos is
     * usually one too, but openMaskResult sets it to the last position of the first spinner, whose
     * list may start with an extra entry.
     */
    private int firstPos = 0;
    private int secondPos = 0;


    /**
     * Model whose getQMDetailsByDates, ByWeek and ByMonth calls report back to this presenter.
     * fetchMeasureData stores the record's user id and date in its mpatientId and mendDate fields.
     */
    @Model
    PriciseMeasure priciseMeasureModel;

    /* Line Chart Views*/
    private void showLineChartUi() {
        // A chart left by an earlier draw is reset to its unzoomed view and emptied, so the new
        // data set does not inherit its viewport.
        if (mChart != null) {
            mChart.fitScreen();
            mChart.notifyDataSetChanged();
            mChart.clear();
            mChart.invalidate();
        }
        mChart = getBaseView().lineChartAge;
        mChart.setDrawGridBackground(false);
        setLineChartUi(mChart);
        createGraph(data, entries);
        setLineChartProperties(mChart);
        // With at most five x positions visible, this scrolls toward the right so the most recent
        // dates show first when there are more than five.
        mChart.moveViewToX(200f);
    }

    /**
     * Builds one filled pink line from values, whose entries carry their x index, with data as the
     * x labels. data.get(0) names the data set, so data must hold at least one label. The age
     * texts show Age, goodAge and badAge.
     */
    private void createGraph(ArrayList<String> data, ArrayList<Entry> values) {
        LineDataSet dataSet = new LineDataSet(values, data.get(0));
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleRadius(3f);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        // Point values and highlight lines are hidden, and the area under the line is filled with
        // the chart_gradient drawable.
        dataSet.setDrawValues(false);
        dataSet.setFillDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.chart_gradient));
        dataSet.setDrawFilled(true);
        LineData lineData = new LineData(data, dataSet);
        mChart.setData(lineData);
        mChart.setPinchZoom(false);
        mChart.refreshDrawableState();
        mChart.getData().setHighlightEnabled(true);
        mChart.setDrawMarkerViews(true);
        mChart.invalidate();
        getBaseView().age_good.setText("" + goodAge);
        getBaseView().age_bad.setText("" + badAge);
        getBaseView().age_view_txt.setText("" + Age);
        // The left axis is drawn by MyYAxisLeftRenderer, given isSkinAge and the three age values;
        // a new renderer is set on each redraw.
        mChart.setRendererLeftYAxis(new MyYAxisLeftRenderer(isSkinAge, Age, goodAge, badAge, mChart.getViewPortHandler(), mChart.getAxisLeft(), mChart.getTransformer(YAxis.AxisDependency.LEFT)));
    }

    LineChart mChart;

    /**
     * Configures the axes and reference lines. For skin age the left axis runs from badAge to
     * goodAge with a line at Age, so Age 40 gives an axis from 30 to 48 with a line at 40. For the
     * other categories it runs from 0 to 100 with lines at 85 and 40.
     */
    private void setLineChartUi(LineChart lineChart) {
        // average age line
        LimitLine ageLine = new LimitLine(Age, "");
        ageLine.setLineWidth(1f);
        ageLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ageLine.setTextSize(10f);
        ageLine.setLineColor(Color.parseColor("#dddddd"));
        // good score line
        LimitLine goodLine = new LimitLine(85f, "");
        goodLine.setLineWidth(1f);
        goodLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        goodLine.setTextSize(10f);
        goodLine.setLineColor(Color.parseColor("#0cc66d"));
        // bad score line
        LimitLine badLine = new LimitLine(40f, "");
        badLine.setLineWidth(1f);
        badLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        badLine.setTextSize(10f);
        badLine.setLineColor(Color.parseColor("#ec4237"));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(7);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = lineChart.getAxisLeft();
        // The axis object survives between redraws, so its old limit lines are removed first;
        // without this, each redraw would add another copy.
        leftAxis.removeAllLimitLines();
        if (isSkinAge) {
            leftAxis.addLimitLine(ageLine);
        } else {
            leftAxis.addLimitLine(goodLine);
            leftAxis.addLimitLine(badLine);
        }
        lineChart.getAxisRight().setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextSize(9);
        if (isSkinAge) {
            leftAxis.setAxisMaxValue(goodAge);
            leftAxis.setAxisMinValue(badAge);
        } else {
            leftAxis.setAxisMaxValue(100f);
            leftAxis.setAxisMinValue(0f);
        }
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawZeroLine(true);

        // avg_view stays visible in both cases; age_avg_view is shown only for skin age.
        if (isSkinAge) {
            getBaseView().age_avg_view.setVisibility(View.VISIBLE);
            getBaseView().avg_view.setVisibility(View.VISIBLE);
        } else {
            getBaseView().age_avg_view.setVisibility(View.INVISIBLE);
            getBaseView().avg_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns off the legend and description. It allows dragging but no scaling, pinch or double-tap
     * zoom, and limits the view to between one and five x positions at once.
     */
    private void setLineChartProperties(LineChart lineChart) {
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setVisibleXRangeMaximum(5f);
        lineChart.setVisibleXRangeMinimum(1f);
        lineChart.setHorizontalScrollBarEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDescription(null);
        lineChart.invalidate();
    }

    /**
     * Parallel lists built by setChartData: entries.get(i) holds a score at x index i, and
     * data.get(i) holds its "MM-dd" label.
     */
    private ArrayList<Entry> entries;
    private ArrayList<String> data;
    /**
     * Age is the stored USER_AGE preference; goodAge and badAge are 1.2 and 0.75 times it,
     * truncated to int.
     */
    private int goodAge, badAge, Age;
    /**
     * History returned by the last range query through onCallback; null until the first response.
     */
    private List<QuickMeasureModel> preciseMeasureModelList;

    /**
     * Runs once when the presenter is created. It shows the activity's container and toolbar,
     * applies fonts, reads preferences and arguments, and chooses the start category. It then
     * posts setupUI and builds the skin type list. setupUI is posted 50 ms later because it sizes
     * views from scroll_view_lay's measured height, which is zero until a layout pass has run.
     */
    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        ((HomeActivity) getBaseView().getActivity()).container.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).reactContainer.setVisibility(View.INVISIBLE);

        getBaseView().text_good.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().text_good, "FONT_MEDIUM");

        getBaseView().text_average.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().text_average, "FONT_MEDIUM");

        getBaseView().text_bad.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().text_bad, "FONT_MEDIUM");

        getBaseView().day_btn.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().day_btn, "FONT_REGULAR");

        getBaseView().week_btn.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().week_btn, "FONT_REGULAR");

        getBaseView().month_btn.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().month_btn, "FONT_REGULAR");

        getBaseView().text_facemark.setTextSize(Utilities.pixelsToSp(18f));
        Utilities.setFont(getBaseView().text_facemark, "FONT_REGULAR");

        getBaseView().skin_score_txt.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().skin_score_txt, "FONT_MEDIUM");

        getBaseView().date_txt.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().date_txt, "FONT_MEDIUM");

        getBaseView().skin_score_txt_sec.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().skin_score_txt_sec, "FONT_MEDIUM");

        getBaseView().score_txt.setTextSize(Utilities.pixelsToSp(18f));
        Utilities.setFont(getBaseView().score_txt, "FONT_MEDIUM");

        getBaseView().score_txt_two.setTextSize(Utilities.pixelsToSp(18f));
        Utilities.setFont(getBaseView().score_txt_two, "FONT_MEDIUM");

        getBaseView().date_txt_two.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().date_txt_two, "FONT_MEDIUM");

        getBaseView().text_skin_condition.setTextSize(Utilities.pixelsToSp(18f));
        Utilities.setFont(getBaseView().text_skin_condition, "FONT_MEDIUM");

        getBaseView().text_detection.setTextSize(Utilities.pixelsToSp(11f));
        Utilities.setFont(getBaseView().text_detection, "FONT_REGULAR");
        // An empty stored "scid" falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // With a stored age of 40, goodAge = (int) 48.0 = 48 and badAge = (int) 30.0 = 30. With no
        // stored age, both are 0.
        Age = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", 0);
        goodAge = (int) (Age * 1.2f);
        badAge = (int) (Age * 0.75f);

        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getBaseView().getContext());
        circularProgressDrawable.setColorSchemeColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        circularProgressDrawable.setCenterRadius(50f);
        circularProgressDrawable.setStrokeWidth(10f);

        options = new RequestOptions().signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).priority(Priority.HIGH);

        // The arguments must hold a non-empty "qmDates" list; an empty list makes
        // datesList.get(-1) throw below.
        Bundle extras = getBaseView().getArguments();

        /* Dates available for comparison */
        datesList = extras.getStringArrayList("qmDates");
        fromIntent = extras.getString("from");
        // The two reversals cancel, so datesList keeps its incoming order. In the friends case
        // each entry loses its final character, so an 11-character entry becomes 10 characters.
        Collections.reverse(datesList);
        if(fromIntent != null && fromIntent.equalsIgnoreCase("friends")){
            List<String> tempDateList = new ArrayList<>();
            for (String dates: datesList) {
                tempDateList.add(removeLastChar(dates));
            }
            datesList = tempDateList;
        }
        Collections.reverse(datesList);
        // Both panels start on the last entry, which is also the date loaded first.
        firstPos = datesList.size() - 1;
        secondPos = datesList.size() - 1;
        date = datesList.get(firstPos);

        // Type codes map as 0 pore, 1 spot, 2 wrinkle, 3 unite, 4 dark, 5 smooth, 6 redness and 7
        // acne; any other code falls back to pore. These codes differ from the skin list
        // positions, where 1 is wrinkle and 3 is spot.
        if (extras.getString("type", null) != null) {
            qmType = extras.getString("type");
            if (qmType.equalsIgnoreCase("0")) {
                isPore = true;
                currentSkinType = "pore";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.pore_str2));
            } else if (qmType.equalsIgnoreCase("2")) {
                isWrinkle = true;
                currentSkinType = "wrinkle";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.wrinkle_str2));
            } else if (qmType.equalsIgnoreCase("3")) {
                isUniform = true;
                currentSkinType = "unite";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_uniformity2));
            } else if (qmType.equalsIgnoreCase("1")) {
                isSpot = true;
                currentSkinType = "spot";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.spot_str2));
            } else if (qmType.equalsIgnoreCase("5")) {
                isSmoothness = true;
                currentSkinType = "smooth";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_smoothness2));
            } else if (qmType.equalsIgnoreCase("4")) {
                isDarkCircle = true;
                currentSkinType = "dark";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_dark_circle));
            } else if (qmType.equalsIgnoreCase("6")) {
                isRedness = true;
                currentSkinType = "redness";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_redness));
            } else if (qmType.equalsIgnoreCase("7")) {
                isAcne = true;
                currentSkinType = "acne";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_acne));
            } else {
                isPore = true;
                currentSkinType = "pore";
                getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.pore_str2));
            }
        } else {
            isPore = true;
            getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.pore_str2));
        }

        // The comparison suffix is appended after the category title chosen above.
        getBaseView().toolbar_text.setText(getBaseView().toolbar_text.getText() + " " + getBaseView().getResources().getString(R.string.comparison_str_new));

        // The null check skips setup when the fragment's view has gone before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /* UI*/
                if (getBaseView() != null) setupUI();
            }
        }, 50);

        /* Font Setup */
        setFontAndSize();

        /* Skin Type List*/
        setupSkinTypeList();
    }

    /**
     * Returns s without its final character, so "abc" gives "ab"; null and empty strings come back
     * unchanged.
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Sizes the panels from the screen width and scroll_view_lay's measured height, reads the age,
     * wires the listeners, starts loading the newest record and gives the second spinner its
     * adapter. With a measured height of 1000 px, mainView_relay becomes 900, relative_lay 741 and
     * card_qm_m 800 px tall.
     */
    private void setupUI() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getBaseView().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        width = w;

        int scrollHeight = getBaseView().scroll_view_lay.getMeasuredHeight();

        /* Assigning Height and Width for Main Image*/
        LinearLayout.LayoutParams mainViewParams = (LinearLayout.LayoutParams) getBaseView().mainView_relay.getLayoutParams();
        mainViewParams.height = (int) (scrollHeight * .90f);
        mainViewParams.width = w;
        getBaseView().mainView_relay.setLayoutParams(mainViewParams);

        /* Assigning Width and Height to the Mask Elements which changes with different values width and tile of the image frame*/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseView().relative_lay.getLayoutParams();
        params.height = (int) (scrollHeight * .741818f);
        params.width = w;
        getBaseView().relative_lay.setLayoutParams(params);

        RelativeLayout.LayoutParams qmMaskparams = (RelativeLayout.LayoutParams) getBaseView().card_qm_m.getLayoutParams();
        qmMaskparams.height = (int) (scrollHeight * .80f);
        qmMaskparams.width = w;
        getBaseView().card_qm_m.setLayoutParams(qmMaskparams);

        // The "age" intent extra takes precedence; otherwise the stored USER_AGE preference is
        // used, as text.
        if (getBaseView().getActivity() != null && getBaseView().getActivity().getIntent().hasExtra("age")) {
            age = getBaseView().getActivity().getIntent().getStringExtra("age");
        } else {
            age = String.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", 0));
        }

        /* Cross btn on for Main Mask UI*/
        getBaseView().com_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().card_qm_m.setVisibility(View.GONE);
                acneLayout(false);
                setChartData();
            }
        });

        /* Comparison btn CLick*/
        getBaseView().text_comparison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().card_qm_m.setVisibility(View.GONE);
                acneLayout(false);
                setChartData();
            }
        });

        /* Date picker*/
        getBaseView().spinner_date_first.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Acne gets no prepended entry either, so its position is used as a datesList
                // index as it is, and the arrow alpha updates below are not run for it.
                if(currentSkinType.equalsIgnoreCase("acne")){
                    firstPos = i;
                    getCompareDate(datesList.get(i), true, false);
                } else {
                    // Position 0 of the first spinner is the beautified-image entry that
                    // openMaskResult prepends for pore, wrinkle, unite and redness. Later
                    // positions sit one past their index in datesList. Spot, dark and smooth get no
                    // prepended entry, so their positions map straight onto datesList.
                    if (i != 0) {
                        firstPos = (currentSkinType.equalsIgnoreCase("spot") || currentSkinType.equalsIgnoreCase("dark") || currentSkinType.equalsIgnoreCase("smooth")) ? i : i - 1;
                        getCompareDate(datesList.get(firstPos), true, false);
                    } else {
                        firstPos = i;
                        if (currentSkinType.equalsIgnoreCase("spot") || currentSkinType.equalsIgnoreCase("dark") || currentSkinType.equalsIgnoreCase("smooth")) {
                            getCompareDate(datesList.get(i), true, false);
                        } else {
                            // Choosing the beautified entry loads both panels from the date
                            // selected in the second spinner. isBoth is set, so the mask switch is
                            // turned off and disabled. For pore with three dates, position 2 maps
                            // instead to firstPos 1 and loads datesList.get(1).
                            getBaseView().date_txt.setText(getBaseView().getString(R.string.beautify_img));
                            getCompareDate(datesList.get(getBaseView().spinner_date_second.getSelectedItemPosition()), true, true);
                        }
                    }
                    // Arrows at either end of the list are dimmed to half alpha; elsewhere they
                    // are fully opaque.
                    if (firstPos == 0) {
                        getBaseView().pve_d.setAlpha(0.5f);
                    } else {
                        getBaseView().pve_d.setAlpha(1f);
                    }
                    if (firstPos == datesList.size() - 1) {
                        getBaseView().next_d.setAlpha(0.5f);
                    } else {
                        getBaseView().next_d.setAlpha(1f);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The second spinner's adapter is datesList itself, so its position is the datesList index
        // with no offset.
        getBaseView().spinner_date_second.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                secondPos = i;
                getCompareDate(datesList.get(i), false, false);
                // While the first spinner stays on the beautified entry at position 0, any change
                // to the second date reloads both panels together, so the pair stays on the same date.
                if (getBaseView().spinner_date_first.getSelectedItemPosition() == 0 && !currentSkinType.equalsIgnoreCase("acne") && !currentSkinType.equalsIgnoreCase("spot") && !currentSkinType.equalsIgnoreCase("dark") && !currentSkinType.equalsIgnoreCase("smooth")) {
                    getCompareDate(datesList.get(i), true, true);
                }
                // Same end-of-list dimming for the second panel's arrows.
                if (secondPos == 0) {
                    getBaseView().pve_d_t.setAlpha(0.5f);
                } else {
                    getBaseView().pve_d_t.setAlpha(1f);
                }
                if (secondPos == datesList.size() - 1) {
                    getBaseView().next_d_t.setAlpha(0.5f);
                } else {
                    getBaseView().next_d_t.setAlpha(1f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both positions start at the last index, so with two or more dates this dims the next
        // arrows.
        if (firstPos == 0) {
            getBaseView().pve_d.setAlpha(0.5f);
        } else if (firstPos == datesList.size() - 1) {
            getBaseView().next_d.setAlpha(0.5f);
        }
        if (secondPos == 0) {
            getBaseView().pve_d_t.setAlpha(0.5f);
        } else if (secondPos == datesList.size() - 1) {
            getBaseView().next_d_t.setAlpha(0.5f);
        }

        // Steps the first panel back one date, stopping at index 0. date_txt keeps the raw list
        // entry, because setCompareImage leaves date_txt alone when isFragmentCall is true.
        getBaseView().pve_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstPos > 0) {
                    firstPos--;
                    getBaseView().date_txt.setText(datesList.get(firstPos));
                    getCompareDate(datesList.get(firstPos), true, false);
                    if (firstPos == 0) {
                        getBaseView().pve_d.setAlpha(0.5f);
                    } else {
                        getBaseView().pve_d.setAlpha(1f);
                    }
                    if (firstPos == datesList.size() - 1) {
                        getBaseView().next_d.setAlpha(0.5f);
                    } else {
                        getBaseView().next_d.setAlpha(1f);
                    }
                }

            }
        });

        // Steps the first panel forward one date while a later entry exists.
        getBaseView().next_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datesList.size() > (firstPos + 1)) {
                    firstPos++;
                    getBaseView().date_txt.setText(datesList.get(firstPos));
                    getCompareDate(datesList.get(firstPos), true, false);
                    if (firstPos > 0) {
                        getBaseView().pve_d.setAlpha(1f);
                    }
                    if (firstPos == datesList.size() - 1) {
                        getBaseView().next_d.setAlpha(0.5f);
                    } else if (firstPos < datesList.size()) {
                        getBaseView().next_d.setAlpha(1f);
                    }
                }
            }
        });

        // Steps the second panel back one date. Here setCompareImage replaces date_txt_two with
        // the formatted label once the record loads.
        getBaseView().pve_d_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondPos > 0) {
                    secondPos--;
                    getBaseView().date_txt_two.setText(datesList.get(secondPos));
                    getCompareDate(datesList.get(secondPos), false, false);
                    if (secondPos == 0) {
                        getBaseView().pve_d_t.setAlpha(0.5f);
                    } else {
                        getBaseView().pve_d_t.setAlpha(1f);
                    }
                    if (secondPos == datesList.size() - 1) {
                        getBaseView().next_d_t.setAlpha(0.5f);
                    } else if (secondPos < datesList.size()) {
                        getBaseView().next_d_t.setAlpha(1f);
                    }
                }
            }
        });

        // Steps the second panel forward one date while a later entry exists.
        getBaseView().next_d_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datesList.size() > (secondPos + 1)) {
                    secondPos++;
                    getBaseView().date_txt_two.setText(datesList.get(secondPos));
                    getCompareDate(datesList.get(secondPos), false, false);
                    if (secondPos > 0) {
                        getBaseView().pve_d_t.setAlpha(1f);
                    }
                    if (secondPos == datesList.size() - 1) {
                        getBaseView().next_d_t.setAlpha(0.5f);
                    } else {
                        getBaseView().next_d_t.setAlpha(1f);
                    }
                }
            }
        });

        // Opens ZoomFaceFragment with the two panels' last loaded image paths, mask paths and date
        // labels.
        getBaseView().zoom_btn_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("compareImageOne", compareImageOne);
                bundle.putString("compareImageTwo", compareImageTwo);
                bundle.putString("compareMaskImageOne", compareMaskImageOne);
                bundle.putString("compareMaskImageTwo", compareMaskImageTwo);
                bundle.putString("compareDateOne", compareDateOne);
                bundle.putString("compareDateTwo", compareDateTwo);
                ZoomFaceFragment zoomFaceFragment = new ZoomFaceFragment();
                zoomFaceFragment.setArguments(bundle);
                ((HomeActivity) getBaseView().getActivity()).pushFragment(zoomFaceFragment, R.id.container);
            }
        });

        // Tapping the date area opens the first spinner's dropdown; the second date area does the
        // same for the second spinner.
        getBaseView().date_first_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("daa","aaa");
                getBaseView().spinner_date_first.performClick();
            }
        });
        getBaseView().date_second_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("daa","aaa");
                getBaseView().spinner_date_second.performClick();
            }
        });
        // The day, week and month buttons highlight themselves, show the progress indicator and
        // request history for the chosen range; onCallback or onError hides the indicator again.
        getBaseView().day_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextAndBack(0);
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                priciseMeasureModel.getQMDetailsByDates(QMFaceAnalysisFragmentPresenter.this, getBaseView().getString(R.string.str_date), scid);
            }
        });
        getBaseView().week_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextAndBack(1);
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                priciseMeasureModel.getQMDetailsByWeek(QMFaceAnalysisFragmentPresenter.this, getBaseView().getString(R.string.str_week), scid);
            }
        });
        getBaseView().month_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTextAndBack(2);
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                priciseMeasureModel.getQMDetailsByMonth(QMFaceAnalysisFragmentPresenter.this, getBaseView().getString(R.string.str_month), scid);
            }
        });

        // Toggles the mask layers of both panels. Turning them on for redness hides the base
        // images, so only the masks and overlays show. The base images are made visible first on
        // each click, so switching off restores them.
        getBaseView().show_mask_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().addImage.setVisibility(View.VISIBLE);
                getBaseView().addImageTwo.setVisibility(View.VISIBLE);
                showMask = !showMask;
                if (showMask) {
                    getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue);
                    if(currentSkinType.equalsIgnoreCase("redness")) {
                        getBaseView().addImage.setVisibility(View.INVISIBLE);
                        getBaseView().addImageTwo.setVisibility(View.INVISIBLE);
                    }
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                    getBaseView().addMaskImageTwo.setVisibility(View.VISIBLE);
                    getBaseView().addMaskOverlayImage.setVisibility(View.VISIBLE);
                    getBaseView().addMaskOverlayImageTwo.setVisibility(View.VISIBLE);
                } else {
                    getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue_off);
                    getBaseView().addMaskImage.setVisibility(View.INVISIBLE);
                    getBaseView().addMaskImageTwo.setVisibility(View.INVISIBLE);
                    getBaseView().addMaskOverlayImage.setVisibility(View.INVISIBLE);
                    getBaseView().addMaskOverlayImageTwo.setVisibility(View.INVISIBLE);
                }
            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getBaseView().getActivity()).onBackPressed();
            }
        });

        // Switches from the comparison card to the face marker view and hides the tabs, back
        // button and title. rm_inf does the reverse, and openMaskResult triggers rm_inf to show
        // the results.
        getBaseView().qm_inf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().card_qm_m.setVisibility(View.GONE);
                getBaseView().relative_lay.setVisibility(View.VISIBLE);
                getBaseView().text_facemark.setVisibility(View.VISIBLE);
                getBaseView().tab_items.setVisibility(View.INVISIBLE);
                getBaseView().btnBack.setVisibility(View.INVISIBLE);
                getBaseView().rm_inf.setVisibility(View.VISIBLE);
                getBaseView().qm_inf.setVisibility(View.GONE);
                getBaseView().toolbar_text.setVisibility(View.INVISIBLE);
            }
        });
        getBaseView().rm_inf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().card_qm_m.setVisibility(View.VISIBLE);
                getBaseView().relative_lay.setVisibility(View.GONE);
                getBaseView().text_facemark.setVisibility(View.GONE);
                getBaseView().tab_items.setVisibility(View.VISIBLE);
                getBaseView().btnBack.setVisibility(View.VISIBLE);
                getBaseView().rm_inf.setVisibility(View.GONE);
                getBaseView().qm_inf.setVisibility(View.VISIBLE);
                getBaseView().toolbar_text.setVisibility(View.VISIBLE);
            }
        });


        /* Comparison btn CLick*/
        getBaseView().text_comparison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().card_qm_m.setVisibility(View.GONE);
                acneLayout(false);
                setChartData();
            }
        });
        // Maps a touch on the face image to bitmap pixels and opens the matching area. With a 1000
        // x 1200 bitmap in a 500 x 600 view, both ratios are 2.0, so a touch at (100, 150) becomes
        // (200, 300). A probe rectangle the size of areaOne starts there; wrinkle tests the point
        // itself, and the other categories open an area when the probe overlaps it.
        getBaseView().imgupper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Until cropAndSaveData has decoded the pore bitmap and built areaOne, touches are
                // consumed and ignored.
                if (poreBitmap_c != null && areaOne != null) {
                    Bitmap selectedBitmap = null;
                    // Only these five categories choose a bitmap; for any other category
                    // selectedBitmap stays null and the touch does nothing.
                    switch (currentSkinType) {
                        case "pore":
                            selectedBitmap = poreBitmap_c;
                            break;
                        case "wrinkle":
                            selectedBitmap = wrinkalBitmap_c;
                            break;
                        case "unite":
                            selectedBitmap = uniteColorBitmap_c;
                            break;
                        case "spot":
                            selectedBitmap = spotBitmap_c;
                            break;
                        case "acne":
                            selectedBitmap = acneBitmap_c;
                            break;
                    }
                    if (selectedBitmap != null) {
                        heightRatio = (float) (selectedBitmap.getHeight()) / getBaseView().imgupper.getHeight();
                        widthRatio = (float) (selectedBitmap.getWidth()) / getBaseView().imgupper.getWidth();
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            // touch point mapped to bitmap coordinates
                            int x = (int) (e.getX() * widthRatio);
                            int y = (int) (e.getY() * heightRatio);
                            Rect probeRect = new Rect(x, y, x + areaOne.width(), y + areaOne.height());
                            if (currentSkinType.equalsIgnoreCase("unite")) {
                                if (Rect.intersects(areaFour, probeRect)) {
                                    openMaskResult("unite", 4);
                                    Log.d("skinclickon", "unite1");
                                }
                            } else if (currentSkinType.equalsIgnoreCase("redness")) {
                                if (Rect.intersects(areaFive, probeRect)) {
                                    openMaskResult("redness", 5);
                                    Log.d("skinclickon", "redness1");
                                }
                            }

                            if (currentSkinType.equalsIgnoreCase("acne")) {
                                if (Rect.intersects(areaFive, probeRect)) {
                                    openMaskResult("acne", 5);
                                    Log.d("skinclickon", "acne1");
                                }
                            } else if (currentSkinType.equalsIgnoreCase("wrinkle")) {
                                if (areaOne.contains(x, y)) {
                                    openMaskResult("wrinkle", 1);
                                    Log.d("skinclickon", "wrinkle1");
                                } else if (areaTow.contains(x, y)) {
                                    openMaskResult("wrinkle", 2);
                                    Log.d("skinclickon", "wrinkle2");
                                } else if (areaThree.contains(x, y)) {
                                    openMaskResult("wrinkle", 3);
                                    Log.d("skinclickon", "wrinkle3");
                                }
                            } else if (currentSkinType.equalsIgnoreCase("spot")) {
                                // Both spot areas open area 1.
                                if (Rect.intersects(areaOne, probeRect)) {
                                    openMaskResult("spot", 1);
                                    Log.d("skinclickon", "spot1");
                                } else if (Rect.intersects(areaFour, probeRect)) {
                                    openMaskResult("spot", 1);
                                    Log.d("skinclickon", "spot4");
                                }
                            } else if (currentSkinType.equalsIgnoreCase("pore")) {
                                if (Rect.intersects(areaOne, probeRect)) {
                                    openMaskResult("pore", 1);
                                    Log.d("skinclickon", "pore1");
                                } else if (Rect.intersects(areaFour, probeRect)) {
                                    openMaskResult("pore", 4);
                                    Log.d("skinclickon", "pore4");
                                }
                            }
                        }
                    }
                    // Returning false lets the view's own touch handling run as well.
                    return false;
                }
                return true;
            }
        });
        // Started after the listeners are set, so the spinner selections that openMaskResult makes
        // at the end of this load reach them.
        fetchMaskResult(date);

        // The first spinner gets its adapter later, in openMaskResult, where the beautified entry
        // may be prepended.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseView().getContext(), android.R.layout.simple_spinner_item, datesList);
        adapter.setDropDownViewResource(R.layout.spinner_item_new);
        getBaseView().spinner_date_second.setAdapter(adapter);
    }

    /**
     * Resets all three range buttons to grey with no background, then highlights the one at index
     * i (0 day, 1 week, 2 month); any other value leaves all three plain.
     */
    private void changeTextAndBack(int i) {
        getBaseView().day_btn.setBackground(null);
        getBaseView().day_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_dark));
        getBaseView().week_btn.setBackground(null);
        getBaseView().week_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_dark));
        getBaseView().month_btn.setBackground(null);
        getBaseView().month_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_dark));

        if (i == 0) {
            getBaseView().day_btn.setBackground(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.round_boarder_new_blue2));
            getBaseView().day_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
        } else if (i == 1) {
            getBaseView().week_btn.setBackground(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.round_boarder_new_blue2));
            getBaseView().week_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
        } else if (i == 2) {
            getBaseView().month_btn.setBackground(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.round_boarder_new_blue2));
            getBaseView().month_btn.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
        }
    }

    /**
     * Resizes the panels as setupUI does. mainView_relay takes 90% of the measured height when
     * extra space is required and 80% otherwise, and the six panel images are stretched with
     * FIT_XY to fill their views. With a height of 1000, true gives 900 px and false 800 px. Pore,
     * wrinkle and unite use this.
     */
    private void updateLayout(boolean isExtraSpaceRequired) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getBaseView().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        width = w;

        int scrollHeight = getBaseView().scroll_view_lay.getMeasuredHeight();

        float height_set = isExtraSpaceRequired ? 0.90f : 0.8f;

        /* Assigning Height and Width for Main Image*/
        LinearLayout.LayoutParams mainViewParams = (LinearLayout.LayoutParams) getBaseView().mainView_relay.getLayoutParams();
        mainViewParams.height = (int) (scrollHeight * height_set);
        mainViewParams.width = w;
        getBaseView().mainView_relay.setLayoutParams(mainViewParams);

        // requestLayout makes the new sizes take effect on the next layout pass.
        getBaseView().mainView_relay.requestLayout();


        /* Assigning Width and Height to the Mask Elements which changes with different values width and tile of the image frame*/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseView().relative_lay.getLayoutParams();
        params.height = (int) (scrollHeight * .741818f);
        params.width = w;
        getBaseView().relative_lay.setLayoutParams(params);

        getBaseView().relative_lay.requestLayout();

        RelativeLayout.LayoutParams qmMaskparams = (RelativeLayout.LayoutParams) getBaseView().card_qm_m.getLayoutParams();
        qmMaskparams.height = (int) (scrollHeight * .80f);
        qmMaskparams.width = w;
        getBaseView().card_qm_m.setLayoutParams(qmMaskparams);
        getBaseView().card_qm_m.requestLayout();

        getBaseView().addImage.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addImage.requestLayout();

        getBaseView().addImageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addImageTwo.requestLayout();

        getBaseView().addMaskImage.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addMaskImage.requestLayout();

        getBaseView().addMaskImageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addMaskImageTwo.requestLayout();

        getBaseView().addMaskOverlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addMaskOverlayImage.requestLayout();

        getBaseView().addMaskOverlayImageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
        getBaseView().addMaskOverlayImageTwo.requestLayout();

    }

    /**
     * Same sizing as updateLayout, but with FIT_CENTER, which keeps each image's aspect ratio
     * inside its view. Spot, dark, smooth, redness and acne use this.
     */
    private void updateLayoutAcne(boolean isExtraSpaceRequired) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getBaseView().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        width = w;

        int scrollHeight = getBaseView().scroll_view_lay.getMeasuredHeight();
        Log.d("screenHeight",scrollHeight+ " - " + isExtraSpaceRequired);
        float height_set = isExtraSpaceRequired ? 0.90f : 0.8f;

        /* Assigning Height and Width for Main Image*/
        LinearLayout.LayoutParams mainViewParams = (LinearLayout.LayoutParams) getBaseView().mainView_relay.getLayoutParams();
        mainViewParams.height = (int) (scrollHeight * height_set);
        mainViewParams.width = w;
        getBaseView().mainView_relay.setLayoutParams(mainViewParams);

        getBaseView().mainView_relay.requestLayout();

        /* Assigning Width and Height to the Mask Elements which changes with different values width and tile of the image frame*/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseView().relative_lay.getLayoutParams();
        params.height = (int) (scrollHeight * .741818f);
        params.width = w;
        getBaseView().relative_lay.setLayoutParams(params);

        getBaseView().relative_lay.requestLayout();

        RelativeLayout.LayoutParams qmMaskparams = (RelativeLayout.LayoutParams) getBaseView().card_qm_m.getLayoutParams();
        qmMaskparams.height = (int) (scrollHeight * .80f);
        qmMaskparams.width = w;
        getBaseView().card_qm_m.setLayoutParams(qmMaskparams);
        getBaseView().card_qm_m.requestLayout();

        getBaseView().addImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addImage.requestLayout();

        getBaseView().addImageTwo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addImageTwo.requestLayout();

        getBaseView().addMaskImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addMaskImage.requestLayout();

        getBaseView().addMaskImageTwo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addMaskImageTwo.requestLayout();

        getBaseView().addMaskOverlayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addMaskOverlayImage.requestLayout();

        getBaseView().addMaskOverlayImageTwo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getBaseView().addMaskOverlayImageTwo.requestLayout();

        Log.d("screenHeightA",""+ qmMaskparams.height);

    }


    /**
     * Sizes the panels for the taller comparison used by area 5 and spot area 1. When extra space
     * is required, 500 px are added to the measured height, and mainView_relay takes 90% of the
     * result. With a height of 1000 and true, the sizes are 1350, 1112 and 1200 px. Scale types
     * are left as they are.
     */
    private void acneLayout(boolean isExtraSpaceRequired) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getBaseView().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w = displaymetrics.widthPixels;
        width = w;

        int scrollHeight = getBaseView().scroll_view_lay.getMeasuredHeight();
        int extraHeight = isExtraSpaceRequired ? 500 : 0;
        scrollHeight = scrollHeight + extraHeight;
        float height_set = 0.9f;

        /* Assigning Height and Width for Main Image*/
        LinearLayout.LayoutParams mainViewParams = (LinearLayout.LayoutParams) getBaseView().mainView_relay.getLayoutParams();
        mainViewParams.height = (int) (scrollHeight * height_set);
        mainViewParams.width = w;
        getBaseView().mainView_relay.setLayoutParams(mainViewParams);

        getBaseView().mainView_relay.requestLayout();

        /* Assigning Width and Height to the Mask Elements which changes with different values width and tile of the image frame*/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseView().relative_lay.getLayoutParams();
        params.height = (int) (scrollHeight * .741818f);
        params.width = w;
        getBaseView().relative_lay.setLayoutParams(params);

        getBaseView().relative_lay.requestLayout();

        RelativeLayout.LayoutParams qmMaskparams = (RelativeLayout.LayoutParams) getBaseView().card_qm_m.getLayoutParams();
        qmMaskparams.height = (int) (scrollHeight * .80f);
        qmMaskparams.width = w;
        getBaseView().card_qm_m.setLayoutParams(qmMaskparams);
        getBaseView().card_qm_m.requestLayout();

    }

    /**
     * Opens the comparison card for one category and area. It fills the first spinner, chooses the
     * layout, stores the category and area, selects the newest date in both spinners, loads both
     * panels from the newest record and redraws the chart.
     */
    private void openMaskResult(String type, int area) {
        /* Show the results view */
        getBaseView().rm_inf.performClick();

        // This local list shadows the field. For pore, wrinkle, unite and redness it starts with
        // the beautified entry, so with three dates it has four entries; firstPos becomes 3 and
        // secondPos 2, and both select the newest date.
        List<String> datesList = new ArrayList<>();
        if (!currentSkinType.equalsIgnoreCase("acne") && !currentSkinType.equalsIgnoreCase("spot") && !currentSkinType.equalsIgnoreCase("dark") && !currentSkinType.equalsIgnoreCase("smooth")) {
            datesList.add(getBaseView().getString(R.string.beautify_img));
        }
        datesList.addAll(this.datesList);
        firstPos = datesList.size() - 1;
        secondPos = this.datesList.size() - 1;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseView().getContext(), android.R.layout.simple_spinner_item, datesList);
        adapter.setDropDownViewResource(R.layout.spinner_item_new);
        // The adapter is replaced before setSelection, so the positions refer to the new list.
        getBaseView().spinner_date_first.setAdapter(adapter);
        if(area == 5 || (type == "spot" && area == 1)){
            // Area 5, used by redness and acne, and spot area 1 get the taller layout from
            // acneLayout(true).
            acneLayout(true);
        }
        getBaseView().card_qm_m.setVisibility(View.VISIBLE);
        // quickCategory and quickArea must be set before setCompareImage and setChartData, which
        // both read them.
        quickCategory = type;
        quickArea = area;
        // firstPos is a spinner position here; when the listener receives the selection, it maps
        // it back to a datesList index.
        getBaseView().spinner_date_first.setSelection(firstPos);
        getBaseView().spinner_date_second.setSelection(secondPos);
        // Both panels start on the record loaded by fetchMaskResult, and date_txt is updated
        // because this is not a fragment call.
        setCompareImage(quickMeasureRetroModel, true, true, false);

        setChartData();
    }

    /**
     * Builds the horizontal category list. A tap resets the mask switch, shows the comparison card
     * and sets the flags and title for the chosen position. It then loads that category's face
     * image and calls fetchMeasureData, which opens the default area. The initial highlight
     * follows the flags set in onCreatePresenter.
     */
    private void setupSkinTypeList() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.HORIZONTAL, false);
        getBaseView().skin_type_list_view.setLayoutManager(mLayoutManager);
        getBaseView().skin_type_list_view.setItemAnimator(new DefaultItemAnimator());
        getBaseView().skin_type_list_view.setHasFixedSize(true);

        // Position order is pore, wrinkle, unite, spot, dark, smooth, redness, acne; the switch
        // below relies on this order.
        ArrayList<String> skinTypeList = new ArrayList<>();
        skinTypeList.add(getBaseView().getString(R.string.pore_str)); /*Pore*/
        skinTypeList.add(getBaseView().getString(R.string.wrinkle_str)); /*Wrinkle*/
        skinTypeList.add(getBaseView().getString(R.string.color_uni_str));    /*Unite color*/
        skinTypeList.add(getBaseView().getString(R.string.spot_str));/*Spot*/
        skinTypeList.add(getBaseView().getString(R.string.str_dark_circle));/*Dark_circle*/
        skinTypeList.add(getBaseView().getString(R.string.str_smoothness));/*smothnness*/
        skinTypeList.add(getBaseView().getString(R.string.str_redness));/*Redness*/
        skinTypeList.add(getBaseView().getString(R.string.str_acne));/*Acne*/

        final QMSkinTypeAdapter skinAdapter = new QMSkinTypeAdapter(skinTypeList);
        getBaseView().skin_type_list_view.setAdapter(skinAdapter);
        skinAdapter.setOnItemClickListener(new QMSkinTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int poseIndex, String text) {
                // Each tap starts with the masks hidden and the mask switch icon off, so the new
                // category opens on plain images.
                getBaseView().addImage.setVisibility(View.VISIBLE);
                getBaseView().addImageTwo.setVisibility(View.VISIBLE);
                showMask = false;
                getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue_off);
                getBaseView().show_mask_btn.setImageResource(R.drawable.ic_switch_blue_off);
                getBaseView().addMaskImage.setVisibility(View.INVISIBLE);
                getBaseView().addMaskImageTwo.setVisibility(View.INVISIBLE);
                getBaseView().addMaskOverlayImage.setVisibility(View.INVISIBLE);
                getBaseView().addMaskOverlayImageTwo.setVisibility(View.INVISIBLE);
                // Dark circle and smoothness replace mask_lay with full_non_mask_lay in their
                // cases below; the other categories keep the mask layout set here.
                getBaseView().full_non_mask_lay.setVisibility(View.GONE);
                getBaseView().mask_lay.setVisibility(View.VISIBLE);
                getBaseView().card_qm_m.setVisibility(View.VISIBLE);
                getBaseView().relative_lay.setVisibility(View.GONE);
                getBaseView().text_facemark.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = true;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        currentSkinType = "pore";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.pore_str2));
                        break;

                    case 1:
                        isWrinkle = true;
                        isUniform = false;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        currentSkinType = "wrinkle";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.wrinkle_str2));
                        break;

                    case 2:
                        isWrinkle = false;
                        isUniform = true;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        currentSkinType = "unite";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_uniformity2));
                        break;

                    case 3:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = false;
                        isSpot = true;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        currentSkinType = "spot";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.spot_str2));
                        break;

                    case 4:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = true;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        getBaseView().full_non_mask_lay.setVisibility(View.VISIBLE);
                        getBaseView().mask_lay.setVisibility(View.GONE);
                        currentSkinType = "dark";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_dark_circle));
                        break;

                    case 5:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = true;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = false;
                        currentSkinType = "smooth";
                        getBaseView().full_non_mask_lay.setVisibility(View.VISIBLE);
                        getBaseView().mask_lay.setVisibility(View.GONE);
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_smoothness2));
                        break;

                    case 6:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = true;
                        isAcne = false;
                        currentSkinType = "redness";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_redness));
                        break;

                    case 7:
                        isWrinkle = false;
                        isUniform = false;
                        isPore = false;
                        isSpot = false;
                        isDarkCircle = false;
                        isSmoothness = false;
                        isSkinAge = false;
                        isRedness = false;
                        isAcne = true;
                        currentSkinType = "acne";
                        getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_acne));
                        break;

                }
                getBaseView().toolbar_text.setText(getBaseView().toolbar_text.getText() + " " + getBaseView().getResources().getString(R.string.comparison_str_new));
                // This still uses the previous quickCategory and quickArea. fetchMeasureData below
                // calls openMaskResult, which sets them for the new category and loads the panels
                // again.
                setCompareImage(quickMeasureRetroModel, true, true, false);

                // The face image and layout for imgupper follow the first true flag, with the same
                // image choice as in getDataFromDb.
                if (isPore) {
                    getBaseView().cate_txt_lay.setVisibility(View.GONE);
                    updateLayout(true);
                    Glide.with(getBaseView()).load(poreBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isSpot) {
                    getBaseView().cate_txt_lay.setVisibility(View.GONE);
                    updateLayoutAcne(true);
                    Glide.with(getBaseView()).load(spotBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isWrinkle) {
                    getBaseView().cate_txt_lay.setVisibility(View.GONE);
                    updateLayout(true);
                    Glide.with(getBaseView()).load(wrinkalBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isUniform) {
                    getBaseView().cate_txt_lay.setVisibility(View.GONE);
                    updateLayout(true);
                    Glide.with(getBaseView()).load(uniteColorBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isDarkCircle) {
                    getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                    updateLayoutAcne(true);
                    getBaseView().txtSkinCatCenter.setText(Constants.DARK_CIRCLE);
                    getBaseView().txtSkinMessage.setText(Constants.DARK_CIRCLE_MSG);
                    Glide.with(getBaseView()).load(oriBitmapCompare_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isSmoothness) {
                    getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                    getBaseView().txtSkinCatCenter.setText(Constants.SMOOTHNESS);
                    getBaseView().txtSkinMessage.setText(Constants.SMOOTHNESS_MSG);
                    updateLayoutAcne(true);
                    Glide.with(getBaseView()).load(oriBitmapCompare_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isSkinAge) {
                    updateLayout(false);
                    getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                    getBaseView().txtSkinCatCenter.setText(Constants.SKIN_AGE);
                    getBaseView().txtSkinMessage.setText(Constants.SKIN_AGE_MSG);
                    Glide.with(getBaseView()).load(rednessBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isRedness) {
                    getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                    getBaseView().txtSkinCatCenter.setText(Constants.REDNESS);
                    getBaseView().txtSkinMessage.setText(Constants.SKIN_Redness_MSG);
                    updateLayoutAcne(true);
                    Glide.with(getBaseView()).load(rednessBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                } else if (isAcne) {
                    getBaseView().cate_txt_lay.setVisibility(View.GONE);
                    updateLayoutAcne(true);
                    Glide.with(getBaseView()).load(acneBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                }
                fetchMeasureData();
                setChartData();
            }
        });

        // The initial highlight follows the same flag order as the loading code.
        if (isPore) {
            skinAdapter.setSelected(0);
        } else if (isWrinkle) {
            skinAdapter.setSelected(1);
        } else if (isUniform) {
            skinAdapter.setSelected(2);
        } else if (isSpot) {
            skinAdapter.setSelected(3);
        } else if (isDarkCircle) {
            getBaseView().full_non_mask_lay.setVisibility(View.VISIBLE);
            getBaseView().mask_lay.setVisibility(View.GONE);
            skinAdapter.setSelected(4);
        } else if (isSmoothness) {
            getBaseView().full_non_mask_lay.setVisibility(View.VISIBLE);
            getBaseView().mask_lay.setVisibility(View.GONE);
            skinAdapter.setSelected(5);
        } else if (isSkinAge) {
            skinAdapter.setSelected(6);
        } else if (isRedness) {
            skinAdapter.setSelected(6);
        } else if (isAcne) {
            skinAdapter.setSelected(7);
        }

    }

    /**
     * Sets the sizes and fonts of the title and of txtSkinCatCenter and txtSkinMessage, which
     * carry the category notes shown for dark circle, smoothness, skin age and redness.
     */
    private void setFontAndSize() {
        getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp(20f));
        getBaseView().txtSkinCatCenter.setTextSize(Utilities.pixelsToSp(18f));
        getBaseView().txtSkinMessage.setTextSize(Utilities.pixelsToSp(16f));
        Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().txtSkinCatCenter, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtSkinMessage, "FONT_MEDIUM");
    }

    /**
     * Reads the record for date on a new thread, so the database call stays off the main thread,
     * then decodes its files on that same thread in cropAndSaveData. The record is read only while
     * the view and its activity exist; otherwise the earlier value stays.
     */
    private void fetchMaskResult(String date) {

        new Thread(() -> {
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                quickMeasureRetroModel = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getQuickMeasureData(date);
            }
            cropAndSaveData();
        }).start();
    }

    /**
     * Loads one or both comparison panels for date. When isBoth is set, the mask switch is turned
     * off first (by clicking it if it is on) and then disabled; otherwise it is enabled. The
     * record is read on a new thread.
     */
    private void getCompareDate(String date, boolean isDateOne, boolean isBoth) {

        /* Setting Mask off for Dates. If any one is Beautifyed Image*/
        if (isBoth) {
            if (showMask) {
                getBaseView().show_mask_btn.performClick();
            }
            getBaseView().show_mask_btn.setEnabled(false);
        } else {
            getBaseView().show_mask_btn.setEnabled(true);
        }

        new Thread(() -> {
            QuickMeasureRetroModel quickMeasureRetroModel = null;
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                quickMeasureRetroModel = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getQuickMeasureData(date);
            }
            QuickMeasureRetroModel finalQuickMeasureRetroModel = quickMeasureRetroModel;
            Activity activity = getBaseView() != null ? getBaseView().getActivity() : null;
            if (finalQuickMeasureRetroModel != null && activity != null) {
                // setCompareImage touches views, so it is posted to the main thread, and only when
                // a record was found and the activity still exists. isFragmentCall true selects
                // the _b image files and leaves date_txt unchanged.
                activity.runOnUiThread(() -> setCompareImage(finalQuickMeasureRetroModel, isDateOne, isBoth, true));
            }
        }).start();

    }

    /**
     * Runs on the worker thread started by fetchMaskResult. It picks the folder, posts the UI
     * update through getDataFromDb, decodes the seven result images and turns rect1 to rect5 into
     * areas. An exception is logged and stops the remaining steps.
     */
    private void cropAndSaveData() {
        try {
            String mPath;
            // The friends case reads from the FriendMeasure folder named by date; otherwise the
            // QuickMeasure folder named by the record's date is used.
            if(fromIntent != null && fromIntent.equalsIgnoreCase("friends")){
                mPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/FriendMeasure/" + date;
            } else if (quickMeasureRetroModel != null && quickMeasureRetroModel.getDate() != null) {
                mPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + quickMeasureRetroModel.getDate();
            } else {
                mPath = "";
                L.e(TAG, "QuickMeasureRetroModel:-->" + quickMeasureRetroModel + " getDate-->" + quickMeasureRetroModel.getDate());
            }
            // The UI update is posted before decoding, so it can run before the bitmaps and areas
            // exist; the touch handler on imgupper guards against that.
            getDataFromDb(mPath);
            BitmapFactory.Options opFace = new BitmapFactory.Options();
            opFace.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel without alpha, half the memory of ARGB_8888.
            // decodeFile returns null for a file that is missing or cannot be decoded.
            opFace.inPreferredConfig = Bitmap.Config.RGB_565;
            opFace.inDither = false;
            // Decode all result bitmaps
            wrinkalBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/wrinkal_c.jpg").getPath(), opFace);
            poreBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/pore_c.jpg").getPath(), opFace);
            spotBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/spot_c.jpg").getPath(), opFace);
            uniteColorBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/unite_c.jpg").getPath(), opFace);
            rednessBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/redness_c.jpg").getPath(), opFace);
            acneBitmap_c = BitmapFactory.decodeFile(new File(mPath + "/acne_c.jpg").getPath(), opFace);
            oriBitmapCompare = BitmapFactory.decodeFile(new File(mPath + "/orignial_c.jpg").getPath(), opFace);
            // Each area is built from x, y, width and height: x 100, y 50, width 200 and height 80
            // give Rect(100, 50, 300, 130). A missing rect is logged and leaves that area
            // unchanged.
            if (quickMeasureRetroModel.getRect1() != null) {
                AreaRect area = quickMeasureRetroModel.getRect1();
                areaOne = new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
            } else {
                L.e(TAG, "getRect--" + quickMeasureRetroModel.getRect1());
            }
            if (quickMeasureRetroModel.getRect2() != null) {
                AreaRect area = quickMeasureRetroModel.getRect2();
                areaTow = new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
            } else {
                L.e(TAG, "getRect--" + quickMeasureRetroModel.getRect2());
            }
            if (quickMeasureRetroModel.getRect3() != null) {
                AreaRect area = quickMeasureRetroModel.getRect3();
                areaThree = new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
            } else {
                L.e(TAG, "getRect--" + quickMeasureRetroModel.getRect3());
            }
            if (quickMeasureRetroModel.getRect4() != null) {
                AreaRect area = quickMeasureRetroModel.getRect4();
                areaFour = new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
            } else {
                L.e(TAG, "getRect--" + quickMeasureRetroModel.getRect4());
            }
            if (quickMeasureRetroModel.getRect5() != null) {
                AreaRect area = quickMeasureRetroModel.getRect5();
                areaFive = new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight());
            } else {
                L.e(TAG, "getRect--" + quickMeasureRetroModel.getRect5());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Posts to the main thread the work that needs the loaded record. It sets the image paths,
     * shows both panels for the newest date, chooses the layout and face image for the current
     * flags, hides the progress indicator and calls fetchMeasureData. Nothing happens when no
     * record was loaded. Because it is called from the worker thread, the activity must still
     * exist.
     */
    private void getDataFromDb(String mPath) {
        getBaseView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (quickMeasureRetroModel != null) {
                    if(fromIntent != null && fromIntent.equalsIgnoreCase("friends")) {
                        getBaseView().imgupper.setEnabled(false);
                    }
                    // These paths use the same folder as the decoding in cropAndSaveData.
                    poreBitmap_path = mPath + "/pore_c.jpg";
                    spotBitmap_path = mPath + "/spot_c.jpg";
                    wrinkalBitmap_path = mPath + "/wrinkal_c.jpg";
                    uniteColorBitmap_path = mPath + "/unite_c.jpg";
                    rednessBitmap_path = mPath + "/redness_c.jpg";
                    acneBitmap_path = mPath + "/acne_c.jpg";
                    oriBitmapCompare_path = mPath + "/orignial_c.jpg";
                    setCompareImage(quickMeasureRetroModel, true, true, false);
                    getBaseView().card_qm_m.setVisibility(View.VISIBLE);
                    getBaseView().relative_lay.setVisibility(View.GONE);
                    getBaseView().text_facemark.setVisibility(View.GONE);
                    if (isPore) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayout(true);
                        Glide.with(getBaseView()).load(poreBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isSpot) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayoutAcne(true);
                        Glide.with(getBaseView()).load(spotBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isWrinkle) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayout(true);
                        Glide.with(getBaseView()).load(wrinkalBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isUniform) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayout(true);
                        Glide.with(getBaseView()).load(uniteColorBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isDarkCircle) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayoutAcne(true);
                        getBaseView().txtSkinCatCenter.setText(Constants.DARK_CIRCLE);
                        getBaseView().txtSkinMessage.setText(Constants.DARK_CIRCLE_MSG);
                        Glide.with(getBaseView()).load(oriBitmapCompare_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isSmoothness) {
                        updateLayoutAcne(true);
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        getBaseView().txtSkinCatCenter.setText(Constants.SMOOTHNESS);
                        getBaseView().txtSkinMessage.setText(Constants.SMOOTHNESS_MSG);
                        Glide.with(getBaseView()).load(oriBitmapCompare_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isSkinAge) {
                        updateLayout(false);
                        getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                        getBaseView().txtSkinCatCenter.setText(Constants.SKIN_AGE);
                        getBaseView().txtSkinMessage.setText(Constants.SKIN_AGE_MSG);
                        Glide.with(getBaseView()).load(rednessBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isRedness) {
                        updateLayoutAcne(true);
                        getBaseView().cate_txt_lay.setVisibility(View.VISIBLE);
                        getBaseView().txtSkinCatCenter.setText(Constants.REDNESS);
                        getBaseView().txtSkinMessage.setText(Constants.SKIN_Redness_MSG);
                        Glide.with(getBaseView()).load(rednessBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    } else if (isAcne) {
                        getBaseView().cate_txt_lay.setVisibility(View.GONE);
                        updateLayoutAcne(true);
                        Glide.with(getBaseView()).load(acneBitmap_path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().imgupper);
                    }
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    fetchMeasureData();
                }
            }
        });
    }

    /**
     * Category key plus area number, as in "wrinkle2"; redness and acne use the plain category.
     * setChartData picks per-area values by it.
     */
    String cateType;

    /**
     * Loads the compared images, masks, overlays, dates and scores for the current category and area.
     */
    final void setCompareImage(QuickMeasureRetroModel quickMeasureRetroModel, boolean isDateOne, boolean isBoth, boolean isFragmentCall) {
        // Base images come from the QuickMeasure folder named by the record's date. mExt defaults
        // to the area file, as in /area4.jpg.
        String mPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + quickMeasureRetroModel.getDate();
        String mPathMod = null;
        String mExt = "/area" + quickArea + ".jpg";
        Integer mOverlayRes = null;
        cateType = quickCategory + quickArea;
        if (quickCategory.equalsIgnoreCase("redness")) {
            cateType = quickCategory;
        } else if (quickCategory.equalsIgnoreCase("acne")) {
            cateType = quickCategory;
        }
        Float score = 0f;
        // Each known key picks the mask path, overlay and score for its area. Fragment calls, made
        // by getCompareDate, switch to the _b image: "wrinkle2" with isFragmentCall true loads
        // wrinkal_b2.jpg, otherwise /area2.jpg, and W2 is the score either way. A key without a
        // branch leaves the mask and overlay null and the score 0.
        if (cateType.equalsIgnoreCase("wrinkle1")) {
            mPathMod = quickMeasureRetroModel.getW1ProcessedPath();
            mOverlayRes = R.drawable.forehead_transparent;
            score = (float) quickMeasureRetroModel.getW1();
            if (isFragmentCall) {
                mExt = "/wrinkal_b" + quickArea + ".jpg";
            }
        } else if (cateType.equalsIgnoreCase("wrinkle2")) {
            mPathMod = quickMeasureRetroModel.getW2ProcessedPath();
            mOverlayRes = R.drawable.righteye_transparent;
            score = (float) quickMeasureRetroModel.getW2();
            if (isFragmentCall) {
                mExt = "/wrinkal_b" + quickArea + ".jpg";
            }
        } else if (cateType.equalsIgnoreCase("wrinkle3")) {
            mPathMod = quickMeasureRetroModel.getW3ProcessedPath();
            mOverlayRes = R.drawable.righteye_transparent;
            score = (float) quickMeasureRetroModel.getW3();
            if (isFragmentCall) {
                mExt = "/wrinkal_b" + quickArea + ".jpg";
            }
        } else if (cateType.equalsIgnoreCase("spot1")) {
            // Spot area 1 uses area5.jpg for the base image, or all_b.jpg on fragment calls, and
            // has no overlay.
            mExt = "/area5.jpg";
            mPathMod = quickMeasureRetroModel.getSpColor1ProcessedPath();
            score = (float) quickMeasureRetroModel.getSp1();
            if (isFragmentCall) {
                mExt = "/all_b.jpg";
            }
        } else if (cateType.equalsIgnoreCase("pore1")) {
            mPathMod = quickMeasureRetroModel.getP1ProcessedPath();
            mOverlayRes = R.drawable.forehead_transparent;
            score = (float) quickMeasureRetroModel.getP1();
            if (isFragmentCall) {
                mExt = "/pore_b" + quickArea + ".jpg";
            }
        }  else if (cateType.equalsIgnoreCase("pore4")) {
            mPathMod = quickMeasureRetroModel.getP4ProcessedPath();
            mOverlayRes = R.drawable.pore_transparent;
            score = (float) quickMeasureRetroModel.getP4();
            if (isFragmentCall) {
                mExt = "/pore_b" + quickArea + ".jpg";
            }
        } else if (cateType.equalsIgnoreCase("unite4")) {
            mPathMod = quickMeasureRetroModel.getOutputU4ProcessedPath();
            mOverlayRes = R.drawable.output_u_four;
            score = (float) quickMeasureRetroModel.getUniformity();
            if (isFragmentCall) {
                mExt = "/unite_b" + quickArea + ".jpg";
            }
        } else if (cateType.equalsIgnoreCase("redness")) {
            mPathMod = quickMeasureRetroModel.getOutputRedProcessedPath();
            score = (float) quickMeasureRetroModel.getRedness();
            if (isFragmentCall) {
                mExt = "/all_b.jpg";
            }
        }else if (cateType.equalsIgnoreCase("acne")) {
            mPathMod = quickMeasureRetroModel.getOutputAcneProcessedPath();
            score = (float) quickMeasureRetroModel.getAcne();
            if (isFragmentCall) {
                mExt = "/all_b.jpg";
            }
        }
        // Without isBoth, only the panel chosen by isDateOne changes, along with its stored paths.
        // With isBoth, both panels get the same record.
        if (!isBoth) {
            if (isDateOne) {
                compareImageOne = mPath + mExt;
                compareMaskImageOne = mPathMod;
                Glide.with(getBaseView()).load(mPath + mExt).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addImage);
                Glide.with(getBaseView()).load(mPathMod).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskImage);
                Glide.with(getBaseView()).load(mOverlayRes).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskOverlayImage);
            } else {
                compareImageTwo = mPath + mExt;
                compareMaskImageTwo = mPathMod;
                Glide.with(getBaseView()).load(mPath + mExt).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addImageTwo);
                Glide.with(getBaseView()).load(mPathMod).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskImageTwo);
                Glide.with(getBaseView()).load(mOverlayRes).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskOverlayImageTwo);
            }
        } else {
            compareImageOne = mPath + mExt;
            compareMaskImageOne = mPathMod;
            compareImageTwo = mPath + mExt;
            compareMaskImageTwo = mPathMod;

            Glide.with(getBaseView()).load(mPath + mExt).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addImage);
            Glide.with(getBaseView()).load(mPathMod).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskImage);
            Glide.with(getBaseView()).load(mPath + mExt).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addImageTwo);
            Glide.with(getBaseView()).load(mPathMod).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskImageTwo);
            Glide.with(getBaseView()).load(mOverlayRes).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskOverlayImage);
            Glide.with(getBaseView()).load(mOverlayRes).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(getBaseView().addMaskOverlayImageTwo);
        }

        // The six image views are asked to lay out again after their sources change.
        getBaseView().addImage.requestLayout();
        getBaseView().addImageTwo.requestLayout();
        getBaseView().addMaskImage.requestLayout();
        getBaseView().addMaskImageTwo.requestLayout();
        getBaseView().addMaskOverlayImage.requestLayout();
        getBaseView().addMaskOverlayImageTwo.requestLayout();

        // The record's date must be in yyyy-MM-dd form; the label adds the short weekday in
        // brackets. If parsing fails, the stack trace is printed and the date labels keep their
        // old text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = quickMeasureRetroModel.getDate();
        SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy-MM-dd (EEE)");
        Date d = null;
        try {
            d = sdf.parse(dateTime);
            if (!isBoth) {
                if (isDateOne) {
                    compareDateOne = labelFormat.format(d);
                    // date_txt is set only on non-fragment calls; after a fragment call it keeps
                    // its previous text or whatever the caller wrote, such as the raw list entry
                    // or the beautified label.
                    if (!isFragmentCall) {
                        getBaseView().date_txt.setText(compareDateOne);
                    }
                } else {
                    compareDateTwo = labelFormat.format(d);
                    getBaseView().date_txt_two.setText(compareDateTwo);
                }
            } else {
                compareDateTwo = compareDateOne = labelFormat.format(d);
                if (!isFragmentCall) {
                    getBaseView().date_txt.setText(compareDateOne);
                }
                getBaseView().date_txt_two.setText(compareDateTwo);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // intValue truncates, so a score of 72.9 shows as 72. Both score texts take the colour
        // that Utilities.getProgressColor returns for it.
        int scNum = score.intValue();
        final String color_pro = Utilities.getProgressColor(scNum);
        getBaseView().score_txt.setTextColor(Color.parseColor(color_pro));
        getBaseView().score_txt_two.setTextColor(Color.parseColor(color_pro));

        // The label and score text follow the same panel choice as the images.
        if (!isBoth) {
            if (isDateOne) {
                getBaseView().skin_score_txt.setText(getString(quickCategory) + " " + getBaseView().getString(R.string.score_str_new)); /*_-_Score*/
                getBaseView().score_txt.setText(String.valueOf(score.intValue()));
            } else {
                getBaseView().skin_score_txt_sec.setText(getString(quickCategory) + " " + getBaseView().getString(R.string.score_str_new)); /*_-_Score*/
                getBaseView().score_txt_two.setText(String.valueOf(score.intValue()));
            }
        } else {
            getBaseView().skin_score_txt.setText(getString(quickCategory) + " " + getBaseView().getString(R.string.score_str_new)); /*_-_Score*/
            getBaseView().skin_score_txt_sec.setText(getString(quickCategory) + " " + getBaseView().getString(R.string.score_str_new)); /*_-_Score*/
            getBaseView().score_txt.setText(String.valueOf(score.intValue()));
            getBaseView().score_txt_two.setText(String.valueOf(score.intValue()));
        }
    }

    /**
     * Maps a category key to its display label before Utilities.capitalizeString. Keys without a
     * case, such as "redness", are passed to it unchanged.
     */
    private String getString(String s) {
        switch (s){
            case "pore":
                s = getBaseView().getString(R.string.pore_str);
                break;
            case "wrinkle":
                s = getBaseView().getString(R.string.wrinkle_str);
                break;
            case "spot":
                s = getBaseView().getString(R.string.spot_str);
                break;
            case "acne":
                s = getBaseView().getString(R.string.str_acne);
                break;
            case "unite":
                s = getBaseView().getString(R.string.color_uni_str);
                break;
        }
        return Utilities.capitalizeString(s);
    }

    /**
     * Turns a tab number into an area for skinType. Pore maps tab 3 to area 4 and tab 2 to area 1;
     * spot maps tabs 2 and 3 to area 1; wrinkle keeps 1, 2 and 3. The first tab passes 3, the
     * second 2 and the third 1.
     */
    private void openTabData(String skinType, int areaNo) {
        if (areaNo == 2) {
            if (skinType.equalsIgnoreCase("pore") || skinType.equalsIgnoreCase("spot")) {
                areaNo = 1;
            }
        }
        if (areaNo == 3) {
            if (skinType.equalsIgnoreCase("pore")) {
                areaNo = 4;
            } else if (skinType.equalsIgnoreCase("spot")) {
                areaNo = 1;
            }
        }
        openMaskResult(skinType, areaNo);
    }

    /**
     * Copies the record's user id and date into priciseMeasureModel, wires the three area tabs,
     * shows the tabs the current category uses and opens its default area. The defaults are unite
     * 4, redness 5, acne 5, wrinkle 3 and pore 4, and spot area 1 for spot, dark and smooth.
     * quickMeasureRetroModel must already be loaded.
     */
    private void fetchMeasureData() {
        priciseMeasureModel.mpatientId.set(String.valueOf(quickMeasureRetroModel.getUserId()));
        priciseMeasureModel.mendDate.set(quickMeasureRetroModel.getDate());

        cateType = quickCategory + quickArea;
        // Listeners are cleared and set again because this runs on each category change.
        getBaseView().first_tab.setOnClickListener(null);
        getBaseView().sec_tab.setOnClickListener(null);
        getBaseView().third_tab.setOnClickListener(null);
        getBaseView().first_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().first_tab_bar.setVisibility(View.VISIBLE);
                getBaseView().sec_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().third_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().first_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
                getBaseView().sec_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                getBaseView().third_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                // The first tab passes 3 to openTabData, so for pore it opens area 4, the one
                // labelled cheeks below.
                openTabData(currentSkinType, 3);
            }
        });
        getBaseView().sec_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().first_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().sec_tab_bar.setVisibility(View.VISIBLE);
                getBaseView().third_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().first_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                getBaseView().sec_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
                getBaseView().third_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                openTabData(currentSkinType, 2);
            }
        });
        getBaseView().third_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().first_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().sec_tab_bar.setVisibility(View.INVISIBLE);
                getBaseView().third_tab_bar.setVisibility(View.VISIBLE);
                getBaseView().first_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                getBaseView().sec_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_grey_color));
                getBaseView().third_tab_txt.setTextColor(ContextCompat.getColor(getBaseView().getContext(), R.color.new_app_blue_color));
                openTabData(currentSkinType, 1);
            }
        });

        // The tabs start hidden; here only wrinkle shows three and pore shows two.
        getBaseView().first_tab.setVisibility(View.GONE);
        getBaseView().sec_tab.setVisibility(View.GONE);
        getBaseView().third_tab.setVisibility(View.GONE);
        // These are two separate chains, but currentSkinType holds one value, so at most one
        // openMaskResult call runs.
        if (currentSkinType.equalsIgnoreCase("unite")) {
            openMaskResult("unite", 4);
        } else if (currentSkinType.equalsIgnoreCase("redness")) {
            openMaskResult("redness", 5);
        }
        if (currentSkinType.equalsIgnoreCase("acne")) {
            openMaskResult("acne", 5);
        } else if (currentSkinType.equalsIgnoreCase("wrinkle")) {
            getBaseView().first_tab.setVisibility(View.VISIBLE);
            getBaseView().sec_tab.setVisibility(View.VISIBLE);
            getBaseView().third_tab.setVisibility(View.VISIBLE);
            getBaseView().first_tab_txt.setText(getBaseView().getResources().getString(R.string.underleft_eye));
            getBaseView().sec_tab_txt.setText(getBaseView().getResources().getString(R.string.underright_eye));
            getBaseView().third_tab_txt.setText(getBaseView().getResources().getString(R.string.tsection));
            getBaseView().first_tab_bar.setVisibility(View.VISIBLE);
            // Wrinkle opens area 3 with the first tab marked, the same area the first tab's click
            // opens.
            openMaskResult("wrinkle", 3);
        } else if (currentSkinType.equalsIgnoreCase("spot")) {

            openMaskResult("spot", 1);
        } else if (currentSkinType.equalsIgnoreCase("dark") || currentSkinType.equalsIgnoreCase("smooth")) {
            openMaskResult("spot", 1);
        } else if (currentSkinType.equalsIgnoreCase("pore")) {
            getBaseView().first_tab.setVisibility(View.VISIBLE);
            getBaseView().sec_tab.setVisibility(View.VISIBLE);
            getBaseView().first_tab_txt.setText(getBaseView().getResources().getString(R.string.cheeks_str));
            getBaseView().sec_tab_txt.setText(getBaseView().getResources().getString(R.string.tsection));
            getBaseView().first_tab_bar.setVisibility(View.VISIBLE);
            openMaskResult("pore", 4);
        }
    }

    /**
     * Hides the activity's top and bottom bars whenever the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView().getActivity() != null) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
    }

    /**
     * Receives history from the range queries; obj must be a List of QuickMeasureModel, and type
     * is not used. The result is dropped when the view or its HomeActivity is gone.
     */
    @Override
    public void onCallback(String type, Object obj) {
        if(getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            preciseMeasureModelList = (List<QuickMeasureModel>) obj;
            setChartData();
        }
    }

    /**
     * Turns the history into chart points. An empty list clears the chart, and before the first
     * response the list is null and nothing is drawn. Otherwise, records with a String process
     * date are keyed by its time in a TreeMap ordered by MyComparator, and each kept record
     * becomes one entry and one label.
     */
    private void setChartData() {
        try {
            if (preciseMeasureModelList != null && preciseMeasureModelList.size() == 0) {
                mChart.clear();
                mChart.invalidate();
            } else {
                TreeMap<Long, QuickMeasureModel> sorted = new TreeMap<>(new MyComparator());
                ArrayList<QuickMeasureModel> sortedMeasureModelList = new ArrayList<>();
                QuickMeasureModel mData = null;
                for (int i = 0; i < preciseMeasureModelList.size(); i++) {
                    mData = preciseMeasureModelList.get(i);
                    if (mData.getProcessDate() instanceof String) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(mData.getProcessDate().toString());
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                        // put replaces an existing key, so of two records with the same date, the
                        // one later in the list is kept.
                        sorted.put(date.getTime(), mData);
                    }
                }
                // Copies the map's values in key order into a list the loop below can index.
                for (Map.Entry<Long, QuickMeasureModel> map : sorted.entrySet()) {
                    sortedMeasureModelList.add(map.getValue());
                }
                if (sortedMeasureModelList.size() > 0) {
                    entries = new ArrayList<>();
                    data = new ArrayList<>();
                    for (int i = 0; i < sortedMeasureModelList.size(); i++) {
                        mData = sortedMeasureModelList.get(i);
                        /* Chart values for the open area, or the category total otherwise */
                        if (getBaseView().card_qm_m.getVisibility() == View.VISIBLE) {
                            if (cateType.equalsIgnoreCase("wrinkle1")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getW1(), i));
                            } else if (cateType.equalsIgnoreCase("wrinkle2")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getW2(), i));
                            } else if (cateType.equalsIgnoreCase("wrinkle3")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getW3(), i));
                            } else if (cateType.equalsIgnoreCase("spot1")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getSp1(), i));
                            } else if (cateType.equalsIgnoreCase("spot4")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getSp4(), i));
                            } else if (cateType.equalsIgnoreCase("pore1")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getP1(), i));
                            } else if (cateType.equalsIgnoreCase("pore4")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getP4(), i));
                            } else if (cateType.equalsIgnoreCase("unite4")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getUniformity(), i));
                            } else if (cateType.equalsIgnoreCase("redness")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getRedness(), i));
                            } else if (cateType.equalsIgnoreCase("acne")) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getAcne(), i));
                            }
                        } else {
                            if (isPore) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getPt(), i));
                            } else if (isWrinkle) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getWt(), i));
                            } else if (isUniform) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getUniformity(), i));
                            } else if (isSpot) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getSpt(), i));
                            } else if (isDarkCircle) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getDarkcircle(), i));
                            } else if (isSmoothness) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getSmoothness(), i));
                            } else if (isSkinAge) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getSkinAge(), i));
                            } else if (isRedness) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getRedness(), i));
                            } else if (isAcne) {
                                entries.add(new Entry((float) sortedMeasureModelList.get(i).getAcne(), i));
                            }
                        }
                        // Labels drop the year: a yyyy-MM-dd process date becomes its MM-dd part.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d = null;
                        try {
                            d = sdf.parse(mData.getProcessDate());
                            sdf = new SimpleDateFormat("MM-dd");
                            data.add(sdf.format(d));
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                    }
                    // Redraws only when at least one record was kept.
                    showLineChartUi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed query only hides the progress indicator; the chart keeps its previous data.
     */
    @Override
    public void onError(String error) {
        if(getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }


    /**
     * Restores the activity's container and toolbar. reactContainer is shown again only when this
     * screen was opened with a type argument. Exceptions are printed, so super.onDestroy still
     * runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                ((HomeActivity) getBaseView().getActivity()).container.setVisibility(View.VISIBLE);
                ((HomeActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
                if (qmType != null) {
                    ((HomeActivity) getBaseView().getActivity()).reactContainer.setVisibility(View.VISIBLE);
                } else {
                    ((HomeActivity) getBaseView().getActivity()).reactContainer.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
