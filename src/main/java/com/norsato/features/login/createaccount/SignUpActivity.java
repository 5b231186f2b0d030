/*
 * Hosts the sign-up screen: the class annotation selects its layout, @Presenter names
 * SignUpActvityPresenter as its presenter, and each @ViewId field is tied to a widget id in that
 * layout, covering the email and password inputs, their error labels, the sign-up and back
 * buttons, and the toolbar and text labels.
 */
package com.norsato.features.login.createaccount;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_sign_up_actvity)
public class SignUpActivity extends BaseActivity {
    @Presenter SignUpActvityPresenter signUpActvityPresenter;
    @ViewId(R.id.backbutton) LinearLayout backbutton;
    @ViewId(R.id.textEmail) TextView textEmail;
    @ViewId(R.id.edtEmail) EditText edtEmail;
    @ViewId(R.id.txtCreatePass) TextView txtCreatePass;
    @ViewId(R.id.edtPassword) EditText edtPassword;
    @ViewId(R.id.txtConfirmPass) TextView txtConfirmPass;
    @ViewId(R.id.edtConfPassword) EditText edtConfPassword;
    @ViewId(R.id.txtServiceCond) TextView txtServiceCond;
    @ViewId(R.id.txtPrivacyPolicy) TextView txtPrivacyPolicy;
    @ViewId(R.id.btnSignUp) Button btnSignUp;
    @ViewId(R.id.btnBack) Button btnBack;
    @ViewId(R.id.txtLoginSignUp) TextView txtLoginSignUp;
    @ViewId(R.id.toolbar_text) TextView toolbar_text;
    @ViewId(R.id.first_txt) TextView first_txt;
    @ViewId(R.id.sec_txt) TextView sec_txt;
    @ViewId(R.id.third_txt) TextView third_txt;
    /**
     * Error labels for the email, password and confirm-password inputs, matching the three
     * EditText fields above.
     */
    @ViewId(R.id.email_error_view) TextView email_error_view;
    @ViewId(R.id.pass_error_view) TextView pass_error_view;
    @ViewId(R.id.con_pass_error_view) TextView con_pass_error_view;
    @ViewId(R.id.pass_visisble_btn) ImageView pass_visisble_btn;
    @ViewId(R.id.pass_visisble_btn2) ImageView pass_visisble_btn2;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the platform back handling runs, superOnBackPressed is called as well, in that
        // order.
        superOnBackPressed();
    }
}
