/*
 * Drives a plan-selection screen: on creation it styles the header text, fills a RecyclerView with
 * a fixed list of eight plans, and wires the start button to open the plan detail screen with the
 * plans serialized as JSON. It then reads today's quick-measure record from the local Room
 * database on a worker thread, writes scaled scores into the plans on the UI thread, and requests
 * products for all eight plan ids. The API reply reaches onCallback, which attaches each id's
 * product array to the matching plan. An EventBus event from the detail screen can later open the
 * add-plan screen.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.adapter.PlanListAdapter;
import com.norsato.features.enhancementfeature.model.PlanData;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SelectPlanPresenter extends BasePresenter<SelectPlanPresenter, SelectPlanFragment> implements ApiCallback {
    @Model
    PlanDetailFragmentModel mPlanDetailFragmentModel;
    private PlanListAdapter planListAdapter;
    private QuickMeasureRetroModel quickMeasureRetroModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().isRegistered(this);
        // Styling and list setup run before the click listener is attached, because the listener
        // reads planListAdapter, which setupPlans creates.
        setFont();
        setupPlans();

        getBaseView().startplanning.setOnClickListener(v -> {
            ArrayList<PlanObj> datalist = planListAdapter.getData();
            // Nothing happens on an empty list; otherwise the first plan's id becomes the PlanData
            // id and the whole list travels with it.
            if (!datalist.isEmpty()) {
                PlanDetailFragment fragment = new PlanDetailFragment();
                PlanData data = new PlanData(datalist.get(0).getId(), datalist);
                Bundle bundle = new Bundle();
                // The detail fragment receives the plans as a Gson JSON string under "data", plus
                // a "from" string and an "Add Plan" flag set to false.
                bundle.putString("data", new Gson().toJson(data));
                bundle.putString("from", "selectplan");
                bundle.putBoolean("Add Plan", false);
                fragment.setArguments(bundle);
                ((BaseActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
            }
        });

    }

    /**
     * The order of entries here matters: fetchMaskResult maps quick-measure scores to plans by
     * list position, not by plan id.
     */
    ArrayList<PlanObj> planList = new ArrayList<>();

    public void setupPlans() {
        // Each plan gets a title, a shared reminder text, and a string resource encoded as Base64
        // from its platform-default-charset bytes. Base64.DEFAULT wraps lines and adds a trailing
        // newline. The remaining arguments start at false, zero or empty.
        planList.add(new PlanObj(1, getBaseView().getString(R.string.dark_circle), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_ssc).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));

        planList.add(new PlanObj(2, getBaseView().getString(R.string.pore_str), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_ocp).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));
        planList.add(new PlanObj(3, getBaseView().getString(R.string.wrinkle_str), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_hmv).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));
        planList.add(new PlanObj(4, getBaseView().getString(R.string.str_uniformity), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_wsc).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));

        // Ids are added as 1, 2, 3, 4, 8, 6, 7, 5, so list position and plan id differ from the
        // fifth entry on. For example, position 4 holds id 8.
        planList.add(new PlanObj(8, getBaseView().getString(R.string.str_redness), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_aav).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));
        planList.add(new PlanObj(6, getBaseView().getString(R.string.spot_str), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_wrinkle_text).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));
        planList.add(new PlanObj(7, getBaseView().getString(R.string.str_smoothness), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_hair_loss_text).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));
        planList.add(new PlanObj(5, getBaseView().getString(R.string.str_acne), getBaseView().getString(R.string.it_will_remind),
                Base64.encodeToString(getBaseView().getString(R.string.str_hair_loss_text).getBytes(), Base64.DEFAULT), false, 0, "", 0, "", 0, "", ""));

        Context context = getBaseView().getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        getBaseView().enhancement_recycler_view.setLayoutManager(linearLayoutManager);
        getBaseView().enhancement_recycler_view.hasFixedSize();

        planListAdapter = new PlanListAdapter(planList);
        getBaseView().enhancement_recycler_view.setAdapter(planListAdapter);
        planListAdapter.setOnItemClickListener(new PlanListAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, PlanObj planData) {
                // The start button is enabled only while the adapter still reports at least one
                // plan.
                getBaseView().startplanning.setEnabled(!planListAdapter.getData().isEmpty());
            }
        });

        // Today's date in yyyy-MM-dd form, such as 2024-03-05, is the key for the quick-measure
        // lookup.
        Locale locale = Locale.getDefault();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        String todaysDate = dateFormat.format(new Date());
        fetchMaskResult(todaysDate);
    }

    public void setFont() {
        // Sizes are converted through Utilities.pixelsToSp before being applied, giving the
        // toolbar title 20, the heading 18 and the subheading 14.
        getBaseView().toolbar_text_detail.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(getBaseView().toolbar_text_detail, "FONT_SEMI_BOLD");

        getBaseView().heading.setTextSize(Utilities.pixelsToSp(18));
        Utilities.setFont(getBaseView().heading, "FONT_SEMI_BOLD");

        getBaseView().subheading.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().subheading, "FONT_REGULAR");
    }

    //QuickMeasure::Start
    private void fetchMaskResult(String date) {
        // The Room query runs off the main thread. The null checks stop the work once the fragment
        // is detached or has no activity.
        new Thread(() -> {
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                quickMeasureRetroModel =
                        AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getQuickMeasureData(date);

                if (quickMeasureRetroModel != null) {

                    // Adapter updates are posted back to the UI thread because RecyclerView
                    // adapters must be changed there.
                    getBaseView().getActivity().runOnUiThread(() -> {
                        // The scores are listed in the same order as planList, so qmlist index i
                        // belongs to planList entry i.
                        ArrayList<Double> qmlist = new ArrayList<>();
                        qmlist.add(quickMeasureRetroModel.getDarkcircle());
                        qmlist.add(quickMeasureRetroModel.getPt());
                        qmlist.add(quickMeasureRetroModel.getWt());
                        qmlist.add(quickMeasureRetroModel.getUniformity());
                        qmlist.add(quickMeasureRetroModel.getRedness());
                        qmlist.add(quickMeasureRetroModel.getSpt());
                        qmlist.add(quickMeasureRetroModel.getSmoothness());
                        qmlist.add(quickMeasureRetroModel.getAcne());

                        for (int i = 0; i < qmlist.size(); i++) {
                            PlanObj planObj = planList.get(i);
                            // The score is truncated to an int before scaling, so 7.8 becomes 7
                            // and then 70.
                            planObj.setQmValue(qmlist.get(i).intValue() * 10);
                            planListAdapter.updateData(i, planObj);
                        }

                    });
                }

                // Products are requested whether or not a quick-measure record exists for today.
                // The call is made from this worker thread.
                getProductData();
            }

        }).start();
    }

    private void getProductData() {
        // The stored scid is sent with the request, and "1" is used when none is saved.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");

        JSONObject obj = new JSONObject();
        try {
            // All eight plan ids are sent as one pipe-separated string, and the reply is keyed by
            // those ids.
            obj.put("id", "1|2|3|4|5|6|7|8");

            // The result comes back through onCallback, since this presenter is passed as the
            // ApiCallback. Exceptions from building the JSON are only printed.
            mPlanDetailFragmentModel.getEnhanceProductByCategory(SelectPlanPresenter.this, "products", scid, obj);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The top and bottom bars are hidden only when the host is HomeActivity.
        if (getBaseView().getActivity() instanceof HomeActivity)
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
    }

    @Subscribe
    public void onEvent(PlanDetailFragmentPresenter.PlanEvent planEvent) {
        // Only events marked isNew open the add-plan screen. The push waits 500 ms on a Handler,
        // and its "from" argument is a boolean, unlike the string used for the detail screen.
        if (planEvent.isNew) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EnhancementAddPlanFragment fragment = new EnhancementAddPlanFragment();
                    fragment.setArguments(bundle);
                    ((BaseActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                }
            }, 500);

        }
    }

    @Override
    public void onCallback(String apiName, Object object) {
        try {
            // The response is handled on the UI thread because it updates the adapter. The
            // progress indicator is hidden before the body is parsed, so it is cleared even when
            // parsing fails.
            getBaseView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getBaseView().getActivity() instanceof HomeActivity)
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);

                    JsonObject response = (JsonObject) object;
                    try {
                        // Only a "success" value equal to "true", in any letter case, is
                        // processed. A missing field or a non-object response throws and is caught
                        // below.
                        if (response.get("success").getAsString().equalsIgnoreCase("true")) {

                            JsonObject jsonObject = response.get("response").getAsJsonObject();
                            // Each key in "response" is a plan id as a string. For example, "6" is
                            // parsed to 6 and handed to the adapter's getAllData(int) lookup.
                            Object[] keys = jsonObject.keySet().toArray();
                            for (Object key : keys) {
                                JsonArray productArray = jsonObject.get((String) key).getAsJsonArray();
                                Integer index = planListAdapter.getAllData(Integer.parseInt((String) key));
                                // A null index skips that key. Otherwise the product array is
                                // stored on the plan as a JSON string and that row is refreshed.
                                if (index != null) {
                                    PlanObj planObj = planListAdapter.getAllData().get(index);
                                    planObj.setProducts(new Gson().toJson(productArray));
                                    planListAdapter.updateData(index, planObj);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {

    }
}
