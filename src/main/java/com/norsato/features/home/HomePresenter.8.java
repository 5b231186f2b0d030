package com.norsato.features.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.home.bell.NotificationModel;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.fragment.QMAlarmFragment;
import com.norsato.features.measure.fragment.QMFaceAnalysisFragment;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Presenter for HomeActivity. It drives the SPF survey list and sunburn-time text, reacts to
 * EventBus events, and forwards navigation to React through "Menuclick" events.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    public Dialog progressDialog;

    @Model
    HomeModel mhomeModel;

    private String scid;
    private SpfAdaptor spfAdaptor;
    private List<SurveyFormModel> surveyFormModelList;

    private Float WRFV;
    private Float AFV;
    private int sunBurnTime;
    private Integer finalSunBurnTime;

    /**
     * Fixed size and no nested scrolling let the list sit inside the outer scroll of the home
     * screen.
     */
    private void setListUi(List<SurveyFormModel> surveyFormModelList) {

        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getBaseView());
        getBaseView().recyListSpf.setLayoutManager(layoutManager);
        getBaseView().recyListSpf.setHasFixedSize(true);
        getBaseView().recyListSpf.setNestedScrollingEnabled(false);
        spfAdaptor = new SpfAdaptor(surveyFormModelList, this);
        getBaseView().recyListSpf.setAdapter(spfAdaptor);
        spfAdaptor.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(int itemPosition, int section) {

        // With no SPF entered, the selection is not used and a fresh adapter redraws the list.
        if (getBaseView().spfEditBox.getText().toString().isEmpty()) {
            validated();

            spfAdaptor = new SpfAdaptor(surveyFormModelList, this);
            getBaseView().recyListSpf.setAdapter(spfAdaptor);
        } else {
            // Section 0 sets WRFV and section 1 sets AFV, and other sections change neither. Both
            // must be set before the SPF product is used. Until then, only the buffer reduces the
            // time.
            if (section == 0) {
                WRFV = surveyFormModelList.get(section).getQuestionnaireOptions().get(itemPosition).getSpfValue();
            } else if (section == 1) {
                AFV = surveyFormModelList.get(section).getQuestionnaireOptions().get(itemPosition).getSpfValue();
            }

            Integer bufferPercent = 0;
            String spfVal = getBaseView().spfEditBox.getText().toString();

            if (!getBaseView().bufferEditbox.getSelectedItem().toString().isEmpty()) {
                // The spinner selection must be numeric text, or parseInt throws.
                bufferPercent = Integer.parseInt(String.valueOf(getBaseView().bufferEditbox.getSelectedItem().toString()));

            }

            Integer dummyFinalSunBurnTime = null;
            // An SPF that is empty, "0", or has a factor still unset skips the multiplication
            // entirely.
            if (!spfVal.isEmpty() && !spfVal.equalsIgnoreCase("0") && WRFV != null && AFV != null) {
                Float buf = Integer.parseInt(spfVal) * WRFV * AFV;
                // All integer arithmetic: the buffer is applied and truncated before multiplying
                // by the truncated SPF product. For example, sunBurnTime 15, buffer 20, SPF 30,
                // WRFV 0.5, AFV 1.0 gives buf 15.0, then 15*80/100 = 12, then 12*15 = 180. A
                // product of 18.9 would count as 18.
                finalSunBurnTime = (sunBurnTime * (100 - bufferPercent)) / 100 * (buf.intValue());
                // Same formula without the buffer (15*100/100*15 = 225 in the example above). The
                // label shows this value, while updateTimeUI gets the buffered one.
                dummyFinalSunBurnTime = (sunBurnTime * (100)) / 100 * (buf.intValue());
            } else {
                finalSunBurnTime = (sunBurnTime * (100 - bufferPercent)) / 100;
            }

            String totalMil = String.valueOf(dummyFinalSunBurnTime);

            // A SKIN_COLOR_TYPE of 0, which is also the default when unset, shows "?" instead of
            // minutes.
            if ((SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0)) == 0)
                totalMil = "?";

            String strPlus = getBaseView().getResources().getString(R.string.sun_uv_dec);
            String str2 = totalMil + Constants.STR_MIN2;

            int textSize = (int) getBaseView().sunbDec.getTextSize();
            SpannableString ss1 = new SpannableString(strPlus);
            ss1.setSpan(new AbsoluteSizeSpan(textSize), 0, strPlus.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString ss2 = new SpannableString(str2);
            // AbsoluteSizeSpan takes pixels, so the number is drawn 5 px larger than the label, in
            // bold black.
            ss2.setSpan(new AbsoluteSizeSpan(textSize + 5), 0, str2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalfinalText = TextUtils.concat(ss1, " ", ss2);

            getBaseView().sunbDec.setText(globalfinalText);

            // A UV index below 2 passes zero time to updateTimeUI instead of the computed value.
            if (getBaseView().uvVal < 2) {
                updateTimeUI(0);

            } else {
                updateTimeUI(finalSunBurnTime);

            }

        }


    }


    public class InputFilterMinMax implements InputFilter {

        private int min;
        private int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Parses the text as it would read after the edit (text before, insertion, text
                // after), so the range check applies to the whole number and not the typed digits.
                // For example, with min 10, typing a first "1" is refused because "1" is below
                // range.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Returning "" refuses an insertion. A deletion already has an empty source, so it
            // always goes through, even to an empty or out-of-range value.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Bounds may be given in either order, and both ends are inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * A LinearLayoutManager whose vertical scrolling can be switched off through setScrollEnabled.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    private CharSequence globalfinalText;
    public void measureProcess() {
    }



    private void closeDrawer() {
    }


    private void toggleDrawer() {
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("reactback","2");
    }

    private void setActivePos(int itemId) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }



    public void openSkinType() {

        Utilities.showDialog(getBaseView(), "skinType", "");
    }

    private void saveMilli() {
    }

    public void onAlarmScreen() {

        QMAlarmFragment qmAlarmFragment = new QMAlarmFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNative", false);
        qmAlarmFragment.setArguments(bundle);
        getBaseView().pushFragment(qmAlarmFragment, R.id.container);
    }

    public void openBeautyPlan() {
        Bundle b = new Bundle();
        b.putString("from", "Home");
        b.putBoolean("isNative", false);
        EnhancementAddPlanFragment enhancementPlanFrag = new EnhancementAddPlanFragment();
        enhancementPlanFrag.setArguments(b);
        getBaseView().pushFragment(enhancementPlanFrag, R.id.container);
    }

    public void openProducts(String itrem) {

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {

            if (getBaseView() instanceof HomeActivity) {
                ((HomeActivity) getBaseView()).showHideProgress(true);
            }

            // The result comes back through the ApiCallback methods tagged "products".
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", itrem);
                mhomeModel.getEnhanceProductByCategory(this, "products", scid, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

    }

    protected String getMainComponentName() {
        return null;
    }

    private final String TAG = getClass().getSimpleName();

    public boolean fromReactQm = false;

    @Subscribe
    public void onEvent(NotificationModel notificationModel) {
        try {
            setNotificationBellIcon();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

    }

    @Subscribe
    public void onEvent(Integer res) {
        // -1 is ignored. The consult button is clicked first, then React is asked to open the
        // detail for this id.
        if (res != null && res != -1) {
            getBaseView().consultBtn.performClick();
            WritableMap params = Arguments.createMap();
            params.putString("name", "detail");
            params.putString("id", res.toString());
            params.putString("nav", "1");
            // mReactInstanceManager must be assigned before any of these events arrive.
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }

    }

    @Subscribe
    public void onEvent(String type) {

        // Fades in relMainLocation and tilts it flat over 300 ms.
        if (type != null && type.equalsIgnoreCase("skinType")) {
            getBaseView().relMainSkinType.setVisibility(View.VISIBLE);
            ObjectAnimator locationAnimationZ = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "alpha", 0.0f, 1.0f);
            locationAnimationZ.setDuration(300);
            locationAnimationZ.setInterpolator(new AccelerateDecelerateInterpolator());
            locationAnimationZ.start();

            ObjectAnimator locationAnimationZL = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "rotationX", 10, 0);
            locationAnimationZL.setDuration(300);

            locationAnimationZL.setInterpolator(new AccelerateDecelerateInterpolator());
            locationAnimationZL.start();

        } else if (type == "uv") {
            closeAirUVPopup();
        } else {
            L.d(TAG, "skinType:-" + type);
        }

    }

    @Subscribe
    public void onEvent(QuickMeasureRetroModel QMObj1) {
        getBaseView().showHideProgress(true);
        ((HomeActivity) getBaseView()).reactContainer.setVisibility(View.INVISIBLE);
        showHideEcomBtn(false);
        ((HomeActivity) getBaseView()).bottomBar.setVisibility(View.GONE);

        fromReactQm = true;
        // Database reads run off the UI thread. Results go back through runOnUiThread because view
        // and React calls are made there.
        Thread qmData = new Thread(() -> {

            // A "Self" source, in any letter case, reads the self dates. Any other value reads the
            // other date set.
            List<?> qmDateArray = QMObj1.getFrom().equalsIgnoreCase("Self") ? AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMDatesMillis() : AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMFDatesMillis();

            ((HomeActivity) getBaseView()).runOnUiThread(() -> {
                // "home" is sent before the "qm" message so React handles them in that order.
                WritableMap params = Arguments.createMap();
                params.putString("name", "home");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);

                Gson g = new Gson();
                String stringjson = g.toJson(QMObj1);



                String str = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinType", "");
                String strSen = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", "");

                JsonObject skinSurvay = new JsonObject();
                skinSurvay.addProperty("typeSkinType", str);
                skinSurvay.addProperty("typeSensitivity",strSen);

                WritableMap params1 = Arguments.createMap();
                params1.putString("name", "qm");
                params1.putString("nav", "6");
                params1.putString("isTab", String.valueOf(Utilities.isTabDevice(getBaseView())));
                params1.putString("qtype",QMObj1.getFrom());
                params1.putString("survey", String.valueOf(skinSurvay));
                params1.putString("qmObj", stringjson);
                params1.putString("qmDateArray", new Gson().toJson(qmDateArray));
                // reactContainer was made INVISIBLE at the start of this handler, so this reads
                // "false" unless it is shown again before this posted block runs.
                params1.putString("from",((HomeActivity) getBaseView()).reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params1);
            });

        });
        qmData.start();
    }



    public void getQmData(String date, String from) {

        L.d("date -from", date + from);
        Thread qmData = new Thread(() -> {
            QuickMeasureRetroModel QMObj = AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getQuickMeasureDataByType(date, from);
            ((HomeActivity) getBaseView()).runOnUiThread(() -> {
                String profileUrl = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_GENDER", "");
                String age = String.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1));

                try {
                    // Rounds skin age to one decimal, adds the stored user age and truncates. For
                    // example, 3.46 becomes 3.5, plus age 28 gives 31.5, stored as 31. An unset
                    // USER_AGE adds -1. Any parse failure leaves skin age unchanged.
                    QMObj.setSkinAge(Double.valueOf(Double.parseDouble(new DecimalFormat("##.#").format(QMObj.getSkinAge())) + Integer.parseInt(age)).intValue());
                } catch (Exception e) {
                }
                QMObj.setArea1ImagePath(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + QMObj.getDate());
                QMObj.setArea2ImagePath(profileUrl);
                String stringjson = new Gson().toJson(QMObj);
                WritableMap params = Arguments.createMap();
                params.putString("data", stringjson);
                MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "qmDataByDate", params);
            });
        });
        qmData.start();
    }


    public void startQm() {
        String str = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions","");
        // Matches either the resource text or the literal English label in the stored permissions
        // string. With no match, the feature is reported as unavailable.
        if (str != null && !str.isEmpty() && (str.contains(getBaseView().getString(R.string.str_measure_and_analysis)) || str.contains("Measure & Analysis")))
        {
            if (!Utilities.isCameraGranted(getBaseView())) {
                // 772 is the request code returned with the permission result. The bottom sheet
                // opens only when the camera is already granted.
                Utilities.askCameraPermission(getBaseView(), 772);

            } else {
                QMBottomSheetDialogFragment bottomSheetDialogFragment = new QMBottomSheetDialogFragment();
                bottomSheetDialogFragment.show(getBaseView().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        }
        else
            Toast.makeText(getBaseView(), R.string.str_feature_avalibilty,Toast.LENGTH_LONG).show();
    }

    public void startQmDirect() {
        Intent intent = new Intent(getBaseView(), MeasureActivity.class);
        intent.putExtra("from", "Self");
        getBaseView().startActivity(intent);

    }

    public void startChartQm(String type, String from, String date) {

        QMChartBottomSheetDialogFragment qmBottomSheet = new QMChartBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("date", date);
        bundle.putString("from", from);
        qmBottomSheet.setArguments(bundle);
        qmBottomSheet.show(getBaseView().getSupportFragmentManager(), qmBottomSheet.getTag());

    }


    public void getViewData(String type, String from) {
        Thread viewDataThread = new Thread(new Runnable() {
            public void run() {

                List<String> datesListCompOne = from.equalsIgnoreCase("Self") ? AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMDates() : AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllQMFDates();

                getBaseView().runOnUiThread(new Runnable() {
                    public void run() {
                        if (datesListCompOne != null && datesListCompOne.size() > 0) {
                            getBaseView().showHideProgress(true);
                            BeautyApplication.getInstance().logFirebaseEvent("View_Data","clicked");
                            Bundle bundle = new Bundle();
                            // This cast requires the DAO to return an ArrayList, or it throws
                            // ClassCastException.
                            bundle.putStringArrayList("qmDates", (ArrayList<String>) datesListCompOne);
                            bundle.putString("type", type);
                            bundle.putString("from", from);
                            QMFaceAnalysisFragment qmFaceAnalysisFragment = new QMFaceAnalysisFragment();
                            qmFaceAnalysisFragment.setArguments(bundle);
                            getBaseView().pushFragment(qmFaceAnalysisFragment, R.id.container);
                        } else {
                            L.d(getClass().getSimpleName(), "Check DatesListCompOne : " + datesListCompOne.size());
                            Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        viewDataThread.start();
    }



    public void openCoupon(Boolean fromReact) {

        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            getBaseView().showHideProgress(true);
            WritableMap params = Arguments.createMap();
            params.putString("name", "Coupon");
            params.putString("nav", "2");
            // When called from React, "from" is forced to "true". Otherwise, it reflects whether
            // the React container is currently visible.
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }


    }

    public void openCouponBell(Boolean fromReact) {

        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            // progressDialog is only created by buildProgressDialog, so that method must have run
            // before this call.
            progressDialog.show();
            WritableMap params = Arguments.createMap();
            params.putString("name", "Coupon");
            // Bell entry uses nav "10", while the menu coupon entry uses "2".
            params.putString("nav", "10");
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }

    }

    /**
     * Builds a non-cancelable dialog with a transparent window. A failure is logged, and
     * progressDialog keeps whatever was assigned before the failure.
     */
    private void buildProgressDialog() {
        try {
            progressDialog = new Dialog(getBaseView());
            progressDialog.setContentView(R.layout.progress_dailog_view);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }


    }

    public ReactInstanceManager mReactInstanceManager;

    public void openOrders(Boolean fromReact) {

        if (Utilities.isTaiwanGlobal()){
            getBaseView().startActivity(new Intent(getBaseView(), ComingSoonActivity.class));
        }else {
            getBaseView().showHideProgress(true);
            WritableMap params = Arguments.createMap();
            params.putString("name", "Orders");
            // Shares nav "2" with the coupon entry. Only the "name" value tells them apart.
            params.putString("nav", "2");
            if (fromReact)
                params.putString("from", "true");
            else
                params.putString("from", getBaseView().reactContainer.getVisibility() == View.VISIBLE ? "true" : "false");
            MarketModule.sendEvent(mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        }


    }




    /**
     * Brings the native container and toolbar forward and hides the React view behind them.
     */
    public void openProfilePage(boolean isHome) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        profileFragment.setArguments(bundle);
        getBaseView().pushFragment(profileFragment, R.id.container);

        getBaseView().container.setVisibility(View.VISIBLE);
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().reactContainer.setVisibility(View.INVISIBLE);
    }

}
