/*
 * Uploads one local image file to the API as a multipart request and reports the outcome to the
 * caller. The file is sent as the form field "file" with the scid, consult id and time arguments.
 * The request runs on an IO thread and its result is delivered on the Android main thread, so the
 * callback may touch views. Success passes the parsed FirebaseImage to onCallback with the given
 * action, and failure calls onError with that action.
 */
package com.norsato.features.uploaddoc;

import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class UploadDocumentModel extends BaseModel<UploadDocumentModel>
{

    @AutoDispose
    Property<Disposable> muploadDocumentDisposable;
    /**
     * The caller's action string is the key it later matches in onCallback and receives in
     * onError.
     */
    public void uplLoadFireBaseImage(ApiCallback apiCallback, String
            filePath, String action, String scid, String consultId, String time) {
        // No existence check is made here; OkHttp reads the file only when it writes the request
        // body.
        final File originalFile = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), originalFile);
        // The part is sent under the field name "file", with the file's last path segment as its
        // filename.
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
        // Runs the request on an IO thread and delivers the result on the main thread, which the
        // presenter's view updates rely on.
        OAuthManager.getInstance().
                getApiService().uplLoadFireBaseImage(scid, consultId, time, image).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableSingleObserver<FirebaseImage>() {
                    @Override
                    public void onSuccess(FirebaseImage result) {
                        // The callback runs before the result is logged.
                        apiCallback.onCallback(action, result);
                        L.e(getClass(), result.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the action name, not the error message, so the callback cannot
                        // see why the upload failed.
                        apiCallback.onError(action);
                        L.e(getClass(), e.getMessage());
                    }
                });

    }
}
