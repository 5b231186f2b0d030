/*
 * Runs the password-creation step of sign-up. It reads the email and userExist extras from the
 * launching intent, styles the screen, and wires the back, sign-up, policy-link and eye-toggle
 * buttons. Typing in either password field clears that field's inline error text. On sign-up,
 * signUpUser checks the password, then the confirmation, then that the two match, and stops at the
 * first step that fails. Only when all three pass does forwardClinicDocListPage open
 * CreateAccountActivity, carrying the email, userExist and typed password forward.
 */
package com.norsato.features.login.createaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

public class SignUpActvityPresenter extends BasePresenter<SignUpActvityPresenter, SignUpActivity> {

    /**
     * Used only as the log tag when starting the next screen throws.
     */
    private String TAG = this.getClass().getSimpleName();

    @Model
    CreateAccountModel mCreateAccountModel;

    /**
     * False means edtPassword is masked; each eye-button click flips it, and the icon and input
     * type follow the new value.
     */
    private boolean passVisible = false;
    /**
     * Same toggle state as passVisible, but for edtConfPassword and pass_visisble_btn2.
     */
    private boolean passVisible2 = false;

    /**
     * Taken from the launching intent and handed on unchanged to CreateAccountActivity; it is null
     * when the extra is absent, and so is userExist.
     */
    private String email;
    private String userExist;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Create_Account_Page");

        // Both extras are read once at creation, so they keep the values the screen was opened
        // with.
        Intent intent = getBaseView().getIntent();
        email = intent.getStringExtra("email");
        userExist = intent.getStringExtra("userExist");

        Utilities.setFontStyleInText(getBaseView(),getBaseView().textEmail,"swiss_round");
        Utilities.setFontStyleInText(getBaseView(),getBaseView().txtLoginSignUp,"swiss_round");
        Utilities.setFontStyleInText(getBaseView(),getBaseView().txtCreatePass,"swiss_round");
        Utilities.setFontStyleInText(getBaseView(),getBaseView().txtConfirmPass,"swiss_round");

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautyApplication.getInstance().logFirebaseEvent("Go_Back_Button", "clicked");
                getBaseView().finish();

            }
        });

        // preventTwoClick runs on the pressed view before validation, so a quick double tap does
        // not run signUpUser twice.
        getBaseView().btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BeautyApplication.getInstance().logFirebaseEvent("Sign_UP_Verify_Now_Button" ,"clicked");

                Util.preventTwoClick(view);

                signUpUser();
            }
        });

        getBaseView().txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                Utilities.getPrivacyPolicy(getBaseView());
            }
        });

        getBaseView().txtServiceCond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                Utilities.getServiceCondition(getBaseView());
            }
        });

        // Does the same as btnBack: logs the click and closes this screen, which returns to
        // whatever screen is below it.
        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautyApplication.getInstance().logFirebaseEvent("Go_Back_Button", "clicked");

                getBaseView().finish();
            }
        });

        getBaseView().pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Flipped before branching, so the first click (false to true) shows the text with
                // the open-eye icon.
                passVisible = !passVisible;

                if (passVisible) {

                    getBaseView().pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_open));
                    getBaseView().edtPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    // After the input type changes, this puts the cursor back at the end of the
                    // typed text.
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                } else {

                    getBaseView().pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_icon));
                    getBaseView().edtPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                }
            }
        });


        getBaseView().pass_visisble_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                passVisible2 = !passVisible2;

                if (passVisible2) {

                    getBaseView().pass_visisble_btn2.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_open));
                    getBaseView().edtConfPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    getBaseView().edtConfPassword.setSelection(getBaseView().edtConfPassword.getText().length());
                } else {

                    getBaseView().pass_visisble_btn2.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_icon));
                    getBaseView().edtConfPassword.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    getBaseView().edtConfPassword.setSelection(getBaseView().edtConfPassword.getText().length());
                }
            }
        });


        // Any edit to the password removes the inline message that signUpUser wrote; the popup
        // error set with setError is left as it is.
        getBaseView().edtPassword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Runs on every change, including deletions, so the message stays visible only
                // until the user touches the field again.
                getBaseView().pass_error_view.setText("");

            }

            public void afterTextChanged(Editable s) {
            }
        });


        getBaseView().edtConfPassword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                getBaseView().con_pass_error_view.setText("");

            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Called last, after all listeners are attached, to apply the fixed sizes and fonts.
        setTextSize();

    }

    /**
     * Gives headings 24, input fields and the button 16, and labels and error texts 14, each
     * passed through pixelsToSp. It then sets semi-bold fonts on the headings and medium fonts on
     * everything else.
     */
    private void setTextSize(){

        getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp( 24));
        getBaseView().first_txt.setTextSize(Utilities.pixelsToSp( 24));
        getBaseView().sec_txt.setTextSize(Utilities.pixelsToSp( 24));
        getBaseView().third_txt.setTextSize(Utilities.pixelsToSp( 24));

        getBaseView().pass_error_view.setTextSize(Utilities.pixelsToSp( 14));
        getBaseView().con_pass_error_view.setTextSize(Utilities.pixelsToSp( 14));

        getBaseView().edtPassword.setTextSize(Utilities.pixelsToSp( 16));
        getBaseView().edtConfPassword.setTextSize(Utilities.pixelsToSp( 16));

        getBaseView().txtCreatePass.setTextSize(Utilities.pixelsToSp( 14));
        getBaseView().txtConfirmPass.setTextSize(Utilities.pixelsToSp( 14));

        getBaseView().btnSignUp.setTextSize(Utilities.pixelsToSp( 16));


        Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().first_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().sec_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().third_txt, "FONT_SEMI_BOLD");

        Utilities.setFont(getBaseView().txtCreatePass, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtConfirmPass, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().btnSignUp, "FONT_MEDIUM");

        Utilities.setFont(getBaseView().pass_error_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().con_pass_error_view, "FONT_MEDIUM");

        Utilities.setFont(getBaseView().edtPassword, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().edtConfPassword, "FONT_MEDIUM");

    }
    /**
     * Checks run in a fixed order, and only the first failure is reported. For example, if the
     * password is accepted and the confirmation is empty, the message goes on the confirmation
     * field, the password's popup error is cleared, and focus moves to the confirmation field.
     */
    private void signUpUser() {

        // The empty check is ORed in, so an empty password is caught here whatever
        // checkPasswordValidation returns. The inner branch then picks the "enter password"
        // message over the "requirements" message.
        if (!mCreateAccountModel.checkPasswordValidation(getBaseView().edtPassword.getText().toString()) || getBaseView().edtPassword.getText().toString().isEmpty()) {
            if (getBaseView().edtPassword.getText().toString().isEmpty()) {
                getBaseView().pass_error_view.setText(getBaseView().getResources().getString(R.string.new_enter_pass));
                getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
            } else {
                getBaseView().pass_error_view.setText(getBaseView().getResources().getString(R.string.new_pass_required));
                getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
            }
            // Clears the other field's popup error, so only the field that failed shows one.
            getBaseView().edtConfPassword.setError(null);
            getBaseView().edtPassword.requestFocus();
        } else if (!mCreateAccountModel.checkPasswordValidation(getBaseView().edtConfPassword.getText().toString()) || getBaseView().edtConfPassword.getText().toString().isEmpty()) {

            if (getBaseView().edtConfPassword.getText().toString().isEmpty()) {
                getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.new_enter_confpass));
                getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.new_enter_confpass));
            } else {
                getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.conf_pass_required));
                getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.conf_pass_required));
            }
            getBaseView().edtPassword.setError(null);
            getBaseView().edtConfPassword.requestFocus();
        } else if (!getBaseView().edtPassword.getText().toString().equals(getBaseView().edtConfPassword.getText().toString())) {
            getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.str_password_match));
            getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.str_password_match));
        } else {
            // This is the only branch that leaves the screen; every other branch stays here with
            // an error shown.
            forwardClinicDocListPage();
        }
    }

    /**
     * Starts CreateAccountActivity with clickFrom set to "register". Any exception from building
     * or starting the intent is logged and swallowed, so the user stays on this screen with no
     * message.
     */
    private void forwardClinicDocListPage() {
        try {
            Intent registerIntent = new Intent(getBaseView(), CreateAccountActivity.class);
            registerIntent.putExtra("clickFrom", "register");
            registerIntent.putExtra("email", email);
            registerIntent.putExtra("userExist", userExist);
            // The password is read again from the field at the moment of launch, after signUpUser
            // has checked it.
            registerIntent.putExtra("password", getBaseView().edtPassword.getText().toString());
            getBaseView().startActivity(registerIntent);
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
