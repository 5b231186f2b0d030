/*
 * Screen for requesting a password reset. Its layout, views and ForgotPassPresenter are declared
 * through @LayoutId, @ViewId and @Presenter annotations. The presenter reads and drives these
 * package-visible view fields directly and holds all of the screen's behavior.
 */
package com.norsato.features.login.forgotpassword;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_forgotpass)
public class ForgotPassActivity extends BaseActivity {

    @Presenter
    ForgotPassPresenter forgotPassPresenter;

    @ViewId(R.id.edtEmail)
    EditText edtEmail;

    @ViewId(R.id.btn_forgot_pass)
    Button btnForgotPass;

    @ViewId(R.id.email_txt)
    TextView email_txt;

    @ViewId(R.id.header_txt)
    TextView header_txt;

    @ViewId(R.id.sub_title_txt)
    TextView sub_title_txt;

    @ViewId(R.id.email_error_view)
    TextView email_error_view;

    @ViewId(R.id.cancle_btn)
    Button cancle_btn;

    /**
     * Runs the framework's back handling first, then BaseActivity's superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
