/*
 * Posts the payment order to the RSA endpoint through Volley and routes the reply to
 * WebViewPresenter. It also runs the start-consult and special-package API calls with the same
 * io-to-main-thread RxJava pattern used elsewhere. postPayentData sends access_code and order_id
 * as form fields. Volley delivers the response on the main thread, where an error marker or an
 * empty reply becomes an alert and anything else goes to renderWork. The Volley queue is static
 * and shared by every instance, while Rx subscriptions are kept in mDisposable, which each call
 * overwrites.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.purchasepackage.PurchaseSpecialPackageResponse;
import com.norsato.features.consult.consultdetail.payment.utility.LoadingDialog;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WebViewModel extends BaseModel<WebViewModel> {
    private final String TAG = getClass().getSimpleName();
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Trimmed text of the latest non-empty RSA response; it is assigned only inside
     * postPayentData's response listener.
     */
    String vResponse;

    /**
     * Static, so one queue serves every WebViewModel instance for the life of the process.
     */
    private static RequestQueue mRequestQueue;

    public void postPayentData(final WebViewPresenter webViewPresenter, final String accessCode, final String orderId, final String rsaKeyUrl){
        // Sets OAuthManager's shared static isPaymentPost flag before the request is queued;
        // nothing in this method resets it.
        OAuthManager.isPaymentPost = true;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.Payment.RSA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The loading dialog is closed before the reply is inspected, so it goes
                        // away whatever the outcome.
                        LoadingDialog.cancelLoading();

                        if(response != null && !response.equals("")) {
                            vResponse = response.trim();
                            L.d(TAG,"VResponse:-"+vResponse);
                            // A reply containing the !ERROR! marker anywhere is shown as-is in an
                            // alert instead of being rendered. Surrounding whitespace has already
                            // been trimmed.
                            if(vResponse.contains("!ERROR!")) {
                                webViewPresenter.show_alert(vResponse);
                            } else {
                                webViewPresenter.renderWork(vResponse);
                            }
                        } else {
                            L.d(TAG,"Response:-No response");

                            webViewPresenter.show_alert("No response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request closes the dialog and shows an alert.
                        LoadingDialog.cancelLoading();
                        webViewPresenter.show_alert("No response");
                    }
                }

        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", accessCode);
                params.put("order_id", orderId);
                return params;
            }
        };

        // Each attempt waits up to 30000 ms. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry's timeout becomes 30000 + 30000 × 1 = 60000 ms.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // One request queue is created on first use and reused, using the application context.
        if (mRequestQueue == null) {
            // Using the application context keeps the static queue from holding a reference to the
            // activity.
            mRequestQueue = Volley.newRequestQueue(webViewPresenter.getBaseView().getApplicationContext());
        }
        mRequestQueue.add(request);
    }



    /**
     * Starts a consult from the payment web view. A failure reaches the presenter through
     * onError(actionname) without the error message, which only goes to the log.
     */
    public void startConsult(final WebViewPresenter webViewPresenter, String url,
                             HashMap<String, Object> data,
                             final String actionname) {

        Single<StartConsultPojo> serviceCallObserver = OAuthManager.getInstance().getApiService().startConsult(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
            @Override
            public void onSuccess(StartConsultPojo data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionname);

                webViewPresenter.onCallback(actionname, data);
            }

            @Override
            public void onError(Throwable e) {
                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionname + e.getMessage());

                webViewPresenter.onError(actionname);

            }

        });

        mDisposable.set(disposable);

    }


    /**
     * Buys a special package; unlike startConsult, a failure passes the error message to
     * onError(actionname, message).
     */
    public void purchaseSpecialPackage(final WebViewPresenter webViewPresenter, String url,
                                       HashMap<String, Object> data,
                                       final String actionname) {

        Single<PurchaseSpecialPackageResponse> serviceCallObserver = OAuthManager.getInstance().getApiService().purchaseSpecialPackage(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Disposable disposable = serviceCallObserver.subscribeWith(new DisposableSingleObserver<PurchaseSpecialPackageResponse>() {
            @Override
            public void onSuccess(PurchaseSpecialPackageResponse data) {
                L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionname);

                webViewPresenter.onCallback(actionname, data);
            }

            @Override
            public void onError(Throwable e) {
                L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionname + e.getMessage());

                webViewPresenter.onError(actionname, e.getMessage());

            }

        });

        mDisposable.set(disposable);

    }

    /**
     * Returns an empty string when the group's checked id is -1; otherwise it returns the text of
     * the button found in baseView.
     */
    public String getValueFromCheckedRadio(WebViewActivity baseView, RadioGroup radioGroup) {

        int selectId = radioGroup.getCheckedRadioButtonId();
        String getSelectedValue = "";
        if (selectId != -1) {
            RadioButton btnSelect = baseView.findViewById(selectId);
            getSelectedValue = btnSelect.getText().toString();

        }
        return getSelectedValue;
    }
}
