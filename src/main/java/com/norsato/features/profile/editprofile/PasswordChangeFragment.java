/*
 * Declares the password change screen's views: a back image and back text, a save button, and the
 * old, new and confirm password fields. Each password field is paired with a visibility toggle
 * icon and a TextView. PasswordChangePresenter reads these fields directly to wire clicks and
 * validate input.
 */
package com.norsato.features.profile.editprofile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_password_profile)
public class PasswordChangeFragment extends BaseFragment {

    @Presenter
    PasswordChangePresenter editProfilePresenter;
    @ViewId(R.id.btnBackEdit2)
    ImageView btnBackEdit;
    @ViewId(R.id.btnSave2)
    Button btnSave;
    @ViewId(R.id.txtBackEdit2)
    TextView txtBackEdit;
    /**
     * The presenter validates the fields in the order old, new, confirm; only old and new are
     * sent.
     */
    @ViewId(R.id.edtOldPassword)
    EditText edtOldPassword;
    @ViewId(R.id.edtPassword)
    EditText edtPassword;
    @ViewId(R.id.conEdtPassword)
    EditText conEdtPassword;
    @ViewId(R.id.old_pass_visisble_btn)
    ImageView old_pass_visisble_btn;
    @ViewId(R.id.pass_visisble_btn)
    ImageView pass_visisble_btn;
    @ViewId(R.id.com_pass_visisble_btn)
    ImageView com_pass_visisble_btn;
    @ViewId(R.id.old_pass_error_view)
    TextView old_pass_error_view;
    @ViewId(R.id.pass_error_view)
    TextView pass_error_view;
    @ViewId(R.id.con_pass_error_view)
    TextView con_pass_error_view;

}
