/*
 * Wraps the API request for a consult PDF link. getPdf asks the API service for a Medical record
 * by scId and parameter map, runs the call on the io scheduler and delivers the result on the
 * Android main thread. It then passes either the record, tagged with the caller's action string,
 * or the error message to the ApiCallback.
 */
package com.norsato.features.medical.medicalpdf;

import android.util.Log;

import com.norsato.features.medical.data.Medical;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MedicalPdfModel extends BaseModel<MedicalPdfModel> {
    /**
     * Holds the current subscription; each getPdf call replaces it with the new one.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * action is passed back unchanged so that one callback can tell apart replies to different
     * requests.
     */
    public void getPdf(final String action, final ApiCallback apiCallback, String scId, Map<String, String> stringStringMap) {
        mDisposable.set(OAuthManager.getInstance().getApiService().getMedicalPdf(scId, stringStringMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<Medical>() {
                    @Override
                    public void onSuccess(Medical medical) {
                        apiCallback.onCallback(action, medical);
                        Log.e("Success Response", "" + medical.getResponse());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message string is forwarded, via the one-argument onError, and
                        // it can be null for some exceptions; the "" + prefix in the log turns a
                        // null into the text "null".
                        apiCallback.onError(e.getMessage());
                        Log.e("Error Meessage", "" + e.getMessage());
                    }
                }));
    }
}
