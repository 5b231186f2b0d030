/*
 * Sends quick-measure requests to the server through OAuthManager's API services and hands the
 * results back to a presenter or an ApiCallback. Each public method first checks that the
 * OAuthManager instance and the service it needs exist, then builds an RxJava Single that runs on
 * a background scheduler and delivers its result on the Android main thread. Results are passed on
 * with a string tag such as "hitApi" or "hitApi2", or with the caller's view id, so the receiver
 * can tell which request answered. All four methods store their subscription in the one shared
 * mDisposable property by calling set on it. Nothing is returned; results only arrive through the
 * callbacks.
 */
package com.norsato.features.measure.model;

import com.norsato.BeautyApplication;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.register.UploadImageRes;
import com.norsato.components.model.survey.CheckUserSurvey;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.fragment.OpenCameraFragmentPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class QuickMeasureModel extends BaseModel<QuickMeasureModel> {

    /**
     * Shared by all four request methods, each of which calls set on it with the subscription of
     * its new request.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Uploads the multipart body to the quick-measure service and forwards the scaled scores under
     * the tag "hitApi". On failure the presenter gets no onError call;
     * BeautyApplication.getJavaTokenIfMissed is called with the presenter instead.
     */
    public void hitApiToUploadImagesToServer(MultipartBody body, final OpenCameraFragmentPresenter openCameraFragmentPresenter) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiServiceQuickMeasure() != null) {
            L.e(getClass() + "SendingRetrofitRequest", "StartTime:" + System.currentTimeMillis());
            // subscribeOn(io) keeps the network call off the main thread, and
            // observeOn(mainThread) makes both onSuccess and onError, and so the presenter
            // callbacks, run on the UI thread.
            mDisposable.set(OAuthManager.getInstance().getApiServiceQuickMeasure().uploadMediaForQuickMeasure(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<QuickMeasureRetroModel>() {
                        @Override
                        public void onSuccess(QuickMeasureRetroModel quickMeasureRetroModel) {
                            L.e(getClass() + "SuccessResponse", "EndTime:" + System.currentTimeMillis());
                            // The sixteen scores below are each multiplied by ten on the reply
                            // object itself before the presenter sees it, so a reply with pt of 7
                            // reaches the presenter as 70. A score added to the reply model needs
                            // its own line here to get the same scaling.
                            quickMeasureRetroModel.setPt(quickMeasureRetroModel.getPt() * 10);
                            quickMeasureRetroModel.setP1(quickMeasureRetroModel.getP1() * 10);
                            quickMeasureRetroModel.setP4(quickMeasureRetroModel.getP4() * 10);
                            quickMeasureRetroModel.setWt(quickMeasureRetroModel.getWt() * 10);
                            quickMeasureRetroModel.setW1(quickMeasureRetroModel.getW1() * 10);
                            quickMeasureRetroModel.setW2(quickMeasureRetroModel.getW2() * 10);
                            quickMeasureRetroModel.setW3(quickMeasureRetroModel.getW3() * 10);
                            quickMeasureRetroModel.setSpt(quickMeasureRetroModel.getSpt() * 10);
                            quickMeasureRetroModel.setSp1(quickMeasureRetroModel.getSp1() * 10);
                            quickMeasureRetroModel.setSp4(quickMeasureRetroModel.getSp4() * 10);
                            quickMeasureRetroModel.setUniformity(quickMeasureRetroModel.getUniformity() * 10);
                            quickMeasureRetroModel.setSmoothness(quickMeasureRetroModel.getSmoothness() * 10);
                            quickMeasureRetroModel.setDarkcircle(quickMeasureRetroModel.getDarkcircle() * 10);
                            quickMeasureRetroModel.setFwt(quickMeasureRetroModel.getFwt() * 10);
                            quickMeasureRetroModel.setRedness(quickMeasureRetroModel.getRedness() * 10);
                            quickMeasureRetroModel.setAcne(quickMeasureRetroModel.getAcne() * 10);
                            // The same mutated object is passed on, so any later use of it, such
                            // as saveQuickMeasure, sees the scaled values.
                            openCameraFragmentPresenter.onCallback("hitApi", quickMeasureRetroModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass() + "FailureResponse", "EndTime:" + System.currentTimeMillis());
                            L.e(getClass() + "FailureResponse", e.getMessage());
                            BeautyApplication.getInstance().getJavaTokenIfMissed(openCameraFragmentPresenter);
                        }
                    }));
        } else {
            // When the guard fails only a log line is written, and the presenter receives neither
            // a success nor an error callback.
            L.i(getClass() + " Error: ", "OauthManager is null");
        }
    }

    /**
     * Uploads a zipped capture together with the stored scid and reports the UploadImage reply, or
     * the error message, to the presenter under the tag "hitApi2".
     */
    public void hitApiToUploadImagesToServerZip(MultipartBody body, final OpenCameraFragmentPresenter openCameraFragmentPresenter) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiServiceQuickMeasure() != null) {
            // Reads the stored "scid" value from secure preferences, falling back to "1" when none
            // has been saved.
            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
            L.e(getClass() + "SendingRetrofitRequest", "StartTime:" + System.currentTimeMillis());
            // This request goes through getApiService() and returns an UploadImage rather than a
            // QuickMeasureRetroModel, so no score scaling happens on this path.
            mDisposable.set(OAuthManager.getInstance().getApiService().uploadMediaForQuickMeasureZip(scid, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage quickMeasureRetroModel) {
                            L.e(getClass() + "SuccessResponse", "EndTime:" + System.currentTimeMillis());
                            openCameraFragmentPresenter.onCallback("hitApi2", quickMeasureRetroModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass() + "FailureResponse", "EndTime:" + System.currentTimeMillis());
                            L.e(getClass() + "FailureResponse", e.getMessage());
                            // Unlike the first upload, failures here reach the presenter through
                            // onError, tagged "hitApi2" like the success path.
                            openCameraFragmentPresenter.onError("hitApi2", e.getMessage());
                        }
                    }));
        } else {
            L.i(getClass() + " Error: ", "OauthManager is null");
        }
    }

    /**
     * Posts the given measurement as a JSON body using the caller's access token and reports the
     * UploadImageRes to the presenter under the caller's viewId.
     */
    public void saveQuickMeasure(final OpenCameraFragmentPresenter openCameraFragmentPresenter, String viewId, QuickMeasureRetroModel quickMeasureRetroModel, String accessToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // Gson writes the model's current field values, so if the object came from
            // hitApiToUploadImagesToServer the tenfold-scaled scores are what get sent.
            String json = new Gson().toJson(quickMeasureRetroModel);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            // Schedulers.single() queues the subscription on RxJava's one shared worker thread
            // rather than the io pool; results still arrive on the main thread.
            mDisposable.set(OAuthManager.getInstance().getApiService().saveQuickMeasure(accessToken, body).subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImageRes>() {
                        @Override
                        public void onSuccess(UploadImageRes uploadImageRes) {
                            openCameraFragmentPresenter.onCallback(viewId, uploadImageRes);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error is logged and passed to the presenter. The presenter
                            // gets no callback when the guard above fails.
                            L.e(getClass() + "Failure", e.getMessage());
                            openCameraFragmentPresenter.onError(e.getMessage());
                        }
                    }));
        }
    }

    /**
     * Requests the survey status for the given access token and passes the CheckUserSurvey, or the
     * error message, to apiCallback tagged with VIEW_ID.
     */
    public void checkUserSurvey(final BaseActivity baseActivity, final String VIEW_ID, final ApiCallback apiCallback, String access_tokon_value) {
        // The guard calls the getInstance overload that takes the activity, while the request
        // itself goes through the no-argument getInstance.
        if (OAuthManager.getInstance(baseActivity) != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().checkUserSurvey(access_tokon_value).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<CheckUserSurvey>() {
                        @Override
                        public void onSuccess(CheckUserSurvey registerResponseModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + VIEW_ID);
                            apiCallback.onCallback(VIEW_ID, registerResponseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + VIEW_ID + e.getMessage());
                            // The error message is appended to the log line without a separator,
                            // and the callback receives the message alone with VIEW_ID.
                            apiCallback.onError(VIEW_ID, e.getMessage());
                        }
                    }));
        }
    }
}
