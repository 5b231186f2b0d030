/*
 * Hosts patient detail fragments in R.id.container under a toolbar, and keeps a public list of
 * patient detail models that starts empty. Toolbar visibility is switched through the presenter,
 * with showToolBar and hideToolBar as the entry points.
 */
package com.norsato.doctor.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.doctor.model.patient.PatientDetailListModel;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import java.util.ArrayList;

@LayoutId(R.layout.activity_patient_detail)
public class PatientDetailActivity extends BaseActivity {
    @ViewId(R.id.art_back_btn)
    public ImageView artBackBtn;
    @ViewId(R.id.toolbar)
    public Toolbar toolbar;
    @ViewId(R.id.toolbar_container)
    FrameLayout toolbar_container;
    @Presenter
    PatientPresenter mPatientPresenter;

    public ArrayList<PatientDetailListModel> patientDetailListModel = new ArrayList<>();

    /**
     * The container is checked after super.onBackPressed() has run, and the toolbar is shown again
     * only when it then holds a DoctorCompareFragment, before popFragment() is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof DoctorCompareFragment){
            showToolBar();
        }
        popFragment();
    }

    public void hideToolBar(){
        mPatientPresenter.hideToolBar();
    }

    public void showToolBar(){
        mPatientPresenter.showToolBar();
    }
}
