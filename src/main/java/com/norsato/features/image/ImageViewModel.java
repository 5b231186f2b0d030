/*
 * Sends a delete-memo-image request with a JSON body and a string map through the OAuth API
 * service. The call runs on the io scheduler, and its result is observed on the Android main
 * thread. A Medical result goes back through ApiCallback tagged with the caller's action string,
 * and a failure sends only the error message.
 */
package com.norsato.features.image;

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

import java.util.HashMap;

public class ImageViewModel extends BaseModel<ImageViewModel> {
    @AutoDispose
    Property<Disposable> mDisposable;

    public void delMemoImages(String action, ApiCallback apiCallback, String jsonbody, HashMap<String, String> map) {
        // The subscription is kept in mDisposable, the field marked @AutoDispose.
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .delMemoImage(jsonbody, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Medical>() {

                    @Override
                    public void onSuccess(Medical value) {
                        // action is returned unchanged so one callback can tell which request
                        // produced this result.
                        apiCallback.onCallback(action, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the callback, and Throwable.getMessage can be
                        // null.
                        apiCallback.onError(e.getMessage());
                    }
                })
        );
    }
}
