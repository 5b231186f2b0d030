/*
 * Drives the find-doctor screen. It picks which row of buttons is shown, opens appointment, clinic
 * list and consult screens on taps, and routes every API result back through onCallback by action
 * name. Setup runs in onCreatePresenter, which applies clinic settings either from a JSON extra or
 * from an "appclinicsetting" request. A chat room tap starts a chain: fetch the current
 * appointment list, store a single appointment's ids in the model, let consulttask choose between
 * the consulting and consult status requests, and let the final status pick the chat or consult
 * doctor screen. The clinic id read from secure preferences is sent with each request.
 */
package com.norsato.features.appointment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.adapter.home.ClinicAdapter;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.cliniclist.ClinicListActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.CAResponse;
import com.norsato.features.home.CASetting;
import com.norsato.features.home.CInfo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;

import java.util.List;

/**
 * Serves as the click listener for every button it registers and as the ApiCallback for each
 * request it sends, so all results arrive in onCallback keyed by action name.
 */
public class FindDoctorPresenter extends BasePresenter<FindDoctorPresenter, FindDoctorActivity> implements View.OnClickListener, ApiCallback {

    /**
     * Its id properties carry state from the appointment list reply to the consult status
     * requests.
     */
    @Model
    FindDoctorModel findDoctorModel;
    /**
     * Clinic id sent with every request; it falls back to "1" when the stored value is empty.
     */
    private String scid;
    private String TAG = getClass().getSimpleName();
    private List<Response> responseList;
    /**
     * Last consult status received; it is set only in the "consultstatus" branch.
     */
    private ConsultStatus consultStatus;

    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);

        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        L.e(TAG, "Scid : " + scid);

        // An empty stored scid becomes "1", the value that the later layout tests check for.
        if (scid == null || scid.equalsIgnoreCase(""))
            scid = "1";


        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbar_text, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnBookOnlineConsult, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnBookAppointment, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnAllAppointment, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnAllAppointmentIndia, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnChatRoom, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnChatRoomIndia, "swiss_round");

        // Re-reads scid into a local that shadows the field, with the same fallback; the layout
        // choice below uses this local.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase(""))
            scid = "1";
        // A non-Indian build with clinic "1" shows llAR and the separate book-appointment button.
        // Any other case shows llARIndia, hides that button and relabels the online consult
        // button, so one button covers booking.
        if (!Constants.isIndian && scid != null && scid.equalsIgnoreCase("1")) {
            getBaseView().llARIndia.setVisibility(View.GONE);
            getBaseView().llAR.setVisibility(View.VISIBLE);
            getBaseView().btnBookAppointment.setVisibility(View.VISIBLE);
        } else {
            getBaseView().btnBookOnlineConsult.setText(R.string.make_an_appoitnment);
            getBaseView().btnBookAppointment.setVisibility(View.GONE);
            getBaseView().llARIndia.setVisibility(View.VISIBLE);
            getBaseView().llAR.setVisibility(View.GONE);
        }

        getBaseView().llBack.setOnClickListener(this);
        getBaseView().btnBookOnlineConsult.setOnClickListener(this);
        getBaseView().btnBookAppointment.setOnClickListener(this);
        getBaseView().btnAllAppointment.setOnClickListener(this);
        getBaseView().btnAllAppointmentIndia.setOnClickListener(this);
        getBaseView().btnChatRoom.setOnClickListener(this);
        getBaseView().btnChatRoomIndia.setOnClickListener(this);

        // Settings passed as JSON under "cdata" are applied at once, with no request. Otherwise
        // they are fetched and applied later in onCallback. With no network, only a toast appears
        // and the default layout stays.
        if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("cdata")) {
            String clinicAppointmentDataStr = getBaseView().getIntent().getStringExtra("cdata");
            final CAResponse responseData = new Gson().fromJson(clinicAppointmentDataStr, CAResponse.class);
            checkFinalData(responseData);
        } else {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                findDoctorModel.getClinicAppointmentSetting("appclinicsetting", this, scid);
            } else {
                L.d(getClass().getSimpleName(), "No Internet Connection");
                Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Adjusts the layout from the global clinicAppointmentSettingStatus; responseData is used only
     * for status 4. Statuses 3 and 7 each hide one booking button, but only for clinic "1" in a
     * non-Indian build. Any value other than 3, 4, 5 or 7 leaves the layout from onCreatePresenter
     * unchanged.
     */
    private void checkFinalData(final CAResponse responseData) {
        if ((BeautyApplication.clinicAppointmentSettingStatus == 3)) {
            if (scid.equalsIgnoreCase("1") && !Constants.isIndian) {
                getBaseView().btnBookOnlineConsult.setVisibility(View.GONE);
            }
        }

        if ((BeautyApplication.clinicAppointmentSettingStatus == 7)) {
            if (scid.equalsIgnoreCase("1") && !Constants.isIndian) {
                getBaseView().btnBookAppointment.setVisibility(View.GONE);
            }
        } else if (BeautyApplication.clinicAppointmentSettingStatus == 4) {
            // Status 4 replaces the button rows with a vertical clinic list and social links, all
            // built from responseData.
            getBaseView().clinic_top_view.setVisibility(View.VISIBLE);
            getBaseView().top_btn_view.setVisibility(View.GONE);
            getBaseView().llAR.setVisibility(View.GONE);
            getBaseView().llARIndia.setVisibility(View.GONE);
            // Any exception here, such as a null responseData, is only printed, and the visibility
            // changes above stay applied.
            try {
                List<CInfo> cInfoList = responseData.getcInfo();

                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                getBaseView().clinic_list_recyler.setLayoutManager(layoutManager);

                ClinicAdapter clinicAdapter = new ClinicAdapter(getBaseView(), cInfoList);
                getBaseView().clinic_list_recyler.setAdapter(clinicAdapter);


                getBaseView().fb_page_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A link opens in a browser only when the response has a non-empty URL for
                        // it; otherwise the tap does nothing.
                        if (responseData.getfBook() != null && !responseData.getfBook().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(responseData.getfBook()));
                            getBaseView().startActivity(browserIntent);
                        }
                    }
                });

                getBaseView().insta_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (responseData.getInsta() != null && !responseData.getInsta().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(responseData.getInsta()));
                            getBaseView().startActivity(browserIntent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BeautyApplication.clinicAppointmentSettingStatus == 5) {
            // Status 5 hides both button rows and leaves the top view untouched.
            getBaseView().llAR.setVisibility(View.GONE);
            getBaseView().llARIndia.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // Each India button behaves exactly like its counterpart, and every case first passes the
        // tapped view to Util.preventTwoClick.
        switch (v.getId()) {

            case  R.id.btnAllAppointment:
                Util.preventTwoClick(v);
                BeautyApplication.getInstance().logFirebaseEvent("Medical_Record_Button","clicked");
                Intent appointmentIntent = new Intent(getBaseView(), AllAppointmentActivity.class);
                getBaseView().startActivity(appointmentIntent);
                break;

            case R.id.btnAllAppointmentIndia:
                Util.preventTwoClick(v);
                BeautyApplication.getInstance().logFirebaseEvent("Medical_Record_Button","clicked");
                Intent intentAppointment = new Intent(getBaseView(), AllAppointmentActivity.class);
                getBaseView().startActivity(intentAppointment);
                break;


            case R.id.btnBookAppointment:
                Util.preventTwoClick(v);
                // In the Taiwan build, both booking buttons go through openListForTaiwan with a
                // tag naming the kind of appointment; elsewhere both open ConsultDoctorActivity
                // with no extras.
                if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN)
                {
                    openListForTaiwan("OfflineAppointment");
                }
                else {
                    Intent appointIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(appointIntent);
                }
                break;


            case R.id.btnBookOnlineConsult:
                Util.preventTwoClick(v);
                if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN)
                {
                    openListForTaiwan("OnlineAppointment");
                }
                else {
                    Intent onlineIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(onlineIntent);
                }
                break;


            // A chat room tap starts the appointment lookup chain that onCallback continues.
            case R.id.btnChatRoom:
                Util.preventTwoClick(v);
                getUserAppointments();
                break;

            case R.id.btnChatRoomIndia:
                Util.preventTwoClick(v);
                getUserAppointments();
                break;

                case R.id.llBack:
                Util.preventTwoClick(v);
                getBaseView().onBackPressed();
                break;

        }
    }

    /**
     * With no stored "ccode", an online booking opens ConsultDoctorActivity and an offline one
     * opens ClinicListActivity, each with the tag as the clickFrom extra. With a ccode set, both
     * open ConsultDoctorActivity with an empty clickFrom. When ccode is empty, a tag matching
     * neither name opens nothing.
     */
    private void openListForTaiwan(String clickfrom) {
        String countrySelection = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
        if(countrySelection==null || countrySelection.isEmpty())
        {
            if(clickfrom.equalsIgnoreCase("OnlineAppointment")) {
                Intent onlineIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                onlineIntent.putExtra("clickFrom", clickfrom);
                getBaseView().startActivity(onlineIntent);
            }
            else if(clickfrom.equalsIgnoreCase("OfflineAppointment")) {
                Intent intent = new Intent(getBaseView(), ClinicListActivity.class);
                intent.putExtra("clickFrom", clickfrom);
                getBaseView().startActivity(intent);
            }
        }
        else {
            Intent onlineIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
            onlineIntent.putExtra("clickFrom", "");
            getBaseView().startActivity(onlineIntent);
        }
    }

    /**
     * Dispatches on the action name given when the request was sent, matched ignoring case; an
     * unknown name is ignored.
     */
    @Override
    public void onCallback(String masterApiType, Object responseData) {
        if (masterApiType.equalsIgnoreCase("getUserAppointments")) {
            getBaseView().showHideProgress(false);
            AppointHistoryModel appointHistoryModel = (AppointHistoryModel) responseData;
            // A missing reply, or a success field other than "true", is only logged after the
            // progress indicator has been hidden.
            if (appointHistoryModel == null || appointHistoryModel.getSuccess() == null || !appointHistoryModel.getSuccess().equalsIgnoreCase("true")) {
                L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + (appointHistoryModel == null ? null : appointHistoryModel.getSuccess()));
                return;
            }
            // Zero appointments show a toast, exactly one starts the consult flow with its ids,
            // and more than one opens BookedAppointmentActivity. A null list does nothing.
            if (appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() == 0) {
                Toast.makeText(getBaseView(), R.string.str_no_chat_active, Toast.LENGTH_LONG).show();
            } else if (appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() == 1) {
                // responseList is replaced on every tap with the latest list. The
                // "consultstatus" branch reads the end date from that list's first item.
                responseList = appointHistoryModel.getResponse();
                findDoctorModel.mdoctorId.set(appointHistoryModel.getResponse().get(0).getDoctorId());
                findDoctorModel.mpateintId.set(appointHistoryModel.getResponse().get(0).getPatientId());
                findDoctorModel.mconsultId.set(appointHistoryModel.getResponse().get(0).getConsultId());
                // consulttask shows the progress indicator again for the next request.
                consulttask();
            } else if (appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 1) {
                Intent intentAppointment = new Intent(getBaseView(), BookedAppointmentActivity.class);
                getBaseView().startActivity(intentAppointment);
            }

        } else if (masterApiType.equalsIgnoreCase("appclinicsetting")) {
            try {
                // A failed cast or a null success field is caught and printed, and the layout
                // keeps its defaults.
                CASetting CASetting = (CASetting) responseData;
                if (CASetting.getSuccess().equalsIgnoreCase("true"))
                    checkFinalData(CASetting.getResponse());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (masterApiType.equalsIgnoreCase("consultingStatus")) {
            final ConsultingModel consultingModel = (ConsultingModel) responseData;
            // Only an explicit false counts as not consulting. It hides progress, stores false
            // under "isconsulting" so later taps start here again, and opens the consult doctor
            // screen, passing "consultingStatus" as the tag only in the clinic app. A true or null
            // value falls through to the consult status request with progress still shown.
            if (consultingModel.getConsulting() != null && !consultingModel.getConsulting()) {
                getBaseView().showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel.getConsulting());
                if (Constants.IS_CLINIC_APP) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "consultingStatus", consultingModel);
                } else {
                    Utilities.openConsultDoctorActivity(getBaseView(), "", consultingModel);
                }
            } else {
                getConsultStatus();
            }

        } else if (masterApiType.equalsIgnoreCase("consultstatus")) {

            getBaseView().showHideProgress(false);
            consultStatus = (ConsultStatus) responseData;
            // A null status opens the consult screen with no data. Otherwise the end date and
            // patient id are copied in, and the consult id (and the doctor id, when a doctor is
            // attached) are saved as strings before a screen is chosen.
            if (consultStatus.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(getBaseView(), "", null);
            } else {
                consultStatus.setEdate(responseList.get(0).getEdate());
                consultStatus.setPatientId(findDoctorModel.mpateintId.get());

                SecurePreferencesManager.getInstance().putString("CONSULT_ID", (consultStatus.getConsultId() + ""));
                if (consultStatus.getDoctor() != null)
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", (consultStatus.getDoctor().getUserId() + ""));

                // Statuses "1", "2" and "3" all open the chat screen with the filled-in status.
                // For any other value, the consult doctor screen opens only when no doctor is
                // attached; with a doctor attached, nothing opens.
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") || consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else {
                    if (consultStatus.getDoctor() == null) {
                        Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", null);
                    }
                }
            }

        }
    }

    @Override
    public void onError(String masterErrorTye) {
        L.d(TAG, masterErrorTye);
        getBaseView().showHideProgress(false);


    }

    /**
     * Chooses the next request from the stored "isconsulting" flag, which defaults to true. True,
     * or a flag never stored, goes straight to the consult status request; false checks the
     * consulting status first. It also stores this screen in the static BaseActivity.baseActivity.
     */
    public void consulttask() {
        BaseActivity.baseActivity = getBaseView();
        boolean isconsulting = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", true);
        if (!isconsulting)
            getConsultingStatus();
        else
            getConsultStatus();
    }

    /**
     * Shows progress and sends the request only when online; offline, only a toast appears.
     */
    private void getConsultingStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            findDoctorModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same online check as getConsultingStatus, this time for the "consultstatus"
     * request.
     */
    private void getConsultStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            findDoctorModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Asks for the first page (index 0) of current appointments under "getUserAppointments".
     */
    private void getUserAppointments() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            findDoctorModel.checkUserAppointments("getUserAppointments", this, scid,0);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }
}
