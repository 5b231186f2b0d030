/*
 * Drives the forgot-password screen for either a phone number or an email address. At creation it
 * reads the scid preference, chooses phone or email mode from the intent's "email" extra, sets
 * labels, hint and fonts, and wires the input, send and cancel controls. Sending validates the
 * input for the chosen mode, checks connectivity, shows progress and calls the matching LoginModel
 * request with this presenter as ApiCallback. onCallback and onError hide progress. A 200 response
 * is posted on the EventBus and the screen finishes; any other result shows a dialog.
 */
package com.norsato.features.login.forgotpassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.LoginModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

class ForgotPassPresenter extends BasePresenter<ForgotPassPresenter, ForgotPassActivity> implements ApiCallback {
    @Model
    LoginModel mLoginModel;

    @AutoDispose
    private Property<Disposable> mClicksDisposable;

    private String scid;

    /**
     * Set once in onCreatePresenter; it chooses both the validation rule and which request is
     * sent.
     */
    private boolean isMob = false;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        // A missing or empty scid falls back to "1", and that value is sent with every request.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // The extra must be non-null, because the matcher is applied to it directly.
        String email = getBaseView().getIntent().getStringExtra("email");
        if (Patterns.PHONE.matcher(email).matches()) {
            isMob = true;
            getBaseView().email_txt.setText( getBaseView().getString(R.string.str_mobile_no));
            getBaseView().sub_title_txt.setText(getBaseView().getString(R.string.password_reset_instructions_mob));
            // Constants.isIndian only selects which example hint text is shown.
            if(Constants.isIndian) {
                getBaseView().edtEmail.setHint("Ex: 0987654321");
            } else {
                getBaseView().edtEmail.setHint("範例：0987654321");
            }
        } else {
            isMob = false;
            getBaseView().email_txt.setText( getBaseView().getString(R.string.email_new));
            getBaseView().sub_title_txt.setText(getBaseView().getString(R.string.password_reset_instructions));
            getBaseView().edtEmail.setHint("email@address.com");
        }

        getBaseView().edtEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit clears the message shown under the field.
                getBaseView().email_error_view.setText("");
            }
        });
        getBaseView().btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Forgot_Password_Email_Send", "clicked");
                String email = getBaseView().edtEmail.getText().toString();
                // In mobile mode, an invalid or empty number shows the ten-digit message. In email
                // mode, an invalid or empty address shows email_required. Each failure returns
                // before any request is made.
                if (isMob && !mLoginModel.validatePHone(email)) {
                    getBaseView().edtEmail.setError("");
                    getBaseView().email_error_view.setText(getBaseView().getString(R.string.str_ten_digit_mobile_no));
                    return;
                }
                if (isMob && (email.isEmpty())) {
                    getBaseView().edtEmail.setError("");
                    getBaseView().email_error_view.setText(getBaseView().getString(R.string.str_ten_digit_mobile_no));
                    return;
                }
                if ((!isMob && !mLoginModel.validate(email)) || (!isMob && email.isEmpty())) {
                    getBaseView().edtEmail.setError("");
                    getBaseView().email_error_view.setText(getBaseView().getString(R.string.email_required));
                    return;
                }
                // Offline, only a toast is shown: no progress indicator and no request.
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    // Both requests use the tag "forgot" and report back through onCallback or
                    // onError.
                    if(isMob)
                    mLoginModel.forgotPasswordMobile("forgot", ForgotPassPresenter.this, email, scid);
                    else
                    mLoginModel.forgotPassword("forgot", ForgotPassPresenter.this, email, scid);
                } else
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
            }
        });
        getBaseView().cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });
        // Text sizes and fonts are applied after the mode-specific labels have been set.
        setTextSize();
    }

    private void setTextSize() {
        // Sizes go through Utilities.pixelsToSp before being set on each view.
        getBaseView().header_txt.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().sub_title_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().email_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().edtEmail.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().btnForgotPass.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().email_error_view.setTextSize(Utilities.pixelsToSp(14));

        Utilities.setFont(getBaseView().header_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().sub_title_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().email_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().edtEmail, "FONT_REGULAR");
        Utilities.setFont(getBaseView().btnForgotPass, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().email_error_view, "FONT_REGULAR");
    }

    @Override
    public void onCallback(String tag, Object object) {
        // The response must be an UploadImage, or this cast throws ClassCastException.
        UploadImage resBean = (UploadImage) object;
        getBaseView().showHideProgress(false);
        // Set true first and reset to false for any non-200 code, so only a 200 response leaves it
        // true.
        Constants.IS_FORGOT_PASS = true;
        if (resBean.getResponseCode() == 200) {
            // Subscribers to the default EventBus receive the response message before this screen
            // closes.
            EventBus.getDefault().post(resBean.getResponse());
            getBaseView().finish();
        } else {
            Utilities.showDialog(getBaseView(), Constants.FORGOT_PASS, resBean.getResponse());
            Constants.IS_FORGOT_PASS = false;
        }
    }

    @Override
    public void onError(String error) {
        // Errors are logged and shown to the user in a dialog.
        getBaseView().showHideProgress(false);
        // Unlike onCallback, this path leaves Constants.IS_FORGOT_PASS unchanged.
        L.d(getClass(), error);
        Utilities.showDialog(getBaseView(), Constants.FORGOT_PASS, error);
    }
}
