/*
 * A singleton model that makes two comment calls through the API service from OAuthManager:
 * fetching a blog's comments and posting a new comment. Each call runs on the io scheduler and
 * delivers its result on the main thread to the caller's ApiCallback. A failure is passed on as
 * the throwable's message. Both calls store their subscription in the same @AutoDispose property,
 * which keeps the latest one.
 */
package com.norsato.features.comment;

import com.norsato.components.model.home.CommentRetroModel;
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

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Singleton
public class CommentModel extends BaseModel<CommentModel> {

    @AutoDispose
    Property<Disposable> mDisposable;

    public CommentModel() {
    }


    /**
     * This is used to get data of all BlogComments
     * @param action action passed back to the callback with the result
     */
    public void getAllBlogComments(final String action, ApiCallback apiCallback, Map<String, Object> param) {
        // The param map is passed to the service as given. The action string is returned unchanged
        // with the result, so one callback can tell its requests apart.
        mDisposable.set(OAuthManager.getInstance().getApiService().getAllBlogComments(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<CommentRetroModel>>() {
                    @Override
                    public void onSuccess(List<CommentRetroModel> request) {
                        apiCallback.onCallback(action, request);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() can be null, and in that case null is passed on.
                        apiCallback.onError(e.getMessage());
                    }
                }));
    }

    public void addComment(ApiCallback apiCallback, String message, String sender, String id) {
        // The message is sent as-is under a JSON content type, so it has to be JSON text already.
        // The id is passed to the service together with this body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().addComment(id, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CommentRetroModel>() {
                    @Override
                    public void onSuccess(CommentRetroModel response) {
                        // The action is fixed as "hitApi", unlike getAllBlogComments, which echoes
                        // the caller's action.
                        apiCallback.onCallback("hitApi", response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                        // Logged only after the callback has already received the error.
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }


}
