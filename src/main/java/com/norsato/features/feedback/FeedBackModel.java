/*
 * Submits a rating and feedback text to the API and reports the outcome to FeedBackPresenter. The
 * request runs on the RxJava io scheduler and its result is delivered on the Android main thread.
 * A success goes to the presenter's onCallback with the caller's action, and a failure goes to
 * onError. The subscription is kept in an AutoDispose property so the base model framework can
 * dispose it.
 */
package com.norsato.features.feedback;

import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

@Singleton
public class FeedBackModel extends BaseModel<FeedBackModel> {
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * When doctorId is null, the DOCTOR_ID secure preference is used instead. Integer.valueOf
     * throws NumberFormatException if that preference is absent (read as "") or not numeric.
     */
    public void addFeedBack(final FeedBackPresenter feedBackPresenter, String rating, String feedback, final String action, String scid, Integer consultId, Integer doctorId){
        if (doctorId==null){
             doctorId=Integer.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", ""));
        }
     // An absent USER_ID is sent as an empty string.
     String uid= SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        // The doctor id is sent as a string, while consultId is passed as the Integer it is and
        // may be null.
        mDisposable.set(OAuthManager.getInstance().getApiService().addFeedback(scid,uid,String.valueOf(doctorId),rating,feedback,consultId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                            @Override
                            public void onSuccess(UploadImage feedbackResponse) {
                                // The action is returned unchanged so the presenter can tell which
                                // request answered.
                                feedBackPresenter.onCallback(action,feedbackResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the message is passed on, and it may be null.
                                feedBackPresenter.onError(e.getMessage());
                            }
                        })
        );

    }
}
