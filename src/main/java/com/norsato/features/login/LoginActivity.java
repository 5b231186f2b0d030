/*
 * Login and sign-up screen whose views are all bound by ViewId from activity_login and handed to
 * LoginPresenter, which holds the behaviour. The activity keeps only the back-press rule. While
 * isBackShow is true, a back press clears it and lets the presenter switch the visible views back;
 * otherwise the press closes the screen as usual.
 */
package com.norsato.features.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.facebook.login.widget.LoginButton;

@LayoutId(value = R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @Presenter
    LoginPresenter mloginPresenter;

    @ViewId(R.id.edtEmail)
    EditText edtEmail;
    @ViewId(R.id.textEmail)
    TextView textEmail;
    /**
     * Confirm-password field. It pairs with com_pass_visisble_btn, cpass_parent_view and
     * con_pass_error_view below, as edtPassword pairs with pass_visisble_btn, pass_parent_view and
     * pass_error_view.
     */
    @ViewId(R.id.conEdtPassword)
    EditText conEdtPassword;
    @ViewId(R.id.txtForgotPass)
    TextView txtForgotPass;
    @ViewId(R.id.edtPassword)
    EditText edtPassword;
    @ViewId(R.id.pass_parent_view)
    RelativeLayout pass_parent_view;
    @ViewId(R.id.pass_visisble_btn)
    ImageView pass_visisble_btn;
    @ViewId(R.id.pass_error_view)
    TextView pass_error_view;

    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;

    /**
     * Facebook SDK login widget, separate from the btnFb image bound further down.
     */
    @ViewId(R.id.login_button)
    LoginButton loginButton;
    @ViewId(R.id.textIncorrectPass)
    TextView textIncorrectPass;
    @ViewId(R.id.relForgotPass)
    RelativeLayout relForgotPass;
    @ViewId(R.id.txtTitleApp)
    ImageView txtTitleApp;

    @ViewId(R.id.btnBack)
    Button btnBack;
    @ViewId(R.id.btnLogin)
    Button btnLogin;
    @ViewId(R.id.btnCreateAcc)
    Button btnCreateAcc;

    @ViewId(R.id.relFacebook)
    LinearLayout relFacebook;

    @ViewId(R.id.backbutton)
    LinearLayout backbutton;

    @ViewId(R.id.ll_Or)
    LinearLayout llOr;

    @ViewId(R.id.first_txt)
    TextView first_txt;

    @ViewId(R.id.first_text_dot)
    View first_text_dot;

    @ViewId(R.id.sec_txt_dot)
    View sec_txt_dot;

    @ViewId(R.id.third_txt_dot)
    View third_txt_dot;

    @ViewId(R.id.sec_txt)
    TextView sec_txt;

    @ViewId(R.id.third_txt)
    TextView third_txt;

    @ViewId(R.id.btnFb)
    ImageView btnFb;

    @ViewId(R.id.btn_google)
    ImageView btn_google;

    @ViewId(R.id.txtServiceCond)
    TextView txtServiceCond;

    @ViewId(R.id.llPrivacyPolicy)
    LinearLayout llPrivacyPolicy;

    /**
     * Field names and ids cross here: txtPrivacyPolicy binds R.id.textPrivacyPolicy while
     * textPrivacyPolicy binds R.id.txtPrivacyPolicy, and the same holds for the two fields ending
     * in 2. Match fields by id when editing.
     */
    @ViewId(R.id.textPrivacyPolicy)
    TextView txtPrivacyPolicy;

    @ViewId(R.id.com_pass_visisble_btn)
    ImageView com_pass_visisble_btn;

    @ViewId(R.id.cpass_parent_view)
    LinearLayout cpass_parent_view;

    @ViewId(R.id.con_pass_error_view)
    TextView con_pass_error_view;

    @ViewId(R.id.txtLoginSignUp)
    TextView txtLoginSignUp;

    @ViewId(R.id.txtPrivacyPolicy)
    TextView textPrivacyPolicy;

    @ViewId(R.id.txtServiceCond2)
    TextView txtServiceCond2;

    @ViewId(R.id.llPrivacyPolicy2)
    LinearLayout llPrivacyPolicy2;

    @ViewId(R.id.textPrivacyPolicy2)
    TextView txtPrivacyPolicy2;

    @ViewId(R.id.or_txt)
    TextView or_txt;

    @ViewId(R.id.txtPrivacyPolicy2)
    TextView textPrivacyPolicy2;

    @ViewId(R.id.environment)
    Spinner environment;

    @ViewId(R.id.txtEstablishAccount)
    TextView txtEstablishAccount;

    @ViewId(R.id.email_error_view)
    TextView email_error_view;

    /**
     * Public, so code outside the activity can set it. The back press that sees it true also
     * clears it, so each true value absorbs exactly one back press.
     */
    public boolean isBackShow = false;

    @Override
    public void onBackPressed() {
        L.d(getClass().getSimpleName(), "BackShow : " + isBackShow);
        if (isBackShow){
            isBackShow = false;
            mloginPresenter.showHideViewOnback();
        }else {
            super.onBackPressed();
            superOnBackPressed();
        }
    }
}
