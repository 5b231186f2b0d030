/*
 * Loads and saves prequestion data through the OAuthManager API service and hands each result to a
 * PrequestionPresenter. Each method checks that the API service exists, builds the request and
 * subscribes on the io scheduler, with onSuccess and onError delivered on the Android main thread.
 * Successes go to the presenter's onCallback, tagged with an action name so the presenter can tell
 * responses apart; failures go to onError. All four methods store their subscription in the same
 * mDisposable property, so starting a request replaces the subscription stored by the previous
 * one.
 */
package com.norsato.features.consult.prequestion;

import com.norsato.components.model.form.PreviousFormData;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.SavePreQuesModel;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PrequestionModel extends BaseModel<PrequestionModel> {
    /**
     * Holds the subscription of whichever request was started last, because every method writes to
     * it.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Fetches the questions for questionType and returns them under actionname. If the API service
     * is missing it returns without any presenter callback, unlike the two methods that follow.
     */
    public void getDataForPrequestion(final PrequestionPresenter prequestionPresenter, String questionType, final String actionname) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;
        String shopId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing or empty scid falls back to "1": if getString returns "", the request is made
        // with shopId "1".
        if (shopId == null || shopId.equalsIgnoreCase("")) {
            shopId = "1";
        }
        // No fallback here, so an absent USER_ID is sent as the empty string.
        String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        mDisposable.set(OAuthManager.getInstance().getApiService().getQuestionsByTypeInJson(shopId, userId, questionType).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<List<PreQuestionModel>>() {
            @Override
            public void onSuccess(List<PreQuestionModel> preQuestionModelList) {
                prequestionPresenter.onCallback(actionname, preQuestionModelList);
                L.e(getClass(), "Server Response : True");
            }

            @Override
            public void onError(Throwable e) {
                // The presenter gets the exception message rather than the action name, so it
                // cannot tell which action failed from this argument alone.
                prequestionPresenter.onError(e.getMessage());
                L.e(getClass(), e.getMessage());
            }
        }));
    }
    /**
     * Fetches earlier form data for the stored shop and returns it under actionName.
     */
    public void getPreviousFormData(final PrequestionPresenter prequestionPresenter, final String actionName){
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            // The action name is passed as the error argument so the presenter can match the
            // failure to the request.
            prequestionPresenter.onError(actionName);
            return;
        }
        String shopId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (shopId.equalsIgnoreCase("")) {
            shopId = "1";
        }
        mDisposable.set(OAuthManager.getInstance().getApiService().getPreviousFromData(shopId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<List<PreviousFormData>>() {
            @Override
            public void onSuccess(List<PreviousFormData> previousFormData) {
                prequestionPresenter.onCallback(actionName,previousFormData);
                L.e(getClass(),previousFormData.toString());
            }

            @Override
            public void onError(Throwable e) {
                prequestionPresenter.onError(actionName);
                L.e(getClass(),e.getMessage());
            }
        }));
    }
    /**
     * Sends the caller's JSON string unchanged as the request body, using the caller-supplied scid
     * rather than the stored one.
     */
    public void apisavePrequestionFormData(final PrequestionPresenter prequestionPresenter, String response, final String actionName, String scid) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            prequestionPresenter.onError(actionName);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), response);
        mDisposable.set(OAuthManager.getInstance().getApiService().savePreQuestionFormData(scid, body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<SavePreQuesModel>() {
            @Override
            public void onSuccess(SavePreQuesModel savePreQuesModel) {
                // The parsed save result goes back under actionName for the presenter to handle.
                prequestionPresenter.onCallback(actionName, savePreQuesModel);
                L.e(getClass(), savePreQuesModel.toString());
            }

            @Override
            public void onError(Throwable e) {

                prequestionPresenter.onError(actionName);
                L.e(getClass(), e.getMessage());
            }
        }));
    }

    /**
     * Loads profile data for userId; like getDataForPrequestion, it returns silently when the API
     * service is missing.
     */
    public void fetchProfileData(final PrequestionPresenter prequestionPresenter, String userId) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;
        mDisposable.set(OAuthManager.getInstance().getApiService().getUserProfileData(userId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ProfileData>() {
            @Override
            public void onSuccess(ProfileData preQuestionModelList) {
                // An empty action name marks profile results, so the presenter must treat "" as
                // the profile case.
                prequestionPresenter.onCallback("", preQuestionModelList);
                L.e(getClass(), "Server Response : True");
            }

            @Override
            public void onError(Throwable e) {
                // As in getDataForPrequestion, only the error message reaches the presenter.
                prequestionPresenter.onError(e.getMessage());
                L.e(getClass(), e.getMessage());
            }
        }));
    }
}
