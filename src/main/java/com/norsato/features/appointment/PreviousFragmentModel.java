/*
 * Sends the two network requests behind the previous-appointments tab: a paged appointment history
 * and the consult doctor list. Each call builds a request, runs it on the io scheduler and
 * delivers the result on the Android main thread, so the callbacks may touch views. Results go
 * back by action name to the caller's onCallback. History errors go to onError, while doctor-list
 * errors go to onMedicalRecordError.
 */
package com.norsato.features.appointment;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class PreviousFragmentModel extends BaseModel<PreviousFragmentModel> {
    public PreviousFragmentModel() {
    }

    /**
     * index is the offset of the first record wanted, and the page size is fixed at "10". For
     * example, after a first page of ten records the presenter passes index 10. appKey is sent
     * alongside the JSON body.
     */
    public void getUserAppointments(final String action, final ApiCallback apiCallback, String appKey, int index) {
        // Without an OAuthManager or an API service, no request is made and neither callback runs.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject notiFyObject = new JSONObject();
            try {
                notiFyObject.put("type", "previous");
                notiFyObject.put("index", index);
                notiFyObject.put("nor", "10");
                // The device's default time zone ID is sent with the request.
                notiFyObject.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                // A failed put is only logged; the body is still sent with whatever keys were
                // added before it.
                L.i(this.getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), notiFyObject.toString());

            OAuthManager.getInstance().getApiService().getUserAppointments(appKey, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                        @Override
                        public void onSuccess(AppointHistoryModel notificationModel) {
                            // The action string is echoed back so that a single ApiCallback can
                            // route several requests.
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                            apiCallback.onCallback(action, notificationModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                            apiCallback.onError(e.getMessage());
                        }
                    });
        }
    }

    public void getConsultDoctorListData(final PreviousFragmentPresenter apiCallback, final String actionName, String scid) {
        // scid selects whose doctors are listed; the presenter passes the same scid it uses as the
        // app key for history.
        OAuthManager.getInstance().getApiService().getConsultDoctorList(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultDoctorModel>() {
                    @Override
                    public void onSuccess(ConsultDoctorModel consultDoctorModel) {
                        apiCallback.onCallback(actionName, consultDoctorModel);
                        L.e(this.getClass(), consultDoctorModel.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to this presenter-specific method rather than to onError, so a
                        // failure here leaves the history paging flag untouched.
                        apiCallback.onMedicalRecordError(e.getMessage());
                        L.e(this.getClass(), e.getMessage());
                    }
                });
    }
}
