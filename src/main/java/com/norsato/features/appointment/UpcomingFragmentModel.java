/*
 * Sends the upcoming-appointment requests and turns each reply into a call on the caller's
 * ApiCallback. Both methods work the same way: they build a JSON body, post it with the scid
 * through the OAuthManager API service, and run the call on an I/O thread. Each reply is delivered
 * on the Android main thread to onCallback, with the caller's action string passed back unchanged
 * so one callback can tell the replies apart. If OAuthManager or its API service is null, no
 * request is made and the callback is never called.
 */
package com.norsato.features.appointment;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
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
public class UpcomingFragmentModel extends BaseModel<UpcomingFragmentModel> {

    /**
     * Requests one page: index is the start offset into the list, nor is the page size sent as the
     * string "10", and tZ is the device's default zone ID, such as "Asia/Kolkata". The reply is
     * parsed as an AppointHistoryModel.
     */
    public void getUserAppointments(final String action, final ApiCallback apiCallback, String scid, int index) {
        // With no manager or service the method returns quietly, so a progress indicator the
        // caller has shown is not hidden by any callback.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("type", "upcomming");
                paramObject.put("index", index);
                paramObject.put("nor", "10");
                paramObject.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                // A JSONException is only logged, and the request is still sent with whatever
                // fields were put before it.
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString());
            // subscribeOn keeps the network call off the main thread, and observeOn lets onSuccess
            // and onError update views directly.
            OAuthManager.getInstance().getApiService().getUserAppointments(scid, body).subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                @Override
                public void onSuccess(AppointHistoryModel appointHistoryModel) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                    apiCallback.onCallback(action, appointHistoryModel);
                }

                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    // Only the throwable's message reaches the caller, which may be null.
                    apiCallback.onError(e.getMessage());
                }
            });
        }
    }

    /**
     * Asks the server to cancel the appointment with the given ID. The reply is parsed as a
     * SocialIdModel and passed on as a plain Object, so the caller must cast it by matching the
     * action name.
     */
    public void cancelAppointment(final String action, final ApiCallback apiCallback, String scid, Integer apId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("apptId", apId);
                paramObject.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString());
            OAuthManager.getInstance().getApiService().cancelAppointment(scid, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                    .mainThread()).subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                @Override
                public void onSuccess(SocialIdModel loginModel) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                    apiCallback.onCallback(action, loginModel);
                }

                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    apiCallback.onError(e.getMessage());
                }
            });
        }
    }
}
