/*
 * Drives the screen where a user reviews saved enhancement plans and picks new ones to add. Saved
 * rows come from the Room database, either one row by id when the screen is opened from a
 * notification, or all rows through the model under request code "getList"; they fill one list,
 * and the unsaved plan ids 1 through 8 fill a second, selectable list. Worker threads read today's
 * quick-measure scores and then request products for all eight ids, and onCallback routes each
 * asynchronous result by its request code and patches both adapters. planIds is shared state that
 * must be rebuilt from the saved rows before setupPlans runs, because setupPlans skips every id it
 * holds. The @Subscribe handlers reload the data after detail-screen events and can open a product
 * picker whose choices go to addToCart and an add_to_cart analytics log.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.adapter.EcomProductAdapter;
import com.norsato.features.enhancementfeature.adapter.PlanListAdapter;
import com.norsato.features.enhancementfeature.model.PlanData;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.features.home.ComingSoonActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.react.MarketModule;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter bound to EnhancementAddPlanFragment; it implements ApiCallback so the model can report
 * asynchronous results back through onCallback and onError.
 */
public class EnhancementAddPlanFragmentPresenter extends BasePresenter<EnhancementAddPlanFragmentPresenter, EnhancementAddPlanFragment> implements ApiCallback {

    /**
     * Model used for the saved-list query, the product request and add-to-cart; it is never
     * assigned in this class.
     */
    @Model
    EnhancementAddPlanFragmentModel mEnhancementAddPlanFragmentModel;
    /**
     * Adapter for the saved plans; it stays null until saved data is loaded, and onCallback checks
     * for null before patching products into it.
     */
    private EnhancementListAdapter mEnhancementListAdapter = null;
    /**
     * Saved rows from the "getList" result; getEnhanceData searches it to map a PlanObj's pId back
     * to its owning row.
     */
    private ArrayList<EnhancementPlans> mEnhancementList = new ArrayList<>();
    private HomeActivity homeActivity;
    /**
     * Adapter for the selectable plans; it is created only in setupPlans, and onCallback
     * null-checks it before use.
     */
    private PlanListAdapter planListAdapter;
    /**
     * Candidate plans built by setupPlans; fetchMaskResult writes scores into these same objects
     * by index.
     */
    private ArrayList<PlanObj> planList = new ArrayList<>();
    /**
     * Ids of plans already saved; it is replaced with a new list on each reload so that ids from
     * an earlier load never hide a plan.
     */
    private ArrayList<Integer> planIds = new ArrayList<>();
    /**
     * Last dialog built by createProductDialog; its close and add-to-cart buttons dismiss this
     * field at click time, not a local.
     */
    private AlertDialog alertDialog;
    /**
     * Today's quick-measure row, read on a worker thread and read again inside the posted UI
     * runnable.
     */
    private QuickMeasureRetroModel quickMeasureRetroModel;
    /**
     * Stays true unless the arguments carry "isNative" as false; onDestroy uses it to decide
     * whether the React container becomes visible again.
     */
    private Boolean isNative = true;

    /**
     * Wires the screen once: it enables WebView debugging for debuggable builds, switches
     * HomeActivity to its native container, reads the arguments, attaches click and scroll
     * listeners, then loads either one alarmed plan or the full saved list.
     */
    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Remote WebView debugging is switched on only when the app's ApplicationInfo carries
        // FLAG_DEBUGGABLE; the version check guards an API that first appeared in KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getBaseView().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }
        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            homeActivity = ((HomeActivity) getBaseView().getActivity());
        }
        // Text sizes and typefaces are set before any data arrives.
        setFont();

        // container, toolbar and reactContainer are static views shared by every screen of
        // HomeActivity; the native container is shown and the React one hidden while this screen
        // is up, and onDestroy restores them.
        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            HomeActivity.container.setVisibility(View.VISIBLE);
            HomeActivity.toolbar.setVisibility(View.VISIBLE);
            HomeActivity.reactContainer.setVisibility(View.INVISIBLE);
        }

        // With a default of true, a missing key keeps native mode; the field changes only when the
        // argument is explicitly false.
        if (getBaseView().getArguments() != null && !getBaseView().getArguments().getBoolean("isNative", true)) {
            isNative = getBaseView().getArguments().getBoolean("isNative", true);
        }

        // Back delegates to the activity's own back handling, so the fragment stack pops the same
        // way as with the system back key.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getBaseView().getActivity()).onBackPressed();
                }
            }
        });

        // Recolors the heading as the content scrolls; the same listener instance is removed in
        // onDestroy.
        getBaseView().nestedScrollView.
                getViewTreeObserver().addOnScrollChangedListener(scrollChangeListerner);


        // Opens the detail screen for the plans in planListAdapter.getData(), the same list whose
        // emptiness drives this button's enabled state in setupPlans.
        getBaseView().addplan.setOnClickListener(v -> {

            ArrayList<PlanObj> planlist = planListAdapter.getData();
            if (!planlist.isEmpty()) {
                PlanDetailFragment planDetailFragment = new PlanDetailFragment();
                // PlanData takes the first entry's id plus the whole list; for example, entries
                // for plans 3 and 5 give id 3 with both objects.
                PlanData planData = new PlanData(planlist.get(0).getId(), planlist);

                Bundle bundle = new Bundle();
                // The plans travel as a Gson JSON string under "data", tagged "selectplan" with
                // the "Add Plan" flag set.
                bundle.putString("data", new Gson().toJson(planData));
                bundle.putString("from", "selectplan");
                bundle.putBoolean("Add Plan", true);
                planDetailFragment.setArguments(bundle);

                if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(planDetailFragment, R.id.container);
                }

            } else {
                // An empty list shows a toast and does not navigate.
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.pls_sel_least), Toast.LENGTH_SHORT).show();
            }
        });


        // Layout manager for the selectable list; its adapter is attached later in setupPlans.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().enhancement_recycler_view.setLayoutManager(mLayoutManager);
        getBaseView().enhancement_recycler_view.hasFixedSize();

        // When opened from a notification ("from" equals "notify"), only the plan whose id is
        // under Plan_ALARM_PID is shown; otherwise all saved plans load through the model.
        if (getBaseView().getArguments() != null && getBaseView().getArguments().getString("from") != null && getBaseView().getArguments().getString("from").equals("notify")) {
            // Bundle.getInt returns 0 when the key is absent.
            getAlarmPlanData(getBaseView().getArguments().getInt("Plan_ALARM_PID"));
        } else {
            getPlanDataFromDatabase();
        }

    }

    /**
     * Loads one saved row by id on a worker thread, since Room queries run off the main thread,
     * then on the UI thread shows its plans in recyclerview, hides the note, the selectable list
     * and the add button, and requests products. Exceptions thrown during the lookup are ignored,
     * leaving the screen as it was.
     */
    private void getAlarmPlanData(Integer planId) {
        new Thread(() -> {
            try {
                // Does nothing once the fragment has lost its view or activity.
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    EnhancementPlans data = AppDataBase.getInstance(getBaseView().getContext()).getDatabaseInterface().getPlanOnBasisOfId(planId);
                    // View changes are posted to the main thread.
                    getBaseView().getActivity().runOnUiThread(() -> {
                        // Notification mode shows only the saved plan section and offers no new
                        // plans.
                        getBaseView().top_plan_view.setVisibility(View.VISIBLE);
                        getBaseView().note_bottom_view.setVisibility(View.GONE);
                        getBaseView().bottom_plan_view.setVisibility(View.GONE);

                        ArrayList<PlanObj> mList = new ArrayList<>();
                        // planIds restarts empty and is refilled with this row's plan ids.
                        planIds = new ArrayList<>();
                        // A missing row, or a row with no plans JSON, still toggles the views
                        // above but builds no list.
                        if (data != null && data.getPlans() != null) {

                            // The plans column holds PlanData JSON; each PlanObj is stamped with
                            // the row id through setpId so clicks can be tied back to the row.
                            PlanData planList = new Gson().fromJson(data.getPlans(), PlanData.class);
                            for (int i = 0; i < planList.getData().size(); i++) {
                                PlanObj obj = planList.getData().get(i);
                                obj.setpId(data.getId());
                                planIds.add(obj.getId());
                                mList.add(obj);
                            }
                            getBaseView().addplan.setVisibility(View.GONE);
                            getBaseView().textArea_information.setText(data.getNote());
                            // A fresh adapter replaces any earlier list on each load.
                            mEnhancementListAdapter = new EnhancementListAdapter(mList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView().getActivity());
                            getBaseView().recyclerview.setLayoutManager(layoutManager);
                            getBaseView().recyclerview.setItemAnimator(new DefaultItemAnimator());
                            getBaseView().recyclerview.setAdapter(mEnhancementListAdapter);
                            // A product tap inside a plan goes to openProductDetail with that
                            // product's id.
                            mEnhancementListAdapter.setOnProductClickListener(new EnhancementListAdapter.OnProductClickRecyclerView() {
                                @Override
                                public void onClick(Integer pId) {
                                    Log.d("pId", "" + pId);
                                    openProductDetail(pId);
                                }
                            });
                            // Any row tap opens the detail for the row captured here, whichever
                            // item was tapped, because this mode shows only that one row.
                            mEnhancementListAdapter.setMemoryOnClickRecyclerView(new EnhancementListAdapter.OnClickRecyclerView() {
                                @Override
                                public void onClickOfRecyclerView(PlanObj obj) {
                                    PlanDetailFragment planDetailFragment = new PlanDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", new Gson().toJson(data));
                                    bundle.putString("from", "yourplan");
                                    planDetailFragment.setArguments(bundle);
                                    if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                                        ((HomeActivity) getBaseView().getActivity()).pushFragment(planDetailFragment, R.id.container);
                                    }
                                }
                            });

                            // Products are requested after the adapter exists, so the "products"
                            // callback has something to patch.
                            getProductData();
                        }

                    });
                }
            } catch (Exception ignore) {

            }
        }).start();
    }

    /**
     * The saved rows arrive later in onCallback under request code "getList".
     */
    private void getPlanDataFromDatabase() {
        mEnhancementAddPlanFragmentModel.checkDatafromDataBaseForEnhancementList(getBaseView().getActivity(), this, "getList");
    }

    /**
     * True when the plan id is already saved; setupPlans uses it to leave that plan out.
     */
    private boolean isIdContain(Integer id) {
        return planIds.contains(id);
    }

    /**
     * Builds the candidate list of ids 1 to 8 minus those in planIds, binds it to
     * enhancement_recycler_view and starts fetching today's scores. Callers must refresh planIds
     * first. The add button starts disabled until a selection exists.
     */
    public void setupPlans() {
        getBaseView().addplan.setEnabled(false);
        getBaseView().bottom_plan_view.setVisibility(View.VISIBLE);
        planList = new ArrayList<>();

        // Each candidate gets its id, a title, the shared reminder text and an HTML description
        // wrapped by getHtmlData, and starts unselected with zero and empty values; its
        // quick-measure value and products are set later through setQmValue and setProducts. With
        // plans 2 and 5 saved, the list holds ids 1, 3, 4, 6, 7 and 8.
        if (!isIdContain(1)) {
            planList.add(new PlanObj(1, getBaseView().getString(R.string.dark_circle), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_ssc)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(2)) {
            planList.add(new PlanObj(2, getBaseView().getString(R.string.pore_str2), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_ocp)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(3)) {
            planList.add(new PlanObj(3, getBaseView().getString(R.string.wrinkle_str2), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_hmv)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(4)) {
            planList.add(new PlanObj(4, getBaseView().getString(R.string.str_uniformity2), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_wsc)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(5)) {
            planList.add(new PlanObj(5, getBaseView().getString(R.string.str_acne_new), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_aav)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(6)) {
            planList.add(new PlanObj(6, getBaseView().getString(R.string.spot_str2), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_wrinkle_text)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(7)) {
            planList.add(new PlanObj(7, getBaseView().getString(R.string.str_smoothness2), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_hair_loss_text)), false, 0, "", 0, "", 0, "", ""));
        }
        if (!isIdContain(8)) {
            planList.add(new PlanObj(8, getBaseView().getString(R.string.str_redness_new), getBaseView().getString(R.string.it_will_remind), getHtmlData(getBaseView().getString(R.string.str_rdn)), false, 0, "", 0, "", 0, "", ""));
        }

        // A new adapter is created on every call, so earlier selections are dropped.
        planListAdapter = new PlanListAdapter(planList);
        getBaseView().enhancement_recycler_view.setAdapter(planListAdapter);

        // Uses the listener type from EnhancementListAdapter, so product taps from either list
        // reach openProductDetail.
        planListAdapter.setOnProductClickListener(new EnhancementListAdapter.OnProductClickRecyclerView() {
            @Override
            public void onClick(Integer pId) {
                Log.d("pId", "" + pId);
                openProductDetail(pId);
            }
        });

        // Each item tap re-evaluates the button: enabled when getData() is non-empty.
        planListAdapter.setOnItemClickListener(new PlanListAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int pos, PlanObj obj) {
                getBaseView().addplan.setEnabled(!planListAdapter.getData().isEmpty());
            }
        });

        // The default-locale yyyy-MM-dd string is the key for today's quick-measure row.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = formatter.format(new Date());
        fetchMaskResult(currentDate);
    }

    private String getHtmlData(String bodyHTML) {
        String head = !Constants.isIndian ? "<head><style type=\"text/css\">@font-face {font-family: NotoSansTCRegular; src: url(\"file:///android_asset/fonts/NotoSansTC-Regular.ttf\")}" + " @font-face {font-family: NotoSansTCMedium; src: url(\"file:///android_asset/fonts/NotoSansTC-Medium.ttf\")}</style></head>" :
                "<head><style type=\"text/css\">@font-face {font-family: RobotoRegular; src: url(\"file:///android_asset/fonts/Roboto-Regular.ttf\")}" + " @font-face {font-family: RobotoMedium; src: url(\"file:///android_asset/fonts/Roboto-Medium.ttf\")}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Applies text sizes converted by Utilities.pixelsToSp and named font styles to the toolbar,
     * heading, note and plan texts; it is called once during creation.
     */
    public void setFont() {
        getBaseView().toolbar_text_detail.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(getBaseView().toolbar_text_detail, "FONT_SEMI_BOLD");

        getBaseView().heading.setTextSize(Utilities.pixelsToSp(18));
        Utilities.setFont(getBaseView().heading, "FONT_SEMI_BOLD");

        getBaseView().subheading.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().subheading, "FONT_REGULAR");

        getBaseView().text_my_note.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().text_my_note, "FONT_MEDIUM");

        getBaseView().textArea_information.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(getBaseView().textArea_information, "FONT_REGULAR");

        getBaseView().yourplans.setTextSize(Utilities.pixelsToSp(18));
        Utilities.setFont(getBaseView().yourplans, "FONT_SEMI_BOLD");

        getBaseView().during_the_pra_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().during_the_pra_txt, "FONT_REGULAR");


    }

    /**
     * Reads the quick-measure row for the given date on a worker thread; if one exists, the UI
     * thread copies each score into the matching candidate and refreshes that row. The product
     * request follows whether or not a row was found.
     */
    private void fetchMaskResult(final String fetchForDate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    // Kept in a field because the posted UI runnable reads it after this thread
                    // moves on.
                    quickMeasureRetroModel = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getQuickMeasureData(fetchForDate);
                    if (quickMeasureRetroModel != null) {
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Values ordered by plan id 1..8: [darkcircle,pt,wt,uniformity,acne,spt,smoothness,redness]
                                    ArrayList<Double> datalist = new ArrayList<>();
                                    datalist.add(quickMeasureRetroModel.getDarkcircle());
                                    datalist.add(quickMeasureRetroModel.getPt());
                                    datalist.add(quickMeasureRetroModel.getWt());
                                    datalist.add(quickMeasureRetroModel.getUniformity());
                                    datalist.add(quickMeasureRetroModel.getAcne());
                                    datalist.add(quickMeasureRetroModel.getSpt());
                                    datalist.add(quickMeasureRetroModel.getSmoothness());
                                    datalist.add(quickMeasureRetroModel.getRedness());

                                    // A candidate with id N reads index N-1, so id 4 reads
                                    // getUniformity(); intValue truncates, turning 73.9 into 73.
                                    // Saved ids are absent from planList, so only offered plans
                                    // get scores.
                                    for (int i = 0; i < planList.size(); i++) {
                                        PlanObj planObj = planList.get(i);
                                        if (planObj.getId() == 1)
                                            planObj.setQmValue(datalist.get(0).intValue());
                                        else if (planObj.getId() == 2)
                                            planObj.setQmValue(datalist.get(1).intValue());
                                        else if (planObj.getId() == 3)
                                            planObj.setQmValue(datalist.get(2).intValue());
                                        else if (planObj.getId() == 4)
                                            planObj.setQmValue(datalist.get(3).intValue());
                                        else if (planObj.getId() == 5)
                                            planObj.setQmValue(datalist.get(4).intValue());
                                        else if (planObj.getId() == 6)
                                            planObj.setQmValue(datalist.get(5).intValue());
                                        else if (planObj.getId() == 7)
                                            planObj.setQmValue(datalist.get(6).intValue());
                                        else if (planObj.getId() == 8)
                                            planObj.setQmValue(datalist.get(7).intValue());

                                        // i is a valid adapter position because the adapter was
                                        // built from this same planList in setupPlans.
                                        planListAdapter.updateData(i, planObj);
                                    }

                                } catch (Exception e) {
                                    // An exception stops the loop at that entry; entries already
                                    // updated keep their scores.
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    // Runs on the worker thread even when no row was found; its result comes back
                    // through onCallback, which posts the UI work.
                    getProductData();
                }
            }
        }).start();
    }


    /**
     * Requests products for all eight plan ids in one call, joined by "|", using the skin id
     * stored under "scid" in secure preferences (default "1"); the answer reaches onCallback as
     * "products".
     */
    private void getProductData() {
        String skinId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
        JSONObject data = new JSONObject();
        try {
            data.put("id", "1|2|3|4|5|6|7|8");
            mEnhancementAddPlanFragmentModel.getEnhanceProductByCategory(EnhancementAddPlanFragmentPresenter.this, "products", skinId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search of the saved rows by id; it returns null when no row matches.
     */
    private EnhancementPlans getEnhanceData(int id){
        for(EnhancementPlans plans : mEnhancementList){
            if(plans.getId() == id)
                return plans;
        }

        return null;
    }

    /**
     * Dispatches each model result by request code, ignoring case; unknown codes are ignored, and
     * nothing runs once the view or activity is gone.
     */
    @Override
    public void onCallback(String requestCode, Object response) {
        if (getBaseView() != null && getBaseView().getActivity() != null) {
            if (requestCode.equalsIgnoreCase("products")) {
                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                        }
                        JsonObject data = (JsonObject) response;
                        try {
                            // "success" is compared as a string, so both a JSON true and the
                            // string "true" pass.
                            if (data.get("success").getAsString().equalsIgnoreCase("true")) {
                                JsonObject responseData = data.get("response").getAsJsonObject();
                                // Each key is a plan id as a string mapped to a product array; key
                                // "3", for example, carries the products for plan 3, attached
                                // wherever that id appears.
                                Object[] keySet = responseData.keySet().toArray();

                                for (Object key : keySet) {
                                    JsonArray jsonArray = responseData.get((String) key).getAsJsonArray();
                                    if (planListAdapter != null) {
                                        // The Integer overload of getAllData gives the position of
                                        // the plan with that id, or null when the adapter does not
                                        // hold it.
                                        Integer pos = planListAdapter.getAllData(Integer.parseInt((String) key));
                                        if (pos != null) {
                                            PlanObj obj = planListAdapter.getAllData().get(pos);
                                            // Products are stored on the PlanObj as a JSON string
                                            // and the row is redrawn.
                                            obj.setProducts(new Gson().toJson(jsonArray));
                                            planListAdapter.updateData(pos, obj);
                                        }
                                    }
                                    // The saved-plans list receives the same products for its
                                    // matching id; a non-numeric key makes parseInt throw, which
                                    // is caught below and stops the remaining keys.
                                    if (mEnhancementListAdapter != null) {

                                        Integer pos = mEnhancementListAdapter.getAllData(Integer.parseInt((String) key));
                                        if (pos != null) {
                                            PlanObj obj = mEnhancementListAdapter.getAllData().get(pos);
                                            obj.setProducts(new Gson().toJson(jsonArray));
                                            mEnhancementListAdapter.updateData(pos, obj);
                                        }
                                    }


                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (requestCode.equalsIgnoreCase("addtocart")) {
                // Cart results only hide the progress indicator; the screen itself does not
                // change.
                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                        }
                        JsonObject data = (JsonObject) response;
                        try {
                            if (data.get("success").getAsString().equalsIgnoreCase("true")) {
                                JsonObject responseData = data.get("response").getAsJsonObject();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (requestCode.equalsIgnoreCase("getList")) {

                // The "getList" result is an ArrayList of saved rows; this branch runs on the
                // caller's thread, so every view change is posted.
                mEnhancementList = (ArrayList<EnhancementPlans>) response;

                // With saved rows, the saved section is shown with a dark heading; without them it
                // is hidden and the heading turns white. Both paths refresh planIds and end in
                // setupPlans.
                if (mEnhancementList.size() > 0) {

                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().top_plan_view.setVisibility(View.VISIBLE);
                            getBaseView().heading.setTextColor(getBaseView().getResources().getColor(R.color.new_app_black_color));
                            getBaseView().subheading.setTextColor(getBaseView().getResources().getColor(R.color.new_app_black_color));
                            getBaseView().heading.setText(getBaseView().getString(R.string.personalised_ideal_skin));
                            ArrayList<PlanObj> mList = new ArrayList<>();
                            planIds = new ArrayList<>();

                            // Flattens every saved row into one list; rows holding plans {1,2} and
                            // {5} give three items and planIds [1,2,5], so setupPlans offers 3, 4,
                            // 6, 7 and 8.
                            for (int i = 0; i < mEnhancementList.size(); i++) {
                                EnhancementPlans data = mEnhancementList.get(i);
                                // Rows whose plans column is null are skipped.
                                if (data.getPlans() != null) {
                                    PlanData planList = new Gson().fromJson(data.getPlans(), PlanData.class);
                                    for (int j = 0; j < planList.getData().size(); j++) {
                                        PlanObj obj = planList.getData().get(j);
                                        obj.setpId(data.getId());
                                        planIds.add(obj.getId());
                                        mList.add(obj);
                                    }
                                }


                            }
                            mEnhancementListAdapter = new EnhancementListAdapter(mList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView().getActivity());
                            getBaseView().recyclerview.setLayoutManager(layoutManager);
                            getBaseView().recyclerview.setItemAnimator(new DefaultItemAnimator());
                            getBaseView().recyclerview.setAdapter(mEnhancementListAdapter);


                            mEnhancementListAdapter.setOnProductClickListener(new EnhancementListAdapter.OnProductClickRecyclerView() {
                                @Override
                                public void onClick(Integer pId) {
                                    Log.d("pId", "" + pId);
                                    openProductDetail(pId);
                                }
                            });

                            // A row tap maps the item's pId back to its saved row through
                            // getEnhanceData, so the detail screen receives the whole row; when no
                            // row matches, Gson serializes null as "null".
                            mEnhancementListAdapter.setMemoryOnClickRecyclerView(new EnhancementListAdapter.OnClickRecyclerView() {
                                @Override
                                public void onClickOfRecyclerView(PlanObj obj) {
                                    EnhancementPlans data = getEnhanceData(obj.getpId());
                                    PlanDetailFragment planDetailFragment = new PlanDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", new Gson().toJson(data));
                                    bundle.putString("from", "yourplan");
                                    planDetailFragment.setArguments(bundle);

                                    if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                                        ((HomeActivity) getBaseView().getActivity()).pushFragment(planDetailFragment, R.id.container);
                                    }

                                }
                            });
                            // Called after planIds is filled, so saved ids are left out of the
                            // offer.
                            setupPlans();
                        }
                    });
                } else {
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().top_plan_view.setVisibility(View.GONE);
                            getBaseView().heading.setTextColor(Color.WHITE);
                            getBaseView().subheading.setTextColor(Color.WHITE);
                            getBaseView().heading.setText(getBaseView().getString(R.string.ur_skin_beauty_plan));
                            // Cleared so that all eight candidates are offered.
                            planIds = new ArrayList<>();
                            setupPlans();
                        }
                    });

                }
            }
        }
    }

    /**
     * When Utilities.isTaiwanGlobal() is true, it opens ComingSoonActivity instead. Otherwise it
     * shows progress and sends a "Menuclick" event over the React Native bridge through
     * MarketModule, carrying name "detail", the product id as a string and nav "3".
     */
    final void openProductDetail(int id) {
        if (Utilities.isTaiwanGlobal()) {
            getBaseView().startActivity(new Intent(getBaseView().getContext(), ComingSoonActivity.class));
        } else {
            if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                WritableMap params = Arguments.createMap();
                params.putString("name", "detail");
                params.putString("id", String.valueOf(id));
                params.putString("nav", "3");
                // Relies on HomeActivity.homePresenter's React instance manager having a current
                // context.
                MarketModule.sendEvent(HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
            }
        }
    }

    /**
     * Only hides the progress indicator; the message is not shown.
     */
    @Override
    public void onError(String message) {
        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }

    /**
     * Hides the activity's top and bottom bars only while the React container is not visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
            if (HomeActivity.reactContainer.getVisibility() != View.VISIBLE) {
                ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
            }
        }

    }

    /**
     * Shows a bottom sheet with the products passed as Gson JSON under "pList". A confirmed
     * selection joins the checked ids, sends them to addToCart and logs an add_to_cart event whose
     * value sums getSelpr over the selected positions.
     */
    private void showProductDailog(List<ProductObj> plist) {

        ProductsBottomSheetDialog bottomSheet = new ProductsBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pList", new Gson().toJson(plist));
        bottomSheet.setArguments(bundle);

        bottomSheet.setProductSelectListener(new ProductsBottomSheetDialog.setProductSelectListener() {
            @Override
            public void onProductsSelected(List<ProductSelection> productSelectionArrayList, List<Integer> selectedPositions) {

                // getProductList returns an empty string when nothing is checked, so no request is
                // made.
                if (!getProductList(productSelectionArrayList).isEmpty()) {

                    if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                    }
                    String skinId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
                    JSONObject data = new JSONObject();
                    try {
                        // Checked products with ids 12 and 40 are sent as "12|40".
                        data.put("id", getProductList(productSelectionArrayList));
                        mEnhancementAddPlanFragmentModel.addToCart(EnhancementAddPlanFragmentPresenter.this, "addtocart", skinId, data);

                        JSONObject root = new JSONObject();
                        JSONArray items = new JSONArray();

                        Long price = 0L;
                        // Positions index into plist, and each item is logged with quantity 1;
                        // selling prices 300 and 450 give a value of 750.
                        for (Integer in : selectedPositions) {
                            ProductObj obj = plist.get(in);
                            JSONObject itemObj = new JSONObject();
                            itemObj.put("item_id", obj.getpId());
                            itemObj.put("item_name", obj.getTitle());
                            itemObj.put("price", obj.getSelpr());
                            itemObj.put("discount", obj.getDis());
                            itemObj.put("quantity", 1);
                            price = price + obj.getSelpr();
                            items.put(itemObj);
                        }
                        root.put("value", price);
                        // The currency is a char constant on the Constants.isIndian branch,
                        // otherwise the string "NT$".
                        root.put("currency", Constants.isIndian ? '\u20B9' : "NT$");
                        root.put("items", items);
                        // The log is written after the cart request is issued, whatever its
                        // result; an exception while building the log is caught and does not undo
                        // the request.
                        BeautyApplication.getInstance().logFirebaseWithJson("add_to_cart", root.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Shown through the activity's support fragment manager.
        bottomSheet.show(getBaseView().getActivity().getSupportFragmentManager(), bottomSheet.getTag());


    }

    /**
     * Builds a horizontal product picker dialog that tracks checks in two lists:
     * productSelections, index-for-index with plist, and selectedItems, which holds the checked
     * positions. The dialog is stored in alertDialog so both buttons can dismiss it, and the
     * caller must show it.
     */
    public AlertDialog createProductDialog(List<ProductObj> plist) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        AlertDialog dialog;
        // Inflate the product dialog view.
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.product_dialog, viewGroup, false);
        RecyclerView rv = dialogView.findViewById(R.id.product_recycler_view);
        ImageView crossBtn = dialogView.findViewById(R.id.cross_btn_icon);
        Button addCartBtn = dialogView.findViewById(R.id.add_cart_btn);
        TextView textOne = dialogView.findViewById(R.id.text_one);
        TextView textTwo = dialogView.findViewById(R.id.text_two);
        TextView textThree = dialogView.findViewById(R.id.text_three);

        // Same size and font scheme as the screen headings.
        textOne.setTextSize(Utilities.pixelsToSp(18));
        textTwo.setTextSize(Utilities.pixelsToSp(16));
        textThree.setTextSize(Utilities.pixelsToSp(12));
        addCartBtn.setTextSize(Utilities.pixelsToSp(16));

        Utilities.setFont(textOne, "FONT_SEMI_BOLD");
        Utilities.setFont(textTwo, "FONT_SEMI_BOLD");
        Utilities.setFont(textThree, "FONT_REGULAR");
        Utilities.setFont(addCartBtn, "FONT_MEDIUM");


        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getBaseView().getContext(), RecyclerView.HORIZONTAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());

        // productSelections parallels plist by index and starts fully unchecked.
        List<ProductSelection> productSelections = new ArrayList<>();
        List<Integer> selectedItems = new ArrayList<>();

        for (ProductObj product : plist) {
            productSelections.add(new ProductSelection(false, product.getpId()));
        }

        EcomProductAdapter adapter = new EcomProductAdapter(plist);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new EcomProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, boolean isChecked) {
                // position is an Integer, so selectedItems.remove(position) uses
                // List.remove(Object) and removes that value, not the element at that index.
                productSelections.get(position).setChecked(isChecked);
                if (isChecked)
                    selectedItems.add(position);
                else
                    selectedItems.remove(position);

            }
        });


        // Add the selected products to the cart.
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the checked products are sent and logged as in
                // showProductDailog.
                alertDialog.dismiss();
                if (!getProductList(productSelections).isEmpty()) {

                    if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                    }
                    String skinId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("id", getProductList(productSelections));
                        mEnhancementAddPlanFragmentModel.addToCart(EnhancementAddPlanFragmentPresenter.this, "addtocart", skinId, data);

                        JSONObject root = new JSONObject();
                        JSONArray items = new JSONArray();

                        Long price = 0L;
                        // Prices and item entries come from the positions in selectedItems.
                        for (Integer in : selectedItems) {
                            ProductObj obj = plist.get(in);
                            JSONObject itemObj = new JSONObject();
                            itemObj.put("item_id", obj.getpId());
                            itemObj.put("item_name", obj.getTitle());
                            itemObj.put("price", obj.getSelpr());
                            itemObj.put("discount", obj.getDis());
                            itemObj.put("quantity", 1);
                            price = price + obj.getSelpr();
                            items.put(itemObj);
                        }
                        root.put("value", price);
                        root.put("currency", Constants.isIndian ? '\u20B9' : "NT$");
                        root.put("items", items);
                        BeautyApplication.getInstance().logFirebaseWithJson("add_to_cart", root.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext(), R.style.ecom_dialog);
        // The builder uses the ecom_dialog theme with the inflated view.
        builder.setView(dialogView);

        dialog = builder.create();
        // The button listeners read this field when clicked, so it must be set before the dialog
        // is shown.
        alertDialog = dialog;

        return dialog;
    }

    /**
     * Joins the pids of checked selections with "|" and trims the trailing separator; checked 7
     * and 9 give "7|9|" and then "7|9", and no checks give an empty string.
     */
    public String getProductList(List<ProductSelection> list) {
        StringBuilder builder = new StringBuilder();
        for (ProductSelection obj : list) {
            if (obj.isChecked()) {
                builder.append(obj.getPid());
                builder.append("|");
            }
        }
        return removeLastChar(builder.toString());
    }

    /**
     * Drops the final character; null and empty strings are returned unchanged.
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Only a checked push reloads the single plan for its id; unchecked pushes are ignored.
     */
    @Subscribe
    public void onEvent(PlanPush push) {
        if (push != null) {
            if (push.isChecked())
                getAlarmPlanData(push.getId());
        }
    }

    /**
     * Reloads the data the same way as at creation, then opens the product bottom sheet when the
     * event is new and carries a product list.
     */
    @Subscribe
    public void onEvent(PlanDetailFragmentPresenter.PlanEvent event) {
        if (getBaseView().getArguments() != null && getBaseView().getArguments().getString("from") != null && getBaseView().getArguments().getString("from").equals("notify")) {
            getAlarmPlanData(getBaseView().getArguments().getInt("Plan_ALARM_PID"));
        } else {
            getPlanDataFromDatabase();
        }
        if (event.isNew && event.getProductList() != null)
            showProductDailog(event.getProductList());
    }

    /**
     * Mutable pair of a checked flag and a product id, one per picker entry.
     */
    public static class ProductSelection {
        boolean checked;
        Integer pid;

        public ProductSelection(boolean checked, Integer pid) {
            this.checked = checked;
            this.pid = pid;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getPid() {
            return pid;
        }

        public void setPid(Integer pid) {
            this.pid = pid;
        }
    }

    /**
     * Event payload carrying a checked flag and a plan id for the PlanPush handler.
     */
    public static class PlanPush {
        boolean checked;
        Integer id;

        public PlanPush(boolean checked, Integer id) {
            this.checked = checked;
            this.id = id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }

    /**
     * Computes the heading's on-screen y as a percentage of the display height: above 20 percent
     * both texts turn black, otherwise white. On a 2000 px display, y 300 gives 15 percent and
     * white, while y 600 gives 30 percent and black.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangeListerner = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            try {
                if (getBaseView() != null && getBaseView().heading != null) {
                    // Height comes from the system display metrics, not from the window.
                    int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    int[] location = new int[2];

                    getBaseView().heading.getLocationOnScreen(location);

                    // Heading color depends on its vertical position as a percentage of screen height.
                    float percentage = (location[1] / (float) displayHeight) * 100;
                    // Exceptions here are logged so one failed scroll callback does not crash the
                    // screen.
                    if (percentage > 20) {
                        getBaseView().heading.setTextColor(getBaseView().getContext().getResources().getColor(R.color.new_app_black_color));
                        getBaseView().subheading.setTextColor(getBaseView().getContext().getResources().getColor(R.color.new_app_black_color));
                    } else {
                        getBaseView().heading.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
                        getBaseView().subheading.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
                    }
                }

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Restores the shared HomeActivity views: container and toolbar visible, and the React
     * container visible only when isNative is false. It removes the scroll listener and logs any
     * exception, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (getBaseView() != null && getBaseView().getActivity() != null && getBaseView().getActivity() instanceof HomeActivity) {
                HomeActivity.container.setVisibility(View.VISIBLE);
                HomeActivity.toolbar.setVisibility(View.VISIBLE);
                if (isNative) {
                    HomeActivity.reactContainer.setVisibility(View.INVISIBLE);
                } else {
                    HomeActivity.reactContainer.setVisibility(View.VISIBLE);
                }
                // Removes the same listener instance added in onCreatePresenter, so no callback
                // reaches a destroyed view.
                getBaseView().nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangeListerner);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();

    }
}
