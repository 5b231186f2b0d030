/*
 * Sends the request that starts a free checkup for the given doctor and passes the result to
 * StartHealthCheckupPresenter. It reads the stored id with the same "1" fallback as
 * SkinReportModel and builds a JSON body. The body is posted on the io scheduler and the answer is
 * delivered on the main thread.
 */
package com.norsato.features.skinreport;

import com.norsato.StartPatientHealthCheckupStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StartHealthCheckupModel extends BaseModel<StartHealthCheckupModel> {

    @AutoDispose
    Property<Disposable> mDisposable;

    public void startPatientHealthCheckup(final StartHealthCheckupPresenter startHealthCheckupPresenter, Integer doctorId, final String action) {

        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // The body holds doctorId, checkupType "free" and tZ, the device's default time-zone id,
        // such as "Asia/Kolkata". A null doctorId makes JSONObject.put drop that key, so it is not
        // sent.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("doctorId",doctorId);
            mJsonObject.put("checkupType","free");
            mJsonObject.put("tZ", TimeZone.getDefault().getID());

        } catch (JSONException e) {
            // A JSONException only prints its stack trace. The request still goes out with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        // The JSON text is sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJsonObject.toString());

        mDisposable.set(OAuthManager.getInstance().getApiService().
                startHealthCheckup(scid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StartPatientHealthCheckupStatus>() {
                    @Override
                    public void onSuccess(StartPatientHealthCheckupStatus mStartPatientHealthCheckupStatus) {
                        startHealthCheckupPresenter.onCallback(action, mStartPatientHealthCheckupStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The presenter handles errors the same way as successes, so this message
                        // has no visible effect.
                        startHealthCheckupPresenter.onError(e.getMessage());
                    }

                }));

    }
}
