/*
 * Hosts the change-password screen. Annotations name its layout, its ChangePassPresenter and the
 * view ids of its fields, and the presenter reads those fields and attaches all the behaviour. The
 * activity itself adds only back-button handling.
 */
package com.norsato.features.doctor.changepassword;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_changepass)
public class ChangePassActivity extends BaseActivity {

    @Presenter
    ChangePassPresenter changePassPresenter;

    /**
     * These view fields are package-private so the presenter can reach them directly through
     * getBaseView().
     */
    @ViewId(R.id.edtCrePassword)
    EditText edtCrePassword;

    @ViewId(R.id.edtConfPassword)
    EditText edtConfPassword;

    @ViewId(R.id.btnChangePassword)
    TextView btnChangePassword;

    @ViewId(R.id.relMain)
    RelativeLayout relMain;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
