/*
 * Hosts the habit settings screen, with the layout and view fields bound by annotation;
 * HabbitPresenter drives the screen by reading and writing these package-private fields directly.
 */
package com.norsato.features.habbit;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(com.norsato.R.layout.activity_habbit)
public class HabbitActivity extends BaseActivity {

    @Presenter
    HabbitPresenter habbitPresenter;

    @ViewId(R.id.radioGpGroupData)
    RadioGroup radioGpGroupData;

    @ViewId(R.id.radioGpShareData)
    RadioGroup radioGpShareData;

    @ViewId(R.id.radioPotc)
    RadioButton radioPotc;

    @ViewId(R.id.radioPeopleIntro)
    RadioButton radioPeopleIntro;

    @ViewId(R.id.radioYes)
    RadioButton radioYes;

    @ViewId(R.id.radioNo)
    RadioButton radioNo;

    @ViewId(R.id.btnDone)
    Button btnDone;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @ViewId(R.id.edtCampiagnCode)
    EditText edtCampiagnCode;

    /**
     * Runs the base back handling and then the base class's superOnBackPressed, in that order,
     * while the in-screen back button calls superOnBackPressed alone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        superOnBackPressed();
    }
}
