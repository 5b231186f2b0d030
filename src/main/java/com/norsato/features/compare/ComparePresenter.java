/*
 * Drives CompareActivity. On creation it wires the measure and home buttons and pushes
 * CompareFragment as the first screen in the container. Child presenters call changeToolbar to set
 * the toolbar icon and title, and showToolBar both reveals the toolbar and pops the top fragment.
 */
package com.norsato.features.compare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.features.compare.fragment.CompareFragment;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class ComparePresenter extends BasePresenter<ComparePresenter, CompareActivity> {


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        getBaseView().measureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this activity, so it is not left under MeasureActivity.
                getBaseView().startActivity(new Intent(getBaseView(), MeasureActivity.class));
                getBaseView().finish();
            }
        });
        getBaseView().homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon acts exactly like the back key, including the FaceResultUI check
                // in onBackPressed.
                getBaseView().onBackPressed();

            }
        });

        CompareFragment compareFragment = new CompareFragment();
        getBaseView().pushFragment(compareFragment, R.id.container);

    }

    /**
     * Called with the home icon when the menu resumes and with the back icon when a detail option
     * opens.
     */
    public void changeToolbar(Integer image, String string) {
        getBaseView().homeBtn.setImageResource(image);
        getBaseView().toolbarText.setText(string);
    }

    public void hideToolBar() {
        getBaseView().toolbar_container.setVisibility(View.GONE);
    }

    public void showToolBar() {
        getBaseView().toolbar_container.setVisibility(View.VISIBLE);

        getBaseView().popFragment();
    }

}
