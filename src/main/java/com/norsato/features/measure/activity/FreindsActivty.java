/*
 * Binds the friend-details form: male and female choices, an age field, and continue and cancel
 * controls. No logic lives here; FriendsPresenter, in the same package, is injected and can reach
 * these package-private fields.
 */
package com.norsato.features.measure.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_freinds_activty)
public class FreindsActivty extends BaseActivity {

    @Presenter
    FriendsPresenter friendsPresenter;

    @ViewId(R.id.relMale)
    RelativeLayout relMale;
    @ViewId(R.id.relFemale)
    RelativeLayout relFemale;
    @ViewId(R.id.btnContinue)
    Button btnContinue;
    /**
     * Cancel is a TextView rather than a Button.
     */
    @ViewId(R.id.btnCancel)
    TextView btnCancel;
    @ViewId(R.id.edtAge)
    EditText edtAge;
}
