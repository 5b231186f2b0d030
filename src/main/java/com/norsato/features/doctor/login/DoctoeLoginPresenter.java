/*
 * Drives the doctor login screen. The login button checks the email and then the password through
 * LoginModel, and if a network connection exists it shows progress and starts
 * LoginModel.communicationLogin with this presenter. Other handlers open the forgot-password
 * screen, an email chooser, or a call dialog, and each first passes its view to
 * Util.preventTwoClick. homeActivity, showToast and onProcessComplete are public entry points that
 * end the progress indicator or the screen. homeActivity opens DoctorActivity only when the user
 * role stored in secure preferences equals the stored doctor role.
 */
package com.norsato.features.doctor.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.login.LoginModel;
import com.norsato.features.login.forgotpassword.ForgotPassActivity;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DoctoeLoginPresenter extends BasePresenter<DoctoeLoginPresenter, DoctorLoginActivity> {

    @Model
    LoginModel mLoginModel;

    @AutoDispose
    private Property<Disposable> mClicksDisposable;
    private AlertDialog alertDialog;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {

        // The privacy-policy string is rendered as HTML and set as the view's hint, not its text.
        String text = getBaseView().getResources().getString(R.string.privacy_policy);
        getBaseView().textPrivacyPolicy.setHint(Html.fromHtml(text));

        // The click subscription is kept in the property marked @AutoDispose instead of being
        // dropped.
        mClicksDisposable.set(RxView.clicks(getBaseView().btnLogin).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ob) throws Exception {
                Util.preventTwoClick(getBaseView().btnLogin);
                onLoginClicked(getBaseView().edtEmail.getText().toString(), getBaseView().edtPassword.getText().toString());
            }
        }));

        getBaseView().txtForgotPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().txtForgotPass);
                Intent mIntent = new Intent(getBaseView(), ForgotPassActivity.class);
                getBaseView().startActivity(mIntent);
            }
        });

        getBaseView().btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // A text/plain ACTION_SEND goes through a chooser. If no app can handle it, the
                // ActivityNotFoundException is caught and a toast is shown instead.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"doctor.support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email subject");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Email message");
                try {
                    getBaseView().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(getBaseView(), R.string.str_no_emial_client_insatalled, Toast.LENGTH_SHORT).show();
                }
            }
        });

        getBaseView().btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                Utilities.openDialog(getBaseView(), "Call", getBaseView().getResources().getString(R.string.doctor_mobile_no));
            }
        });

    }

    private void onLoginClicked(String email, String pass) {

        // The format check uses the email argument, but emptiness is read from mLoginModel.mEmail.
        // An empty value gives please_enter_email, and any other failure gives email_required.
        if ((mLoginModel.checkEamilValidation(email)) && !(mLoginModel.mEmail.get().isEmpty())) {
            if (!mLoginModel.checkPasswordValidation(pass)) {
                Toast.makeText(getBaseView(), R.string.password_required, Toast.LENGTH_SHORT).show();
            } else {
                // The keyboard is hidden before the network check. With no connection, no request
                // starts and the progress indicator is never shown.
                getBaseView().hideKeyboard();
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    // The progress indicator shown here is turned off again in homeActivity and in
                    // showToast.
                    mLoginModel.communicationLogin(this);
                } else {
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (mLoginModel.mEmail.get().isEmpty()) {
                Toast.makeText(getBaseView(), R.string.please_enter_email, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseView(), R.string.email_required, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onProcessComplete() {
        getBaseView().finish();
    }

    public void homeActivity() {

        String doctorRoleID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE_ID","");
        String userRoleID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID","");

        // The comparison ignores case. If the roles differ, the user stays on this screen and sees
        // a not-registered message.
        if (userRoleID.equalsIgnoreCase(doctorRoleID))
        {
            // LOGIN_BY is stored before navigating, which records that this session came through
            // the doctor login.
            SecurePreferencesManager.getInstance().putString("LOGIN_BY", "doctor");

            getBaseView().showHideProgress(false);

            Intent mIntent = new Intent(getBaseView(), DoctorActivity.class);
            getBaseView().startActivity(mIntent);
            // Finishing removes the login screen, so pressing back from DoctorActivity does not
            // return here.
            getBaseView().finish();

        }else{
            getBaseView().showHideProgress(false);
            Toast.makeText(getBaseView(), R.string.str_not_register_doctor, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns off progress and reports invalid credentials, leaving the entered fields as they were.
     */
    public void showToast() {
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), R.string.str_valid_creadential, Toast.LENGTH_LONG).show();
    }
}
