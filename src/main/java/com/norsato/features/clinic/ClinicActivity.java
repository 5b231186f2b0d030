/*
 * Screen where the user types a clinic ID. Its layout, the ID field and the Go button are declared
 * through annotations, and ClinicPresenter reads the field and handles the button.
 */
package com.norsato.features.clinic;

import android.widget.Button;
import android.widget.EditText;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_clinic)
public class ClinicActivity extends BaseActivity {

    @Presenter
    ClinicPresenter clinicPresenter;

    @ViewId(R.id.edtClinicId)
    EditText edtClinicId;

    @ViewId(R.id.btnGo)
    Button btnGo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
