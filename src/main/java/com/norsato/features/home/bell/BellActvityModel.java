/*
 * Builds JSON request bodies and runs four network calls through the API service from
 * OAuthManager, each subscribed on the IO scheduler and delivered on the Android main thread. The
 * two consult-status calls read doctor, patient and consult ids from secure preferences, send them
 * with the device time zone, and report back to a BellActivtyPresenter keyed by action name. The
 * appointment listing and mobile verification calls report to an ApiCallback, and do nothing when
 * the manager or its service is null. All subscriptions go into the one shared mDisposable
 * property, so each call replaces the one stored by the previous call.
 */
package com.norsato.features.home.bell;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class BellActvityModel extends BaseModel<BellActvityModel> {

    /**
     * Holds the latest subscription from any of the methods below; set is called once per request,
     * so only the most recent one is kept here.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Asks the server for the consult status of the chat stored in preferences and hands the
     * ConsultStatus to the presenter's onCallback under actionName.
     */
    public void getConsultStatus(final BellActivtyPresenter bellActivtyPresenter, final String actionName, String txnId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each id starts at 0, which is also the default passed to getInt, so a missing
            // preference key is sent as 0.
            Integer doctorID = 0, patientID = 0, consultID = 0;
            if (doctorID == 0) {
                doctorID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatdoctorid", doctorID);
            }
            if (patientID == 0) {
                patientID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatpateintid", patientID);
            }
            if (consultID == 0) {
                consultID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatconsultid", consultID);
            }

            jsonObject.put("doctorId", doctorID);
            jsonObject.put("patientId", patientID);
            jsonObject.put("consultId", consultID);
            // The default zone id, for example "Asia/Kolkata", is sent so the server can interpret
            // times for the device's zone.
            jsonObject.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            // On a JSON error the request still goes out, carrying only the keys put before the
            // failure.
            L.d(getClass(), e.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(txnId, body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
            @Override
            public void onSuccess(ConsultStatus consultStatus) {
                // The action name is echoed back so the presenter can tell which request this
                // result belongs to.
                bellActivtyPresenter.onCallback(actionName, consultStatus);
                L.e(getClass(), consultStatus.toString());
            }

            @Override
            public void onError(Throwable e) {
                // Only the action name reaches the presenter; the throwable is just logged.
                bellActivtyPresenter.onError(actionName);
                L.e(getClass(), e.getMessage());

            }
        }));
    }

    /**
     * Sends the same body as getConsultStatus to a different endpoint and delivers a
     * ConsultingModel instead, logging success before calling the presenter.
     */
    public void getConsultingStatus(final BellActivtyPresenter bellActivtyPresenter, final String actionName, String txnId) {
        JSONObject jsonObject = new JSONObject();
        try {
            Integer doctorID = 0, patientID = 0, consultID = 0;
            if (doctorID == 0) {
                doctorID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatdoctorid", doctorID);
            }
            if (patientID == 0) {
                patientID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatpateintid", patientID);
            }
            if (consultID == 0) {
                consultID = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatconsultid", consultID);
            }

            jsonObject.put("doctorId", doctorID);
            jsonObject.put("patientId", patientID);
            jsonObject.put("consultId", consultID);
            jsonObject.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            L.d(getClass(), e.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultingStatus(txnId, body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
            @Override
            public void onSuccess(ConsultingModel consultStatus) {
                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                bellActivtyPresenter.onCallback(actionName, consultStatus);
            }

            @Override
            public void onError(Throwable e) {
                L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                bellActivtyPresenter.onError(actionName);
            }
        }));
    }

    /**
     * Fetches one page of the user's current appointments as of today and passes the
     * AppointHistoryModel or the error message to apiCallback under action.
     */
    public void checkUserAppointments(final String action, final ApiCallback apiCallback, String txdId, int pageNo) {
        // When the manager or its API service is null, no request is made and the callback is
        // never called.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", "current");
                // pageNo is sent as the page index, while "nor" fixes the page size at 10 and is
                // sent as a string.
                json.put("index", pageNo);
                json.put("nor", "10");
                long DateLong = System.currentTimeMillis();
                // Today's date is formatted from the current time in milliseconds into the
                // year-month-day form the request uses.
                String formattedDate = Utilities.getYYYY_MM_DD_Formate(DateLong);
                json.put("date", formattedDate);
                json.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException j) {
                L.i(getClass(), j.getMessage());
                j.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            // This subscription is stored in mDisposable.
            mDisposable.set(OAuthManager.getInstance().getApiService().getUserAppointments(txdId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                @Override
                public void onSuccess(AppointHistoryModel appointHistoryModel) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                    apiCallback.onCallback(action, appointHistoryModel);
                }

                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    // getMessage can be null for exceptions that carry no message, so callers may
                    // receive null here.
                    apiCallback.onError(e.getMessage());
                }
            }));
        }
    }

    /**
     * Checks the phone verification state for txnId; unlike the other calls it sends no body, only
     * the transaction id.
     */
    public void getmobstatus(final String action, final ApiCallback apiCallback, String txnId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().verifyPhoneNumber(txnId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {
                @Override
                public void onSuccess(MobileVerificationResponse verificationResponse) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                    apiCallback.onCallback(action, verificationResponse);
                }
                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    apiCallback.onError(e.getMessage());
                }
            }));
        }
    }
}
