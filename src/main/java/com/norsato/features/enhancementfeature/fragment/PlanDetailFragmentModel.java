/*
 * Formats millisecond timestamps into display strings, reads and deletes enhancement plan rows in
 * the local Room database, and sends two JSON requests through the OAuthManager API service. Every
 * method reports through an ApiCallback, tagged with the caller's apiIdentifier. The database
 * methods each start a plain new Thread and call the callback on that worker thread, so receivers
 * must switch to the UI thread before touching views. The network methods subscribe on the RxJava
 * io scheduler and observe on the Android main thread, so their callbacks arrive on the main
 * thread. The fields mList and isDelete keep the latest result written by those worker threads.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.content.Context;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PlanDetailFragmentModel extends BaseModel<PlanDetailFragmentModel> {
    List<EnhancementPlans> mList = null;


    int isDelete;

    public PlanDetailFragmentModel() {

    }

    /**
     * Parses the string as a long count of milliseconds since the epoch; a null or non-numeric
     * string makes Long.parseLong throw NumberFormatException. The result uses the Constants date
     * pattern in the default locale and time zone.
     */
    public String convertMiliSecondToDate(String dateAsMilliseconds)
    {
        Long longVal= Long.parseLong(dateAsMilliseconds);

        Date mDate = new Date();
        mDate.setTime(longVal);
        SimpleDateFormat timeStampFormat_new = new SimpleDateFormat(Constants.STR_DD_MMM_COMMA_YYYY);
        return timeStampFormat_new.format(mDate);
    }

    public String getendDate(String dateAsMilliseconds)
    {
        // end of the plan is six days after its start
        Long longVal= Long.parseLong(dateAsMilliseconds)+(60*60*24*1000*6);

        Date mDate = new Date();
        mDate.setTime(longVal);
        SimpleDateFormat timeStampFormat_new = new SimpleDateFormat(Constants.STR_DD_MMM_COMMA_YYYY);
        return timeStampFormat_new.format(mDate);
    }

    public String getTime(String dateAsMilliseconds)
    {
        Long longVal= Long.parseLong(dateAsMilliseconds);
        Date mDate = new Date();
        mDate.setTime(longVal);
        // Gives 12-hour time with an AM/PM marker in the default time zone; for example, 13:05
        // formats as "01:05 PM".
        SimpleDateFormat timeStampFormat_new = new SimpleDateFormat("hh:mm aa");
        return timeStampFormat_new.format(mDate);
    }

    /**
     * Runs deleteByUserId off the main thread, because the Room query runs on the calling thread
     * and would block the UI there. Its int result is stored in isDelete and passed unchanged to
     * the callback.
     */
    public void deleteDatafromDataBaseForEnhancementList(final Context context,
                                                         final ApiCallback apiCallback, final String apiIdentifier, int userId) {
        new Thread(new Runnable() {


            @Override
            public void run() {
                isDelete = AppDataBase.getInstance(context)
                        .getDatabaseInterface()
                        .deleteByUserId(userId);
                apiCallback.onCallback(apiIdentifier, isDelete);
            }
        }).start();
    }




    /**
     * Loads every stored plan on a new thread, keeps the list in mList, and hands the same list to
     * the callback on that thread.
     */
    public void checkDatafromDataBaseForEnhancementList(final Context context,
                                                        final ApiCallback apiCallback, final String apiIdentifier) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                mList = AppDataBase.getInstance(context)
                        .getDatabaseInterface()
                        .getAll();

                apiCallback.onCallback(apiIdentifier, mList);
            }

        }).start();

    }

    public void getEnhanceProductByCategory(final ApiCallback apiCallback, final String apiIdentifier, String catId, JSONObject jsonObject) {

        // Serializes the given JSONObject as the UTF-8 JSON request body; the category id is sent
        // as a separate argument to the service call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        OAuthManager.getInstance().getApiService().getEnhanceProductByCategory(catId,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + apiIdentifier);
                        apiCallback.onCallback(apiIdentifier, jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + apiIdentifier + e.getMessage());
                        // Only the exception message is forwarded, and it may be null; the
                        // apiIdentifier is not passed to onError.
                        apiCallback.onError(e.getMessage());
                    }
                });

    }

    /**
     * Uses the same request and threading pattern as getEnhanceProductByCategory, but the response
     * is converted into a SocialIdModel instead of a raw JsonObject.
     */
    public void addAndDeleteWishlist(final ApiCallback apiCallback, final String apiIdentifier, String id,JSONObject jsonObject) {

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());


        OAuthManager.getInstance().getApiService().addAndDeleteWishlist(id,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                    @Override
                    public void onSuccess(SocialIdModel jsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + apiIdentifier);
                        apiCallback.onCallback(apiIdentifier, jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + apiIdentifier+e.getMessage());
                        apiCallback.onError(e.getMessage());

                    }
                });


    }
}
