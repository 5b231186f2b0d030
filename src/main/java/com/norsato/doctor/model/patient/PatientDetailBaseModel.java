/*
 * Fetches measurement data from the API service for a search query and hands the resulting list,
 * or the error message, to a PatientDetailPresenter. The request runs on the io scheduler and its
 * callbacks run on the Android main thread, and the returned Disposable is stored in mDisposable.
 */
package com.norsato.doctor.model.patient;

import android.util.Log;

import com.norsato.doctor.fragment.PatientDetailPresenter;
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

public class PatientDetailBaseModel extends BaseModel<PatientDetailBaseModel> {
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * The action string is not sent to the API; it only goes back unchanged to onCallback along
     * with the result list.
     */
    public void hitApiToUpdatePriority(String mAction, String searchQuery, final PatientDetailPresenter mPatientDetailPresenter) {
        final String action = mAction;
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getAllMeasureDataAsList(searchQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<PatientDetailListModel>>() {

                    @Override
                    public void onSuccess(List<PatientDetailListModel> patientDetailListModels) {

                        mPatientDetailPresenter.onCallback(action, patientDetailListModels);
                        // PatientDetailListModel does not override toString, so this logs class
                        // names with hash codes rather than field values.
                        Log.d("Success", patientDetailListModels.toString());
                    }

                    // Inside this anonymous observer, this.getClass() names the observer's own
                    // class, not PatientDetailBaseModel, and it is joined to "Failure" with no
                    // space.
                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and handed to the presenter's onError.
                        L.e(this.getClass() + "Failure", e.getMessage());
                        // getMessage() can be null for an exception created without a message, and
                        // that null is passed to the presenter as is.
                        mPatientDetailPresenter.onError(e.getMessage());
                    }
                }));
    }

}
