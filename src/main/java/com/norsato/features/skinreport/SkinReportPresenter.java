/*
 * Drives the skin-report screen. On creation it wires the back and start buttons and gives the
 * report list a vertical layout; if the network is up, it shows progress and asks SkinReportModel
 * for previous reports. Every model result comes back through onCallback, which hides progress and
 * dispatches on the action string. "previousList" fills the list, "getPatientHealthCheckup" opens
 * StartHealthCheckupActivity, and "ccdetail" builds payment parameters and opens WebViewActivity.
 * Each failure goes to onError, which hides progress and shows a generic toast.
 */
package com.norsato.features.skinreport;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyBuildConfig;
import com.norsato.GetPatientHealthCheckupStatus;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.payment.CCDetailModel;
import com.norsato.components.model.skinreport.PreviousReportList;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentModel;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

public class SkinReportPresenter extends BasePresenter<SkinReportPresenter, SkinReportActivity> implements ApiCallback {

    @Model
    private SkinReportModel skinReportModel;
    LinearLayoutManager mLayoutManager;
    private Float totoalPaymentToPay;
    private String vAmount;
    /**
     * Action key that onCallback matches case-insensitively to select the payment branch.
     */
    private String CCDETAIL = "ccdetail";
    ConsultPaymentModel consultPaymentModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().superOnBackPressed();

            }
        });
        getBaseView().btnletsDoit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The NetworkManager null check runs first, so a missing instance leads to the
                // offline toast rather than a crash. A request starts only when the network check
                // also passes.
                if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    // Progress is shown before the request, and both onCallback and onError hide
                    // it again.
                    getBaseView().showHideProgress(true);
                    skinReportModel.getPatientHealthCheckup(SkinReportPresenter.this, "getPatientHealthCheckup");
                } else {
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The layout manager is set before any adaptor arrives, because RecyclerView needs one to
        // lay out rows.
        mLayoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);
        if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            skinReportModel.getPreviousList(this, "previousList");
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallback(String action, Object object) {
        // Progress is hidden first for every action, including an action that matches no branch.
        getBaseView().showHideProgress(false);
        if (action.equalsIgnoreCase("previousList")) {
            PreviousReportList mPreviousReportList = (PreviousReportList) object;
            // Both fields are compared as strings. Any other code or success value leaves the
            // current adaptor, if any, in place and shows nothing new.
            if (mPreviousReportList.getResponseCode().equals("200") && mPreviousReportList.getSuccess().equals("true")) {
                SkinReportAdaptor mAdapter = new SkinReportAdaptor(getBaseView().getBaseContext(), mPreviousReportList);
                getBaseView().mRecyclerView.setAdapter(mAdapter);
            }

        } else if (action.equalsIgnoreCase("getPatientHealthCheckup")) {
            GetPatientHealthCheckupStatus mGetPatientHealthCheckupStatus = (GetPatientHealthCheckupStatus) object;

            // Either outcome opens StartHealthCheckupActivity, so the user stays on this screen
            // only after a request failure that goes through onError.
            if (mGetPatientHealthCheckupStatus.getResponseCode().equals("200") && mGetPatientHealthCheckupStatus.getSuccess().equals("true")) {


                Intent StartHealthCheckupActivity = new Intent(getBaseView(), StartHealthCheckupActivity.class);
                getBaseView().startActivity(StartHealthCheckupActivity);
            } else {


                Intent StartHealthCheckupActivity = new Intent(getBaseView(), StartHealthCheckupActivity.class);
                getBaseView().startActivity(StartHealthCheckupActivity);
            }
        }

        // This check is a separate if rather than an else-if. The earlier action names never equal
        // "ccdetail", so at most one branch runs for a given action.
        if (action.equalsIgnoreCase(CCDETAIL)) {
            CCDetailModel mCCDetailModel = (CCDetailModel) object;

            String accessCode = mCCDetailModel.getAccessCode();
            String merchantId = String.valueOf(mCCDetailModel.getMerchantId());
            String currency = getBaseView().getString(R.string.str_inr);
            // Choice of amount: a BYE_PASS of 0 always sends 1. A BYE_PASS of 1 sends 1 in debug
            // builds and the stored total otherwise, so a total of 499.0 is sent as "499.0". Any
            // other BYE_PASS value keeps vAmount from an earlier call.
            if (BeautyBuildConfig.BYE_PASS == 0) {
                vAmount = String.valueOf(1);
            } else if (BeautyBuildConfig.BYE_PASS == 1) {
                if (BeautyBuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
                    vAmount = String.valueOf(1);
                } else {
                    vAmount = String.valueOf(totoalPaymentToPay);
                }
            }
            String orderId = mCCDetailModel.getOrderId();
            String redirectUrl = "";
            String cancelUrl = "";
            String rsaUrl = "";

            // When the configured server contains that one base address, the three payment
            // addresses are built on a second base instead. Otherwise each returned path is
            // appended to SERVER_URL.
            if (BeautyBuildConfig.SERVER_URL.contains("http://payments.example:8181/")) {
                redirectUrl = "http://payments.example:8182/" + mCCDetailModel.getRedirectUrl();
                cancelUrl = "http://payments.example:8182/" + mCCDetailModel.getCancelUrl();
                rsaUrl = "http://payments.example:8182/" + mCCDetailModel.getRsaUrl();
            } else {

                redirectUrl = BeautyBuildConfig.SERVER_URL + mCCDetailModel.getRedirectUrl();
                cancelUrl = BeautyBuildConfig.SERVER_URL + mCCDetailModel.getCancelUrl();
                rsaUrl = BeautyBuildConfig.SERVER_URL + mCCDetailModel.getRsaUrl();
            }
            // The RSA address is also written to a shared static in Constants.Payment, so it is
            // stored even when the parameter check below fails.
            Constants.Payment.RSA_URL = rsaUrl;
            // All four values must be non-empty for the payment page to open. orderId and the
            // three addresses are passed on as they are.
            if (!accessCode.equals("") && !merchantId.equals("") && !currency.equals("") && !vAmount.equals("")) {
                Intent intent = new Intent(getBaseView(), WebViewActivity.class);
                intent.putExtra("access_code", accessCode);
                intent.putExtra("merchant_id", merchantId);
                intent.putExtra("order_id", orderId);
                intent.putExtra("currency", currency);
                intent.putExtra("amount", vAmount);
                intent.putExtra("redirect_url", redirectUrl);
                intent.putExtra("cancel_url", cancelUrl);
                intent.putExtra("rsa_key_url", rsaUrl);
                getBaseView().startActivity(intent);
            } else {
                // Nothing is shown to the user on this path; only a debug log is written.
                Log.d("Payment Params", "All parameters are mandatory");
            }

        }
    }

    /**
     * The argument is ignored, so every failure shows the same generic message whatever action or
     * error text arrived.
     */
    @Override
    public void onError(String action) {
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
    }
}
