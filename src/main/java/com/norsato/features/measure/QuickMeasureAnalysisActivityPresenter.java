/*
 * Drives QuickMeasureAnalysisActivity. On creation it logs the screen under "View_Data", pushes
 * the results home fragment into the container and attaches click handlers to the overall, back
 * and done buttons. It also formats the score values into the activity's text views and toggles
 * the toolbar container. Showing the toolbar pops one fragment, so hiding and showing pair with
 * entering and leaving a detail fragment.
 */
package com.norsato.features.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.FullFaceAnalysisFragment;
import com.norsato.features.measure.fragment.QuickMeasureAnalysisHomeFragment;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.text.DecimalFormat;

public class QuickMeasureAnalysisActivityPresenter extends BasePresenter<QuickMeasureAnalysisActivityPresenter, QuickMeasureAnalysisActivity> {

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(),"View_Data");
        QuickMeasureAnalysisHomeFragment mQuickMeasureAnalysisHomeFragment = new QuickMeasureAnalysisHomeFragment();
        getBaseView().pushFragment(mQuickMeasureAnalysisHomeFragment, R.id.container);

        getBaseView().overallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullFaceAnalysisFragment mQuickMeasureAnalysisHomeFragment = new FullFaceAnalysisFragment();
                getBaseView().pushFragment(mQuickMeasureAnalysisHomeFragment, R.id.container);
            }
        });


        // Mirrors the activity's back logic for "qm" and "friends". Any other or missing "from"
        // value, including "cm", simply finishes the screen instead of popping a fragment.
        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBaseView().getIntent().getStringExtra("from") != null && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("qm")) {
                    Activity activity = BeautyApplication.getInstance().getCurrentActivity();
                    if (activity != null && activity instanceof MeasureActivity) {
                        getBaseView().startActivity(new Intent(getBaseView(), MeasureActivity.class));
                    } else {
                        getBaseView().startActivity(new Intent(getBaseView(), HomeActivity.class));
                        getBaseView().finish();
                    }
                } else if (getBaseView().getIntent().getStringExtra("from") != null && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("friends")) {
                    getBaseView().removeFriendsMeasureData();
                } else {
                    getBaseView().finish();
                }
            }
        });


        // Done only hides the survey result panel; no fragment or activity changes.
        getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().relMainSurveyResult.setVisibility(View.GONE);
            }
        });

    }

    public void setSkinAgeVal(Double value) {
        // Truncates toward zero, so 34.8 is shown as "34".
        int val = value.intValue();
        getBaseView().skinAge.setText(String.valueOf(val));
    }

    public void setSkinSmoothing(Double value) {
        int val = value.intValue();
        // The pattern "##.#" keeps at most one decimal and drops a trailing zero. For example,
        // 12.34 shows "12.3" and 7.0 shows "7". Because the pattern needs no integer digit, 0.5
        // shows ".5".
        getBaseView().smoothingTxt.setText(String.valueOf(new DecimalFormat("##.#").format(value)));
    }

    public void hideToolBar() {
        getBaseView().toolbar_container.setVisibility(View.GONE);
    }

    public void showToolBar() {
        // Pops the top fragment as well as revealing the toolbar.
        getBaseView().toolbar_container.setVisibility(View.VISIBLE);
        getBaseView().popFragment();
    }

    public void setSkinDarkCircle(Double value) {
        getBaseView().txtDarkCircleValue.setText(String.valueOf(new DecimalFormat("##.#").format(value)));
    }
}
