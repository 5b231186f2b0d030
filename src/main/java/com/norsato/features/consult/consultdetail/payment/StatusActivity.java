/*
 * Status screen whose OK button and status text are bound by annotation and filled in by
 * StatusActivityPresnter.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.widget.Button;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_status)
public class StatusActivity extends BaseActivity {

    @Presenter
    StatusActivityPresnter statusActivityPresnter;

    @ViewId(R.id.btnOk)
    Button btnOk;

    @ViewId(R.id.textView1)
    TextView statusTxt;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs the platform back handling first and then BaseActivity's superOnBackPressed, in
        // that order.
        superOnBackPressed();


    }
}
