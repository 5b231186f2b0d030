/*
 * Wraps the consult-payment network calls. Each request method gets a Single from OAuthManager's
 * API service, runs it on the io scheduler and delivers the result on the Android main thread. It
 * then hands success or failure back to the caller, tagged with the action string it was given.
 * The detail, consult and package calls report to ConsultPaymentPresnter, while the points,
 * promo-code and payment calls report to an ApiCallback. Every subscription goes into the one
 * shared mDisposable property, so a later call replaces the handle stored there.
 * getValueFromCheckedRadio is a view helper that reads the label of the selected radio button.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.payment.CCDetailModel;
import com.norsato.components.model.purchasepackage.PurchaseSpecialPackageResponse;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ConsultPaymentModel extends BaseModel<ConsultPaymentModel> {
    /**
     * Holds the Disposable of the most recent request. Every request method overwrites it through
     * set, so only the latest subscription is reachable from this field.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Runtime simple class name, used as the log tag for the success and failure lines.
     */
    private final String TAG = getClass().getSimpleName();


    /**
     * Loads the payment detail data from the API service's fixed endpoint and passes the
     * CCDetailModel to the presenter under actionName. A failure reaches the presenter through the
     * one-argument onError(actionName), so the error text only goes to the log.
     */
    public void fetchCCAvenueDetailData(final ConsultPaymentPresnter consultPaymentPresnter, final String actionName) {
        Single<CCDetailModel> ccDetailDataObserver = OAuthManager.getInstance().getApiService().getCCDetailData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = ccDetailDataObserver.subscribeWith(new DisposableSingleObserver<CCDetailModel>() {
            @Override
            public void onSuccess(CCDetailModel ccDetailModel) {
                consultPaymentPresnter.onCallback(actionName, ccDetailModel);
            }

            @Override
            public void onError(Throwable e) {
                consultPaymentPresnter.onError(actionName);
                L.e(this.getClass(), e.getMessage());
            }

        });

        mDisposable.set(disposable);
    }


    /**
     * Same flow as fetchCCAvenueDetailData, but the endpoint is built at call time by appending
     * getPaymentRequestDetails directly to BeautyBuildConfig.SERVER_URL, so that base must already
     * end with the path separator. Success and failure are both logged with the action name before
     * the presenter is told.
     */
    public void fetchCCAvenueDetailDataForLive(final ConsultPaymentPresnter consultPaymentPresnter, final String actionName) {
        Single<CCDetailModel> ccDetailDataObserver = OAuthManager.getInstance().getApiService().getCCDetailDataLocal(BeautyBuildConfig.SERVER_URL + "getPaymentRequestDetails")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = ccDetailDataObserver.subscribeWith(new DisposableSingleObserver<CCDetailModel>() {
            @Override
            public void onSuccess(CCDetailModel ccDetailModel) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                consultPaymentPresnter.onCallback(actionName, ccDetailModel);
            }

            @Override
            public void onError(Throwable e) {
                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                consultPaymentPresnter.onError(actionName);

            }

        });

        mDisposable.set(disposable);
    }


    /**
     * Sends the data map to the given url to start a consult. Unlike the detail fetches, a failure
     * reaches the presenter with the error message through onError(action, message). The map goes
     * to the API service as is, so its keys are whatever the caller built.
     */
    public void startConsult(final ConsultPaymentPresnter consultPaymentPresnter, String url,
                             HashMap<String, Object> data,
                             final String actionname) {

        Single<StartConsultPojo> serviceCallObserver = OAuthManager.getInstance().getApiService().startConsult(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
            @Override
            public void onSuccess(StartConsultPojo data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionname);

                consultPaymentPresnter.onCallback(actionname, data);
            }

            @Override
            public void onError(Throwable e) {
                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionname + e.getMessage());

                consultPaymentPresnter.onError(actionname, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }


    /**
     * Same flow as startConsult, but for buying a special package; it yields a
     * PurchaseSpecialPackageResponse to the presenter under actionname.
     */
    public void purchaseSpecialPackage(final ConsultPaymentPresnter consultPaymentPresnter, String url,
                                       HashMap<String, Object> data,
                                       final String actionname) {

        Single<PurchaseSpecialPackageResponse> serviceCallObserver = OAuthManager.getInstance().getApiService().purchaseSpecialPackage(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<PurchaseSpecialPackageResponse>() {
            @Override
            public void onSuccess(PurchaseSpecialPackageResponse data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionname);

                consultPaymentPresnter.onCallback(actionname, data);
            }

            @Override
            public void onError(Throwable e) {
                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionname + e.getMessage());

                consultPaymentPresnter.onError(actionname, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }


    /**
     * Fetches the point details for userId and reports the SBPointModel, or the error message, to
     * apiCallback under action.
     */
    public void getPatientPointDetails(final String action, final ApiCallback apiCallback, final String userId) {

        // When the OAuthManager instance or its API service is absent, the method returns without
        // calling apiCallback, so the caller gets neither a result nor an error for this action.
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        Single<SBPointModel> serviceCallObserver = OAuthManager.getInstance().getApiService().getPatientPointDetails(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<SBPointModel>() {
            @Override
            public void onSuccess(SBPointModel data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);

                apiCallback.onCallback(action, data);
            }

            @Override
            public void onError(Throwable e) {

                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());

                apiCallback.onError(action, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }

    /**
     * Applies a coupon to the remote_diagnosis service type for userId by sending a JSON body to
     * the applyPromoCode endpoint; the result arrives at apiCallback as a SocialIdModel.
     */
    public void applyPromoCode(final ApiCallback apiCallback, final String action, final String userId, String couponNo) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        JSONObject jsonObjeclt = new JSONObject();

        // The body is {"coupon": couponNo, "serviceType": "remote_diagnosis"}. A null couponNo
        // leaves the coupon key out, since JSONObject.put removes the mapping for a null value. A
        // JSONException is only logged, and the request is still sent with whatever keys were
        // added.
        try {
            jsonObjeclt.put("coupon", couponNo);
            jsonObjeclt.put("serviceType", "remote_diagnosis");
        } catch (JSONException e) {
            L.i(this.getClass(), e.getMessage());
            e.printStackTrace();
        }

        // The JSON text is sent as a UTF-8 application/json request body rather than as form
        // fields.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjeclt.toString());

        Single<SocialIdModel> serviceCallObserver = OAuthManager.getInstance().getApiService().applyPromoCode(userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
            @Override
            public void onSuccess(SocialIdModel data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);

                apiCallback.onCallback(action, data);
            }

            @Override
            public void onError(Throwable e) {

                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());

                apiCallback.onError(action, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }


    /**
     * Variant of applyPromoCode that calls the same endpoint but sends serviceType special_package
     * plus campaignId alongside the coupon, with the same null and exception handling.
     */
    public void applyPromoCode1(final ApiCallback apiCallback, final String action, final String userId,
                                String couponNo, String campaignId) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }

        JSONObject jsonObjeclt = new JSONObject();

        try {
            jsonObjeclt.put("coupon", couponNo);
            jsonObjeclt.put("serviceType", "special_package");
            jsonObjeclt.put("campaignId", campaignId);
        } catch (JSONException e) {
            L.i(this.getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjeclt.toString());

        Single<SocialIdModel> serviceCallObserver = OAuthManager.getInstance().getApiService().applyPromoCode(userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
            @Override
            public void onSuccess(SocialIdModel data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);

                apiCallback.onCallback(action, data);
            }

            @Override
            public void onError(Throwable e) {

                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());

                apiCallback.onError(action, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }


    /**
     * Sends params unchanged as the JSON request body for userId's payment, so the caller must
     * pass complete JSON text. The response is delivered to apiCallback as a SocialIdModel.
     */
    public void makePayment(final ApiCallback apiCallback, final String action, final String userId, String params) {

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }


        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

        Single<SocialIdModel> serviceCallObserver = OAuthManager.getInstance().getApiService().makePayment(userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
            @Override
            public void onSuccess(SocialIdModel data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);

                apiCallback.onCallback(action, data);
            }

            @Override
            public void onError(Throwable e) {

                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());

                apiCallback.onError(action, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }

    /**
     * Returns the text of the checked button in radioGroup, or an empty string when nothing is
     * checked, which getCheckedRadioButtonId reports as -1.
     */
    public String getValueFromCheckedRadio(ConsultPaymentActivity baseView, RadioGroup radioGroup) {
        int selectId = radioGroup.getCheckedRadioButtonId();
        String getSelectedValue = "";
        if (selectId != -1) {
            // The button is looked up through the activity, so the group must belong to baseView's
            // current layout.
            RadioButton btnSelect = baseView.findViewById(selectId);
            getSelectedValue = btnSelect.getText().toString();

        }
        return getSelectedValue;
    }


}
