/*
 * Requests one page of the clinic list for a given scid and hands the result to the supplied
 * ApiCallback. The page is described by a JSON body holding the start index and a fixed page size
 * of ten. The call runs on the io scheduler and reports on the main thread, through onCallback
 * with the caller's action or through onError with the exception message.
 */
package com.norsato.features.cliniclist;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.cliniclist.ClinicListModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AllClinicListModel extends BaseModel<AllClinicListModel> {

    public void getClinicList(final String action, final ApiCallback apiCallback, final String scid, Integer index) {

        // If the OAuth manager or its API service is absent, the method returns without calling
        // the callback, so the caller gets no reply.
        if (OAuthManager.getInstance() != null) {
            if (OAuthManager.getInstance().getApiService() != null) {
                JSONObject jsonObject = new JSONObject();
                try {

                    // The page size is sent as a string while the index goes as a number. Index 10
                    // gives index 10 and nor "10". A null index leaves the index key out of the
                    // body.
                    int nor = 10;

                    jsonObject.put("index", index);
                    jsonObject.put("nor", "" + nor);
                } catch (JSONException e) {
                    L.i(getClass(), e.getMessage());
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                // The returned disposable is not kept, so the callback fires whenever the response
                // arrives.
                OAuthManager.getInstance().getApiService().getClinicList(scid,body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ClinicListModel>() {
                            @Override
                            public void onSuccess(ClinicListModel clinicListModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                apiCallback.onCallback(action, clinicListModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                apiCallback.onError(e.getMessage());
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                            }
                        });

            }
        }
    }
}
