/*
 * Declares the doctor login screen: annotations name its layout, its DoctoeLoginPresenter and the
 * view ids of its widgets. The presenter reads these fields directly and attaches all click
 * handling and validation, while the activity adds only back-button handling.
 */
package com.norsato.features.doctor.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_doctor_login)
public class DoctorLoginActivity extends BaseActivity {

    @Presenter
    DoctoeLoginPresenter mloginPresenter;

    @ViewId(R.id.textPrivacyPolicy)
    TextView textPrivacyPolicy;

    @ViewId(R.id.edtEmail)
    EditText edtEmail;

    @ViewId(R.id.edtPassword)
    EditText edtPassword;

    @ViewId(R.id.btnLogin)
    Button btnLogin;

    /**
     * txtForgotPass is bound as a RelativeLayout. The presenter only gives it a click listener and
     * passes it to preventTwoClick.
     */
    @ViewId(R.id.txtForgotPass)
    RelativeLayout txtForgotPass;

    /**
     * btnCall and btnEmail are LinearLayouts that act as buttons through the click listeners the
     * presenter sets.
     */
    @ViewId(R.id.btnCall)
    LinearLayout btnCall;

    @ViewId(R.id.btnEmail)
    LinearLayout btnEmail;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
