/*
 * Chooses the first screen of the consult flow from the launching intent and the build type, wires
 * the toolbar back button, and relays activity results to the fragment shown in the container.
 * Creation reads the intent extras once and then pushes exactly one fragment into R.id.container.
 */
package com.norsato.features.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.features.consult.fragment.ConsultCameraFrag;
import com.norsato.features.consult.fragment.LastStepFragment;
import com.norsato.features.measure.fragment.OpenCameraFRFragment;
import com.norsato.features.uploaddoc.UploadDocumentFrag;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class ConsultPresenter extends BasePresenter<ConsultPresenter, ConsultActivity> {

    private String TAG = getClass().getSimpleName();

    @Model
    ConsultModel consultModel;
    private Intent mainIntent;
    /**
     * Read from the "isoptionface" extra; true when the extra is absent.
     */
    private boolean isOptionFace;

    private String clickFrom;
    /**
     * Stays null when the launching intent carries no extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        L.d(TAG, "On Create is call with ---" + getBaseView());

        mainIntent = getBaseView().getIntent();
        isOptionFace = mainIntent.getBooleanExtra("isoptionface", true);
        clickFrom = mainIntent.getStringExtra("clickFrom");

        if(getBaseView().getIntent().getExtras() != null) {
            bundle = getBaseView()
                    .getIntent().getExtras();
        }


        // Hides the keyboard first and then runs the activity's own back handling, including its
        // origin-based routing.
        getBaseView().toolbarimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().hideKeyboard();
                getBaseView().onBackPressed();
            }
        });

        // Dermatologist builds choose by priority. A "Payment" origin in any letter case wins,
        // then the face option, then the plain camera screen. An intent with no extras lands on
        // OpenCameraFRFragment because isOptionFace defaults to true.
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            if (clickFrom != null && clickFrom.equalsIgnoreCase("Payment")) {
                LastStepFragment lastStepFragment = new LastStepFragment();
                getBaseView().pushFragment(lastStepFragment, R.id.container);
            } else if (isOptionFace) {
                OpenCameraFRFragment openCameraFRFragment = new OpenCameraFRFragment();
                getBaseView().pushFragment(openCameraFRFragment, R.id.container);
            } else {
                ConsultCameraFrag consultCameraFrag = new ConsultCameraFrag();
                getBaseView().pushFragment(consultCameraFrag, R.id.container);
            }


        } else {
            // Other builds hide the toolbar and always start at document upload, ignoring both
            // extras.
            getBaseView().toolbar.setVisibility(View.GONE);
            UploadDocumentFrag uploadDocumentFrag = new UploadDocumentFrag();
            getBaseView().pushFragment(uploadDocumentFrag, R.id.container);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever fragment currently occupies the container, so that
        // fragment receives it as well as the presenter.
        Fragment fragment = getBaseView().getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
