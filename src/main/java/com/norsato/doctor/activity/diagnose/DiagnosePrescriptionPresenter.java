/*
 * Drives DiagnosePrescriptionActivity: on creation it picks the first fragment from the clickFrom
 * extra and wires the back button to the activity's back handling. It toggles the toolbar and
 * forwards activity results to the container fragment. It resets BaseActivity.isDiagnose on
 * destroy and copies file lists from EventBus events into the activity's files.
 */
package com.norsato.doctor.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragment;
import com.norsato.doctor.fragment.skinReport.SkinReportFragment;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class DiagnosePrescriptionPresenter extends BasePresenter<DiagnosePrescriptionPresenter, DiagnosePrescriptionActivity> {

    @Override
    protected void onCreatePresenter(Bundle bundle) {

        String fromDashboard = getBaseView().getIntent().getStringExtra("clickFrom");

        // Only "healthchekup", in any letter case, opens SkinReportFragment; a missing or
        // different value opens DiagnosePrescriptionFragment.
        if (fromDashboard != null && fromDashboard.equalsIgnoreCase("healthchekup")) {
            SkinReportFragment mSkinReportFragment = new SkinReportFragment();
            getBaseView().pushHomeFragment(mSkinReportFragment, R.id.container);
        } else {
            DiagnosePrescriptionFragment fragment = new DiagnosePrescriptionFragment();
            getBaseView().pushHomeFragment(fragment, R.id.container);
        }

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().onBackPressed();
            }
        });
    }

    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().popFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getBaseView().getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This static flag is shared through BaseActivity and is set back to false when this
        // screen is destroyed.
        BaseActivity.isDiagnose = false;
    }

    /**
     * EventBus calls this for each posted DiagnoseListEventModel while this presenter is
     * registered.
     */
    @Subscribe
    public void onEvent(DiagnoseListEventModel model) {
        if (model != null) {
            // Because a clone is stored, the clear() done on back does not empty the event's own
            // list.
            getBaseView().files = (ArrayList<String>) model.getFileList().clone();
        }
    }
}
