/*
 * Role selection screen with a patient button and a doctor button. AppSelectionPresenter attaches
 * their click handlers, which record the role and open the matching login screen.
 */
package com.norsato.features.intro;

import android.widget.Button;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_app_selection)
public class AppSelection extends BaseActivity {

    @Presenter
    AppSelectionPresenter introPresenter;

    @ViewId(R.id.patient)
    Button patientBtn;

    @ViewId(R.id.doctor_btn)
    Button doctorBtn;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }

}
