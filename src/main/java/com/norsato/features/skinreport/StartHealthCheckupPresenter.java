/*
 * Wires the start-checkup screen. When the network is up, the start button shows progress and asks
 * StartHealthCheckupModel to start a checkup; the back button leaves the screen. The success and
 * error callbacks both hide progress and open MeasureActivity, so the user moves on whatever the
 * server answers.
 */
package com.norsato.features.skinreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

public class StartHealthCheckupPresenter extends BasePresenter<StartHealthCheckupPresenter, StartHealthCheckupActivity> implements ApiCallback {

    @Model
    private StartHealthCheckupModel startHealthCheckupModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        getBaseView().btnStartCheckup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                // The doctor id is passed as 121, and onCallback never reads the action string.
                startHealthCheckupModel.startPatientHealthCheckup(StartHealthCheckupPresenter.this,121,"getPatientHealthCheckup");
            } else {
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().superOnBackPressed();

            }
        });
    }

    @Override
    public void onCallback(String action, Object object) {
        getBaseView().showHideProgress(false);
        // The result object is not inspected, so any response moves the user on.
        moveAfterSucess();
    }

    @Override
    public void onError(String action) {
        getBaseView().showHideProgress(false);
        moveAfterSucess();
    }
    /**
     * Opens MeasureActivity with the "from" extra set to "healthchekup". This screen is not
     * finished, so it stays on the back stack beneath the measure screen.
     */
    private void moveAfterSucess() {
        Intent intentMeasure = new Intent(getBaseView(), MeasureActivity.class);
        intentMeasure.putExtra("from","healthchekup");
        getBaseView().startActivity(intentMeasure);
    }
}
