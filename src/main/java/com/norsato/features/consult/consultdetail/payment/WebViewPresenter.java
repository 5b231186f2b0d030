/*
 * Handles a gateway payment end to end. onCreatePresenter sets up the web view and asks
 * webViewModel for the RSA key. renderWork, given that key, posts the form to the gateway. When
 * the redirect or cancel page finishes loading, injected script passes the page HTML to
 * processHTML, which shows the status and, after a success, calls startPaidService. That method
 * sends the start-consult or special-package request, and onCallback sets isPaymentDone only when
 * the consult starts. isPaymentDone then decides whether the OK button and onNewIntent move on to
 * the concern step or close the screen.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.purchasepackage.PurchaseSpecialPackageResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.features.consult.consultdetail.payment.utility.AvenuesParams;
import com.norsato.features.consult.consultdetail.payment.utility.LoadingDialog;
import com.norsato.features.consult.consultdetail.payment.utility.RSAUtility;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Posts the payment to the gateway in the web view and reads the result page that the gateway
 * redirects to. Only a result page saying "Success" counts as paid: then the consult is started
 * (or the special package bought) and the concern step opens from the OK button.
 */
public class WebViewPresenter extends BasePresenter<WebViewPresenter, WebViewActivity> implements View.OnClickListener, ApiCallback {

    private static final String TAG = "WebViewPresenter";
    /**
     * The gateway's transaction page, on the server that gives the RSA key.
     */
    private static final String TRANS_PATH = "/transaction/initTrans";
    /**
     * Form fields are posted in this order, and any whose extra is absent is skipped. Amount and
     * currency are not in this list because they travel only inside the encrypted value.
     */
    private static final String[] GATEWAY_KEYS = {AvenuesParams.ACCESS_CODE, AvenuesParams.MERCHANT_ID_IND, AvenuesParams.ORDER_ID,
            AvenuesParams.MERCHANT_ID_TW, AvenuesParams.MERCHANT_ORDER_ID, AvenuesParams.REDIRECT_URL, AvenuesParams.CANCEL_URL,
            AvenuesParams.BILLING_EMAIL, AvenuesParams.BILLING_COUNTRY, AvenuesParams.BILLING_TEL};
    @Model
    WebViewModel webViewModel;
    /**
     * The launching intent, read throughout for the gateway fields, amount, order ids and flags.
     */
    private Intent payIntent;
    /**
     * The "object" extra is passed unchanged to the next screens and parsed as JSON for the
     * consult's appointment.
     */
    private String strObect;
    private boolean isCamPermission = true;
    /**
     * Set only after the start-consult reply succeeds; a special package purchase leaves it false.
     */
    private boolean isPaymentDone;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        payIntent = getBaseView().getIntent();
        strObect = payIntent.getStringExtra("object");
        // The listeners are attached before the early finish, as the view does not depend on the
        // payment setup.
        getBaseView().btnOk.setOnClickListener(this);
        getBaseView().btnDone.setOnClickListener(this);
        getBaseView().imgCancel.setOnClickListener(this);
        // Opened without payment details (only to come back to the concern step): nothing to pay.
        if (payIntent.getStringExtra(AvenuesParams.ACCESS_CODE) == null) {
            getBaseView().finish();
            return;
        }
        // JavaScript must be enabled for the injected script, and the bridge exposes the
        // @JavascriptInterface method processHTML to pages as window.HTMLOUT.
        getBaseView().webviewb.getSettings().setJavaScriptEnabled(true);
        getBaseView().webviewb.addJavascriptInterface(this, "HTMLOUT");
        getBaseView().webviewb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading dialog closes on every finished page, including the gateway's own
                // form pages.
                LoadingDialog.cancelLoading();
                // The gateway ends on the redirect or cancel page; its text tells the status.
                if (url.startsWith(payIntent.getStringExtra(AvenuesParams.REDIRECT_URL)) || url.startsWith(payIntent.getStringExtra(AvenuesParams.CANCEL_URL))) {
                    // The script wraps the page's inner HTML and hands it to processHTML. Bridge
                    // calls arrive on a WebView thread, not the UI thread.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }
        });
        // The dialog stays up until a page finishes loading or an error closes it.
        LoadingDialog.showLoadingDialog(getBaseView(), "");
        webViewModel.postPayentData(this, payIntent.getStringExtra(AvenuesParams.ACCESS_CODE), orderId(), payIntent.getStringExtra(AvenuesParams.RSA_KEY_URL));
    }

    private String orderId() {
        // ORDER_ID is preferred and MERCHANT_ORDER_ID is the fallback; the same value is later
        // sent as transactionId.
        String orderId = payIntent.getStringExtra(AvenuesParams.ORDER_ID);
        return orderId != null ? orderId : payIntent.getStringExtra(AvenuesParams.MERCHANT_ORDER_ID);
    }

    /**
     * Encrypts amount and currency with the RSA key from the server and posts the payment form to
     * the gateway.
     */
    public void renderWork(String rsaKey) {
        // The amount comes from AMOUNT_IND, or from AMOUNT_TW when that is absent, but it is
        // always encrypted under the AMOUNT_IND key.
        String amount = payIntent.getStringExtra(AvenuesParams.AMOUNT_IND);
        if (amount == null) {
            amount = payIntent.getStringExtra(AvenuesParams.AMOUNT_TW);
        }
        // For an amount of "500", the plain text is the AMOUNT_IND key, "=500&", then the CURRENCY
        // key, "=", and the currency extra.
        String encVal = RSAUtility.encrypt(AvenuesParams.AMOUNT_IND + "=" + amount + "&" + AvenuesParams.CURRENCY + "=" + payIntent.getStringExtra(AvenuesParams.CURRENCY), rsaKey);
        // When encryption fails, the error is shown and nothing is posted.
        if (encVal == null) {
            show_alert("Invalid RSA key");
            return;
        }
        try {
            StringBuilder postData = new StringBuilder();
            // Each present field is added as key=value& with its value URL-encoded, and the
            // encrypted value comes last with no trailing &.
            for (String key : GATEWAY_KEYS) {
                if (payIntent.getStringExtra(key) != null) {
                    postData.append(key).append("=").append(URLEncoder.encode(payIntent.getStringExtra(key), "UTF-8")).append("&");
                }
            }
            postData.append(AvenuesParams.ENC_VAL).append("=").append(URLEncoder.encode(encVal, "UTF-8"));
            Uri rsaUri = Uri.parse(payIntent.getStringExtra(AvenuesParams.RSA_KEY_URL));
            // The transaction URL keeps only the scheme and host (with port) of the RSA key URL
            // and replaces its path with TRANS_PATH; postUrl sends the form as a POST body in
            // UTF-8.
            getBaseView().webviewb.postUrl(rsaUri.getScheme() + "://" + rsaUri.getAuthority() + TRANS_PATH, postData.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure while building the form is shown in the status panel instead of being
            // posted.
            L.e(TAG, e.getMessage());
            show_alert(e.getMessage());
        }
    }

    public void show_alert(String msg) {
        LoadingDialog.cancelLoading();
        showStatus("Error: " + msg, false);
    }

    /**
     * Called from the page's script with the HTML of the gateway's last page.
     */
    @JavascriptInterface
    public void processHTML(final String html) {
        // The status views are only changed on the UI thread, because this method is called from
        // the bridge thread.
        getBaseView().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure is tested first, so a page that contains both words counts as declined.
                if (html.contains("Failure")) {
                    showStatus("Transaction Declined!", false);
                } else if (html.contains("Success")) {
                    showStatus("Transaction Successful!", true);
                    // Only the consult checkout (which sends "spackage") starts a service here.
                    if (payIntent.hasExtra("spackage")) {
                        startPaidService();
                    }
                } else if (html.contains("Aborted")) {
                    showStatus("Transaction Cancelled!", false);
                } else {
                    showStatus("Status Not Known!", false);
                }
            }
        });
    }

    /**
     * The success image shows only when success is true; the status panel is made visible in every
     * case.
     */
    private void showStatus(String status, boolean success) {
        getBaseView().txtTrasMesage.setText(status);
        getBaseView().imgTrans.setVisibility(success ? View.VISIBLE : View.GONE);
        getBaseView().relTransactionSucess.setVisibility(View.VISIBLE);
    }

    /**
     * After a paid transaction: starts the consult, or buys the special package.
     */
    private void startPaidService() {
        // An empty scid falls back to "1", as elsewhere in the app.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("transactionId", orderId());
        // -1 marks an absent temporary transaction id, so the parameter is only sent when the
        // extra exists.
        if (payIntent.getIntExtra(AvenuesParams.TEMP_TRANS_ID, -1) != -1) {
            params.put(AvenuesParams.TEMP_TRANS_ID, payIntent.getIntExtra(AvenuesParams.TEMP_TRANS_ID, -1));
        }
        // The dialog stays up until onCallback or one of the onError methods closes it.
        LoadingDialog.showLoadingDialog(getBaseView(), "");
        // Only a spackage value of 1 buys the special package; any other value, including the
        // default 0, starts the consult.
        if (payIntent.getIntExtra("spackage", 0) == 1) {
            params.put("campaignId", payIntent.getStringExtra("campaignId"));
            params.put("serviceType", "special_package");
            params.put("appType", "1");
            webViewModel.purchaseSpecialPackage(this, scid, params, "purchaseSpecialPackage");
        } else {
            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");
            params.put("doctorId", SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", ""));
            // The amount sent is the same value that was encrypted for the gateway.
            params.put("amount", payIntent.getStringExtra(AvenuesParams.AMOUNT_IND) != null ? payIntent.getStringExtra(AvenuesParams.AMOUNT_IND) : payIntent.getStringExtra(AvenuesParams.AMOUNT_TW));
            // "0" stands for no previous consult when CONSULT_ID is empty.
            params.put("lastConsultId", consultId == null || consultId.isEmpty() ? "0" : consultId);
            params.put("callType", SecurePreferencesManager.getInstance().getSecurePreferences().getString("callType", ""));
            if (strObect != null && !strObect.isEmpty()) {
                // The appointment text is parsed into a JSON tree so it is sent as a nested object
                // rather than a string; malformed text throws here.
                params.put("appointment", new JsonParser().parse(strObect));
            }
            webViewModel.startConsult(this, scid, params, "startconsultion");
        }
    }

    @Override
    public void onCallback(String action, Object model) {
        LoadingDialog.cancelLoading();
        // A reply that arrives after the screen is gone is dropped once the dialog is closed.
        if (getBaseView() == null) {
            return;
        }
        if (action.equalsIgnoreCase("startconsultion")) {
            StartConsultPojo startConsultPojo = (StartConsultPojo) model;
            // Both the code "200" and the success "true" must match exactly, including case.
            if (startConsultPojo.getResponseCode().equals("200") && startConsultPojo.getSuccess().equals("true")) {
                // The new consult id replaces the previous one in preferences.
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", startConsultPojo.getResponse().getConsultId());
                if (startConsultPojo.getResponse().getStatus() != null && startConsultPojo.getResponse().getStatus().equalsIgnoreCase("1")) {
                    SecurePreferencesManager.getInstance().putBoolean("isfirsttimeConsult", true);
                }
                // From here on, the OK button and onNewIntent go to the concern step.
                isPaymentDone = true;
            } else {
                Utilities.showDialog(getBaseView(), "Promo Alert", startConsultPojo.getResponse().getDescription());
            }
        } else if (action.equalsIgnoreCase("purchaseSpecialPackage")) {
            PurchaseSpecialPackageResponse specialPackageResponse = (PurchaseSpecialPackageResponse) model;
            // A purchased package only shows a toast and a dialog; isPaymentDone stays false, so
            // OK just closes the screen.
            if (specialPackageResponse.getResponseCode().equals("200") && specialPackageResponse.getSuccess().equals("true")) {
                Toast.makeText(getBaseView(), specialPackageResponse.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                Utilities.showDialog(getBaseView(), "Success", getBaseView().getResources().getString(R.string.str_special_pack_msg));
            }
        }
    }

    @Override
    public void onError(String action) {
        LoadingDialog.cancelLoading();
        L.d(TAG, "Error: " + action);
        if (getBaseView() != null) {
            // This overload has no server message, so a generic network text is shown.
            Toast.makeText(getBaseView(), "Network error. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String action, String msg) {
        LoadingDialog.cancelLoading();
        if (getBaseView() != null) {
            Toast.makeText(getBaseView(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                // Only a started consult goes on to the concern step; otherwise back to checkout.
                if (isPaymentDone) {
                    showConcernPopUp();
                } else {
                    getBaseView().finish();
                }
                break;
            case R.id.btnDone:
                // With no concern chosen, the user is asked to pick one and the panel stays open.
                if (!webViewModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radioGpFaceSkin).isEmpty()) {
                    openPageAccordingOptionSelect();
                } else {
                    Toast.makeText(getBaseView(), R.string.str_please_select_concern, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imgCancel:
                getBaseView().relMainSkinOption.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setPaymentVariableDenyPermission(boolean isCamPermission) {
        this.isCamPermission = isCamPermission;
    }

    public void openPageAccordingOptionSelect() {
        String concernType = webViewModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radioGpFaceSkin);
        // Face skin stores concern 1 and opens the categories screen with the same "object" extra.
        if (concernType.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_face_skin))) {
            SecurePreferencesManager.getInstance().putInt("concern", 1);
            Intent intent = new Intent(getBaseView(), CategoriesActivityUpdate.class);
            intent.putExtra("object", strObect);
            getBaseView().startActivity(intent);
        } else if (concernType.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_non_face_skin))) {
            // Non-face skin stores concern 2. Without camera permission it only asks for it, and
            // the consult screen is not opened in that pass.
            SecurePreferencesManager.getInstance().putInt("concern", 2);
            if (!Utilities.isCameraGranted(getBaseView())) {
                Utilities.askCameraPermission(getBaseView());
            } else {
                Intent intent = new Intent(getBaseView(), ConsultActivity.class);
                intent.putExtra("object", strObect);
                intent.putExtra("isoptionface", false);
                intent.putExtra("skipprequestion", true);
                getBaseView().startActivity(intent);
            }
        } else {
            // Any other choice goes the same way as the OK button after payment, with concern 3.
            showConcernPopUp();
        }
        // The option panel is hidden in every branch.
        getBaseView().relMainSkinOption.setVisibility(View.GONE);
    }

    public void showConcernPopUp() {
        SecurePreferencesManager.getInstance().putInt("concern", 3);
        Intent intent = new Intent(getBaseView(), ConsultActivity.class);
        // clickFrom "Payment" marks the consult screen as opened from this screen.
        intent.putExtra("clickFrom", "Payment");
        intent.putExtra("object", strObect);
        getBaseView().startActivity(intent);
    }

    /**
     * Back from the concern step comes here with clickFrom "concernpopup": a paid consult goes on
     * to the concern step again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Coming back with clickFrom "concernpopup" reopens the concern step, but only once the
        // consult has started; otherwise nothing happens.
        if (isPaymentDone && "concernpopup".equalsIgnoreCase(intent.getStringExtra("clickFrom"))) {
            showConcernPopUp();
        }
    }
}
