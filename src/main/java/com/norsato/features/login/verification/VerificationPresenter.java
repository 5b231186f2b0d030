/*
 * Runs the sign-up verification screen: it wires the back, verify, done and policy links, checks
 * name, email and mobile number in that order, then asks the model whether the email and number
 * already exist. The model reports back through onCallback with the tag "exist"; a 200 response
 * moves on to sending an SMS code under the tag "sms", whose callback opens OtpVerification
 * carrying the entered fields and scid. A 205 or invalid-referral reply raises a dialog instead. A
 * "referralCode" String event then clears the referral field and resumes the SMS step. Progress
 * shown before each request is hidden in onCallback or onError.
 */
package com.norsato.features.login.verification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.ToastUtil;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.security.SecureRandom;

import org.greenrobot.eventbus.Subscribe;

public class VerificationPresenter extends BasePresenter<VerificationPresenter, Verification> implements ApiCallback {

    @Model
    VerificationModel mverificationModel;
    /**
     * Read once in onCreatePresenter and reused for the existence check and as the "scid" extra
     * sent to OtpVerification.
     */
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);

        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing or empty stored value falls back to "1", so later calls never receive an empty
        // scid.
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        getBaseView().btnBackVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first calls preventTwoClick so a fast double tap does not run the
                // action twice.
                Util.preventTwoClick(v);
                getBaseView().finish();
            }
        });

        getBaseView().txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.preventTwoClick(v);
                getBaseView().finish();
            }
        });

        getBaseView().btnVerifyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                onnextClicked();
            }
        });

        getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The overlay is hidden before OtpVerification opens; unlike the "sms" path in
                // onCallback, this intent carries no extras.
                getBaseView().relAccountVerify.setVisibility(View.GONE);
                Intent intent = new Intent(getBaseView(), OtpVerification.class);
                getBaseView().startActivity(intent);
            }
        });

        getBaseView().textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both legal links hand a fixed URL to whichever app handles ACTION_VIEW, usually
                // a browser.
                Uri uri = Uri.parse(Constants.PRIVACY_URL);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                getBaseView().startActivity(browserIntent);
            }
        });
        getBaseView().txtServiceCond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(Constants.TERMS_URL);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                getBaseView().startActivity(browserIntent);
            }
        });
    }

    /**
     * Validates name, email and mobile number, then checks whether they already exist.
     */
    private void onnextClicked() {
        // Checks run in order name, email, mobile; every failing branch clears the errors on the
        // other fields before marking its own, so only one field shows an error at a time.
        if (!mverificationModel.checkEmptyData(getBaseView(), getBaseView().edtName.getHint().toString(), getBaseView().edtName.getText().toString())) {
            getBaseView().edtEmail.setError(null);
            getBaseView().edtMobileNo.setError(null);
            getBaseView().edtName.setError(getBaseView().getResources().getString(R.string.username_required));
            getBaseView().edtName.requestFocus();
            Toast.makeText(getBaseView(), R.string.username_required, Toast.LENGTH_SHORT).show();
        } else if (mverificationModel.checkEamilValidation(getBaseView().edtEmail.getText().toString())
                && !mverificationModel.mEmail.get().isEmpty()) {
            // Reached only when checkEamilValidation accepts the typed email and the model's
            // mEmail is non-empty; the mobile field is then checked for emptiness, then for
            // length.
            if (!mverificationModel.checkEmptyData(getBaseView(), getBaseView().edtMobileNo.getHint().toString(), getBaseView().edtMobileNo.getText().toString())) {
                getBaseView().edtEmail.setError(null);
                getBaseView().edtName.setError(null);
                getBaseView().edtMobileNo.setError(getBaseView().getResources().getString(R.string.str_ten_digit_mobile_no));
                getBaseView().edtMobileNo.requestFocus();
                Toast.makeText(getBaseView(), R.string.str_ten_digit_mobile_no, Toast.LENGTH_SHORT).show();
            } else if (getBaseView().edtMobileNo.getText().toString().length() < 10) {
                getBaseView().edtEmail.setError(null);
                getBaseView().edtName.setError(null);
                getBaseView().edtMobileNo.setError(getBaseView().getResources().getString(R.string.str_ten_digit_mob_req));
                getBaseView().edtMobileNo.requestFocus();
                Toast.makeText(getBaseView(), R.string.str_ten_digit_mob_req, Toast.LENGTH_SHORT).show();
            } else {
                getBaseView().hideKeyboard();
                // When offline the progress indicator is never shown, so there is nothing to hide
                // on this path.
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    // The progress shown here is hidden again in onCallback or onError.
                    getBaseView().showHideProgress(true);
                    // The referral value is always overwritten, with "" when the field is empty,
                    // so a value from an earlier attempt does not stay in the model.
                    if (!getBaseView().edtRefralCode.getText().toString().isEmpty()) {
                        mverificationModel.mReffrealCode.set(getBaseView().edtRefralCode.getText().toString());
                    } else {
                        L.i(getClass(), "Referral Code is Empty.");
                        mverificationModel.mReffrealCode.set("");
                    }
                    // The tag "exist" must match the branch in onCallback that reads the
                    // UploadImage reply.
                    mverificationModel.emailPhoneVerify(this, "exist", getBaseView().edtEmail.getText().toString(), getBaseView().edtMobileNo.getText().toString(),
                            scid, BeautyBuildConfig.APP_TYPE);
                } else {
                    L.i(getClass(), getBaseView().getString(R.string.not_connected));
                    ToastUtil.showToastProd(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT);
                }
            }
        } else {
            getBaseView().edtName.setError(null);
            getBaseView().edtMobileNo.setError(null);
            // The else branch covers both an empty email and one that fails validation, and shows
            // a different message for each.
            if (mverificationModel.mEmail.get().isEmpty()) {
                getBaseView().edtEmail.setError(getBaseView().getResources().getString(R.string.please_enter_email));
                getBaseView().edtEmail.requestFocus();
                Toast.makeText(getBaseView(), R.string.please_enter_email, Toast.LENGTH_SHORT).show();
            } else {
                getBaseView().edtEmail.setError(getBaseView().getResources().getString(R.string.email_required));
                getBaseView().edtEmail.requestFocus();
                Toast.makeText(getBaseView(), R.string.email_required, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCallback(String tag, Object data) {
        // Hides the progress started in afteruserVerification before leaving for OtpVerification.
        if (tag.equalsIgnoreCase("sms")) {
            getBaseView().showHideProgress(false);
            Intent intent = new Intent(getBaseView(), OtpVerification.class);
            // The callback data is cast to String and passed on as the "code" extra; any other
            // type here would throw ClassCastException.
            intent.putExtra("code", (String) data);
            intent.putExtra("name", getBaseView().edtName.getText().toString());
            intent.putExtra("email", getBaseView().edtEmail.getText().toString());
            intent.putExtra("mob", getBaseView().edtMobileNo.getText().toString());
            intent.putExtra("referralCode", getBaseView().edtRefralCode.getText().toString());
            intent.putExtra("scid", scid);
            getBaseView().startActivity(intent);
        } else if (tag.equalsIgnoreCase("exist")) {
            getBaseView().showHideProgress(false);
            // Data that is not an UploadImage only hides the progress, with no message.
            if (data instanceof UploadImage) {
                UploadImage uploadImage = (UploadImage) data;
                String msg = uploadImage.getResponse();
                // Only 200 moves on to the SMS step.
                if (uploadImage.getResponseCode() == 200) {
                    afteruserVerification();
                } else if (uploadImage.getResponseCode() == 205 || getBaseView().getString(R.string.not_a_valid_referral_code).equalsIgnoreCase(msg)) {
                    // A 205 code, or a message equal to the not_a_valid_referral_code string
                    // ignoring case, shows a dialog tagged "referralCode" instead of a toast.
                    L.i(getClass(), msg);
                    Utilities.showDialog(getBaseView(), "referralCode", msg.toString());
                } else {
                    // Any other code shows the server message as a long toast.
                    L.i(getClass(), msg);
                    Toast.makeText(getBaseView(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void afteruserVerification() {
        // nextInt(10000) gives 0 to 9999 and %04d pads to four digits, so for example 42 becomes
        // "0042" and 9999 stays "9999".
        String createdCode = String.format("%04d", new SecureRandom().nextInt(10000));
        getBaseView().showHideProgress(true);
        // The tag "sms" routes the reply to the first branch of onCallback.
        mverificationModel.smsVerify(this, "sms", createdCode);
    }


    @Override
    public void onError(String error) {
        L.i(getClass(), error);
        // Errors containing FAILED_TO_CONNECT_SMS show a generic server message; any other error
        // is shown as is, and the progress is hidden in both cases.
        if (error.contains(Constants.Login.FAILED_TO_CONNECT_SMS)) {
            Toast.makeText(getBaseView(), R.string.str_server_problem, Toast.LENGTH_LONG).show();
        } else Toast.makeText(getBaseView(), error, Toast.LENGTH_LONG).show();
        getBaseView().showHideProgress(false);
    }

    /**
     * Receives String events from EventBus; only "referralCode" is acted on.
     */
    @Subscribe
    public void onEvent(String status) {
        // The referral field is emptied and the SMS step runs directly, without repeating the
        // "exist" check.
        if (!status.isEmpty() && status.equalsIgnoreCase("referralCode")) {
            getBaseView().edtRefralCode.setText("");
            afteruserVerification();
        }
    }
}
