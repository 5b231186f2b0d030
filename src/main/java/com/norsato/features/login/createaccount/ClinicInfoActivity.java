/*
 * Declares the clinic-picking screen: its layout, its presenter and the views that
 * ClinicInfoActvityPresenter reaches through getBaseView() to size the text, fill the list and
 * wire the skip button.
 */
package com.norsato.features.login.createaccount;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.clinic_info_activity)
public class ClinicInfoActivity extends BaseActivity {

    /**
     * Fields stay package-private because the presenter, in the same package, reads them directly
     * instead of through getters.
     */
    @Presenter
    ClinicInfoActvityPresenter clinicInfoActvityPresenter;
    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;
    @ViewId(R.id.backbutton)
    LinearLayout btnBack;
    @ViewId(R.id.skip_btn)
    Button skip_btn;
    @ViewId(R.id.select_clinic_text)
    TextView select_clinic_text;
    @ViewId(R.id.dont_txt)
    TextView dont_txt;
    @ViewId(R.id.clinic_list_view)
    RecyclerView clinic_list_view;
}
