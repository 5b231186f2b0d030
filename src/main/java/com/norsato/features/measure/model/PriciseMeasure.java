/*
 * Issues measurement-history, consult, appointment, survey and phone-verification requests to the
 * app's API service and hands each result to a presenter or callback supplied by the caller.
 * Request parameters come either from method arguments or from the public Property fields, which
 * callers must fill before calling the methods that read them. Every request is an RxJava Single
 * that runs on the io scheduler and is observed on the Android main thread. All methods except
 * checkUserSurvey store the resulting subscription in mDisposable, and success callbacks receive
 * the caller's action string so one callback object can tell requests apart.
 */
package com.norsato.features.measure.model;

import android.util.Log;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.precisemeasure.PreciseMeasureModel;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.model.survey.CheckUserSurvey;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.fragment.FaceResultUIPresenter;
import com.norsato.features.measure.record.MeasureRecordModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class PriciseMeasure extends BaseModel<PriciseMeasure> {

    /**
     * Not assigned in this class, so it must be non-null before any request method runs; each
     * request except checkUserSurvey passes its subscription to set.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Patient id appended to the precise-measure URLs and sent as userId by the quick-measure
     * queries; set it before calling them.
     */
    public final Property<String> mpatientId = new Property<>();
    /**
     * Appended as the date segment by the by-dates and by-week precise URLs, and sent under the
     * key startDate by the quick-measure date and week queries; the month variants do not read it.
     */
    public final Property<String> mendDate = new Property<>();
    /**
     * Category and area segments are read only by getPreciseMeasureDetailsByDates.
     */
    public final Property<String> mcategoryId = new Property<>();
    public final Property<String> mareaId = new Property<>();


    /**
     * Builds the full URL by appending patient, end date, category and area as path segments, e.g.
     * values 7, X, 3 and 2 give SERVER_URL + "Lib/getPreciseMeasureDetailsByDates/7/X/3/2"; a null
     * value would be concatenated as the text null. The list reaches the presenter on the main
     * thread under the caller's action; on failure the presenter gets only the action and the
     * error text is only logged.
     */
    public void getPreciseMeasureDetailsByDates(final FaceResultUIPresenter fullFaceAnalysisPresenter, final String action) {
        Single<List<PreciseMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getPreciseMeasureDetailsByDates(BeautyBuildConfig.SERVER_URL + "Lib/getPreciseMeasureDetailsByDates/" +
                mpatientId.get() + "/" + mendDate.get() + "/" + mcategoryId.get() + "/" + mareaId.get());
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<PreciseMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<PreciseMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }


    /**
     * Calls the same API method as the by-dates request, only with a different URL, so the same
     * List<PreciseMeasureModel> type is parsed; only patient id and end date are appended, e.g.
     * SERVER_URL + "Lib/getPMDetailsByWeek/7/X".
     */
    public void getPreciseMeasureDetailsByWeek(final FaceResultUIPresenter fullFaceAnalysisPresenter, final String action) {
        Single<List<PreciseMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getPreciseMeasureDetailsByDates((BeautyBuildConfig.SERVER_URL + "Lib/getPMDetailsByWeek/") +
                mpatientId.get() + "/" + mendDate.get());
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<PreciseMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<PreciseMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }

    /**
     * Same pattern with only the patient id appended, so no date, category or area is sent.
     */
    public void getPreciseMeasureDetailsByMonth(final FaceResultUIPresenter fullFaceAnalysisPresenter, final String action) {
        Single<List<PreciseMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getPreciseMeasureDetailsByDates((BeautyBuildConfig.SERVER_URL + "Lib/getPMDetailsByMonth/") + mpatientId.get());
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<PreciseMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<PreciseMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }

    /**
     * Asks the API to verify the given number and passes the MobileVerificationResponse to
     * apiCallback under action. If OAuthManager or its API service is missing it returns without
     * calling apiCallback, so the caller gets neither success nor error. On failure only the
     * exception message reaches onError, without the action.
     */
    public void getmobstatus(final String action, final ApiCallback apiCallback, final String mobilenumber) {

        SecurePreferencesManager securePreferencesManager = SecurePreferencesManager.getInstance();
        String scid = securePreferencesManager.getSecurePreferences().getString("scid", "");


        if (scid.equalsIgnoreCase("")) {

        }

        Log.d("MOKA", mobilenumber);

        // Checked first because getApiService() is dereferenced on the next line.
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        Single<MobileVerificationResponse> subscribe = OAuthManager.getInstance().getApiService().verifyPhoneNumber(mobilenumber);
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {
                    @Override
                    public void onSuccess(@NonNull MobileVerificationResponse responseModels) {
                        apiCallback.onCallback(action, responseModels);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        apiCallback.onError(e.getMessage());

                    }
                }));

    }

    /**
     * Posts a JSON body with empty doctorId, patientId and consultId plus the device's default
     * time-zone ID (for example "Europe/Berlin"), while scid goes to the API as a separate
     * argument. Success passes the ConsultStatus under actionName; failure passes only actionName.
     */
    public void getConsultStatus(final ApiCallback apiCallback, final String actionName, final String scid) {

        JSONObject jsonObj = new JSONObject();
        // Putting strings under non-null keys does not throw; if it did, the catch only logs and
        // the request still goes out with whatever keys were already added.
        try {
            jsonObj.put("doctorId", "");
            jsonObj.put("patientId", "");
            jsonObj.put("consultId", "");
            jsonObj.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException jsonException) {
            L.d(this.getClass(), jsonException.getMessage());
        }

        // Sent as a raw JSON request body with the UTF-8 content type rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());

        Single<ConsultStatus> consultStatusSingle = OAuthManager.getInstance().getApiService().getConsultStatus(scid, body);
        mDisposable.set(consultStatusSingle
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                    @Override
                    public void onSuccess(@NonNull ConsultStatus consultStatus) {
                        apiCallback.onCallback(actionName, consultStatus);
                        L.e(this.getClass(), consultStatus.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        apiCallback.onError(actionName);
                        L.e(this.getClass(), e.getMessage());

                    }
                }));

    }


    /**
     * Queries quick-measure records through a key-value map: scid, userId from mpatientId,
     * startDate from mendDate, and page always "0". For scid "s", patient "7" and date "X" the
     * service receives scid=s, userId=7, startDate=X, page=0.
     */
    public void getQMDetailsByDates(final ApiCallback fullFaceAnalysisPresenter, final String action, final String scid) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("scid", scid);
        queryMap.put("userId", mpatientId.get());
        queryMap.put("startDate", mendDate.get());
        queryMap.put("page", "0");
        Single<List<QuickMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getQMDetailsByDatesMap(queryMap);
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<QuickMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<QuickMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }


    /**
     * Sends the same map as getQMDetailsByDates to the weekly endpoint; results and errors come
     * back the same way.
     */
    public void getQMDetailsByWeek(final ApiCallback fullFaceAnalysisPresenter, final String action, final String scid) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("scid", scid);
        queryMap.put("userId", mpatientId.get());
        queryMap.put("startDate", mendDate.get());
        queryMap.put("page", "0");
        Single<List<QuickMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getQMDetailsByWeekMap(queryMap);
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<QuickMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<QuickMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }

    /**
     * Monthly variant: the map has no startDate, so mendDate is not read and only scid, userId and
     * page "0" are sent.
     */
    public void getQMDetailsByMonth(final ApiCallback fullFaceAnalysisPresenter, final String action, final String scid) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("scid", scid);
        queryMap.put("userId", mpatientId.get());
        queryMap.put("page", "0");
        Single<List<QuickMeasureModel>> subscribe = OAuthManager.getInstance().getApiService().getQMDetailsByMonthMap(queryMap);
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<List<QuickMeasureModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<QuickMeasureModel> responseModels) {
                        fullFaceAnalysisPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        fullFaceAnalysisPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }

    /**
     * Sends the same JSON body and scid argument as getConsultStatus but calls getConsultingStatus
     * and delivers a ConsultingModel; errors again pass only actionName.
     */
    public void getConsultingStatus(final ApiCallback apiCallback, final String actionName, String scid) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("doctorId", "");
            jsonObj.put("patientId", "");
            jsonObj.put("consultId", "");
            jsonObj.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException jsonException) {
            L.d(this.getClass(), jsonException.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());

        Single<ConsultingModel> consultStatusSingle = OAuthManager.getInstance().getApiService().getConsultingStatus(scid, body);
        mDisposable.set(consultStatusSingle
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
                    @Override
                    public void onSuccess(@NonNull ConsultingModel consultStatus) {
                        apiCallback.onCallback(actionName, consultStatus);
                        L.e(this.getClass(), consultStatus.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        apiCallback.onError(actionName);
                        L.e(this.getClass(), e.getMessage());

                    }
                }));

    }


    /**
     * Requests a page of current appointments: the body carries type "current", the caller's
     * index, nor fixed at "10", today's date formatted by Utilities from the system clock, and the
     * default time-zone ID. Returns without a callback when the API service is unavailable.
     * Success logs and passes the AppointHistoryModel under action; failure passes the exception
     * message, not the action.
     */
    public void checkUserAppointments(final String action, final ApiCallback apiCallback, final String scid, int index) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", "current");
            // index is stored as a JSON number while nor is a JSON string, e.g. index 2 yields
            // "index":2,"nor":"10".
            jsonObj.put("index", index);
            jsonObj.put("nor", "10");
            jsonObj.put("date", Utilities.getYYYY_MM_DD_Formate(System.currentTimeMillis()));
            jsonObj.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException jsonException) {
            L.i(this.getClass(), jsonException.getMessage());
            jsonException.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());

        // The disposable returned here is stored in mDisposable, so this request replaces the
        // tracked one.
        mDisposable.set(OAuthManager.getInstance().getApiService().getUserAppointments(scid,body)
                .subscribeOn(Schedulers.io())//perform work on Io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                    @Override
                    public void onSuccess(@NonNull AppointHistoryModel appointmentsModel) {

                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, appointmentsModel);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(e.getMessage());
                    }
                }));

    }


    /**
     * Fetches measurement records with paging chosen by the caller: index, nor (record count) and
     * sdate are all sent as JSON strings, e.g. "0", "20" and a start date. A null argument leaves
     * its key out, because JSONObject.put with a null value removes the mapping. Failure passes
     * only the exception message.
     */
    public void getMeasureData(final ApiCallback apiCallback, final String action, String scid, String index, String numberOfRecords,String startDate) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("index", index);
            jsonObj.put("nor", numberOfRecords);
            jsonObj.put("sdate",startDate);
        } catch (JSONException jsonException) {
            L.i(this.getClass(), jsonException.getMessage());
            jsonException.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());

        // As with checkUserAppointments, this subscription is kept in mDisposable.
        mDisposable.set(OAuthManager.getInstance().getApiService().getMeasureData(scid, body)
                .subscribeOn(Schedulers.io())//perform work on Io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<MeasureRecordModel>() {
                    @Override
                    public void onSuccess(@NonNull MeasureRecordModel measureRecordModel) {
                        apiCallback.onCallback(action, measureRecordModel);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        apiCallback.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Checks the survey state for scid. Unlike the other guarded methods, only getApiService() is
     * checked, not OAuthManager.getInstance(). The disposable returned by subscribeWith is not
     * stored in mDisposable. Errors go through the two-argument onError(action, message).
     */
    public void checkUserSurvey(final String action, final ApiCallback apiCallback, String scid) {

        if (OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        OAuthManager.getInstance().getApiService().checkUserSurvey(scid)
                .subscribeOn(Schedulers.io())//perform work on Io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<CheckUserSurvey>() {
                    @Override
                    public void onSuccess(@NonNull CheckUserSurvey checkUserSurvey) {

                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);

                        apiCallback.onCallback(action, checkUserSurvey);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(action, e.getMessage());
                    }
                });
    }



}
