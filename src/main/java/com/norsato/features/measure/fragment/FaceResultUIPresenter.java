/*
 * Shows one facial skin measurement (two images, score, category label and date) together with a
 * line chart of that measurement's history, and lets the user switch the history between date,
 * week and month views. What gets loaded depends on the host activity. Under MeasureActivity a
 * stored result is read from the local database by the id in the fragment arguments. Under
 * CompareActivity the first date the local database lists for the argument area and category is
 * loaded. Under QuickMeasureAnalysisActivity the quick-measure model held by the view is used. The
 * presenter fills request fields on priciseMeasureModel, asks it for history with itself as the
 * callback, and onCallback turns the reply into chart entries and labels.
 */
package com.norsato.features.measure.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.precisemeasure.PreciseMeasureModel;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.MyComparator;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.cliniclist.ClinicListActivity;
import com.norsato.features.compare.CompareActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.model.PreciseResult;
import com.norsato.features.measure.model.PriciseMeasure;
import com.norsato.utils.FileUtils;
import com.norsato.utils.RoundedCornersTransformation;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FaceResultUIPresenter extends BasePresenter<FaceResultUIPresenter, FaceResultUI> implements ApiCallback, OnChartGestureListener, OnChartValueSelectedListener {


    /**
     * Request object for the history calls: its mpatientId, mendDate, mcategoryId and mareaId
     * fields are set here before a request is made, and every request method is given this
     * presenter as the ApiCallback that receives onCallback or onError.
     */
    @Model
    PriciseMeasure priciseMeasureModel;
    /**
     * Precise record on screen. It is written on a worker thread by fetchPreciseResult or directly
     * by setData. onCallback reads its category name to pick the charted score, and the compare
     * button reads its area and category.
     */
    private PreciseResult preciseResult;
    /**
     * Popups for the date selector, one per current mode. Each is built with the two modes other
     * than the one whose name it carries, and llDateOption picks the popup by the text shown in
     * txtDateOption.
     */
    private QuickAction quickActionDate;
    private QuickAction quickActionWeek;
    private QuickAction quickActionMonth;
    /**
     * Scratch pair of items refilled by setUiForDataOption. The setQuickAction* method called next
     * adds whatever pair these fields hold at that moment, so the two calls must stay paired and
     * in that order.
     */
    private ActionItem WeekItem, MonthItem;

    private int ID_DAILY = 1;
    /**
     * ID_PLAN and ID_CONSULT are the ids the main popup's click handler tests. ID_DAY, ID_WEEK and
     * ID_MONTH are only stored on items, because the date popups branch on item titles instead.
     */
    private int ID_PLAN = 2;
    private int ID_CONSULT = 3;
    private int ID_WEEK = 4;
    private int ID_MONTH = 5;
    private int ID_DAY = 6;

    /**
     * Quick-measure state copied from the view in the QuickMeasureAnalysisActivity branch and
     * passed on to CompareResultFragment.
     */
    private QuickMeasureRetroModel quickMeasureRetroModel;
    private int quickArea;
    /**
     * scid is read once from secure preferences and sent with every quick-measure request.
     */
    private String quickCategory, scid;


    /**
     * In the quick branch cateType is the category plus the area number, for example "wrinkle" and
     * 2 give "wrinkle2". That one key picks the score getter, the processed image, the face
     * drawable and the charted series. area and category come from the arguments in the compare
     * branch, and uniqueidforupdation in the measure branch.
     */
    String cateType, area, category, uniqueidforupdation;
    /**
     * Chart view assigned in showLineChartUi. It stays null until the first non-empty history
     * arrives, which is why the empty-reply branches of onCallback check it first.
     */
    LineChart mChart;

    /**
     * Chart labels and values, rebuilt together on each non-empty reply. Label i and entry i come
     * from the same record, with the entry's x index equal to i.
     */
    private ArrayList<String> data;
    private ArrayList<Entry> entries;
    private LineDataSet dataset;
    private int currentDateIndex;
    /**
     * Dates of stored precise results for the compare branch's area and category. The list is
     * replaced on a worker thread in getDataFromLoaclDb.
     */
    private List<String> datesList = new ArrayList<>();
    /**
     * Pulse animators for the compare button. Both are created together, and only while the open
     * counter is three or less, otherwise both stay null.
     */
    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimatorY;

    /**
     * Runs once when the presenter is created. It reads the view's arguments and fields, starts
     * the load that fits the host activity, builds the popups and then attaches their listeners.
     * The popups must exist before the setOnActionItemClickListener calls further down.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // An empty stored scid falls back to "1", so requests always carry some id.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase(""))
            scid = "1";


        //TODO: Tutorials
        (getBaseView()).resultTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tutorial banner shows the full tutorial image on top of the screen.
                getBaseView().resultTutImg.setVisibility(View.VISIBLE);
            }
        });

        getBaseView().resultTutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tutorial image hides both the image and the banner for the rest of
                // this screen's life.
                getBaseView().resultTutImg.setVisibility(View.GONE);
                getBaseView().resultTutorial.setVisibility(View.GONE);
            }
        });
        // Counter stored in secure preferences. A stored 0 becomes 1 and the banner shows, a
        // stored 1 becomes 2 and it shows again, and a stored 2 fails the test, so the counter
        // stops there and the banner stays hidden from then on.
        int quickTutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("quickTut", 0);
        if (quickTutCount < 2) {
            SecurePreferencesManager.getInstance().putInt("quickTut", ++quickTutCount);
            getBaseView().resultTutorial.setVisibility(View.VISIBLE);
        }

        //TODO: hear we are getting individual data
        Bundle bundle = getBaseView().getArguments();
        // The measure button starts a fresh MeasureActivity on top of the current one rather than
        // returning to an earlier one.
        getBaseView().measureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Intent intent = new Intent(getBaseView().getContext(), MeasureActivity.class);
                getBaseView().startActivity(intent);
            }
        });
        // Exactly one of the three branches runs, chosen by the concrete host activity. Each
        // branch hides that activity's toolbar, which showToolBarAndPopFrag and
        // forwardQuickMeasurePage show again.
        if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).hideToolBar();
            // The arguments must contain this key. A missing key makes get return null, and
            // toString then throws.
            uniqueidforupdation = bundle.get("uniqueidforupdation").toString();

            // The id is passed as the key to the local getPreciseMeasureData lookup. The chart
            // request follows from inside fetchPreciseResult once the record is on screen.
            fetchPreciseResult(uniqueidforupdation);

        } else if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).hideToolBar();
            // Both keys are required in the arguments for the same reason as above. They are later
            // used as the filter of the local date query.
            area = bundle.get("area").toString();
            category = bundle.get("category").toString();
            //changing imgaes according to area//
            if ("Texture".equalsIgnoreCase(cateType)) {
                if (area.equalsIgnoreCase("1"))
                    getBaseView().faceBack.setImageResource(R.drawable.forehead);
                else if (area.equalsIgnoreCase("2"))
                    getBaseView().faceBack.setImageResource(R.drawable.leftear);
                else if (area.equalsIgnoreCase("3"))
                    getBaseView().faceBack.setImageResource(R.drawable.rightear);
                else if (area.equalsIgnoreCase("4"))
                    getBaseView().faceBack.setImageResource(R.drawable.lefteyes);
                else if (area.equalsIgnoreCase("5"))
                    getBaseView().faceBack.setImageResource(R.drawable.righteyes);

            } else if ("Pore".equalsIgnoreCase(cateType)) {
                // Pore areas use the numbers 8 to 11, while Texture uses 1 to 5.
                if (area.equalsIgnoreCase("8"))
                    getBaseView().faceBack.setImageResource(R.drawable.leftcheek);
                else if (area.equalsIgnoreCase("9"))
                    getBaseView().faceBack.setImageResource(R.drawable.rightcheek);
                else if (area.equalsIgnoreCase("10"))
                    getBaseView().faceBack.setImageResource(R.drawable.nose);
                else if (area.equalsIgnoreCase("11"))
                    getBaseView().faceBack.setImageResource(R.drawable.thodi);

            } else if ("Skin".equalsIgnoreCase(cateType)) {
                // Skin shares area 1 with Texture and adds 6, 7 and 12.
                if (area.equalsIgnoreCase("1"))
                    getBaseView().faceBack.setImageResource(R.drawable.forehead);
                else if (area.equalsIgnoreCase("6"))
                    getBaseView().faceBack.setImageResource(R.drawable.leftcheek);
                else if (area.equalsIgnoreCase("7"))
                    getBaseView().faceBack.setImageResource(R.drawable.face_dot_icon);
                else if (area.equalsIgnoreCase("12"))
                    getBaseView().faceBack.setImageResource(R.drawable.throat);

            }

            // Loads the first date the local query returns for this area and category. That load
            // then makes its own chart request.
            getDataFromLoaclDb();


        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).hideToolBar();

            // The view must have quickMeasureRetroModel, area and category set before the
            // presenter is created, since every line below reads them.
            quickMeasureRetroModel = getBaseView().quickMeasureRetroModel;
            quickArea = getBaseView().area;
            quickCategory = getBaseView().category;

            // These two fields go with getQMDetailsByDates further down, so they are set before
            // that call.
            priciseMeasureModel.mpatientId.set(String.valueOf(quickMeasureRetroModel.getUserId()));

            priciseMeasureModel.mendDate.set(quickMeasureRetroModel.getDate());
            // The original image is read from local storage. For a date value D and area 2 the
            // path becomes <storage>/NorsaTo/QuickMeasure/D/area2.jpg.
            String fullPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + quickMeasureRetroModel.getDate();
            String originalPath = fullPath + "/area" + quickArea + ".jpg";
            String proceesdPath = null;
            Float quickScore = null;
            // The string concatenation turns the int area into text, so "pore" and 4 make "pore4".
            cateType = quickCategory + quickArea;

            // Eight category and area pairs are handled. The code below needs one of them to
            // match, because it loads proceesdPath and unboxes quickScore.
            if (cateType.equalsIgnoreCase("wrinkle1")) {
                proceesdPath = quickMeasureRetroModel.getW1ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getW1();
                getBaseView().faceBack.setImageResource(R.drawable.forheadwrinkepore);
            } else if (cateType.equalsIgnoreCase("wrinkle2")) {
                proceesdPath = quickMeasureRetroModel.getW2ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getW2();
                getBaseView().faceBack.setImageResource(R.drawable.leftundereyes);
            } else if (cateType.equalsIgnoreCase("wrinkle3")) {
                proceesdPath = quickMeasureRetroModel.getW3ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getW3();
                getBaseView().faceBack.setImageResource(R.drawable.rightundereyes);
            } else if (cateType.equalsIgnoreCase("spot1")) {
                proceesdPath = quickMeasureRetroModel.getSpColor1ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getSp1();
                getBaseView().faceBack.setImageResource(R.drawable.forheadwrinkepore);
            } else if (cateType.equalsIgnoreCase("spot4")) {
                proceesdPath = quickMeasureRetroModel.getSpColor4ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getSp4();
                getBaseView().faceBack.setImageResource(R.drawable.poreareanose);
            } else if (cateType.equalsIgnoreCase("pore1")) {
                proceesdPath = quickMeasureRetroModel.getP1ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getP1();
                getBaseView().faceBack.setImageResource(R.drawable.forheadwrinkepore);
            } else if (cateType.equalsIgnoreCase("pore4")) {
                proceesdPath = quickMeasureRetroModel.getP4ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getP4();
                getBaseView().faceBack.setImageResource(R.drawable.poreareanose);
            } else if (cateType.equalsIgnoreCase("unite4")) {
                proceesdPath = quickMeasureRetroModel.getOutputU4ProcessedPath();
                quickScore = (float) quickMeasureRetroModel.getUniformity();
                getBaseView().faceBack.setImageResource(R.drawable.poreareanose);
            }

            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            // The signature is the current time, so every load gets a new cache key. An image
            // rewritten at the same path is therefore decoded again instead of being taken from
            // Glide's cache.
            RequestOptions roundedOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(getBaseView().getContext(), 15, 2, "#CCCCCC", 3))
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));

            // The original photo goes into addImage and the processed image into addMaskImage,
            // which sits above it and is hidden after two seconds.
            Glide.with(getBaseView())
                    .load(new File(originalPath))
                    .apply(roundedOptions)
                    .into(getBaseView().addImage);

            Glide.with(getBaseView())
                    .load(new File(proceesdPath))
                    .apply(roundedOptions)
                    .into(getBaseView().addMaskImage);


            // The stored date is in yyyy-MM-dd form and is shown in the
            // Constants.DDMMMCOMMAYYYY_FORMATE pattern. If parsing fails, the date text keeps
            // whatever it held before.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = quickMeasureRetroModel.getDate();
            SimpleDateFormat spf = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
            Date newDate = null;
            try {
                newDate = sdf.parse(dateString);
                String oldDate = spf.format(newDate);
                getBaseView().textDate.setText(oldDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The progress bar gets the rounded score and the text gets one decimal place. A score
            // of 7.46 shows progress 7 and the text "7.5".
            getBaseView().firstProgress.setProgress(Math.round(quickScore));
            getBaseView().textScore.setText(String.valueOf(new DecimalFormat("##.#").format(quickScore)));
            // The four known categories map to fixed labels. Any other category is shown
            // upper-cased after the same prefix, so "tone" gives the prefix followed by "TONE".
            if (quickCategory != null && quickCategory.equalsIgnoreCase("unite")) {
                getBaseView().textCategory.setText(Constants.STR_QUICK_MEASRUE + Constants.COLOR_UNIFORMITY);

            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("wrinkle")) {
                getBaseView().textCategory.setText(Constants.STR_QUICK_MEASRUE + Constants.WRINKLE);

            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("spot")) {
                getBaseView().textCategory.setText(Constants.STR_QUICK_MEASRUE + Constants.SPOT);

            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("pore")) {
                getBaseView().textCategory.setText(Constants.STR_QUICK_MEASRUE + Constants.PORE);

            } else {
                getBaseView().textCategory.setText(Constants.STR_QUICK_MEASRUE + quickCategory.toUpperCase());

            }

            // The processed image stays visible for 2000 ms and is then hidden. The fragment may
            // be gone by the time the Runnable runs, hence the view check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //always check instance is not null after Handler
                    if (getBaseView() != null)
                    getBaseView().addMaskImage.setVisibility(View.GONE);
                }
            }, 2000);

            // Without a network the user only gets a toast, so the chart stays empty until a popup
            // choice retries.
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                showHideProgress(true);


                // The label string and scid go with the request, and the reply arrives in
                // onCallback with the quick-measure branch selected by the host.
                priciseMeasureModel.getQMDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date), scid);
            } else {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }

        }
        // Each tap shows the processed image again for two seconds. Repeated taps each post their
        // own hide, so the earliest pending hide runs first.
        getBaseView().changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //always check instance is not null after Handler
                        if ((getBaseView() != null && getBaseView().addMaskImage!=null) )
                            getBaseView().addMaskImage.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

        // Main options popup with two sticky items, the weekly plan and booking an appointment. It
        // is opened from btnOption.
        final ActionItem actionPlan = new ActionItem(ID_PLAN, Constants.FREE_WEEKLY_PLAN, AppResources.getResources().getDrawable(R.drawable.back_grey));
        final ActionItem actionConsult = new ActionItem(ID_CONSULT, getBaseView().getResources().getString(R.string.str_book_appointment), AppResources.getResources().getDrawable(R.drawable.back_grey));
        actionPlan.setSticky(true);
        actionConsult.setSticky(true);

        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickAction.addActionItem(actionPlan);
        quickAction.addActionItem(actionConsult);


        // Three builds in a row, each first setting the item pair and then creating a popup from
        // it. The date popup offers Week and Month, the week popup Date and Month, and the month
        // popup Date and Week.
        setUiForDataOption(getBaseView().getString(R.string.str_week), getBaseView().getString(R.string.str_month), ID_WEEK, ID_MONTH);
        setQuickActionDate();
        setUiForDataOption(getBaseView().getString(R.string.str_date), getBaseView().getString(R.string.str_month), ID_DAY, ID_MONTH);
        setQuickActionWeek();
        // This is the last pair set, so WeekItem and MonthItem keep the Date and Week items after
        // this point.
        setUiForDataOption(getBaseView().getString(R.string.str_date), getBaseView().getString(R.string.str_week), ID_DAY, ID_WEEK);
        setQuickActionMonth();


        //Setup on click listener
        (getBaseView()).btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                quickAction.show(v);
            }
        });

        // Opens the popup that matches the mode currently shown. If the text matches none of the
        // three mode names, nothing opens.
        getBaseView().llDateOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {
                    quickActionDate.show(v);
                } else if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {
                    quickActionWeek.show(v);
                } else if (getBaseView().txtDateOption.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {
                    quickActionMonth.show(v);
                }
            }
        });


        // Plan opens EnhancementActivity and consult opens FindDoctorActivity. Any other id only
        // toasts the item title, and the popup is dismissed in every case.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);
                if (actionId == ID_PLAN) {
                    Intent intent = new Intent(getBaseView().getActivity(), EnhancementActivity.class);
                    getBaseView().startActivity(intent);
                } else if (actionId == ID_CONSULT) {
                    Intent intent = new Intent(getBaseView().getActivity(), FindDoctorActivity.class);
                    getBaseView().startActivity(intent);

                } else {
                    Toast.makeText(getBaseView().getActivity(), actionItem.getTitle(), Toast.LENGTH_SHORT).show();
                }
                quickAction.dismiss();
            }
        });
        // Branches on the tapped item's title, not its id. It shows the new mode in txtDateOption,
        // then requests week, month or date history: the precise methods under MeasureActivity or
        // CompareActivity, and the quick-measure methods plus scid under
        // QuickMeasureAnalysisActivity.
        quickActionDate.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickActionDate.getActionItem(pos);

                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        // Each request shows progress first. onCallback and onError hide it again,
                        // so no request path leaves the spinner on.
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                // Dismissed after every tap, whether or not a request was made.
                quickActionDate.dismiss();
            }
        });
        // Same handling as the date popup. The items this popup holds decide which branches can
        // actually be reached.
        quickActionWeek.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickActionWeek.getActionItem(pos);

                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {

                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                quickActionWeek.dismiss();
            }
        });

        // Same handling again for the month popup.
        quickActionMonth.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickActionMonth.getActionItem(pos);
                if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_week))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_week));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByWeek(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_week), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_month))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_month));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByMonth(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_month), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else if (actionItem.getTitle().equalsIgnoreCase(getBaseView().getString(R.string.str_date))) {
                    getBaseView().txtDateOption.setText(getBaseView().getString(R.string.str_date));
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showHideProgress(true);
                        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                            priciseMeasureModel.getPreciseMeasureDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date));
                        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                            priciseMeasureModel.getQMDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date), scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                quickActionMonth.dismiss();
            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        quickActionDate.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // The back button and the back text behave the same way.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolBarAndPopFrag();
            }
        });

        getBaseView().txtBackFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolBarAndPopFrag();
            }
        });
        // Tapping the face picture leaves this result screen in the way forwardQuickMeasurePage
        // defines for the host.
        getBaseView().faceBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardQuickMeasurePage();
            }
        });

        /**
         *Animation
         */

        int faceCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("comAnim", 0);
        // Unlike the tutorial counter, this one is written on every open. A stored 0, 1 or 2
        // becomes 1, 2 or 3 and the pulse runs, while a stored 3 becomes 4 and it does not.
        SecurePreferencesManager.getInstance().putInt("comAnim", ++faceCount);
        if (faceCount <= 3) {
            // The button scales between 0.8 and full size on both axes, 500 ms each way, reversing
            // without end until the compare button cancels it.
            objectAnimatorX = ObjectAnimator.ofFloat(getBaseView().btnCompare, "scaleX", 0.8f, 1f);
            objectAnimatorX.setDuration(500);
            objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);

            objectAnimatorY = ObjectAnimator.ofFloat(getBaseView().btnCompare, "scaleY", 0.8f, 1f);
            objectAnimatorY.setDuration(500);
            objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);

            objectAnimatorY.start();
            objectAnimatorX.start();
        }


        // opens the comparison screen
        (getBaseView()).btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap logs an analytics event before navigating.
                BeautyApplication.getInstance().logFirebaseEvent("Compariso", "clicked");
                // Only the X animator is tested because the two are always created together. The
                // pulse stops for good once the compare screen is opened.
                if (objectAnimatorX != null) {
                    objectAnimatorY.cancel();
                    objectAnimatorX.cancel();
                }
                CompareResultFragment fragment = new CompareResultFragment();
                Bundle bundle = new Bundle();

                // The precise paths pass area and category from preciseResult, so they need
                // fetchPreciseResult to have stored a record before the tap. The quick path hands
                // the data to the fragment directly.
                if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                    bundle.putString("area", preciseResult.getArea());
                    bundle.putString("category", preciseResult.getCategory());
                    fragment.setArguments(bundle);

                    if (getBaseView().getActivity() instanceof CompareActivity)
                        ((CompareActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                    else
                        ((MeasureActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);

                } else {
                    fragment.setData(quickCategory, quickArea, quickMeasureRetroModel);
                    ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                }
            }
        });
    }

    private void openListForTaiwan() {

        String countryCode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
        if (countryCode != null && !countryCode.isEmpty()) {
            Intent intent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
            getBaseView().startActivity(intent);
        } else {
            Intent intent = new Intent(getBaseView().getActivity(), ClinicListActivity.class);
            getBaseView().startActivity(intent);
        }
    }

    private void checkMobileNum() {
        ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
        priciseMeasureModel.getmobstatus("verifyUser", this, scid);
    }

    private void consulttask() {
        boolean isconsulting = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false);
        if (Constants.IS_CLINIC_APP) {
            if (Utilities.isScidEqualOne()) {
                Utilities.clickFromButton((QuickMeasureAnalysisActivity) getBaseView().getActivity(), Constants.STR_CONSULT);
            } else {
                if (!isconsulting) {
                    getConsultingStatus();
                } else
                    getConsultStatus();
            }
        } else {
            if (!isconsulting) {
                getConsultingStatus();
            } else
                getConsultStatus();
        }
    }


    /**
     * Runs the date query on a background executor, then starts fetchPreciseResult with the first
     * date, which queues a second background task. An empty result loads nothing.
     */
    private void getDataFromLoaclDb() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // getBaseView() is called from the worker thread here, so the fragment must still
                // be attached when the task runs.
                datesList = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDatesPreciseAreaCat(category, area);
                if (!datesList.isEmpty() && datesList.size() > 0)
                    fetchPreciseResult(datesList.get(0));
            }
        });

    }

    /**
     * Under MeasureActivity the fragment is popped, and under CompareActivity only the toolbar is
     * shown again. Under QuickMeasureAnalysisActivity the back stack is popped once only when it
     * holds exactly three entries (3 - 1 == 2), and the toolbar is shown either way.
     */
    private void forwardQuickMeasurePage() {
        if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).popFragment();
        } else if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).showToolBar();
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
            FragmentManager fm = ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).getSupportFragmentManager();
            if ((getBaseView().getFragmentManager().getBackStackEntryCount() - 1) == 2) {
                fm.popBackStack();
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
            } else
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
        }

    }

    /**
     * Same host split as forwardQuickMeasurePage. Under QuickMeasureAnalysisActivity with three
     * back stack entries it uses the activity's popFragment instead of its own popBackStack call,
     * and shows the toolbar only otherwise.
     */
    private void showToolBarAndPopFrag() {

        if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).popFragment();
        } else if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).showToolBar();
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
            if ((getBaseView().getFragmentManager().getBackStackEntryCount() - 1) == 2)
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).popFragment();
            else
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
        }
    }

    private void getPreciseReslutResultByIndex() {
        fetchPreciseResult(datesList.get(currentDateIndex));
    }

    private void getConsultStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
            priciseMeasureModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    private void getConsultingStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
            priciseMeasureModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads one precise record for the given key off the main thread, then on the UI thread shows
     * its images, score, category and date. It then copies patient, end date, category and area
     * into priciseMeasureModel and requests date history. The request is made only after
     * preciseResult is set, which onCallback relies on when it reads the category name.
     */
    private void fetchPreciseResult(String date) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The activity is captured once. A detached fragment ends the task before the
                // database is touched.
                final Activity activity = getBaseView() != null ? getBaseView().getActivity() : null;
                if (activity == null)
                    return;
                // Writes the shared field from the worker thread. The UI Runnable below reads it
                // after it has been posted.
                preciseResult = AppDataBase.getInstance(activity).getDatabaseInterface().getPreciseMeasureData(date);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A missing record or a view that went away while the query ran leaves the
                        // screen untouched and sends no chart request.
                        if (preciseResult != null && getBaseView() != null && getBaseView().getActivity() != null) {


                            RequestOptions requestOptions = new RequestOptions().centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true);

                            RequestOptions roundedOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(getBaseView().getContext(), 15, 2, "#CCCCCC", 3))
                                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));

                            Glide.with(getBaseView())
                                    .load(new File(preciseResult.getOriginalImagePath()))
                                    .apply(roundedOptions)
                                    .into(getBaseView().addImage);
                            // The mask is made visible before loading, since an earlier two-second
                            // hide may have left it GONE.
                            getBaseView().addMaskImage.setVisibility(View.VISIBLE);

                            Glide.with(getBaseView())
                                    .load(new File(preciseResult.getProcessedImagePath()))
                                    .apply(roundedOptions)
                                    .into(getBaseView().addMaskImage);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //always check instance is not null after Handler
                                    if ((getBaseView() != null && getBaseView().addMaskImage != null) )
                                        getBaseView().addMaskImage.setVisibility(View.GONE);
                                }
                            }, 2000);


                            SimpleDateFormat spf = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
                            // getProcessDate must hold epoch milliseconds as a decimal string.
                            // Long.valueOf throws on anything else.
                            Date newDate = new Date(Long.valueOf(preciseResult.getProcessDate()));
                            getBaseView().textDate.setText(spf.format(newDate));

                            // The header score comes from getScorePore for every category, rounded
                            // for the bar and shown with one decimal in the text.
                            getBaseView().firstProgress.setProgress(Math.round(Float.valueOf(preciseResult.getScorePore())));
                            getBaseView().textScore.setText(String.valueOf(new DecimalFormat("##.#").format(Float.valueOf(preciseResult.getScorePore()))));
                            // The label is built from the record's category name, not from a
                            // constant as in the quick branch.
                            getBaseView().textCategory.setText("PRECISE MEASURE - " + preciseResult.getCategoryName());
                            priciseMeasureModel.mpatientId.set(String.valueOf(preciseResult.getUserId()));
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // The same milliseconds are formatted as yyyy-MM-dd for the request's
                            // end date.
                            String dateEnd = dayFormat.format(Long.valueOf(preciseResult.getProcessDate()));
                            priciseMeasureModel.mendDate.set(dateEnd);
                            priciseMeasureModel.mcategoryId.set(String.valueOf(preciseResult.getCategory()));
                            priciseMeasureModel.mareaId.set(String.valueOf(preciseResult.getArea()));

                            // The history request uses the date mode even if the selector shows
                            // week or month.
                            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                                showHideProgress(true);
                                priciseMeasureModel.getPreciseMeasureDetailsByDates(FaceResultUIPresenter.this, getBaseView().getString(R.string.str_date));
                            } else {
                                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Each call creates a new popup from the current WeekItem and MonthItem. Calling it before
     * setUiForDataOption would add the pair left over from the previous call, or null items on the
     * first call.
     */
    private void setQuickActionDate() {
        quickActionDate = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionDate.addActionItem(WeekItem);
        quickActionDate.addActionItem(MonthItem);
    }

    private void setQuickActionWeek() {
        quickActionWeek = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionWeek.addActionItem(WeekItem);
        quickActionWeek.addActionItem(MonthItem);
    }

    private void setQuickActionMonth() {
        quickActionMonth = new QuickAction(getBaseView().getActivity(), 1, "faceresult");
        quickActionMonth.addActionItem(WeekItem);
        quickActionMonth.addActionItem(MonthItem);
    }

    /**
     * The parameter names say day and month, but any two titles and ids fit. Both fields are
     * replaced with new sticky items using the same grey icon.
     */
    private void setUiForDataOption(String day, String month, int dayID, int monthID) {
        WeekItem = new ActionItem(dayID, day, AppResources.getResources().getDrawable(R.drawable.back_grey));
        MonthItem = new ActionItem(monthID, month, AppResources.getResources().getDrawable(R.drawable.back_grey));
        WeekItem.setSticky(true);
        MonthItem.setSticky(true);
    }

    /**
     * Rebuilds the chart from entries and data. A chart already used is first reset, with zoom
     * undone and data cleared, so a new reply does not keep the old viewport. Then listeners,
     * axes, the dataset and the viewport settings are applied, in that order.
     */
    private void showLineChartUi() {
        if (mChart != null) {
            mChart.fitScreen();
            mChart.notifyDataSetChanged();
            mChart.clear();
            mChart.invalidate();
        }
        // The view's chart is assigned only after the old reference has been reset, which covers a
        // view recreated between replies.
        mChart = getBaseView().lineChart;
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        setLineChartUi(mChart);
        // Reads the fields onCallback has just filled, so this must run after both lists are
        // complete.
        createGraph(data, entries);
        setLineChartProperties(mChart);

    }

    /**
     * Styles the axes. The left axis is fixed to 0 to 10 with a dashed line at 5, and the right
     * axis is off, so values outside 0 to 10 fall outside the visible range.
     */
    private void setLineChartUi(LineChart mChart) {
        // The line is drawn at 5 on the left axis with an empty label.
        LimitLine limitLine = new LimitLine(5f, "");
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(5f, 5f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        limitLine.setLineColor(Color.parseColor("#757575"));
        LimitLine lowerLimit = new LimitLine(-30f, "Lower Limit");
        lowerLimit.setLineWidth(4f);
        lowerLimit.enableDashedLine(10f, 10f, 0f);
        lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLimit.setTextSize(10f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);


        YAxis leftAxis = mChart.getAxisLeft();
        // Existing limit lines are removed first, so repeated rebuilds do not stack copies of the
        // line at 5.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(limitLine);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setTextSize(9f);
        // Fixed bounds instead of auto-scaling. For example, a Pore score of 0.123 scaled by 100
        // in onCallback becomes 12.3, which is above this range.
        leftAxis.setAxisMaxValue(10f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);
        rightYAxis.setDrawZeroLine(false);
    }

    /**
     * Applies the viewport and interaction settings after the data is set. The legend is off and
     * dragging is on, while scaling, pinch and double-tap zoom are off.
     */
    private void setLineChartProperties(LineChart mChart) {
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        l.setEnabled(false);
        //enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);

        mChart.setScaleEnabled(false);
        // At most five x-values are visible at once, so six or more dates scroll sideways by
        // dragging, and one date still fills the chart.
        mChart.setVisibleXRangeMaximum(5);
        mChart.setVisibleXRangeMinimum(1);
        mChart.setHorizontalScrollBarEnabled(true);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);

        mChart.invalidate();
    }

    private void setData(int count, float range) {
        ArrayList<String> xVals = setXAxisValues();
        ArrayList<Entry> yVals = setYAxisValues();

        LineDataSet dataSet;
        dataSet = new LineDataSet(yVals, "");
        dataSet.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(1f);
        dataSet.setDrawFilled(true);
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.fade_red);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(Color.BLACK);
        }
        dataSet.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // set data
        mChart.setData(data);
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
        yVals.add(new Entry(60, 0));
        yVals.add(new Entry(48, 1));
        yVals.add(new Entry(70.5f, 2));
        yVals.add(new Entry(100, 3));
        yVals.add(new Entry(80.9f, 4));
        yVals.add(new Entry(70.9f, 5));
        yVals.add(new Entry(60.9f, 6));
        yVals.add(new Entry(80, 7));
        yVals.add(new Entry(90, 8));
        yVals.add(new Entry(10, 9));
        yVals.add(new Entry(20, 10));
        yVals.add(new Entry(50, 11));
        yVals.add(new Entry(90, 12));
        yVals.add(new Entry(60, 13));
        yVals.add(new Entry(20, 14));

        return yVals;
    }

    /**
     * Replaces the shared record. In the precise paths fetchPreciseResult overwrites it when its
     * query finishes, and onCallback reads whichever value is current.
     */
    public void setData(PreciseResult preciseResult) {
        this.preciseResult = preciseResult;
    }

    /**
     * Handles every history reply. The tag is ignored and the response is cast to a list of
     * precise or quick-measure models according to the host activity. An empty list clears the
     * chart. Otherwise the records are ordered by parsed date, turned into one entry and one label
     * each, and drawn by showLineChartUi.
     */
    @Override
    public void onCallback(String tag, Object response) {
        // Progress is hidden before anything else, so an exception below still leaves the spinner
        // off.
        showHideProgress(false);
        if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
            List<PreciseMeasureModel> preciseMeasureModelList = (List<PreciseMeasureModel>) response;
            // Only an empty list clears the chart, and a chart never built is left alone.
            if (preciseMeasureModelList != null && preciseMeasureModelList.size() == 0) {

                if (mChart != null) {
                    mChart.clear();
                    mChart.invalidate();
                }
            } else {

                // Keyed by the parsed yyyy-MM-dd time in milliseconds and ordered by MyComparator.
                // Two records with the same day produce equal keys, so put keeps only the later
                // one.
                Map<Long, PreciseMeasureModel> map = new TreeMap<>(new MyComparator());
                List<PreciseMeasureModel> array = new ArrayList<>();
                for (int j = 0; j < preciseMeasureModelList.size(); j++) {
                    PreciseMeasureModel preciseMeasureModel = preciseMeasureModelList.get(j);
                    // Records whose processDate is not a String are left out of the map and never
                    // plotted.
                    if (preciseMeasureModel.getProcessDate() instanceof String) {
                        Date result = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            result = dateFormat.parse(preciseMeasureModel.getProcessDate().toString());
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                        map.put(result.getTime(), preciseMeasureModel);
                    }
                }
                // values in date order
                for (Map.Entry<Long, PreciseMeasureModel> entry : map.entrySet()) {
                    array.add(entry.getValue());
                }
                // If every record was left out, the chart keeps its previous content.
                if (array.size() > 0) {
                    entries = new ArrayList<>();
                    data = new ArrayList<>();
                    // The x index is the record's position after sorting, not its date. Three
                    // records from any three days therefore sit at 0, 1 and 2, evenly spaced.
                    for (int a = 0; a < array.size(); a++) {
                        PreciseMeasureModel model = array.get(a);

                        // Pore scores are multiplied by 100, for example 0.052 becomes 5.2. Skin
                        // plots brightness and every other category plots the getScoreFw value.
                        // The category comes from preciseResult, which fetchPreciseResult set
                        // before making the request.
                        if (preciseResult.getCategoryName().equalsIgnoreCase("Pore"))
                            entries.add(new Entry(array.get(a).getScorePore().floatValue() * 100, a));
                        else if (preciseResult.getCategoryName().equalsIgnoreCase("Skin"))
                            entries.add(new Entry(array.get(a).getSkinBrightness().floatValue(), a));
                        else
                            entries.add(new Entry(array.get(a).getScoreFw().floatValue(), a));
                        // The label is the record date reformatted with
                        // Constants.STR_DD_SPACE_MMM. A date that fails to parse gets no label,
                        // even though its entry was already added.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date processDate = null;
                        try {
                            processDate = sdf.parse(model.getProcessDate().toString());
                            String newDate = new SimpleDateFormat(Constants.STR_DD_SPACE_MMM).format(processDate);
                            data.add(newDate);
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                    }
                    // Rebuilds the chart only after both lists are complete.
                    showLineChartUi();

                }
            }
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {

            // The quick-measure reply follows the same steps as the precise branch, with the same
            // empty-list handling.
            List<QuickMeasureModel> quickMeasureDaysModelList = (List<QuickMeasureModel>) response;
            if (quickMeasureDaysModelList != null && quickMeasureDaysModelList.size() == 0) {
                if (mChart != null) {
                    mChart.clear();
                    mChart.invalidate();
                }
            } else {


                Map<Long, QuickMeasureModel> map = new TreeMap<>(new MyComparator());
                List<QuickMeasureModel> array = new ArrayList<>();
                for (int j = 0; j < quickMeasureDaysModelList.size(); j++) {
                    QuickMeasureModel quickMeasureModel = quickMeasureDaysModelList.get(j);
                    // Records whose processDate is not a String are left out here too, and
                    // same-day records collapse to one.
                    if (quickMeasureModel.getProcessDate() instanceof String) {
                        Date result = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            result = dateFormat.parse(quickMeasureModel.getProcessDate().toString());
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                        map.put(result.getTime(), quickMeasureModel);
                    }
                }
                for (Map.Entry<Long, QuickMeasureModel> entry : map.entrySet()) {
                    array.add(entry.getValue());
                }

                // Values and labels are rebuilt only when at least one record survives the date
                // step.
                if (array.size() > 0) {
                    entries = new ArrayList<>();
                    data = new ArrayList<>();
                    for (int b = 0; b < array.size(); b++) {
                        QuickMeasureModel quickModel = array.get(b);
                        // Uses the same cateType keys and getters as the header score in
                        // onCreatePresenter. A key not in this list adds a label but no entry for
                        // that record.
                        if (cateType.equalsIgnoreCase("wrinkle1"))
                            entries.add(new Entry((float) array.get(b).getW1(), b));
                        else if (cateType.equalsIgnoreCase("wrinkle2"))
                            entries.add(new Entry((float) array.get(b).getW2(), b));
                        else if (cateType.equalsIgnoreCase("wrinkle3"))
                            entries.add(new Entry((float) array.get(b).getW3(), b));
                        else if (cateType.equalsIgnoreCase("spot1"))
                            entries.add(new Entry(((float) array.get(b).getSp1()), b));
                        else if (cateType.equalsIgnoreCase("spot4"))
                            entries.add(new Entry(((float) array.get(b).getSp4()), b));
                        else if (cateType.equalsIgnoreCase("pore1"))
                            entries.add(new Entry((float) array.get(b).getP1(), b));
                        else if (cateType.equalsIgnoreCase("pore4"))
                            entries.add(new Entry((float) array.get(b).getP4(), b));
                        else if (cateType.equalsIgnoreCase("unite4"))
                            entries.add(new Entry((float) array.get(b).getUniformity(), b));

                        // Label formatting matches the precise branch.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date processDate = null;
                        try {
                            processDate = sdf.parse(quickModel.getProcessDate().toString());
                            String newDate = new SimpleDateFormat(Constants.STR_DD_SPACE_MMM).format(processDate);
                            data.add(newDate);
                        } catch (ParseException e) {
                            System.out.println("Date Format Not Supported");
                            e.printStackTrace();
                        }
                    }
                    showLineChartUi();
                }
            }
        }
    }

    /**
     * Builds a single pink filled dataset from the entries, names it after the first label and
     * binds it with the labels as x-values. The legend, the only place the name would show, is
     * disabled afterwards in setLineChartProperties. months must not be empty because get(0) is
     * read.
     */
    private void createGraph(final ArrayList<String> months, final ArrayList<Entry> numbers) {

        LineDataSet dataset = new LineDataSet(numbers, months.get(0));
        dataset.setColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleColor(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
        dataset.setCircleRadius(3f);
        dataset.setCircleColorHole(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));

        dataset.setDrawValues(false);
        // The area under the line is filled in light grey, while the line and circles use the pink
        // colour.
        dataset.setFillColor(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey));

        // set the filled area
        dataset.setDrawFilled(true);

        // set data
        LineData mLineData = new LineData(months, dataset);
        mChart.setData(mLineData);
        mChart.setPinchZoom(false);
        mChart.refreshDrawableState();
        // Highlighting is turned off on the data, so taps select no point even though
        // onValueSelected is registered.
        mChart.getData().setHighlightEnabled(false);
        mChart.invalidate();
    }

    /**
     * Only hides progress. The chart and text keep whatever they showed before the failed request.
     */
    @Override
    public void onError(String message) {
        showHideProgress(false);
    }

    /**
     * This and the chart callbacks below only log, except onChartGestureEnd, which also clears
     * highlights. mChart is set before these listeners are registered, so it is not null here.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart.highlightValues(null);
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

    /**
     * Pops the fragment through whichever of the three host activities is present. Any other host
     * does nothing.
     */
    public void popFragment() {
        if (getBaseView().getActivity() instanceof MeasureActivity)
            ((MeasureActivity) getBaseView().getActivity()).popFragment();
        else if (getBaseView().getActivity() instanceof CompareActivity)
            ((CompareActivity) getBaseView().getActivity()).popFragment();
        else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity)
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).popFragment();
    }

    /**
     * Forwards the progress state to the host activity's own indicator. Other host types ignore
     * it. Every request site calls this with true and both callbacks call it with false.
     */
    public void showHideProgress(boolean isShowProgress) {
        if (getBaseView().getActivity() instanceof MeasureActivity)
            ((MeasureActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
        else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity)
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
        else if (getBaseView().getActivity() instanceof CompareActivity)
            ((CompareActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);
    }
}
