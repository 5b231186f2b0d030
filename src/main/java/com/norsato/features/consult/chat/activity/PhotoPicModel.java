/*
 * Uploads a local image file to the consult image endpoint as a multipart request. It passes scid,
 * consult id and a time value along with the file. The outcome goes back through ApiCallback and
 * is tagged with the caller's action string. That tag lets one callback tell gallery uploads from
 * camera uploads.
 */
package com.norsato.features.consult.chat.activity;

import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class PhotoPicModel extends BaseModel<PhotoPicModel> {

    @AutoDispose
    Property<Disposable> mDisposable;

    public void uplLoadFireBaseImage(final ApiCallback callback, String path, final String APIAction, String scid, String consultId, String utime) {
        // The file is not checked here. OkHttp reads it only when the request body is written, so
        // a missing or unreadable file shows up through onError.
        File file = new File(path);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The server receives the image under the form field "file", keeping the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
        // The request runs on the IO scheduler, and results are delivered on the Android main
        // thread. That lets callbacks touch views directly.
        OAuthManager.getInstance().getApiService().uplLoadFireBaseImage(scid, consultId, utime, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FirebaseImage>() {
                    @Override
                    public void onSuccess(@NonNull FirebaseImage firebaseImage) {
                        // The callback runs before the response is logged, so it sees the response
                        // first.
                        callback.onCallback(APIAction, firebaseImage);
                        L.e(getClass(), firebaseImage.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only the action tag reaches the caller. The throwable's message is
                        // logged here and not passed on.
                        callback.onError(APIAction);
                        L.e(getClass(), e.getMessage());
                    }
                });
    }

}
