/*
 * Sends the appointment-list request and two consultation-status requests, each through
 * OAuthManager's API service on the io scheduler. Results go to the given ApiCallback on the main
 * thread, and nothing happens when OAuthManager or its service is null. The status requests build
 * their bodies from mdoctorId, mpateintId and mconsultId read at call time, so those must be set
 * first. The list request needs only the page index passed in.
 */
package com.norsato.features.appointment;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class BookedAppointmentModel extends BaseModel<BookedAppointmentModel> {
    /**
     * These Integer values are sent as JSON numbers by both status requests. A null value drops
     * its key from the body, because org.json removes a key that is put with null.
     */
    public final Property<Integer> mdoctorId = new Property<>();
    public final Property<Integer> mpateintId = new Property<>();
    public final Property<Integer> mconsultId = new Property<>();

    /**
     * Requests one page of "current" appointments. index carries the caller's page number, nor is
     * always the string "10", and date is the current time formatted by
     * Utilities.getYYYY_MM_DD_Formate, sent along with the device time-zone id. For example,
     * mPageIndex 2 sends index 2 and leaves every other field as it would otherwise be.
     */
    public void getUserBookedAppointments(String actionName, ApiCallback apiCallback, String accessToken, int mPageIndex) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            String type = "current";
            JSONObject object = new JSONObject();
            try {
                object.put("type", type);
                object.put("index", mPageIndex);
                object.put("nor", "10");
                object.put("date", Utilities.getYYYY_MM_DD_Formate(System.currentTimeMillis()));
                object.put("tZ", TimeZone.getDefault().getID());

            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            OAuthManager.getInstance().getApiService()
                    .getUserAppointments(accessToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                        @Override
                        public void onSuccess(AppointHistoryModel resultModel) {
                            // Inside the anonymous observer, getClass() is the observer's own
                            // class, and an anonymous class has no simple name. This log tag
                            // therefore does not name the model.
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                            // Only the message reaches the callback, through the one-argument
                            // onError, so the receiver gets no action key for this failure.
                            apiCallback.onError(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Posts the doctor, patient and consult ids with the time zone and receives a ConsultingModel.
     * loginToken is never sent and serves only as the callback key.
     */
    public void getConsultingStatus(ApiCallback homePresenter, String loginToken, String accessToken) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject object = new JSONObject();
            try {
                object.put("doctorId", mdoctorId.get());
                object.put("patientId", mpateintId.get());
                object.put("consultId", mconsultId.get());
                object.put("tZ", TimeZone.getDefault().getID());

            } catch (JSONException e) {
                // A failed put is only logged here, and the request is still sent with the keys
                // already added.
                L.d(getClass(), e.getMessage());
            }

            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            OAuthManager.getInstance().getApiService()
                    .getConsultingStatus(accessToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
                        @Override
                        public void onSuccess(ConsultingModel consultingModel) {
                            homePresenter.onCallback(loginToken, consultingModel);
                            L.e(getClass(), consultingModel.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error message is not forwarded; only loginToken reaches the
                            // callback, and the message goes to the log afterwards.
                            homePresenter.onError(loginToken);
                            L.e(getClass(), e.getMessage());
                        }
                    });
        }
    }

    /**
     * Builds the same body as getConsultingStatus but posts it to getConsultStatus and receives a
     * ConsultStatus.
     */
    public void getConsultStatus(ApiCallback homeFragmentPresenter, String loginToken, String accessToken) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("doctorId", mdoctorId.get());
                object.put("patientId", mpateintId.get());
                object.put("consultId", mconsultId.get());
                object.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.d(getClass(), e.getMessage());
            }
            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            OAuthManager.getInstance().getApiService()
                    .getConsultStatus(accessToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                        @Override
                        public void onSuccess(ConsultStatus consultStatusModel) {
                            // The result is keyed by loginToken just as in getConsultingStatus,
                            // and failures again pass only that key.
                            homeFragmentPresenter.onCallback(loginToken, consultStatusModel);
                            L.e(getClass(), consultStatusModel.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            homeFragmentPresenter.onError(loginToken);
                            L.e(getClass(), e.getMessage());
                        }
                    });
        }
    }
}
