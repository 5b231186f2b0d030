package com.norsato.features.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.popupscreen.DialogPopUpActivity;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragmentPresenter;
import com.norsato.features.enhancementfeature.fragment.ProductsBottomSheetDialog;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {


    @Model
    HomeModel mhomeModel;

    private final String TAG;
    private BroadcastReceiver sunburnBrodcastReciver;
    public ReactInstanceManager mReactInstanceManager;
    private ReactDelegate mReactDelegate;
    public ReactActivityDelegate mDelegate;
    public Dialog progressDialog;
    private boolean isUploadLoags;
    private CAResponse caData;
    private ConsultStatus consultStatus;
    private String scid;

    private Integer doctorId, patientId, consultId;



    /**
     * Move to Medical Record
     */
    public void moveToMedicalRecordFor(DoctorListModel mConsultDoctor) {
        Intent medical = new Intent(getBaseView(), MedicalRecord.class);
        medical.putExtra("clickFrom", "consultdoctor");
        // A specialization type of "1" or an empty specialization marks the record as
        // dermatologist.
        if (mConsultDoctor.getSpecializationType().equalsIgnoreCase("1") || mConsultDoctor.getSpecialization().isEmpty())
            medical.putExtra(Constants.DERMATOLOGIST, true);
        else
            medical.putExtra(Constants.DERMATOLOGIST, false);
        if (mConsultDoctor != null) {
            Bundle b = new Bundle();
            b.putSerializable("docDetail", mConsultDoctor);
            medical.putExtras(b);
        }

        getBaseView().startActivity(medical);
    }

    @Override
    public void onError(final String error) {
        // The progress indicator is hidden only when the view is a HomeActivity. Otherwise the
        // view is only logged.
        if (getBaseView() != null && getBaseView() instanceof HomeActivity) {
            getBaseView().showHideProgress(false);
        } else {
            L.e(TAG, "getBaseView:--" + getBaseView());
        }
    }

    private void showProductDailog(List<ProductObj> mProductChat) {
        ProductsBottomSheetDialog bottomSheet = new ProductsBottomSheetDialog();
        Bundle bundle = new Bundle(); //Bundle is used to pass the data
        bundle.putString("pList", new Gson().toJson(mProductChat));
        bottomSheet.setArguments(bundle);
        bottomSheet.setProductSelectListener(new ProductsBottomSheetDialog.setProductSelectListener() {
            @Override
            public void onProductsSelected(List<EnhancementAddPlanFragmentPresenter.ProductSelection> mSelectedProductChat, List<Integer> mDuplicateProduct) {

                // When nothing is checked, getProductList returns "", and no progress, cart call
                // or analytics event happens.
                if (!getProductList(mSelectedProductChat).isEmpty()) {
                    if (getBaseView() != null && getBaseView() != null && getBaseView() instanceof HomeActivity) {
                        getBaseView().showHideProgress(true);
                    }
                    // If "scid" was never stored, the session sent is "1".
                    String session = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
                    JSONObject idJson = new JSONObject();
                    try {
                        idJson.put("id", getProductList(mSelectedProductChat));
                        mhomeModel.addToCart(HomePresenter.this, "addtocart", session, idJson);
                        JSONObject firebaseAnalyics = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        Long value = 0L;
                        // Each entry of mDuplicateProduct is used as an index into mProductChat,
                        // not as a product id. An index past the end throws and lands in the catch
                        // below.
                        for (Integer mDuplicateProductpId : mDuplicateProduct) {
                            ProductObj productObj = mProductChat.get(mDuplicateProductpId);
                            JSONObject itemobj = new JSONObject();
                            itemobj.put("item_id", productObj.getpId());
                            itemobj.put("item_name", productObj.getTitle());
                            itemobj.put("price", productObj.getSelpr());
                            itemobj.put("discount", productObj.getDis());
                            itemobj.put("quantity", 1);
                            // The value is the sum of the selling prices of the listed entries
                            // only. For example, prices 100 and 250 give 350.
                            value = value + productObj.getSelpr();
                            jsonArray.put(itemobj);
                        }

                        firebaseAnalyics.put("value", value);
                        firebaseAnalyics.put("currency", Constants.isIndian ? "\u20B9" : "NT$");
                        firebaseAnalyics.put("items", jsonArray);
                        BeautyApplication.getInstance().logFirebaseWithJson("add_to_cart", firebaseAnalyics.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog is shown on the activity's fragment manager, so getBaseView must not be null
        // here.
        bottomSheet.show(getBaseView().getSupportFragmentManager(), bottomSheet.getTag());
    }

    // Joins the ids of the checked products with "|"
    public String getProductList(List<EnhancementAddPlanFragmentPresenter.ProductSelection> based) {

        StringBuilder items = new StringBuilder();
        for (EnhancementAddPlanFragmentPresenter.ProductSelection itemValue : based) {
            if (itemValue.isChecked())
                items.append(itemValue.getPid()).append("|");
        }
        return  removeLastChar(items.toString());
    }
    /**
     * Null or empty input is returned unchanged. Otherwise the last character is dropped, which
     * removes the trailing "|".
     */
    public  String removeLastChar(String str ){
        if ((str== null) || (str.length() == 0)){
            return str;
        }
        return str.substring(0,str.length() - 1);
    }

    /**
     * Handles an error while loading the medical record
     */
    public void onMedicalRecordError(final String message) {
        if (getBaseView() != null && getBaseView() instanceof HomeActivity) {
            getBaseView().showHideProgress(false);

            // A message containing Constants.JAVA_LANG_EXCEPTION is treated as "no doctor found",
            // and the consult screen opens with an empty list. Any other message shows a server
            // error toast.
            if (message.contains(Constants.JAVA_LANG_EXCEPTION)) {
                L.e(TAG, "No doctor found");

                // The static BaseActivity.baseActivity is pointed at this view before the consult
                // screen starts.
                BaseActivity.baseActivity = getBaseView();
                Intent consultDoctor = new Intent(getBaseView(), ConsultDoctorActivity.class);
                consultDoctor.putExtra("clickFrom", "consultdoctor");
                Bundle bundle = new Bundle();
                bundle.putSerializable("consultDoctorList", (Serializable) new ArrayList<>());
                consultDoctor.putExtra("BUNDLE", bundle);
                getBaseView().startActivity(consultDoctor);
            } else {
                L.e(TAG, message);
                Toast.makeText(getBaseView().getBaseContext(),
                        com.norsato.R.string.str_server_error, Toast.LENGTH_SHORT).show();
            }


        } else {
            L.e(TAG, "getBaseView:--" + getBaseView());
        }
    }


    // show bottom bar in non-dermatologist builds
    public void hideShowBottomBar(boolean isShow) {
        // False never hides the bar; the visibility is then left as it is. Dermatologist builds
        // never show it.
        if (isShow&&!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // React is resumed with this activity as host, and the delegate is resumed as well, each
        // only if it exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getBaseView(), getBaseView());
        }
        if (mReactDelegate != null) {
            mReactDelegate.onHostResume();
        }
        setNotificationBellIcon();

        // From Android 13 a receiver registered at runtime must be declared exported or not.
        // RECEIVER_EXPORTED also lets broadcasts from other apps reach it. Registration here must
        // stay paired with the unregister in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getBaseView().registerReceiver(sunburnBrodcastReciver, new IntentFilter("sunburn_action"), Context.RECEIVER_EXPORTED);
        else
            getBaseView().registerReceiver(sunburnBrodcastReciver, new IntentFilter("sunburn_action"));
        // The service is told SUNBURN_BURNING only if it is already running; it is never started
        // fresh here.
        if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView()))
            getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_BURNING"));
    }

    @Override
    public void onDestroy() {
        // The order is delegate first, then the instance manager, then the host is cleared so that
        // the next activity builds a fresh React instance.
        if (mReactDelegate != null) {
            mReactDelegate.onHostDestroy();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
        if (mDelegate != null) {
            mDelegate = null;
        }
        ((ReactApplication) getBaseView().getApplication()).getReactNativeHost().clear();
        super.onDestroy();
        // The flag is set after super.onDestroy.
        isUploadLoags = true;

    }


    /**
     * Forwards the back press to the React delegate
     */
    public void reactBack() {

        Log.d("reactback", "1");
        if (mReactDelegate != null) {
            mReactDelegate.onBackPressed();
        }
    }

    private void setNotificationBellIcon() {
        if (getBaseView() != null) {
            Boolean consultDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
            Boolean notificationDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
            Boolean followDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);

            // Any one of the three flags shows the bell with the dot; all three false shows the
            // plain bell.
            if (consultDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else if (notificationDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else if (followDot) {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon);
            } else {
                getBaseView().notification_btn.setImageResource(com.norsato.R.drawable.notification_bell_icon_n);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
        if (mReactDelegate != null) {
            mReactDelegate.onHostPause();
        }
        getBaseView().showHideProgress(false);
        // This unregisters the receiver registered in onResume. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getBaseView().unregisterReceiver(sunburnBrodcastReciver);
    }

    /**
     * Call QM start Activity
     */
    private void startQmAlarm() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BeautyApplication.getContext());
        // The QM alarm notification is cleared before the permission check, even when access is
        // then refused.
        notificationManager.cancel(Constants.QMAlarm.QM_ALARM_ID);
        String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
        // The stored permissions are matched against the localized string and against two literal
        // forms, so a value saved in either language grants access.
        if (permission != null && !permission.isEmpty() && (permission.contains(getBaseView().getString(com.norsato.R.string.str_measure_and_analysis)) || permission.contains("Measure") || permission.contains("量測&分析"))) {
            if (!Utilities.isCameraGranted(getBaseView())) {
                // 772 is the request code the camera permission result comes back with.
                Utilities.askCameraPermission(getBaseView(), 772);
            } else {
                startQm();
            }
        } else {
            Toast.makeText(getBaseView(), com.norsato.R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the plan fragment
     *
     * @param intent the alarm intent
     */
    private void startPlan(Intent intent) {
        // The PlanPush event is posted before the fragment exists, and the same pid goes into its
        // arguments. A missing pid becomes 0.
        EventBus.getDefault().post(new EnhancementAddPlanFragmentPresenter.PlanPush(true, intent.getIntExtra("Plan_ALARM_PID", 0)));
        Bundle bundle = new Bundle();
        bundle.putString("from", "notify");
        bundle.putInt("Plan_ALARM_PID", intent.getIntExtra("Plan_ALARM_PID", 0));
        EnhancementAddPlanFragment fragment = new EnhancementAddPlanFragment();
        fragment.setArguments(bundle);
        getBaseView().pushFragment(fragment, com.norsato.R.id.container);
    }


    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        try {
            // The branches are tested in order and the first match wins. Every "from" comparison
            // ignores case.
            if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("consult")) {
                stopRingToneIsRinging();
                openChatPage(intent);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("order")) {
                ((HomeActivity) getBaseView()).consultBtn.performClick();
                WritableMap params = Arguments.createMap();
                params.putString("name", "Orders");
                params.putString("nav", "10");
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                // This tells the React side to open the Orders screen. "from" carries whether the
                // React container is visible as "true" or "false".
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("coupon")) {
                openCouponBell(false);
                getBaseView().bottomBar.setVisibility(View.GONE);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("diamond_membership")) {
                progressDialog.show();
                String type = intent.getStringExtra("type");
                WritableMap params = Arguments.createMap();
                // A missing "type" extra throws here and is swallowed by the catch at the end. The
                // progress dialog shown above stays visible in that case.
                params.putString("name", type.equalsIgnoreCase("diamond_membership") ? "DiamondMembership" : "TrailPackageAddress");
                params.putString("nav", "10");
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                getBaseView().bottomBar.setVisibility(View.GONE);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("QM_ALARM")) {
                startQmAlarm();
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Plan_ALARM")) {
                startPlan(intent);
            } else if (intent.getStringExtra("PaymentDone") != null && intent.getStringExtra("PaymentDone").equalsIgnoreCase("AllAppointment")) {
                // Only status 6 goes to ConsultDoctorActivity; every other value opens
                // FindDoctorActivity.
                if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                    Intent intents = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(intents);
                } else {
                    // CLEAR_TOP brings back an existing FindDoctorActivity instead of stacking a
                    // second one. caData is attached as JSON only when it has been loaded.
                    Intent appointment = new Intent(BeautyApplication.getInstance(), FindDoctorActivity.class);
                    if (caData != null) {
                        String data = new Gson().toJson(caData);
                        appointment.putExtra("cdata", data);
                    }
                    appointment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getBaseView().startActivity(appointment);
                }
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("Success")) {
                showTopAndBottomBar();
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("notice")) {
                final Intent intents = new Intent(getBaseView(), BellActivity.class);
                getBaseView().startActivity(intents);
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("consultReminder")) {

                L.i(TAG, intent.getStringExtra("from"));

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("clickNotification")) {

                L.i(TAG, intent.getStringExtra("from"));
                WaterSummaryFragment mWaterFrag = new WaterSummaryFragment();
                getBaseView().pushFragment(mWaterFrag, com.norsato.R.id.container);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("enhancement_plan")) {

                L.i(TAG, intent.getStringExtra("from"));
                Intent dailog = new Intent(getBaseView(), DialogPopUpActivity.class);
                dailog.putExtra("from", "enhancement_plan");
                // NEW_TASK is set on the popup intent.
                dailog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A missing id is passed on as -1.
                dailog.putExtra("id", intent.getIntExtra("id", -1));
                getBaseView().startActivity(dailog);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("noticeWater")) {

                L.i(TAG, intent.getStringExtra("from"));
                // If the water summary fragment is already showing, the intent is forwarded to it
                // through EventBus. Otherwise it is stored on the activity with setIntent so the
                // new fragment can read it.
                boolean isTrue = Utilities.checkWaterSummaryFragment(getBaseView());
                if (isTrue) {
                    L.e(TAG, "WaterSummaryFragment: " + isTrue);
                    EventBus.getDefault().post(intent);
                } else {
                    L.e(TAG, "WaterSummaryFragment: " + isTrue);
                    getBaseView().setIntent(intent);
                    WaterSummaryFragment mWaterFrag = new WaterSummaryFragment();
                    getBaseView().pushFragment(mWaterFrag, com.norsato.R.id.container);
                }
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("LastStep")) {
                checkOtpRemoteConsult("");
            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("chat")) {
                stopRingToneIsRinging();
                openChatPage(intent);

            } else if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equalsIgnoreCase("appointment")) {

                L.d(TAG, intent.getStringExtra("from"));
                final Intent pointment = new Intent(getBaseView(), BellActivity.class);
                getBaseView().startActivity(pointment);

            } else if (intent.getStringExtra("from") != null && !intent.getStringExtra("from").equalsIgnoreCase("Measure")) {
                ((HomeActivity) getBaseView()).isContain = true;
                getBaseView().showToolBar();
            } else if (intent.getStringExtra("from") != null && !intent.getStringExtra("from").equalsIgnoreCase("Sunburn")) {
                if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView()))
                    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_STOP"));
            } else {
                FragmentManager fm = getBaseView().getSupportFragmentManager();
                if (!(fm.findFragmentById(com.norsato.R.id.container) instanceof HomeFragment)) {
                    if (getBaseView().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        // popBackStack is asynchronous, so the count stays the same during the
                        // loop and it pops count minus one times. For example, 4 entries give 3
                        // pops and leave the first entry.
                        for (int idx = 0; idx < getBaseView().getSupportFragmentManager().getBackStackEntryCount() - 1; ++idx) {
                            fm.popBackStack();
                        }
                        ((HomeActivity) getBaseView()).txtHomeTitle.setVisibility(View.GONE);
                        ((HomeActivity) getBaseView()).llBackButton.setVisibility(View.GONE);
                        getBaseView().notification_btn.setVisibility(View.VISIBLE);
                        ((HomeActivity) getBaseView()).llMore.setVisibility(View.VISIBLE);
                        getBaseView().toolbar.setVisibility(View.VISIBLE);
                        ((HomeActivity) getBaseView()).toolbarContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    private void stopRingToneIsRinging() {
        // When ringing, the order is stop, then play the disconnect sound, then release the pool.
        PlanSoundPoolManager pm = PlanSoundPoolManager.getInstance(BeautyApplication.getContext(), "chat");
        if (pm.checkRinging()) {
            pm.stopRinging();
            pm.playDisconnect();
            pm.release();
        } else {
            L.d(getClass().getSimpleName(), "Ringing False:--");
        }
    }


    private void openChatPage(final Intent intent) {
        // If the chat screen was already open, the flag is reset and the last consultStatus is
        // reused without a network call.
        if (!getBaseView().isChatActivity) {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                doctorId = intent.getIntExtra("doctorId", 0);
                patientId = intent.getIntExtra("patientId", 0);
                consultId = intent.getIntExtra("consultId", 0);
                // The ids are stored on the model before the status request so its callback can
                // read them. Missing extras become 0.
                mhomeModel.mdoctorId.set(doctorId);
                mhomeModel.mpatientId.set(patientId);
                mhomeModel.mconsultId.set(consultId);
                // scid is sent as it stands and may still be null.
                mhomeModel.getConsultStatus(HomePresenter.this, "consultstatus", scid);
            } else {
                Toast.makeText(getBaseView(), getBaseView().getString(com.norsato.R.string.not_connected), Toast.LENGTH_LONG).show();
            }
        } else {
            getBaseView().isChatActivity = false;
            Utilities.openChatScreen(getBaseView(), consultStatus);
        }
    }




}
