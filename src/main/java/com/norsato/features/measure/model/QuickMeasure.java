/*
 * Sends quick-measure history queries and a gender-and-age update to the API service and returns
 * the results to a callback or AgeDialogPresenter supplied by the caller. The query methods read
 * mpatientId and mendDate, so callers set those first; setGenderAndAge takes all its inputs as
 * arguments. Each request runs on the io scheduler, is observed on the Android main thread, and
 * has its subscription stored in mDisposable. Success callbacks receive the caller's action string
 * and the parsed response, while failures report only the action.
 */
package com.norsato.features.measure.model;

import android.util.Log;

import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.features.measure.activity.AgeDialogPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class QuickMeasure extends BaseModel<QuickMeasure> {

    /**
     * Not assigned in this class, so it must be non-null before any request; each request stores
     * its subscription here.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Sent as userId in every quick-measure query.
     */
    public final Property<String> mpatientId = new Property<>();

    /**
     * Sent under the key startDate by the date and week queries; the month query does not read it.
     */
    public final Property<String> mendDate = new Property<>();


    /**
     * Builds the query map scid, userId, startDate and page "0"; for scid "s", patient "7" and
     * date "X" the service receives scid=s, userId=7, startDate=X, page=0. The list is delivered
     * on the main thread under action; on failure only the action reaches onError and the message
     * is logged.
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
     * Sends the same four keys as getQMDetailsByDates to the weekly endpoint.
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
     * Omits startDate, so only scid, userId and page "0" go to the monthly endpoint.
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
     * Posts gender and age for patientId. The API takes its arguments in the order patientId,
     * gender, age, scid, which differs from this method's parameter order, so keep them matched
     * when editing. Returns without notifying the presenter when the API service is unavailable.
     * The UploadImage response goes to the presenter's onCallback, and failures go to onError with
     * only the action.
     */
    public void setGenderAndAge(final AgeDialogPresenter ageDialogPresenter, final String action, final int age, final int gender, final String scid, final String patientId) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        Single<UploadImage> subscribe= OAuthManager.getInstance().getApiService().setGenderAndAge(patientId, gender, age, scid);
        mDisposable.set(subscribe
                .subscribeOn(Schedulers.io())//perform work on io thread
                .observeOn(AndroidSchedulers.mainThread())//main thread observables
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(@NonNull UploadImage responseModels) {
                        ageDialogPresenter.onCallback(action, responseModels);
                        Log.d("Success", responseModels.toString());

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ageDialogPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }
}
