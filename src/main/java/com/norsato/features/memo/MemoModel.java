/*
 * Sends two memo requests through the OAuthManager API service as RxJava Singles. Each request
 * runs on the io scheduler and reports its result on the Android main thread. updateMemoDesc sends
 * a map of memo fields and passes the returned Medical, tagged with the caller's action string, to
 * a generic ApiCallback. addPreImageToServer uploads a multipart body for a memo and reports
 * directly to MemoFragmentPresenter, handing back the caller's count array unchanged. Both calls
 * store their subscription in the same mDisposable property.
 */
package com.norsato.features.memo;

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

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MemoModel extends BaseModel<MemoModel> {
    /**
     * Holds the subscription of whichever request was started most recently, because both methods
     * write into this one property.
     */
    @AutoDispose
    Property<Disposable> mDisposable;


    /**
     * The action string is not sent to the server; it is only echoed back to apiCallback so the
     * caller can tell which request finished.
     */
    public void updateMemoDesc(final String action, final ApiCallback apiCallback, String memoId, HashMap<String,String> medicalData){
        mDisposable.set(OAuthManager.getInstance().getApiService().updateMemoDesc(memoId,
                medicalData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Medical>() {

                    @Override
                    public void onSuccess(Medical result) {
                        apiCallback.onCallback(action, result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text reaches the callback, and Throwable.getMessage()
                        // can be null for exceptions created without one.
                        apiCallback.onError(e.getMessage());
                    }
                }));
    }

    public void addPreImageToServer(final String action, MultipartBody multipartBody, final MemoFragmentPresenter memoFragmentPresenter, final String[] count, String memoId){
        mDisposable.set(OAuthManager.getInstance().getApiService().memoImageUpload(memoId,multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody details) {
                        // count and action pass through untouched, so the presenter receives the
                        // same array it gave in order to match this upload to its own bookkeeping.
                        memoFragmentPresenter.onCallbackData(action, details, count);
                        L.e(getClass(), details.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        memoFragmentPresenter.onError(e.getMessage());
                    }
                }));
    }

}
