/*
 * Builds and sends four clinic, appointment and consult requests, and hands each result back
 * through an ApiCallback. Three methods build a JSON body. The two consult methods use the three
 * id properties, which the caller must set first, and the appointment method uses a page index and
 * today's date. Each of these bodies also carries the device time zone id. Every call runs its
 * network work on the IO scheduler and delivers to the main thread, where the response goes to
 * onCallback tagged with the caller's action name, or a failure goes to onError.
 */
package com.norsato.features.appointment;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.features.home.CASetting;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is limited to the three id properties, which the presenter fills from a one-item
 * appointment list before asking for a consult status.
 */
@Singleton
public class FindDoctorModel extends BaseModel<FindDoctorModel> {

    /**
     * Doctor, patient and consult ids that both consult status requests send; a request uses
     * whatever values were last set.
     */
    public final Property<Integer> mdoctorId = new Property<>();
    public final Property<Integer> mpateintId = new Property<>();
    public final Property<Integer> mconsultId = new Property<>();


    /**
     * Posts the three ids and the time zone to the consulting-status endpoint for clinic scid, and
     * reports a ConsultingModel under actionName. When OAuthManager or its API service is absent,
     * nothing is sent and no callback fires.
     */
    public void getConsultingStatus(ApiCallback homePresenter, String actionName, String scid) {

            if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", mdoctorId.get());
                    jsonObject.put("patientId", mpateintId.get());
                    jsonObject.put("consultId", mconsultId.get());
                    jsonObject.put("tZ", TimeZone.getDefault().getID());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                Single<ConsultingModel> consultingModelCall = OAuthManager.getInstance().getApiService().getConsultingStatus(scid, body);


                // subscribeOn moves the network call off the main thread and observeOn brings both
                // outcomes back to it, so the callbacks may update views.
                consultingModelCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
                    @Override
                    public void onSuccess(ConsultingModel ConsultingModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        homePresenter.onCallback(actionName, ConsultingModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        // Only the action name is passed on; the exception detail stays in the
                        // log.
                        homePresenter.onError(actionName);
                    }
                });
            }
    }

    /**
     * Same body, guard and threading as getConsultingStatus, but it calls the consult-status
     * endpoint and reports a ConsultStatus.
     */
    public void getConsultStatus(ApiCallback homeFragmentPresenter, String actionName, String scid) {

            if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", mdoctorId.get());
                    jsonObject.put("patientId", mpateintId.get());
                    jsonObject.put("consultId", mconsultId.get());
                    jsonObject.put("tZ", TimeZone.getDefault().getID());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                Single<ConsultStatus> consultStatusModelCall = OAuthManager.getInstance().getApiService().getConsultStatus(scid, body);

                consultStatusModelCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                    @Override
                    public void onSuccess(ConsultStatus consultStatus) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        homeFragmentPresenter.onCallback(actionName, consultStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        homeFragmentPresenter.onError(actionName);
                    }
                });
            }
    }


    /**
     * Requests one page of the user's current appointments. index is the caller's page offset (the
     * presenter passes 0), and date is today's date, formatted by Utilities from the current
     * clock. Both results and failures are reported under masterApiType.
     */
    public void checkUserAppointments(String masterApiType,final ApiCallback apiCallback,String scid,int repeatlistCount) {
            if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "current");
                    jsonObject.put("index", repeatlistCount);
                    jsonObject.put("nor", "10");
                    jsonObject.put("date", Utilities.getYYYY_MM_DD_Formate(System.currentTimeMillis()));
                    jsonObject.put("tZ", TimeZone.getDefault().getID());
                } catch (JSONException e) {
                    L.i(getClass(), e.getMessage());
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                Single<AppointHistoryModel> appointmentHistoryCall = OAuthManager.getInstance().getApiService().getUserAppointments(scid, body);

                appointmentHistoryCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                    @Override
                    public void onSuccess(AppointHistoryModel appointHistoryModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + masterApiType);
                        apiCallback.onCallback(masterApiType,appointHistoryModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + masterApiType + e.getMessage());
                        // The error callback receives the exception message as its argument rather
                        // than masterApiType.
                        apiCallback.onError(e.getMessage());
                    }
                });

            }


    }

    /**
     * Fetches the clinic appointment settings for scid with no request body and no OAuthManager
     * check. Failures go to the two-argument onError with both the action name and the message.
     */
    public void getClinicAppointmentSetting(String masterApiType, ApiCallback apiCallback, String scid) {
        OAuthManager.getInstance().getApiService().getClinicAppointmentSetting(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CASetting>() {
                    @Override
                    public void onSuccess(CASetting CASetting) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + masterApiType);
                        apiCallback.onCallback(masterApiType, CASetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + masterApiType + e.getMessage());
                        apiCallback.onError(masterApiType, e.getMessage());
                    }
                });
    }
}
