/*
 * When created, the presenter hides the host activity's toolbar, loads the image file named by the
 * "path" argument into the zoom view, and makes the cross act as the host's back press. The host
 * is tested for being the quick-measure activity; any other host is cast to the
 * diagnose-prescription activity.
 */
package com.norsato.features.measure.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class AnalysisZoomPresenter extends BasePresenter<AnalysisZoomPresenter, AnalysisZoomFragment> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        if(getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity){
            ((QuickMeasureAnalysisActivity)(getBaseView().getActivity())).hideToolBar();
        }else {
            ((DiagnosePrescriptionActivity)(getBaseView().getActivity())).hideToolBar();
        }
        // With no arguments the image view stays empty; a path that cannot be decoded yields a
        // null bitmap, which also leaves it empty.
        if(getBaseView().getArguments()!= null) {
            Bitmap bmp = BitmapFactory.decodeFile(getBaseView().getArguments().getString("path"));
            getBaseView().analysisImg.setImageBitmap(bmp);
        }
        getBaseView().imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity){
                    ((QuickMeasureAnalysisActivity)getBaseView().getActivity()).onBackPressed();
                }else {
                    ((DiagnosePrescriptionActivity)getBaseView().getActivity()).onBackPressed();

                }
            }
        });
    }
}
