/*
 * Runs the password change screen: it hides the host's top and bottom bars, then wires both back
 * controls, three show/hide toggles and the save button. Save checks the old, new and confirm
 * fields in that order against checkPasswordValidation and emptiness. It then requires new and
 * confirm to match exactly and the network to be up before calling changePassword with the tag
 * "changePass". The raw response body reaches onCallback and is parsed as JSON: success shows a
 * toast and goes back, otherwise the server's description is shown. onError hides progress and
 * only logs.
 */
package com.norsato.features.profile.editprofile;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;

class PasswordChangePresenter extends BasePresenter<PasswordChangePresenter, PasswordChangeFragment> implements ApiCallback {

    @Model
    EditProfileModel mEditProfileModel;
    private String scid;
    /**
     * One visibility flag per password field; all start false, so each field's first toggle click
     * switches it to visible text.
     */
    private boolean cpassVisible=false,passVisible,oldPassVisible;
    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {

        // Falls back to "1" when no "scid" is stored.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");


        // Bars are hidden only for a HomeActivity host; the click handlers below assume that host.
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBarEditProfile();
        }
       // Both back controls hide the keyboard first, then leave the screen.
       getBaseView().btnBackEdit.setOnClickListener(view -> {
            ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
            ((HomeActivity) getBaseView().getActivity()).superOnBackPressed();
        });

       getBaseView().txtBackEdit.setOnClickListener(view -> {
            ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
            ((HomeActivity) getBaseView().getActivity()).superOnBackPressed();
        });

       getBaseView().btnSave.setOnClickListener(view -> {

        });

       getBaseView().old_pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first, so the branch applies the new state: visible shows
                // the open-eye icon and plain text, hidden restores the masked password input
                // type.
                oldPassVisible = !oldPassVisible;
                if (oldPassVisible) {
                    getBaseView().old_pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_open)
                    );
                    getBaseView().edtOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the current text.
                    getBaseView().edtOldPassword.setSelection(getBaseView().edtOldPassword.getText().length());
                } else {
                    getBaseView().old_pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_icon)
                    );
                    getBaseView().edtOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBaseView().edtOldPassword.setSelection(getBaseView().edtOldPassword.getText().length());
                }
            }
        });

       // Same toggle as for the old password, driving edtPassword with passVisible.
       getBaseView().pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passVisible = !passVisible;
                if (passVisible) {
                    getBaseView().pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_open)
                    );
                    getBaseView().edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                } else {
                    getBaseView().pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_icon)
                    );
                    getBaseView().edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                }
            }
        });

       // Same toggle for the confirm field, using cpassVisible.
       getBaseView().com_pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cpassVisible = !cpassVisible;
                if (cpassVisible) {
                    getBaseView().com_pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_open)
                    );
                    getBaseView().conEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    getBaseView().conEdtPassword.setSelection(getBaseView().conEdtPassword.getText().length());
                } else {
                    getBaseView().com_pass_visisble_btn.setImageDrawable(
                            ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.ic_eye_icon)
                    );
                    getBaseView().conEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBaseView().conEdtPassword.setSelection(getBaseView().conEdtPassword.getText().length());
                }
            }
        });

       // Each nested check gates the next: old, then new, then confirm must pass
       // checkPasswordValidation and be non-empty. The first field that fails gets an error, a
       // toast and focus, with the message chosen by whether it is empty or just invalid. Example:
       // a valid old password with an empty new one puts new_enter_pass on edtPassword, clears
       // confirm's error and focuses edtPassword, and no request is sent.
       getBaseView().btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mEditProfileModel.checkPasswordValidation(getBaseView().edtOldPassword.getText().toString()) && !getBaseView().edtOldPassword.getText().toString().isEmpty()) {
                    if (mEditProfileModel.checkPasswordValidation(getBaseView().edtPassword.getText().toString()) && !getBaseView().edtPassword.getText().toString().isEmpty()) {
                        if (mEditProfileModel.checkPasswordValidation(getBaseView().conEdtPassword.getText().toString()) && !getBaseView().conEdtPassword.getText().toString().isEmpty()) {
                            // Exact, case-sensitive match: "Pass1" and "pass1" fail here and show
                            // str_password_match without touching field errors.
                            if (getBaseView().edtPassword.getText().toString().equals(getBaseView().conEdtPassword.getText().toString())) {
                                // Errors left from earlier attempts are cleared before sending.
                                getBaseView().edtPassword.setError(null);
                                getBaseView().conEdtPassword.setError(null);

                                // Progress is shown only when a request is actually made;
                                // onCallback or onError hides it.
                                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                                    // Only the old and new passwords are sent; the tag must equal
                                    // the one checked in onCallback.
                                    mEditProfileModel.changePassword(PasswordChangePresenter.this,
                                            "changePass", getBaseView().edtOldPassword.getText().toString(), getBaseView().edtPassword.getText().toString());
                                } else {
                                    Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getBaseView().getContext(), R.string.str_password_match, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Confirm failed: an empty field gets new_enter_confpass, a non-empty
                            // invalid one gets conf_pass_required.
                            if (getBaseView().conEdtPassword.getText().toString().isEmpty()) {
                                getBaseView().conEdtPassword.setError(getBaseView().getResources().getString(R.string.new_enter_confpass));
                                Toast.makeText(getBaseView().getContext(), R.string.new_enter_confpass, Toast.LENGTH_SHORT).show();
                            } else {
                                getBaseView().conEdtPassword.setError(getBaseView().getResources().getString(R.string.conf_pass_required));
                                Toast.makeText(getBaseView().getContext(), R.string.conf_pass_required, Toast.LENGTH_SHORT).show();
                            }
                            // Clears the new password's error so only the failing field shows one.
                            getBaseView().edtPassword.setError(null);
                            getBaseView().conEdtPassword.requestFocus();
                        }
                    } else {
                        // New password failed, with the same empty versus invalid split as the
                        // confirm field.
                        if (getBaseView().edtPassword.getText().toString().isEmpty()) {
                            getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
                            Toast.makeText(getBaseView().getContext(), R.string.new_enter_pass, Toast.LENGTH_SHORT).show();
                        } else {
                            getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
                            Toast.makeText(getBaseView().getContext(), R.string.new_pass_required, Toast.LENGTH_SHORT).show();
                        }
                        getBaseView().conEdtPassword.setError(null);
                        getBaseView().edtPassword.requestFocus();
                    }
                } else {
                    // Old password failed; it uses the new-password messages and only takes focus,
                    // leaving the other fields' errors as they are.
                    if (getBaseView().edtOldPassword.getText().toString().isEmpty()) {
                        getBaseView().edtOldPassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
                        Toast.makeText(getBaseView().getContext(), R.string.new_enter_pass, Toast.LENGTH_SHORT).show();
                    } else {
                        getBaseView().edtOldPassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
                        Toast.makeText(getBaseView().getContext(), R.string.new_pass_required, Toast.LENGTH_SHORT).show();
                    }
                    getBaseView().edtOldPassword.requestFocus();
                }
            }
        });

    }

    @Override
    public void onCallback(String objectTag, @Nullable Object data) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
       // Progress is hidden for every tag before this check.
       if (objectTag.equalsIgnoreCase("changePass")) {
            try {
                ResponseBody responseBody = (ResponseBody) data;
                // ResponseBody.string() reads the whole body and can be consumed only once; the
                // result is parsed as a JSON object.
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseBody.string());
                // success is read as a string and compared case-insensitively to "true"; on
                // success a long toast is shown and the screen is left.
                if (jsonObject.get("success").getAsString().equalsIgnoreCase("true")) {
                    Toast.makeText(getBaseView().getActivity(), R.string.str_successfully_updated, Toast.LENGTH_LONG).show();

                 ((HomeActivity) getBaseView().getActivity()).superOnBackPressed();
                } else {
                    // Failure bodies must carry response.description, whose text is shown to the
                    // user as is.
                    JsonObject responseObject = jsonObject.getAsJsonObject("response");
                    String description = responseObject.get("description").getAsString();
                    Toast.makeText(getBaseView().getContext(), description, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                // Failures reading the body are only logged; progress is already hidden and the
                // user sees no message.
                e.printStackTrace();
                L.d(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
       ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
       // Unlike the help screen, errors here are only logged, with no toast.
       L.d(getClass(), errorMessage);
    }
}
