/*
 * Wraps three water-tracking requests on the shared OAuthManager API service and hands each result
 * to an ApiCallback supplied by the caller. Each method runs its request on the RxJava io
 * scheduler and switches back to the Android main thread for the result. It then logs the result
 * and forwards it together with the caller's TAG, so one callback object can tell several requests
 * apart. When the manager or its service is null, a method returns without a request or any
 * callback.
 */
package com.norsato.features.home.water;

import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.model.water.chart.WaterChartModel;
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

@Singleton
public class WaterSummaryModel extends BaseModel<WaterSummaryModel> {

    /**
     * Fetches the drinking survey for the given access token. onCallback receives a
     * WaterDrinkSurveyModel, while onError receives only the exception message, which is null for
     * exceptions created without one.
     */
    public void getWaterDrinkingSurvey(ApiCallback apiCallback, final String TAG, String accessToken) {
        // The id of the device's default zone, such as "Europe/Oslo", is sent as the second
        // argument of the survey request.
        TimeZone tz = TimeZone.getDefault();
        // There is no else branch: without a service the callback is never invoked, so callers
        // must not wait on it.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().getWaterDrinkingSurvey(accessToken,tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WaterDrinkSurveyModel>() {
                        @Override
                        public void onSuccess(WaterDrinkSurveyModel response) {
                            L.e(getClass() + TAG, response.getSuccess() + "");
                            apiCallback.onCallback(TAG, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass() + TAG, e.getMessage());
                            apiCallback.onError(TAG, e.getMessage());
                        }
                    });
        }
    }


    /**
     * Posts the caller's JSON string as the request body and delivers a WaterChartModel. The
     * string is sent as given, so building valid JSON is the caller's job.
     */
    public void getWaterDrinkingChart(ApiCallback apiCallback, final String TAG,String accessToken,String body) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // The media type marks the body as UTF-8 JSON, and OkHttp encodes the string with that
            // charset.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            OAuthManager.getInstance().getApiService().getWaterDrinkingChart(accessToken, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WaterChartModel>() {
                        @Override
                        public void onSuccess(WaterChartModel response) {
                            L.e(getClass() + TAG, response.getSuccess() + "");
                            apiCallback.onCallback(TAG, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass() + TAG, e.getMessage());
                            apiCallback.onError(TAG, e.getMessage());
                        }
                    });
        }
    }


    /**
     * Follows the same flow as getWaterDrinkingChart but for adding an entry. The response is
     * parsed as a SocialIdModel; only its success flag is logged before the whole object goes to
     * the callback.
     */
    public void addWaterDrinkingChart(ApiCallback apiCallback, final String TAG,String accessToken,String body) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            OAuthManager.getInstance().getApiService().addWaterDrinkingChart(accessToken, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(SocialIdModel response) {
                            L.e(getClass() + TAG, response.getSuccess() + "");
                            apiCallback.onCallback(TAG, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass() + TAG, e.getMessage());
                            apiCallback.onError(TAG, e.getMessage());
                        }
                    });
        }
    }

}
