/*
 * Sends the network requests for the medical record feature and hands each answer back to the
 * caller. Every method gets a call from OAuthManager's API service, runs it on the io scheduler,
 * and delivers the result on the Android main thread. The result comes back as onCallback(action,
 * model) on success or onError(message) on failure. All four methods put their subscription into
 * the one shared mDisposable property. updateMedicalRecordCategory differs from the other three:
 * it reads its key from secure preferences, reports to the presenter directly and shows a toast
 * when the request fails.
 */
package com.norsato.features.medical;

import android.content.Context;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.categoryupdate.CategoryUpdateModel;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.comment.CommentModel;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.medical.data.Medical;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRecordModel extends BaseModel<CommentModel> {

    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Computed from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The auth token and options map go to the service unchanged; the action string is only echoed
     * back in logs and to the callback so the caller can tell which request answered.
     */
    public void getMedicalRecord(final String action, final ApiCallback callback, String authToken, final Map<String, Object> options) {
        mDisposable.set(OAuthManager.getInstance().getApiService().getMedicalRecord(authToken, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Medical>() {
                    @Override
                    public void onSuccess(Medical model) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        callback.onCallback(action, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // Only the exception message reaches the callback, and that message may be
                        // null for exceptions built without one.
                        callback.onError(e.getMessage());
                    }
                }));
    }

    public void startDoctorMemo(final String action, final ApiCallback callback, String authToken, HashMap<String, Object> start) {
        mDisposable.set(OAuthManager.getInstance().getApiService().startDoctorMemo(authToken, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
                    @Override
                    public void onSuccess(StartConsultPojo model) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        callback.onCallback(action, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    }
                }));
    }

    /**
     * Unlike the other requests, this one takes no token and no ApiCallback: it reads its key from
     * secure preferences and answers the given presenter directly.
     */
    public void updateMedicalRecordCategory(final String action, MedicalRecordPresenter medicalRecordPresenter, String category, String consultId) {
        String authKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // getString returns the default "" when "scid" is absent, so a missing value and a stored
        // empty value both lead to the fallback key "1".
        if (authKey.equalsIgnoreCase("")) {
            authKey = "1";
        }

        JSONObject categoryModel = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever
        // fields were added. A null category or consultId leaves that key out, since org.json's
        // put with a null value removes the mapping.
        try {
            categoryModel.put("category", category);
            categoryModel.put("consultId",consultId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is serialized to text, so the body is JSON such as
        // {"category":"skin","consultId":"42"}, sent as application/json in UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), categoryModel.toString());

        mDisposable.set(OAuthManager.getInstance().getApiService().updateMedicalRecordCategory(authKey, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CategoryUpdateModel>() {
                    @Override
                    public void onSuccess(CategoryUpdateModel model) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        medicalRecordPresenter.onCallback(action, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // The toast is shown before onError is forwarded. The cast requires the
                        // presenter's base view to be a Context; otherwise a ClassCastException is
                        // thrown inside this error handler.
                        Toast.makeText((Context) medicalRecordPresenter.getBaseView(), R.string.str_server_error, Toast.LENGTH_LONG).show();
                        medicalRecordPresenter.onError(e.getMessage());
                    }
                }));
    }


    /**
     * patientId travels in a JSON body rather than as a parameter; a null patientId leaves the key
     * out, so the body becomes {}.
     */
    public void getDiagnoseReminder(final String action, final ApiCallback callback, String authToken, Integer patientId) {
        JSONObject categoryModel = new JSONObject();
        try {
            categoryModel.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), categoryModel.toString());
        // This subscription is stored in mDisposable, like the other requests.
        mDisposable.set(OAuthManager.getInstance()
                .getApiService()
                .getDiagnoseReminder(authToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DiagnoseInfoModel>() {
                    @Override
                    public void onSuccess(DiagnoseInfoModel categoryModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        callback.onCallback(action, categoryModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        callback.onError(e.getMessage());
                    }
                }));
    }

}
