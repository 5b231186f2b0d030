package com.norsato.features.home;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.model.home.Response;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.features.profile.editprofile.EditProfileFragment;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.manager.StorageManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Utilities;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for HomeActivity. API replies all arrive in onCallback and are routed by their action
 * string, compared without regard to case. It also receives navigation-drawer selections and
 * SpfAdaptor item clicks.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Passed with each request made here. The value "1" selects the Indian case when the clinic
     * appointment setting is worked out.
     */
    private String scid;

    private final String TAG;

    private String actionHomeMenu;
    /**
     * Holds the most recent successful clinic-setting response. It is replaced only when success
     * is "true".
     */
    private CAResponse caData;
    @Model
    HomeModel mhomeModel;
    private ConsultingModel consultingModel;
    /**
     * The entry at index 2 receives the coupon count, so the list must hold at least three items
     * before coupons load.
     */
    private List<Item> items;

    /**
     * Set once a report upload comes back with code 200, just before the log file is emptied.
     */
    private boolean isUploadLoags;

    /**
     * Works as the back handler. An open air/UV popup is only closed, and nothing is popped.
     * Otherwise one fragment is popped and the bars are restyled for whatever fragment is now
     * visible.
     */
    public void showTopAndBottomBar() {
        if (getBaseView().airuv_popup.getVisibility() == View.VISIBLE) {
            closeAirUVPopup();
        } else {
            getBaseView().popFragment();
            if (getBaseView().getVisibleFragment() instanceof ProfileFragment ||
                    (getBaseView().getVisibleFragment() instanceof EditProfileFragment)) {
                getBaseView().toolbar.setVisibility(View.GONE);
                getBaseView().toolbarContainer.setVisibility(View.GONE);
                getBaseView().bottomBarNonDermo.setVisibility(View.GONE);
            } else {
                if (getBaseView().getVisibleFragment() instanceof HomeFragment) {
                    getBaseView().llBackButton.setVisibility(View.GONE);
                    getBaseView().txtHomeTitle.setVisibility(View.GONE);
                    getBaseView().notification_btn.setVisibility(View.VISIBLE);
                    getBaseView().ic_user.setVisibility(View.VISIBLE);
                    getBaseView().llMore.setVisibility(View.VISIBLE);
                    // In the dermatologist build the bottom bar is left as it is; only the
                    // non-dermatologist build shows it again.
                    if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().reactContainer.getVisibility();
                    else getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                } else if (getBaseView().getVisibleFragment() instanceof WaterIntroFragment ||
                        (getBaseView().getVisibleFragment() instanceof WaterSummaryFragment) ||
                        (getBaseView().getVisibleFragment() instanceof WaterSettingFragment)) {
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.VISIBLE);
                    getBaseView().txtHomeTitle.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                    // Every EventBus subscriber to Boolean receives this when a water screen comes
                    // back into view.
                    EventBus.getDefault().post(true);
                    Intent intent = getBaseView().getIntent();
                    // The null check comes first because getStringExtra returns null when the
                    // extra is absent, and equalsIgnoreCase would then throw.
                    if (intent.getStringExtra("from") != null) {
                        if (intent.getStringExtra("from").equalsIgnoreCase("clickNotification") ||
                                intent.getStringExtra("from").equalsIgnoreCase("noticeWater")) {
                            FragmentManager manager = getBaseView().getSupportFragmentManager();
                            // When a water screen was opened from a notification, going back
                            // clears the whole stack and starts a fresh HomeFragment, instead of
                            // returning to whatever was underneath.
                            if (manager.getBackStackEntryCount() > 0) {
                                // popBackStack only queues a pop, so the entry count stays fixed
                                // while this loop runs. The result is one pop request per entry.
                                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                                    manager.popBackStack();
                                }
                            }
                            getBaseView().llBackButton.setVisibility(View.GONE);
                            getBaseView().notification_btn.setVisibility(View.VISIBLE);
                            getBaseView().llMore.setVisibility(View.VISIBLE);
                            getBaseView().txtHomeTitle.setVisibility(View.GONE);
                            // The extra is removed so that only the first back press after a
                            // notification launch resets to home. Later presses behave normally.
                            intent.removeExtra("from");
                            HomeFragment homeFragment = new HomeFragment();
                            getBaseView().pushFragment(homeFragment, R.ViewIds.container);
                        }
                    }
                } else if (getBaseView().getVisibleFragment() instanceof WaterSettingFragment) {
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.VISIBLE);
                    getBaseView().txtHomeTitle.setVisibility(View.VISIBLE);
                    getBaseView().toolbar.setVisibility(View.VISIBLE);
                    getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
                    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
                        getBaseView().bottomBarNonDermo.setVisibility(View.VISIBLE);
                } else if (getBaseView().getVisibleFragment() instanceof BlogDetailFragment) {
                    getBaseView().notification_btn.setVisibility(View.GONE);
                    getBaseView().llBackButton.setVisibility(View.GONE);
                    getBaseView().txtHomeTitle.setVisibility(View.GONE);
                    getBaseView().toolbar.setVisibility(View.GONE);
                    getBaseView().toolbarContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
        getBaseView().toolbarContainer.setVisibility(View.GONE);
    }

    /**
     * The toolbar is shown before the pop, so it is visible behind the fragment that is revealed.
     */
    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
        getBaseView().popFragment();
    }

    public void showOrHideToolBar(boolean isShow) {
        if (isShow) {
            getBaseView().toolbarContainer.setVisibility(View.VISIBLE);
            getBaseView().toolbar.setVisibility(View.VISIBLE);
        } else {
            getBaseView().toolbarContainer.setVisibility(View.GONE);
            getBaseView().toolbar.setVisibility(View.GONE);
        }
    }

    public void startLocReq() {
        initGoogleAPIClient();
    }

    /**
     * Nothing is requested while offline; a toast is shown instead. The "consultdoctor" tag passed
     * here matches the consultdoctor branch of onCallback.
     */
    private void handleMedicalRecordClick() {
        if ((NetworkManager.getInstance().checkNetworkState(getBaseView()))) {
            getBaseView().showHideProgress(true);
            mhomeModel.getConsultDoctorListData(this, "consultdoctor", scid);
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any exception that is not caught in a branch lands in the outer catch and is only logged.
     * The screen stays in whatever state the branch had reached, including a visible progress
     * indicator.
     */
    @Override
    public void onCallback(final String response, final Object data) {
        try {
            if (response.equalsIgnoreCase("getblogfolloestatus")) {
                UploadImage uploadImage = (UploadImage) data;
                // Only a response of "1" sets the FOLLOW_DOT flag and changes the bell icon. Any
                // other value leaves both as they are.
                if (uploadImage.getResponse().equalsIgnoreCase("1")) {
                    SecurePreferencesManager.getInstance().putBoolean("FOLLOW_DOT", true);
                    getBaseView().notification_btn.setImageResource(R.drawable.notification_bell_icon);
                }
            } else if (response.equalsIgnoreCase("products")) {
                try {
                    // The UI work is posted to the main thread because the progress view and the
                    // dialog are touched here.
                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getBaseView() instanceof HomeActivity) {
                                getBaseView().showHideProgress(false);
                            }
                            JsonObject jsonObject = (JsonObject) data;
                            try {
                                if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                                    JsonObject resObj = jsonObject.get("response").getAsJsonObject();
                                    List<ProductObj> productObjList = new ArrayList<ProductObj>();
                                    // The array under every key of the response is flattened into
                                    // one list, in key order. If any value is not an array, the
                                    // inner catch swallows the exception and no dialog is shown.
                                    for (int i = 0, cnt = resObj.keySet().toArray().length; i < cnt; i++) {
                                        JsonArray resArr = resObj.get(String.valueOf(resObj.keySet().toArray()[i])).getAsJsonArray();
                                        List<ProductObj> prodListObj = new Gson().fromJson(resArr.toString(),
                                                new TypeToken<List<ProductObj>>() {
                                                }.getType());
                                        productObjList.addAll(prodListObj);
                                    }
                                    showProductDailog(productObjList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            } else if (response.equalsIgnoreCase("addtocart")) {
                getBaseView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((getBaseView() != null) && (getBaseView() != null)
                                && ((getBaseView() instanceof HomeActivity))) {
                            getBaseView().showHideProgress(false);
                        }
                        JsonObject jsonObject = (JsonObject) data;
                        try {
                            if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                                jsonObject.get("response").getAsJsonObject();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (response.equalsIgnoreCase("appclinicsetting")) {
                try {
                    if (((CASetting) data).getSuccess().equalsIgnoreCase("true")) {
                        caData = ((CASetting) data).getResponse();
                        int caCode = 0;
                        // Only the exact value "1" counts as set, for both OutA and RemA; null
                        // would throw and be caught below.
                        boolean isLite = caData.getOutA().equalsIgnoreCase("1") ? true : false;
                        boolean isVip = caData.getRemA().equalsIgnoreCase("1") ? true : false;
                        // If scid is null this throws. The catch below then leaves
                        // clinicAppointmentSettingStatus at its previous value.
                        boolean isIndian = (scid.equalsIgnoreCase("1")) ? true : false;
                        // caCode combines the global flag and the scid check: 5 = both Indian, 4 =
                        // flag only, 3 = scid only, 2 = neither.
                        if (Constants.isIndian == true) {
                            if (isIndian == true) {
                                caCode = 5;
                            } else {
                                caCode = 4;
                            }
                        } else {
                            if (isIndian == true) {
                                caCode = 3;
                            } else {
                                caCode = 2;
                            }
                        }
                        // OutA/RemA code: 2 = neither set, 3 = RemA only, 4 = OutA only, 5 = both.
                        int OutAndRemACode = 0;
                        if (isLite == false && isVip == false) {
                            OutAndRemACode = 2;
                        } else if (isLite == false && isVip == true) {
                            OutAndRemACode = 3;
                        } else if (isLite == true && isVip == false) {
                            OutAndRemACode = 4;
                        } else if (isLite == true && isVip == true) {
                            OutAndRemACode = 5;
                        } else {
                            OutAndRemACode = 1;
                        }

                        // Combine the country/clinic code and the OutA/RemA code into the appointment setting status
                        int settingCode = 1;
                        // The specific country cases must be tested before the generic
                        // OutAndRemACode tests further down. Otherwise those tests would take
                        // precedence. Example: caCode 5 with code 5 gives 6, and caCode 4 with
                        // code 4 gives 2. Any pair that matches no branch keeps the default of 1,
                        // for example caCode 4 with code 5.
                        if ((caCode == 2 || caCode == 4) && OutAndRemACode == 4) {
                            settingCode = 2;
                        } else if ((caCode == 3 || caCode == 5) && OutAndRemACode == 4) {
                            settingCode = 3;
                        } else if ((caCode == 2 || caCode == 4) && OutAndRemACode == 2) {
                            settingCode = 4;
                        } else if (caCode == 3 && OutAndRemACode == 5) {
                            settingCode = 5;
                        } else if (caCode == 5 && OutAndRemACode == 5) {
                            settingCode = 6;
                        } else if (OutAndRemACode == 3) {
                            settingCode = 7;
                        } else if (OutAndRemACode == 4) {
                            settingCode = 8;
                        } else if (OutAndRemACode == 2) {
                            settingCode = 4;
                        }
                        // Stored globally so other screens can read it; it is written only after a
                        // successful response.
                        BeautyApplication.clinicAppointmentSettingStatus = settingCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.equalsIgnoreCase(Constants.ApiAction.Report)) {
                UploadImage uploadImage = (UploadImage) data;
                if (uploadImage != null && uploadImage.getResponseCode() != null && uploadImage.getResponseCode()
                        .intValue() == 200) {
                    // On a 200 reply the log file is emptied. Opening a PrintWriter on an existing
                    // file truncates it to zero length, and closing it straight away leaves it
                    // empty.
                    isUploadLoags = true;
                    String sdcard;
                    File file;

                    try {
                        // The path is only printed; the file that gets truncated comes from
                        // StorageManager.
                        sdcard = Utilities.getAvalableMemPath();
                        System.out.println("path in initLogger : " + sdcard);
                        file = StorageManager.getInstance().getLogsFile();
                        PrintWriter pw = new PrintWriter(file.getAbsoluteFile());
                        pw.close();
                        L.i(TAG + " Log file :", "Log file data is empty.");
                    } catch (FileNotFoundException e) {
                        L.i(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    L.i(TAG, "Report data is null");
                }
            } else if (response.equalsIgnoreCase("getpatientpointdetails")) {
                SBPointModel sbPointModel = (SBPointModel) data;
                if (sbPointModel.getSuccess().equalsIgnoreCase("true")) {
                    Response sBpointObj = sbPointModel.getResponse();
                    // The whole points response is cached as JSON under the action name, so it can
                    // be read without another request.
                    String main = new Gson().toJson(sBpointObj);
                    SecurePreferencesManager.getInstance().putString("getpatientpointdetails", main);
                    if (getBaseView().txtSBPointsValue != null && sBpointObj.getUserPoints() != null) {
                        getBaseView().txtSBPointsValue.setText(String.valueOf(sBpointObj.getUserPoints()));
                    } else {
                        L.i(TAG, "SkinBeauty points data is null");
                    }
                }
                // The coupon request is sent whatever the points result was. Its reply is handled
                // in the getCouponList branch.
                mhomeModel.getCouponList("getCouponList", this, scid);

            } else if (response.equalsIgnoreCase("getCouponList")) {
                getBaseView().showHideProgress(false);
                CouponModel couponModel = (CouponModel) data;
                if (couponModel != null && couponModel.getSuccess() != null
                        && couponModel.getSuccess().equalsIgnoreCase("true")) {
                    // An empty or missing coupon list leaves the previous badge size unchanged.
                    if ((couponModel.getResponse() != null) && (couponModel.getResponse().size() > 0)) {
                        // If items holds fewer than three entries, this throws and the outer catch
                        // only logs it.
                        items.get(2).setSize(couponModel.getResponse().size());
                    } else {
                        L.d(TAG + response, "Response is null or List is null ");
                    }
                } else {
                    L.d(TAG, "couponModel : " + couponModel + "AppointHistoryModel Sucess Response :-" + couponModel.getSuccess());
                }
            } else if (response.equalsIgnoreCase("consultstatus")) {
                getBaseView().showHideProgress(false);
                ConsultStatus consultStatus = (ConsultStatus) data;
                // No status at all means there is no ongoing consultation, so the doctor screen
                // opens with an empty clickFrom.
                if (consultStatus.getConsultStatus() == null) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "", consultingModel);
                } else {
                    // For every non-null status, both ids are saved before any screen opens.
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                    // Statuses "1", "2" and "3" all open the chat screen.
                    if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                        Utilities.openChatScreen(getBaseView(), consultStatus);
                    } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") ||
                            consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                        Utilities.openChatScreen(getBaseView(), consultStatus);
                    } else {
                        if (consultStatus.getDoctor() == null) {
                            Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", consultingModel);
                        }
                    }
                }

            } else if (response.equalsIgnoreCase("verifyUser")) {

                MobileVerificationResponse mobileVerificationResponse = (MobileVerificationResponse) data;
                // A code that is not numeric throws NumberFormatException, which the outer catch
                // handles.
                int responseCode = Integer.valueOf(mobileVerificationResponse.getResponseCode());
                if (responseCode == 200) {

                    int isExists = Integer.valueOf(mobileVerificationResponse.getResponse().getIsExists());
                    // An isExists value of 1 means the number is already verified. Any other value
                    // sends the user to MobVerification tagged with clickFrom "Home".
                    if (isExists == 1) {
                        getBaseView().showHideProgress(false);
                        MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);

                        // The "Home Menu" action goes straight to consulting. Every other action
                        // first checks for existing appointments.
                        if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {
                            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                                openListForTaiwan();
                            } else {
                                Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                                getBaseView().startActivity(intent);
                            }

                        } else {
                            mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
                        }
                    } else {
                        getBaseView().showHideProgress(false);
                        Intent inLogin = new Intent(getBaseView(), MobVerification.class);
                        inLogin.putExtra("clickFrom", "Home");
                        getBaseView().startActivity(inLogin);
                    }
                } else {
                    getBaseView().showHideProgress(false);
                    Toast.makeText(getBaseView().getApplicationContext(), "true" + mobileVerificationResponse.getResponse().toString(), Toast.LENGTH_SHORT).show();
                }

            } else if (response.equalsIgnoreCase("consultingStatus")) {
                ConsultingModel consultingModel1 = (ConsultingModel) data;
                // When not consulting, the false flag is saved and the doctor screen opens. Clinic
                // builds tag the launch with "consultingStatus"; other builds use an empty
                // clickFrom.
                if (!consultingModel1.getConsulting()) {

                    getBaseView().showHideProgress(false);

                    SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel1.getConsulting());

                    if (Constants.IS_CLINIC_APP) {
                        Utilities.openConsultDoctorActivity(getBaseView(), "consultingStatus", consultingModel1);
                    } else {
                        Utilities.openConsultDoctorActivity(getBaseView(), "", consultingModel1);
                    }
                } else {
                    getConsultStatus();
                }
            } else if (response.equalsIgnoreCase("consultdoctor")) {
                getBaseView().showHideProgress(false);

                ConsultDoctorModel consultDoctorModel = (ConsultDoctorModel) data;
                if (consultDoctorModel.getResponse() instanceof List) {
                    List<DoctorListModel> doctorList = consultDoctorModel.getResponse();
                    // A single doctor skips the picker and opens that doctor's record directly.
                    // Any other count, zero included, opens the list screen.
                    if (doctorList.size() == 1) {
                        moveToMedicalRecordFor(doctorList.get(0));
                    } else {
                        // The static activity reference is set to this activity before the launch.
                        BaseActivity.baseActivity = getBaseView();
                        Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                        intent.putExtra("clickFrom", "consultdoctor");
                        Bundle args = new Bundle();
                        // The list goes in a Bundle as Serializable, so the runtime list instance
                        // has to be serializable.
                        args.putSerializable("consultDoctorList", (Serializable) doctorList);
                        intent.putExtra("BUNDLE", args);
                        getBaseView().startActivity(intent);
                    }
                }
            } else if (response.equalsIgnoreCase("getUserAppointments")) {
                getBaseView().showHideProgress(false);

                AppointHistoryModel appointHistoryModel = (AppointHistoryModel) data;
                if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null
                        && appointHistoryModel.getSuccess().equalsIgnoreCase("true")) {
                    // Existing appointments open the booked list. With none, Taiwan opens its own
                    // list and other countries open the consult screen.
                    if ((appointHistoryModel.getResponse() != null) && (appointHistoryModel.getResponse().size() > 0)) {
                        Intent intentBook = new Intent(getBaseView(), BookedAppointmentActivity.class);
                        getBaseView().startActivity(intentBook);
                    } else {
                        L.d(TAG + response, "Response is null or List is null ");
                        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                            openListForTaiwan();
                        } else {
                            Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                            getBaseView().startActivity(intent);
                        }
                    }
                } else {
                    L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + appointHistoryModel.getSuccess());
                }
            } else if (response.equalsIgnoreCase("updateuser")) {
                try {
                    getBaseView().showHideProgress(false);
                    UploadImage uploadImage = (UploadImage) data;
                    if (uploadImage != null && uploadImage.getResponse() != null) {
                        // After a successful update the skin-type panel is hidden, the chosen
                        // colour type is saved, and the UV popup opens with the current UV value.
                        getBaseView().relMainSkinType.setVisibility(View.GONE);

                        SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mhomeModel.mColorType.get());
                        openAirUVPopup("uv", getBaseView().uvVal);
                        Toast.makeText(getBaseView(), uploadImage.getResponse(), Toast.LENGTH_LONG).show();
                    } else {
                        L.d(TAG, "UploadImage :- " + uploadImage + "Server Response :- " + uploadImage.getResponse());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

}
