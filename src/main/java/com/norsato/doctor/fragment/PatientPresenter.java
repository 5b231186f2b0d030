/*
 * Hosts the patient detail screen. On creation it pushes PatientDetailFragment into the container
 * and wires the back button to pop the top fragment. hideToolBar and showToolBar let fragments
 * toggle the toolbar area.
 */
package com.norsato.doctor.fragment;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class PatientPresenter extends BasePresenter<PatientPresenter, PatientDetailActivity> {


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        PatientDetailFragment patientDetailFragment = new PatientDetailFragment();
        this.getBaseView().pushFragment(patientDetailFragment, R.id.container);
        this.getBaseView().artBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().popFragment();
            }
        });
    }


    public void hideToolBar() {
        // GONE also frees the toolbar's layout space, so the content below it moves up.
        this.getBaseView().toolbar_container.setVisibility(View.GONE);
    }

    public void showToolBar() {
        this.getBaseView().toolbar_container.setVisibility(View.VISIBLE);
    }

}
