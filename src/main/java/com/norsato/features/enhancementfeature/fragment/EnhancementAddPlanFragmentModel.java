/*
 * Supplies data for the add-plan screen from two sources: the local plan table, read on a plain
 * background thread, and two JSON web calls run through RxJava on the io scheduler. Every method
 * reports back through the ApiCallback it is given and passes along the caller's action string, so
 * one callback can tell the requests apart. Web call results arrive on the main thread, but the
 * database read calls back on its worker thread.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.content.Context;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EnhancementAddPlanFragmentModel extends BaseModel<EnhancementAddPlanFragmentModel> {
    /**
     * Null until the first database read finishes. That read assigns it from the worker thread,
     * and the same list is then handed to onCallback.
     */
    List<EnhancementPlans> mList = null;
    boolean isDelete;

    /**
     * The query runs on a new thread, so onCallback fires off the main thread and callers must
     * switch threads before touching views. Any exception, including one thrown by the callback,
     * is printed and its message is sent to onError.
     */
    public void checkDatafromDataBaseForEnhancementList(final Context context, final ApiCallback mApiCallback, final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mList = AppDataBase.getInstance(context).getDatabaseInterface().getAll();
                    mApiCallback.onCallback(action, mList);
                } catch (Exception e) {
                    e.printStackTrace();
                    mApiCallback.onError(e.getMessage());
                }
            }
        }).start();
    }

    public void getEnhanceProductByCategory(final ApiCallback mApiCallback,
                                            final String action, String strLangId, final JSONObject jsonObject) {

        // Sends the caller's JSONObject as the raw request body with a JSON media type. jsonObject
        // must not be null, since toString is called on it here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The request runs on the io scheduler and both outcomes are delivered on the main thread,
        // so the callback can touch views directly. The Disposable returned by subscribeWith is
        // not kept, so the request cannot be cancelled from here.
        OAuthManager.getInstance().getApiService().getEnhanceProductByCategory(strLangId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject mJsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        mApiCallback.onCallback(action, mJsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure log joins the prefix, action and message with no separator.
                        // Only the message goes to onError.
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        mApiCallback.onError(e.getMessage());

                    }
                });
    }

    /**
     * Same request flow as getEnhanceProductByCategory, against the addToCart endpoint. strLangId
     * is passed through as the first argument of the service call and the JSON body as the second.
     */
    public void addToCart(final ApiCallback mApiCallback,
                          final String action, String strLangId, final JSONObject jsonObject) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        OAuthManager.getInstance().getApiService().addToCart(strLangId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject mJsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        mApiCallback.onCallback(action, mJsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        mApiCallback.onError(e.getMessage());
                    }
                });
    }
}
