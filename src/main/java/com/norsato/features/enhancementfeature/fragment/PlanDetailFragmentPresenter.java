/*
 * Presenter for the plan detail screen, which shows either a saved plan or a new one and lets the
 * user save it with two daily reminders. onCreatePresenter reads the fragment arguments into
 * shared fields: the two times, period, adopt flag, date and isNew. It then calls
 * setupListAndTimer, which builds the lists, joins the product ids and requests matching products.
 * The product response arrives in onCallback. Joining runs insertInDatabase on a worker thread: it
 * stores the plan in the Room database and calls setupAlarm to schedule both alarms. It then posts
 * a PlanEvent on EventBus and leaves the screen. Removing every product deletes a saved plan and
 * cancels its alarms the same way.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.components.timerpicker.utils.DateUtils;
import com.norsato.features.enhancementfeature.EnhacnemetProductAadpter;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.enhancementfeature.SelectAlarmTimeAdapter;
import com.norsato.features.enhancementfeature.SelectProductAdapter;
import com.norsato.features.enhancementfeature.model.PlanData;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.features.enhancementfeature.receiver.PlanAlarmReceiver;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.QMAlarmBottomSheetDialog;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Receives network results through ApiCallback: onCallback for the product request and onError for
 * failures.
 */
public class PlanDetailFragmentPresenter extends BasePresenter<PlanDetailFragmentPresenter, PlanDetailFragment>
        implements ApiCallback {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Sends the product request. Only hitApiForActionName reads this field.
     */
    @Model
    PlanDetailFragmentModel mPlanDetailFragmentModel;
    /**
     * Set in onCreatePresenter before anything schedules or cancels an alarm. Both setupAlarm and
     * the delete path depend on it.
     */
    AlarmManager mgr;
    /**
     * Only filled when the screen opens a saved plan. Its id is read only on paths guarded by
     * !isNew.
     */
    EnhancementPlans enhanceObj;
    String from;
    EnhacnemetProductAadpter planListAdapter;

    /**
     * First reminder as a 12-hour hour, minute and AM/PM value. These are passed to the picker,
     * shown in alaram_txt and serialised into a QMAlarmTimeModel when saving.
     */
    private int hourM,minuteM,ampmM;
    /**
     * Second reminder, kept the same way as the first and shown in alaram_txt2.
     */
    private int hourM2,minuteM2,ampmM2;


    private ArrayList<EnhancementPlans> mEnhancementList;

    /**
     * Product ids joined with "|", for example ids 3, 7 and 9 give "3|7|9". It is only appended
     * to, so setupListAndTimer must run once per presenter or ids would repeat.
     */
    private StringBuilder planIds = new StringBuilder();


    /**
     * Serves both as the action name sent with the request and as the key that onCallback and
     * hitApiForActionName match against.
     */
    private String getEnhanceProductByCategory = "getEnhanceProductByCategory";
    private PlanData planDataObj;

    /**
     * Filled once with four period choices. The selected index is periodType - 1.
     */
    private ArrayList<SelectAlarmTimeAdapter.TimeObj> period_types = new ArrayList<>();
    /**
     * Starts at 1, so a new plan preselects the first period. A saved plan overwrites it with its
     * stored period.
     */
    private Integer periodType = 1;
    /**
     * True checks sps_checked, false checks sps_checked2. After setup only the first toggle's
     * listener changes it.
     */
    private Boolean adoptType = true;
    /**
     * Chooses between insert and update in insertInDatabase, and sets the flag of the posted
     * PlanEvent.
     */
    boolean isNew = true;
    /**
     * Today as yyyy-MM-dd for a new plan, or the stored date for a saved one. insertInDatabase
     * copies it onto every item.
     */
    private String planDate = "";
    /**
     * Sent with the product request. A missing or empty stored value falls back to "1".
     */
    private String scid;
    /**
     * Stays null until a successful product response arrives. insertInDatabase reads its list for
     * new plans that adopt products.
     */
    private SelectProductAdapter ecomAdapter;

    /**
     * Must run before any listener fires, because every handler reads the fields it fills. The
     * order matters: arguments first, then setupListAndTimer, which reads periodType, adoptType
     * and the times to preselect the views.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        scid = SecurePreferencesManager.getInstance().getSecurePreferences().
                getString("scid", "");

        if (scid == null || scid.equalsIgnoreCase(""))
            scid = "1";

        // The alarm service is taken from the host activity, so the fragment must be attached
        // here.
        mgr=(AlarmManager)getBaseView().getActivity().getSystemService(Context.ALARM_SERVICE);


        setFontSize();

        Bundle bundle = getBaseView().getArguments();

        String data;
        // The "from" argument is required. Its value picks between the two branches below.
        from = bundle.getString("from");

        // For a saved plan, "data" holds an EnhancementPlans JSON whose plans field is the
        // PlanData JSON. Reassigning data means setupListAndTimer always receives PlanData JSON.
        if (from.equalsIgnoreCase("yourplan")) {
            data = bundle.getString("data");

            Gson gson = new Gson();

            enhanceObj = gson.fromJson(data, EnhancementPlans.class);

            data = enhanceObj.getPlans();
            periodType = enhanceObj.getPeriod();
            adoptType = enhanceObj.getAdopt();
            getBaseView().textArea_information.setText(enhanceObj.getNote());

            // The alarm times are stored as QMAlarmTimeModel JSON and are read back into the
            // shared fields that the pickers edit.
            QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel = gson.fromJson(enhanceObj.getAlarmTime(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

            hourM = qmAlarmTimeModel.getHourM();
            minuteM = qmAlarmTimeModel.getMinuteM();
            ampmM = qmAlarmTimeModel.getAmpmM();

            QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel2 = gson.fromJson(enhanceObj.getAlarmTime2(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

            hourM2 = qmAlarmTimeModel2.getHourM();
            minuteM2 = qmAlarmTimeModel2.getMinuteM();
            ampmM2 = qmAlarmTimeModel2.getAmpmM();
            isNew= false;
            planDate = enhanceObj.getDate();
        } else {
            // For a new plan, "data" is already PlanData JSON. Both reminders start at the current
            // time and the date is today.
            data = bundle.getString("data");

            hourM = DateUtils.getCurrentHour();
            minuteM = DateUtils.getCurrentMinute();
            ampmM = DateUtils.getCurrentAmPM();

            hourM2 = DateUtils.getCurrentHour();
            minuteM2 = DateUtils.getCurrentMinute();
            ampmM2 = DateUtils.getCurrentAmPM();
            isNew= true;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            planDate = sdf.format(date);
        }

        // Needs periodType, adoptType and both times set above, because it preselects the views
        // from them.
        setupListAndTimer(data);

        // Join the Plan
        getBaseView().joinnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Weekly_Plan_Join_Button", "clicked");
                // Saving happens only when Util.AlarmPermissionTask returns true, since the plan
                // is useless without its alarms.
                if (Util.AlarmPermissionTask(getBaseView(), getBaseView().alarmPermissionResultLauncher))
                    insertInDatabase(false);

            }
        });


        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                getBaseView().getActivity().onBackPressed();
            }
        });

        // Uses the same exit rule as onEvent. If the activity was opened with clickFrom
        // "PlanDetail" it is closed; otherwise an EnhancementActivity host shows its toolbar
        // again.
        getBaseView().txtBackPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Intent intent = getBaseView().getActivity().getIntent();
                if (intent != null && intent.getStringExtra("clickFrom") != null && intent.getStringExtra("clickFrom").equalsIgnoreCase("PlanDetail")){
                    getBaseView().getActivity().finish();
                }else if (getBaseView().getActivity() instanceof EnhancementActivity){
                    ((EnhancementActivity) getBaseView().getActivity()).showToolBar();
                }
            }
        });

        // A stored count of 0 opens StepperDialog with from "enhance". onEvent repeats this check
        // when "permisssion" is posted.
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {
            L.d(TAG,"enhencment permission granted");
        } else {
            L.d(TAG,"Permission request");
            Intent intent = new Intent(getBaseView().getContext(), StepperDialog.class);
            intent.putExtra("from", "enhance");
            getBaseView().startActivity(intent);
        }


    }

    /**
     * Parses the PlanData JSON and builds planIds from it. It then wires the three lists, the
     * adopt toggle, the period grid and both time pickers. It ends by requesting products for the
     * joined ids, so the ids must be complete before that call.
     */
    private void setupListAndTimer(String data) {

        Gson gson = new Gson();
        planDataObj = gson.fromJson(data, PlanData.class);


        // The separator is added after every id except the last, so one id gives "5" with no
        // trailing "|".
        for (int i = 0; i < planDataObj.getData().size(); i++) {
            PlanObj planObj = planDataObj.getData().get(i);
            if (i == planDataObj.getData().size() - 1) {
                planIds.append(planObj.getId());
            } else {
                planIds.append(planObj.getId() + "|");
            }
        }


        if (adoptType){
            getBaseView().sps_checked.setChecked(true);
        }else {
            getBaseView().sps_checked2.setChecked(true);
        }

        // adoptType follows this toggle's checked state. sps_checked2 has no listener here.
        getBaseView().sps_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adoptType = isChecked;
            }
        });

        getBaseView().selectedProduct.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.HORIZONTAL, false);
        getBaseView().selectedProduct.setLayoutManager(layoutManager);
        getBaseView().selectedProduct.setItemAnimator(new DefaultItemAnimator());


        getBaseView().selectperiod.setHasFixedSize(true);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getBaseView().getContext(), 4);
        getBaseView().selectperiod.setLayoutManager(layoutManager2);
        getBaseView().selectperiod.setItemAnimator(new DefaultItemAnimator());


        getBaseView().enhancementproduct.setHasFixedSize(true);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.HORIZONTAL, false);
        getBaseView().enhancementproduct.setLayoutManager(layoutManager3);
        getBaseView().enhancementproduct.setItemAnimator(new DefaultItemAnimator());


        // This adapter's list is what insertInDatabase saves, so product removals made here reach
        // the database.
        planListAdapter = new EnhacnemetProductAadpter(planDataObj.getData());
        getBaseView().selectedProduct.setAdapter(planListAdapter);
        planListAdapter.setOnItemClickListener(new EnhacnemetProductAadpter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                 planListAdapter.deleteItem(pos);
                 if(planListAdapter.getData().isEmpty()){
                    // Removing the last product ends the plan. A stored plan is deleted from the
                    // database and its alarms cancelled off the main thread, then the screen posts
                    // a non-new PlanEvent and goes back. A plan not yet saved only goes back.
                    new Thread(() -> {
                        if(!isNew){
                            AppDataBase.getInstance(getBaseView().getActivity())
                                    .getDatabaseInterface().deleteByUserId(enhanceObj.getId());
                            // Cancelling needs an Intent that matches the one built in setupAlarm:
                            // same receiver, same action and same request code. PendingIntent
                            // matching ignores extras, so the missing plan JSON does not matter.
                            Intent intent = new Intent(getBaseView().getContext(), PlanAlarmReceiver.class);
                            intent.putExtra("from", "Plan_ALARM_RECIVER");
                            intent.setAction("Plan_ALARM_RECIVER");
                            intent.putExtra("Plan_ALARM_PID", enhanceObj.getId());
                            PendingIntent pIntent = PendingIntent.getBroadcast(getBaseView().getContext(), enhanceObj.getId(), intent,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

                            mgr.cancel(pIntent);
                            // The category is added only after the first cancel, so that the first
                            // cancel matches the category-free first alarm. The second cancel then
                            // matches the id + 1 alarm, which carries "Plan_ALARM_2".
                            intent.addCategory("Plan_ALARM_2");
                            mgr.cancel(PendingIntent.getBroadcast(getBaseView().getContext(), enhanceObj.getId() + 1, intent,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));
                        }
                       // The event post and the back click touch views, so they move back to the
                       // main thread.
                       getBaseView().getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                EventBus.getDefault().post(new PlanEvent(false, null));
                                getBaseView().btnBack.performClick();
                            }
                        });
                    }).start();


                }
            }
        });

        // The guard keeps the four entries from being added twice if this runs again.
        if (period_types.isEmpty()) {
            period_types = new ArrayList<>();
            period_types.add(new SelectAlarmTimeAdapter.TimeObj(Constants.EnhenceAlarm.Peroid_Continue, Utilities.capitalizeString(getBaseView().getString(R.string.continue_enhancemnt)),false));
            period_types.add(new SelectAlarmTimeAdapter.TimeObj(Constants.EnhenceAlarm.Peroid_Week, Utilities.capitalizeString(getBaseView().getString(R.string.one_week_new)),false));
            period_types.add(new SelectAlarmTimeAdapter.TimeObj(Constants.EnhenceAlarm.Peroid_Month, Utilities.capitalizeString(getBaseView().getString(R.string.one_month_new)),false));
            period_types.add(new SelectAlarmTimeAdapter.TimeObj(Constants.EnhenceAlarm.Peroid_Two_Month, Utilities.capitalizeString(getBaseView().getString(R.string.two_month_new)),false));
        }

        SelectAlarmTimeAdapter aadpter = new SelectAlarmTimeAdapter(period_types);
        getBaseView().selectperiod.setAdapter(aadpter);

        aadpter.setOnItemClickListener(new SelectAlarmTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Only the field changes; nothing is stored until the user joins.
                // setSelected(periodType - 1) below treats the ids as one-based positions, so
                // periodType 3 selects the third entry.
                periodType = period_types.get(pos).getId();
            }
        });

        aadpter.setSelected(periodType -1);


        // The label joins the hour, minute and AM/PM strings from DateUtils as "h : m a".
        getBaseView().alaram_txt.setText(DateUtils.getHourString(hourM) + " : " + DateUtils.getMintString(minuteM) + " " + DateUtils.getCurrentAmPMString(ampmM));


        // The picker opens at the current first reminder. A chosen time updates only the three
        // fields and the label; alarms are set only when the plan is saved.
        getBaseView().timer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMAlarmBottomSheetDialog dialogFragment = new QMAlarmBottomSheetDialog();
                // Supply index input as an argument.
                Bundle bundle = new Bundle();
                bundle.putInt("hour", hourM);
                bundle.putInt("min", minuteM);
                bundle.putInt("ampm", ampmM);
                dialogFragment.setArguments(bundle);

                dialogFragment.setTimeSelectListener(new QMAlarmBottomSheetDialog.setTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hourM, int minuteM, int ampmM) {
                        PlanDetailFragmentPresenter.this.hourM = hourM;
                        PlanDetailFragmentPresenter.this.minuteM = minuteM;
                        PlanDetailFragmentPresenter.this.ampmM = ampmM;
                        getBaseView().alaram_txt.setText(DateUtils.getHourString(hourM) + " : " + DateUtils.getMintString(minuteM) + " " + DateUtils.getCurrentAmPMString(ampmM));
                    }
                });

                dialogFragment.show(getBaseView().getActivity().getSupportFragmentManager(), dialogFragment.getTag());
            }
        });

        getBaseView().alaram_txt2.setText(DateUtils.getHourString(hourM2) + " : " + DateUtils.getMintString(minuteM2) + " " + DateUtils.getCurrentAmPMString(ampmM2));


        // Works like the first picker but edits the second reminder's fields and alaram_txt2.
        getBaseView().timer_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMAlarmBottomSheetDialog dialogFragment = new QMAlarmBottomSheetDialog();
                // Supply index input as an argument.
                Bundle bundle = new Bundle();
                bundle.putInt("hour", hourM2);
                bundle.putInt("min", minuteM2);
                bundle.putInt("ampm", ampmM2);
                dialogFragment.setArguments(bundle);

                dialogFragment.setTimeSelectListener(new QMAlarmBottomSheetDialog.setTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hourM, int minuteM, int ampmM) {
                        PlanDetailFragmentPresenter.this.hourM2 = hourM;
                        PlanDetailFragmentPresenter.this.minuteM2 = minuteM;
                        PlanDetailFragmentPresenter.this.ampmM2 = ampmM;
                        getBaseView().alaram_txt2.setText(DateUtils.getHourString(hourM) + " : " + DateUtils.getMintString(minuteM) + " " + DateUtils.getCurrentAmPMString(ampmM));
                    }
                });

                dialogFragment.show(getBaseView().getActivity().getSupportFragmentManager(), dialogFragment.getTag());
            }
        });

        // Runs last, because planIds was completed at the top of this method.
        hitApiForActionName(getEnhanceProductByCategory, true);

    }


    /**
     * Sets fixed sizes, converted with Utilities.pixelsToSp, and named font weights on the
     * screen's labels.
     */
    private void setFontSize() {
        getBaseView().toolbarText.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(getBaseView().toolbarText,"FONT_SEMI_BOLD");

        getBaseView().text_my_note.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().text_my_note,"FONT_MEDIUM");

        getBaseView().text_adpot_personalised_product.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().text_adpot_personalised_product,"FONT_MEDIUM");

        getBaseView().reminderTime.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().reminderTime,"FONT_MEDIUM");

        getBaseView().textArea_information.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(getBaseView().textArea_information,"FONT_REGULAR");

        getBaseView().addreminder.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().addreminder,"FONT_MEDIUM");

        getBaseView().alaram_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().alaram_txt,"FONT_MEDIUM");

        getBaseView().alaram_txt2.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().alaram_txt2,"FONT_MEDIUM");

        getBaseView().plans_text_selected.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().plans_text_selected,"FONT_MEDIUM");


        getBaseView().text_perdiod_of_the_plan.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().text_perdiod_of_the_plan,"FONT_MEDIUM");

        getBaseView().must_fill_txt.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(getBaseView().must_fill_txt,"FONT_MEDIUM");

    }



    /**
     * Runs on a new thread because Room calls must stay off the main thread. It copies the
     * adapter's remaining items, stamps each with the period, both times as JSON and planDate, and
     * builds the EnhancementPlans row. It then inserts or updates the row, schedules the alarms,
     * and finally posts the event and goes back on the UI thread.
     */
    public void insertInDatabase(boolean isSkip) {

        new Thread(() -> {
            QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel = new QMAlarmFragmentPresenter.QMAlarmTimeModel(hourM, minuteM, ampmM);
            QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel2 = new QMAlarmFragmentPresenter.QMAlarmTimeModel(hourM2, minuteM2, ampmM2);
            // Reads the adapter, not the parsed JSON, so products the user removed are left out.
            PlanData planDatatt = new PlanData(planDataObj.getId(), planListAdapter.getData());
            for (PlanObj ajj : planDatatt.getData()) {
                ajj.setPeriod(periodType);
                ajj.setTime(new Gson().toJson(qmAlarmTimeModel));
                ajj.setTime2(new Gson().toJson(qmAlarmTimeModel2));
                ajj.setDate(planDate);
            }
            EnhancementPlans enhancementPlans = new EnhancementPlans();
            enhancementPlans.setPlans(new Gson().toJson(planDatatt));
            enhancementPlans.setPeriod(periodType);
            enhancementPlans.setAlarmTime(new Gson().toJson(qmAlarmTimeModel));
            enhancementPlans.setAlarmTime2(new Gson().toJson(qmAlarmTimeModel2));
            enhancementPlans.setNote(getBaseView().textArea_information.getText().toString());
            enhancementPlans.setAdopt(adoptType);
            enhancementPlans.setDate(planDate);

            if (isNew){
                // The row id returned by insertPlan becomes the plan id. setupAlarm uses it as the
                // request code, so it must be known before scheduling.
                enhancementPlans.setId((int) AppDataBase.getInstance(getBaseView().getActivity())
                        .getDatabaseInterface().insertPlan(enhancementPlans));
            }else {
                enhancementPlans.setId(enhanceObj.getId());
                // When the parsed plan holds no items, the stored row is removed instead of
                // updated.
                if (planDataObj.getData().isEmpty()){
                    AppDataBase.getInstance(getBaseView().getActivity())
                            .getDatabaseInterface().deleteByUserId(enhanceObj.getId());
                }else
                    AppDataBase.getInstance(getBaseView().getActivity())
                            .getDatabaseInterface().updateByUserId(enhanceObj.getId(), enhancementPlans.getPlans(),
                                    enhancementPlans.getPeriod(), enhancementPlans.getAdopt(), enhancementPlans.getAlarmTime(), enhancementPlans.getAlarmTime2(), enhancementPlans.getNote());
            }

            // Scheduling reuses the same request codes, so with FLAG_CANCEL_CURRENT saving again
            // replaces the earlier alarms rather than adding more.
            setupAlarm(enhancementPlans);

            // The worker may finish after the fragment has detached, so the view and activity are
            // checked before touching the UI.
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                getBaseView().getActivity().runOnUiThread(() -> {
                    // Only a new plan with adopt on carries the loaded products, and only if the
                    // product response has already built ecomAdapter.
                    if (isNew) {
                        if (ecomAdapter != null) {
                            EventBus.getDefault().post(new PlanEvent(true, adoptType ? ecomAdapter.getProductList() : null));
                        } else {
                            EventBus.getDefault().post(new PlanEvent(true, null));
                        }
                    } else {
                        EventBus.getDefault().post(new PlanEvent(false, null));
                    }
                    getBaseView().getActivity().onBackPressed();
                });
            }

        }).start();

    }

    /**
     * Schedules two alarm clocks for one plan, with request codes id and id + 1. FLAG_IMMUTABLE is
     * added from Android 12 on, where a PendingIntent must declare its mutability.
     */
    private void setupAlarm(EnhancementPlans enhanceO) {


        Intent intent = new Intent(getBaseView().getContext(), PlanAlarmReceiver.class);
        intent.putExtra("from", "Plan_ALARM_RECIVER");
        // The full plan JSON and its id travel as extras so the receiver can act on the alarm.
        intent.putExtra("Plan_ALARM_DATA", new Gson().toJson(enhanceO));
        intent.setAction("Plan_ALARM_RECIVER");
        intent.putExtra("Plan_ALARM_PID", enhanceO.getId());


        PendingIntent pIntent = PendingIntent.getBroadcast(getBaseView().getContext(), enhanceO.getId(),
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

        QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel = new Gson().fromJson(enhanceO.getAlarmTime(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

        // The calendar starts at now and only hour, minute, AM/PM, seconds and milliseconds are
        // replaced, so the alarm starts out on today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR,qmAlarmTimeModel.getHourM() );
        calendar.set(Calendar.MINUTE,qmAlarmTimeModel.getMinuteM());
        int ampmNew = qmAlarmTimeModel.getAmpmM();

        // Setting HOUR to 12 rolls over to the other half of the day, so flip AM/PM to compensate
        if (qmAlarmTimeModel.getHourM() == 12){
            if (ampmNew == Calendar.PM) {
                ampmNew = Calendar.AM;
            }else{
                ampmNew = Calendar.PM;
            }
        }

        // Example: a reminder at 12 PM sets HOUR 12 with AM, which resolves to 12:00 noon today.
        calendar.set(Calendar.AM_PM,ampmNew);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND,0);

        long thirtyMinutesToMillis = calendar.getTimeInMillis();
        Calendar currentTime = Calendar.getInstance();
        // A time that has already passed moves to tomorrow. At 18:00, a 7:30 AM reminder resolves
        // to 7:30 tomorrow.
        if(thirtyMinutesToMillis < currentTime.getTimeInMillis()){
            calendar.add(Calendar.DATE,1);
            thirtyMinutesToMillis = calendar.getTimeInMillis();
        }

        String formattedDate = new java.text.SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a").format(calendar.getTime());
        Log.d("PlanAlarmDate", formattedDate);
            // setAlarmClock exists from API 21, and below that this alarm is not set. The
            // showIntent given with it is what the system opens when the user taps the alarm
            // indicator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo;
            alarmClockInfo = new AlarmManager.AlarmClockInfo(thirtyMinutesToMillis, PlanAlarmReceiver.showIntent(getBaseView().getContext()));
            mgr.setAlarmClock(alarmClockInfo,pIntent);
        }



        // Matches the first alarm apart from the request code and category, so the two can be
        // cancelled separately.
        Intent secondAlarmIntent = new Intent(getBaseView().getContext(), PlanAlarmReceiver.class);
        secondAlarmIntent.putExtra("from", "Plan_ALARM_RECIVER");
        secondAlarmIntent.putExtra("Plan_ALARM_DATA", new Gson().toJson(enhanceO));
        secondAlarmIntent.setAction("Plan_ALARM_RECIVER");
        secondAlarmIntent.putExtra("Plan_ALARM_PID", enhanceO.getId());
        // The category keeps this PendingIntent apart from the first alarm of the next plan id.
        secondAlarmIntent.addCategory("Plan_ALARM_2");
        PendingIntent pIntent2 = PendingIntent.getBroadcast(getBaseView().getContext(), enhanceO.getId()+1, secondAlarmIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

        QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel2 = new Gson().fromJson(enhanceO.getAlarmTime2(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR,qmAlarmTimeModel2.getHourM() );
        calendar2.set(Calendar.MINUTE,qmAlarmTimeModel2.getMinuteM());

        ampmNew = qmAlarmTimeModel2.getAmpmM();

        // Applies the same 12 o'clock AM/PM flip as the first alarm.
        if (qmAlarmTimeModel2.getHourM() == 12) {
            if (ampmNew == Calendar.PM) {
                ampmNew = Calendar.AM;
            } else {
                ampmNew = Calendar.PM;
            }
        }

        calendar2.set(Calendar.AM_PM,ampmNew);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND,0);

        long thirtyMinutesToMillis2 = calendar2.getTimeInMillis();
        Calendar currentTime2 = Calendar.getInstance();
        // A passed second time moves to the next day, just like the first alarm.
        if(thirtyMinutesToMillis2 < currentTime2.getTimeInMillis()){
            calendar2.add(Calendar.DATE,1);
            thirtyMinutesToMillis2 = calendar2.getTimeInMillis();
        }

        String formattedDate2 = new java.text.SimpleDateFormat("EEEE, MMMM d, yyyy 'at' hh:mm a").format(calendar2.getTime());
        Log.d("PlanAlarmDate2", formattedDate2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo2;
            alarmClockInfo2 = new AlarmManager.AlarmClockInfo(thirtyMinutesToMillis2, PlanAlarmReceiver.showIntent(getBaseView().getContext()));
            mgr.setAlarmClock(alarmClockInfo2,pIntent2 );
        }


    }


    /***********************************************
     *************API CALL BACK Listener************
     *********************************************/

    @Override
    public void onCallback(String actionName, final Object response) {
        // Only the product action is handled. The response must be a JsonObject with success
        // "true" and a "response" object whose values are ProductObj arrays. Any failure while
        // reading it hides adpot_lay.
        try {
            if (getBaseView() != null && getBaseView() instanceof PlanDetailFragment) {

                if (actionName.equalsIgnoreCase(getEnhanceProductByCategory)) {
                    try {
                        // The callback may arrive off the main thread, so all view work is posted
                        // to the UI thread.
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (getBaseView().getActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                                }

                                JsonObject jobj = (JsonObject) response;
                                try {
                                    String success = jobj.get("success").getAsString();
                                    if (success.equalsIgnoreCase("true")) {
                                        getBaseView().adpot_lay.setVisibility(View.VISIBLE);
                                        JsonObject productsByKey = jobj.get("response").getAsJsonObject();

                                        ArrayList<ProductObj> productList = new ArrayList<>();

                                        // Arrays are flattened in key order:
                                        // {"a":[p1,p2],"b":[p3]} becomes [p1, p2, p3].
                                        for (Object key : productsByKey.keySet().toArray()) {

                                            JsonArray jsonArray = productsByKey.get((String) key).getAsJsonArray();

                                            Gson gson = new Gson();
                                            List<ProductObj> list = gson.fromJson(jsonArray.toString(),
                                                    new TypeToken<List<ProductObj>>() {
                                                    }.getType());

                                            productList.addAll(list);
                                        }

                                        // Replacing ecomAdapter here is what lets insertInDatabase
                                        // attach these products to a new plan's event.
                                        ecomAdapter = new SelectProductAdapter(productList);
                                        getBaseView().enhancementproduct.setAdapter(ecomAdapter);

                                        ecomAdapter.setOnItemClickListener(new SelectProductAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(Integer pId) {
                                                Log.d("pId", pId +"");
                                            }
                                        });
                                    } else {
                                        getBaseView().adpot_lay.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getBaseView().adpot_lay.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.d(TAG, e.getMessage());
                    }
                }
            } else {
                L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView());
            }
        } catch (Exception e) {
            L.e(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String errorMessage) {
        L.e(getClass(), errorMessage);

        // Only hides the progress shown for a HomeActivity host; other hosts keep their current
        // state.
        if (getBaseView() != null) {
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            } else {
                if (errorMessage.contains("Expected BEGIN_ARRAY")) {
                } else if (errorMessage.contains(Constants.STR_RETURNED_NULL)) {
                }
            }
        }
    }

    /***********************************************
     *****************HIT API MODEL***************
     *********************************************/

    private void hitApiForActionName(String actionName, boolean isProcess) {
        // Offline, it shows a toast and sends no request, so onCallback never runs and adpot_lay
        // keeps its layout state. Online, it sends {"id": planIds} with scid, and the reply comes
        // back through onCallback.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (actionName.equalsIgnoreCase(getEnhanceProductByCategory)) {
                if (getBaseView().getActivity() instanceof HomeActivity)
                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(isProcess);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", planIds.toString());
                    mPlanDetailFragmentModel.getEnhanceProductByCategory(this, actionName, scid, jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posted after a save or delete. isNew is true only after an insert, and productList is
     * non-null only for a new plan that adopts products whose list has loaded.
     */
    public static class PlanEvent {
        boolean isNew;
        List<ProductObj> productList;

        public PlanEvent(boolean isNew, List<ProductObj> productList) {
            this.isNew = isNew;
            this.productList = productList;
        }

        public List<ProductObj> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductObj> productList) {
            this.productList = productList;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }
    }


    /**
     * EventBus delivers every String posted on the default bus here, but only "permisssion"
     * (spelled exactly so, case ignored) is acted on. If the tutorial count is still 0, the screen
     * exits the same way the txtBackPlan button does.
     */
    @Subscribe
    public void onEvent(String str) {
        if (str == null || str.isEmpty())
            return;


        if (str.equalsIgnoreCase("permisssion")) {

            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {
                L.d(TAG,"enhencment permission granted");
            } else {
                Intent intent = getBaseView().getActivity().getIntent();
                if (intent != null && intent.getStringExtra("clickFrom") != null && intent.getStringExtra("clickFrom").equalsIgnoreCase("PlanDetail")){
                    getBaseView().getActivity().finish();
                }else if (getBaseView().getActivity() instanceof EnhancementActivity){
                    ((EnhancementActivity) getBaseView().getActivity()).showToolBar();
                }
            }

        }
    }
}
