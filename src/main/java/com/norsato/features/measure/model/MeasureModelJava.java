/*
 * Singleton model that requests an auth token for a customer id through the OAuth API service. The
 * request runs on the IO scheduler and reports back on the main thread. A non-empty access token
 * is stored in secure preferences and then handed to the presenter's onCallback. A null or empty
 * token, or a failed request, goes to the presenter's onError instead. The subscription is kept in
 * an auto-disposed property.
 */
package com.norsato.features.measure.model;

import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.MeasurePresenter;
import com.norsato.utils.L;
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
public class MeasureModelJava extends BaseModel<MeasureModelJava> {

    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Holds the running token request. Each call to getJavaAuthToken replaces the value held here
     * with its new subscription.
     */
    @AutoDispose
    Property<Disposable> mCreateAccountDisposable;

    /**
     * The action string is not read here. It is passed back unchanged to onCallback so the
     * presenter can tell which request the token was fetched for.
     */
    public void getJavaAuthToken(final MeasurePresenter mPresenter, final String action, String customerId) {
        mCreateAccountDisposable.set(OAuthManager
                .getInstance()
                .getApiService()
                .getJavaAuthToken(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<JavaAuthToken>() {
                    @Override
                    public void onSuccess(JavaAuthToken token) {

                        // A null or empty token counts as failure, not success. getResponse() is
                        // dereferenced without a check, so a response without that object would
                        // throw inside onSuccess.
                        if (token.getResponse().getAccessToken() != null && !token.getResponse().getAccessToken().isEmpty()) {
                            // Stored before the presenter is called, so the token can be read from
                            // secure preferences during onCallback.
                            SecurePreferencesManager.getInstance().putString("java_auth_access_token", token.getResponse().getAccessToken());

                            L.d(getClass() + "javaAuthToken", "Java Access Token received");
                            mPresenter.onCallback(action, token);
                        } else {
                            L.d(getClass() + "javaAuthToken", "Java Access Token Error");
                            mPresenter.onError("Java Access Token Error");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass() + "javaAuthToken", "Java Access Token Error");
                        // Throwable.getMessage() may be null, and that null is passed to the
                        // presenter as is.
                        mPresenter.onError(e.getMessage());
                    }

                }));
    }
}
