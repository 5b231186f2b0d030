/*
 * Fetches a clinic's company record by ID from the API service and reports back to
 * ClinicPresenter. The request runs on the io scheduler and its result arrives on the Android main
 * thread. On success the clinic name and phone are saved to secure preferences before the
 * presenter's onCallback receives the record with the caller's action; on failure onError receives
 * the exception message. The subscription is kept in mclinicDisposable, a field annotated
 * @AutoDispose.
 */
package com.norsato.features.clinic;

import com.norsato.BeautyBuildConfig;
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
public class ClinicModel extends BaseModel<ClinicModel> {
     @AutoDispose
     Property<Disposable> mclinicDisposable;

    public void getCompanyData(final ClinicPresenter clinicPresenter, String  id, final String action){
        mclinicDisposable.set(OAuthManager.getInstance(clinicPresenter.getBaseView()).getApiService()
                .getCompanyData(id, BeautyBuildConfig.APP_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<com.norsato.components.model.clinic.ClinicModel>() {
                    @Override
                    public void onSuccess(com.norsato.components.model.clinic.ClinicModel clinicModel) {
                        // These keys are written before the presenter stores its own set under
                        // other keys, such as clinicname, in onCallback.
                        SecurePreferencesManager.getInstance().putString("clinicNameNew",clinicModel.getName());
                        SecurePreferencesManager.getInstance().putString("clinicPhoneNew",clinicModel.getPhoneNumber());
                        // The action is passed back unchanged so the presenter can tell which
                        // request finished.
                        clinicPresenter.onCallback(action, clinicModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is forwarded, and it may be null;
                        // ClinicPresenter.onError checks for that before matching it.
                        clinicPresenter.onError(e.getMessage());
                    }
                }));

    }
}
