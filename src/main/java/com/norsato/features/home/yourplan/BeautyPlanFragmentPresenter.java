/*
 * Drives the plan-selection screen, wiring every image and button of BeautyPlanFragment to one
 * click handler that dispatches on view id. Plan images push a PlanDetailFragment with a fixed
 * plan id into the host YourPlanActivity. The consult button may start a HomeModel request, and
 * every result comes back through onCallback. onCallback picks a branch by tag string and may
 * chain a further request, for example a consulting status of true leads to a consult-status
 * request. The host activity's progress indicator is shown before each request and hidden in the
 * callback branch or in onError, and every view access assumes the host is YourPlanActivity.
 */
package com.norsato.features.home.yourplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.features.cliniclist.ClinicListActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragment;
import com.norsato.features.home.HomeModel;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.mirror.MirrorActivity;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Utilities;

public class BeautyPlanFragmentPresenter extends BasePresenter<BeautyPlanFragmentPresenter, BeautyPlanFragment> implements View.OnClickListener, ApiCallback {

    @Model
    HomeModel mhomeModel;

    /**
     * Id sent with every HomeModel request made here; it is read once on creation, so a later
     * change in secure preferences is not seen until the presenter is recreated.
     */
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceMode) {
        super.onCreatePresenter(savedInstanceMode);

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Your_Beauty_Weekly_Enhancement_Plan_Page_New");


        // Read before the listeners are attached, so scid is already set when any click can start
        // a request.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        // Fall back to the default id when none is stored
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // A view left out of this list gets no listener, and its case in onClick is never reached.
        getBaseView().imgWrinkle.setOnClickListener(this);
        getBaseView().imgSensitive.setOnClickListener(this);
        getBaseView().imgMoisturizing.setOnClickListener(this);
        getBaseView().imgOPA.setOnClickListener(this);
        getBaseView().imgHairFall.setOnClickListener(this);
        getBaseView().imgWhitening.setOnClickListener(this);
        getBaseView().imgAntiAging.setOnClickListener(this);
        getBaseView().imgDarkCircle.setOnClickListener(this);

        getBaseView().btnHome.setOnClickListener(this);
        getBaseView().btnMirror.setOnClickListener(this);
        getBaseView().btnMeasure.setOnClickListener(this);
        getBaseView().btnConsult.setOnClickListener(this);
        getBaseView().btnPlan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Plan ids do not follow field order: wrinkle 1, sensitive 2, moisturizing 3, anti-aging
        // 4, oil/pore 5, hair fall 6, whitening 7, dark circle 8. Tapping imgAntiAging, for
        // example, passes the antiaging string with id "4".
        switch (v.getId()) {
            case R.id.imgWrinkle:
                openDetailFragment(getBaseView().getResources().getString(R.string.wrinkle_correction), "1");
                break;
            case R.id.imgSensitive:
                openDetailFragment(getBaseView().getResources().getString(R.string.sensitiveskincare), "2");
                break;
            case R.id.imgMoisturizing:
                openDetailFragment(getBaseView().getResources().getString(R.string.hydrating), "3");
                break;
            case R.id.imgHairFall:
                openDetailFragment(getBaseView().getResources().getString(R.string.hairLoss), "6");
                break;
            case R.id.imgOPA:
                openDetailFragment(getBaseView().getResources().getString(R.string.oilcontrolandporecorrection), "5");
                break;
            case R.id.imgWhitening:
                openDetailFragment(getBaseView().getResources().getString(R.string.whitining), "7");
                break;
            case R.id.imgAntiAging:
                openDetailFragment(getBaseView().getResources().getString(R.string.antiaging), "4");
                break;
            case R.id.imgDarkCircle:
                openDetailFragment(getBaseView().getResources().getString(R.string.dark_circle), "8");
                break;

            // The cast assumes the host is YourPlanActivity; any other host throws
            // ClassCastException here and in every other cast in this class.
            case R.id.home_btn:
                ((YourPlanActivity) getBaseView().getActivity()).popFragment();
                break;

            case R.id.mirror_btn:
                BeautyApplication.getInstance().logFirebaseEvent("Mirror_Click", "clicked");
                Intent intent = new Intent(getBaseView().getActivity(), MirrorActivity.class);
                getBaseView().startActivity(intent);
                break;

            case R.id.btn_measure:
                // The feature opens only when the stored permission string contains the localized
                // measure label as a substring. An empty or missing value falls back to "" and
                // shows the unavailability toast instead.
                String permissions = SecurePreferencesManager.getInstance().getSecurePreferences()
                        .getString("clinicPermissions", "");
                if (permissions != null && !permissions.isEmpty() &&
                        permissions.contains(getBaseView().getString(R.string.str_measure_and_analysis))) {
                    Intent i = new Intent(getBaseView().getActivity(), MeasureActivity.class);
                    i.putExtra("from", "Your Beauty Plan");
                    getBaseView().startActivity(i);
                } else {
                    Toast.makeText(getBaseView().getActivity(),
                            R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.consult_btn:

                // A verified mobile number shows progress and fetches appointments, and the answer
                // arrives under "getUserAppointments". Unverified users skip that check: Taiwan
                // builds go through openListForTaiwan and others go straight to
                // ConsultDoctorActivity.
                if ((MobileNumSession.getMobileNumStatus(getBaseView().getContext())).equals(Constants.STR_YES)) {
                    ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(true);
                    mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);

                } else {
                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                        openListForTaiwan();
                    } else {
                        Intent consultDoctorIntent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                        getBaseView().startActivity(consultDoctorIntent);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * A stored non-empty "ccode" opens the consult screen directly. Without one, the user is sent
     * to the clinic list first.
     */
    private void openListForTaiwan() {
        String cCode = SecurePreferencesManager.getInstance().getSecurePreferences()
                .getString("ccode", "");
        if (cCode != null && !cCode.isEmpty()) {
            Intent consultIntent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
            getBaseView().startActivity(consultIntent);

        } else {
            Intent consultIntent = new Intent(getBaseView().getActivity(), ClinicListActivity.class);
            getBaseView().startActivity(consultIntent);
        }

    }

    /**
     * Without a network connection it only logs and toasts, and it never shows progress, so
     * nothing is left to hide. A successful request returns under the "consultingStatus" tag.
     */
    private void getConsultingStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(true);
            mhomeModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            L.e(getClass(), "Internet connection required");
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The tag "consultstatus" differs from "consultingStatus" by letters, not only by case, so the
     * case-insensitive match in onCallback keeps the two apart.
     */
    private void getConsultStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(true);
            mhomeModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            L.e(getClass(), "Internet connection required");
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The detail fragment receives the localized title under "key", the fixed source "selectplan"
     * and the plan id, and is pushed into the host's container.
     */
    private void openDetailFragment(String value, String planid) {
        PlanDetailFragment planDetailFragment = new PlanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", value);
        bundle.putString("from", "selectplan");
        bundle.putString(Constants.STR_PLAN_ID, planid);
        planDetailFragment.setArguments(bundle);
        ((YourPlanActivity) getBaseView().getActivity()).pushFragment(planDetailFragment, R.id.container);

    }

    @Override
    public void onCallback(String tag, Object callback) {
        if (tag.equalsIgnoreCase("consultstatus")) {
            ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(false);
            ConsultStatus consultStatus = (ConsultStatus) callback;
            // A missing status opens the consult-doctor screen with an empty source and no model.
            if (consultStatus.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(((YourPlanActivity) getBaseView().getActivity()), "", null);
            } else {
                // The consult id, and the doctor id once a doctor is assigned, are stored before
                // the status is examined. Status "1" opens the pre-questions, while "2" and "3"
                // both open the chat.
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                if (consultStatus.getDoctor() != null) {
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                }
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                    Utilities.openPrequestionActivity(((YourPlanActivity) getBaseView().getActivity()), consultStatus, "");
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2")) {
                    Utilities.openChatScreen(((YourPlanActivity) getBaseView().getActivity()), consultStatus);
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    Utilities.openChatScreen(((YourPlanActivity) getBaseView().getActivity()), consultStatus);
                } else if (consultStatus.getDoctor() == null) {
                    Utilities.openConsultDoctorActivity(((YourPlanActivity) getBaseView().getActivity()), "consultdoctor", null);
                }
            }

        } else if (tag.equalsIgnoreCase("verifyUser")) {
            ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(false);
            MobileVerificationResponse mobileVerificationResponse = (MobileVerificationResponse) callback;
            // Both the response code and isExists are parsed with Integer.valueOf, so a
            // non-numeric value throws NumberFormatException. A non-200 code toasts the response
            // object's text.
            if (Integer.valueOf(mobileVerificationResponse.getResponseCode()) == 200) {

                if (Integer.valueOf(mobileVerificationResponse.getResponse().getIsExists()) == 1) {

                    // Storing STR_YES makes later consult clicks go straight to the appointment
                    // check. The same request is chained here immediately, with progress shown
                    // again.
                    MobileNumSession.saveMobileNumStatus(getBaseView().getContext(), Constants.STR_YES);
                    ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(true);
                    mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);

                } else {

                    Intent intent = new Intent(getBaseView().getContext(), MobVerification.class);
                    getBaseView().startActivity(intent);
                }

            } else {
                Toast.makeText(getBaseView().getContext(), mobileVerificationResponse.getResponse().toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equalsIgnoreCase("getUserAppointments")) {
            ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(false);
            AppointHistoryModel appointHistoryModel = (AppointHistoryModel) callback;

            // Success is the string "true" compared ignoring case. A null model or any other value
            // only logs: progress is already hidden and no screen opens.
            if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null && (appointHistoryModel.getSuccess().equalsIgnoreCase("true"))) {
                // A non-empty list opens the booked appointments. A null or empty list falls back
                // to the same routing an unverified consult click uses.
                if (appointHistoryModel.getResponse() != null && (appointHistoryModel.getResponse().size() > 0)) {

                    Intent i = new Intent(getBaseView().getActivity(), BookedAppointmentActivity.class);
                    getBaseView().startActivity(i);
                } else {
                    L.d(getClass().getSimpleName() + tag, "Response is null or List is null ");
                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                        openListForTaiwan();
                    } else {
                        Intent consultDoctorIntent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                        getBaseView().startActivity(consultDoctorIntent);
                    }
                }

            } else {
                L.d(getClass().getSimpleName(), "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + (appointHistoryModel != null ? appointHistoryModel.getSuccess() : null));

            }


        } else if (tag.equalsIgnoreCase("consultingStatus")) {


            // When not consulting, it hides progress, stores the false flag and opens the
            // consult-doctor screen, passing "consultingStatus" as the source only in clinic
            // builds. When consulting, progress stays up and getConsultStatus chains the
            // "consultstatus" request.
            ConsultingModel consultingModel = (ConsultingModel) callback;

            if (!consultingModel.getConsulting()) {
                ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel.getConsulting());
                if (Constants.IS_CLINIC_APP) {
                    Utilities.openConsultDoctorActivity(((YourPlanActivity) getBaseView().getActivity()), "consultingStatus", consultingModel);
                } else {
                    Utilities.openConsultDoctorActivity(((YourPlanActivity) getBaseView().getActivity()), "", consultingModel);
                }

            } else {
                getConsultStatus();
            }
        }
    }

    @Override
    public void onError(String message) {
        L.e(getClass(), message);
        ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(false);
    }
}
