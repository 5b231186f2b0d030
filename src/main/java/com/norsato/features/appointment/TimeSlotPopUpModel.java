/*
 * Holds the request values for the time-slot screen and sends its two appointment API calls.
 * Callers fill mdoctorId and mfromDate before getAvailableSlot, which reads them while building
 * the JSON body; manageAppointment instead sends a body the caller has already built. Both
 * requests run on the RxJava io scheduler and deliver results on the Android main thread to an
 * ApiCallback. Each result is tagged with the caller's action string, so one callback can tell
 * several requests apart.
 */
package com.norsato.features.appointment;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AvailableSlotModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton

public class TimeSlotPopUpModel extends BaseModel<TimeSlotPopUpModel> {

    /**
     * Simple class name, used as the log tag in both response handlers.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Values are read through get() only when a request is built, so a change made after a call
     * affects only later calls.
     */
    public final Property<String> mdoctorId = new Property<>();
    public final Property<String> mfromDate = new Property<>();
    public final Property<String> mtoDate = new Property<>();

    public void getAvailableSlot(final String action, final ApiCallback apiCallback, String token) {
        final Single<AvailableSlotModel> call;

        // If either the OAuthManager instance or its API service is missing, nothing is sent and
        // apiCallback is never called, so the caller gets neither a success nor an error.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject requestObject = new JSONObject();
            // A JSONException is only logged; the body is still sent with whatever keys were put
            // before the failure.
            try {
                requestObject.put("doctorId", mdoctorId.get());
                requestObject.put("date", mfromDate.get());
                requestObject.put("deviceType", "android");
                // tZ carries the device's default time zone ID, for example America/New_York.
                requestObject.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
            call = OAuthManager.getInstance().getApiService().getAvailableSlot(token, body);

            // The network call runs off the main thread, and results return on the main thread so
            // the callback can update views directly.
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AvailableSlotModel>() {
                        @Override
                        public void onSuccess(AvailableSlotModel availableSlotModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                            apiCallback.onCallback(action, availableSlotModel);
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Throwable.getMessage() can be null, so onError may receive null.
                            apiCallback.onError(e.getMessage());
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Posts requestObject exactly as given; the action string is only echoed back to the callback
     * and added to the log lines.
     */
    public void manageAppointment(final ApiCallback callback, final String action,String token, JSONObject requestObject) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
        Single<SocialIdModel> call = OAuthManager.getInstance().getApiService().manageAppointment(token, body);

        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                    @Override
                    public void onSuccess(SocialIdModel socialIdModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        callback.onCallback(action, socialIdModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        callback.onError(e.getMessage());
                    }
                });
    }
}
