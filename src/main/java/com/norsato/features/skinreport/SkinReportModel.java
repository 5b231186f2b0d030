/*
 * Issues the network calls for the skin-report screen through the shared API service and reports
 * each outcome to the SkinReportPresenter passed in. Every method subscribes on the io scheduler,
 * delivers on the main thread and stores its subscription in mDisposable. Success goes to
 * onCallback with the caller's action string, which the presenter uses to tell the payload type
 * apart. Failure goes to onError.
 */
package com.norsato.features.skinreport;

import com.norsato.BeautyBuildConfig;
import com.norsato.GetPatientHealthCheckupStatus;
import com.norsato.components.model.payment.CCDetailModel;
import com.norsato.components.model.skinreport.PreviousReportList;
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

public class SkinReportModel extends BaseModel<SkinReportModel> {
    /**
     * Each request method stores its subscription here.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    public void getPreviousList(final SkinReportPresenter skinReportPresenter, final String action) {
        // The id is read from secure preferences. When it is missing or stored as an empty string,
        // it becomes "1", so the request always carries an id.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // Network work runs on the io scheduler and both callbacks run on the main thread, so the
        // presenter can update views directly from them.
        mDisposable.set(OAuthManager.getInstance().getApiService().
                getSkinReport(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PreviousReportList>() {
                    @Override
                    public void onSuccess(PreviousReportList mPreviousReportList) {
                        // The action is passed back unchanged. The presenter's "previousList"
                        // branch casts the object to PreviousReportList, so an action and its
                        // payload type must stay paired.
                        skinReportPresenter.onCallback(action, mPreviousReportList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The presenter's onError ignores its argument and only hides progress and
                        // shows a toast, so this message is never displayed.
                        skinReportPresenter.onError(e.getMessage());
                    }

                }));

    }


    /**
     * Uses the same id fallback and threading as getPreviousList. The presenter opens
     * StartHealthCheckupActivity for any successful response, whatever its status fields say.
     */
    public void getPatientHealthCheckup(final SkinReportPresenter skinReportPresenter, final String action) {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        mDisposable.set(OAuthManager.getInstance().getApiService().
                getPatientHealthCheckup(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetPatientHealthCheckupStatus>() {
                    @Override
                    public void onSuccess(GetPatientHealthCheckupStatus mGetPatientHealthCheckupStatus) {
                        skinReportPresenter.onCallback(action, mGetPatientHealthCheckupStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        skinReportPresenter.onError(e.getMessage());
                    }
                }));
    }


    /**
     * Unlike the other two calls, this one sends no id and builds a full address from the
     * configured server base plus the endpoint path. On failure the presenter receives the action
     * name, and the error message is only logged.
     */
    public void fetchCCAvenueDetailDataForLive(final SkinReportPresenter skinReportPresenter, final String actionName) {
        mDisposable.set(OAuthManager.getInstance().
                getApiService().
                getCCDetailDataLocal(BeautyBuildConfig.SERVER_URL + "getPaymentRequestDetails")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CCDetailModel>() {
                    @Override
                    public void onSuccess(CCDetailModel mCCDetailModel) {
                        skinReportPresenter.onCallback(actionName, mCCDetailModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        skinReportPresenter.onError(actionName);
                        L.e(this.getClass(), throwable.getMessage());
                    }
                }));

    }

}
