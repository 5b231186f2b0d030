/*
 * Checks the two password fields of the change-password screen. When both pass and match, it posts
 * the new password on the default EventBus and closes the screen. The click handler checks the new
 * password first, then the confirmation, then whether they are equal, and marks and focuses the
 * first field that fails. Tapping the outer layout also closes the screen, but posts nothing. The
 * ApiCallback methods turn off the progress indicator, and a success response is shown as a toast
 * before the screen finishes.
 */
package com.norsato.features.doctor.changepassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.register.UploadImage;
import com.norsato.features.login.createaccount.CreateAccountModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

class ChangePassPresenter extends BasePresenter<ChangePassPresenter, ChangePassActivity> implements ApiCallback {

    @Model
    CreateAccountModel mCreateAccountModel;

    @AutoDispose
    private Property<Disposable> mClicksDisposable;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {

        getBaseView().btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field must pass the model's password check and be non-empty. For example,
                // an empty new password falls to the outer else and shows new_enter_pass, while a
                // non-empty one that fails the check shows new_pass_required.
                if ((mCreateAccountModel.checkPasswordValidation(getBaseView().edtCrePassword.getText().toString()))
                        && !(getBaseView().edtCrePassword.getText().toString().isEmpty())) {
                    if ((mCreateAccountModel.checkPasswordValidation(getBaseView().edtConfPassword.getText().toString()))
                            && !(getBaseView().edtConfPassword.getText().toString().isEmpty())) {
                        // Reached only when both fields passed on their own. A mismatch just shows
                        // a toast and leaves the screen open without setting field errors.
                        if (!getBaseView().edtCrePassword.getText().toString().equals(getBaseView().edtConfPassword.getText().toString())) {
                            Toast.makeText(getBaseView(), R.string.str_password_match, Toast.LENGTH_SHORT).show();
                        } else {
                            getBaseView().edtCrePassword.setError(null);
                            getBaseView().edtConfPassword.setError(null);
                            // The password String itself is the event, so only subscribers that
                            // take a String event receive it.
                            EventBus.getDefault().post(getBaseView().edtCrePassword.getText().toString());
                            getBaseView().finish();
                        }
                    } else {
                        // An empty confirmation gets new_enter_confpass, and a non-empty one that
                        // fails the check gets conf_pass_required.
                        if (getBaseView().edtConfPassword.getText().toString().isEmpty()) {
                            getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.new_enter_confpass));
                            Toast.makeText(getBaseView(), R.string.new_enter_confpass, Toast.LENGTH_SHORT).show();
                        } else {
                            getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.conf_pass_required));
                            Toast.makeText(getBaseView(), R.string.conf_pass_required, Toast.LENGTH_SHORT).show();
                        }
                        // The first field passed this time, so any earlier error on it is cleared
                        // before focus moves to the confirmation.
                        getBaseView().edtCrePassword.setError(null);
                        getBaseView().edtConfPassword.requestFocus();
                    }
                } else {
                    if (getBaseView().edtCrePassword.getText().toString().isEmpty()) {
                        getBaseView().edtCrePassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
                        Toast.makeText(getBaseView(), R.string.new_enter_pass, Toast.LENGTH_SHORT).show();
                    } else {
                        getBaseView().edtCrePassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
                        Toast.makeText(getBaseView(), R.string.new_pass_required, Toast.LENGTH_SHORT).show();
                    }
                    getBaseView().edtConfPassword.setError(null);
                    getBaseView().edtCrePassword.requestFocus();
                }
            }
        });

        // Tapping the root layout closes the screen without posting a password.
        getBaseView().relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });

    }

    @Override
    public void onCallback(String tag, Object response) {
        // The response is cast to UploadImage, and its getResponse text is shown as a long toast
        // before the screen closes.
        UploadImage mUploadimage = (UploadImage) response;
        ToastUtil.showToastProd(getBaseView(), mUploadimage.getResponse(), Toast.LENGTH_LONG);
        getBaseView().showHideProgress(false);
        getBaseView().finish();
    }

    @Override
    public void onError(String error) {
        // Errors are only logged, and the screen stays open.
        getBaseView().showHideProgress(false);
        L.d(getClass(), error);
    }
}
