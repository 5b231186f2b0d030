/*
 * On creation, styles the toolbar title, pushes BeautyPlanFragment as the first screen and makes
 * the toolbar back button pop the top fragment. showToolBar both reveals the toolbar and pops a
 * fragment, so every caller gets a pop with it, while hideToolBar only hides.
 */
package com.norsato.features.home.yourplan;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

public class YourPlanActivityPresenter extends BasePresenter<YourPlanActivityPresenter, YourPlanActivity> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceMode) {
        super.onCreatePresenter(savedInstanceMode);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbartext,"swiss_round");
        getBaseView().pushFragment(new BeautyPlanFragment(), R.id.container);
        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().popFragment();
            }
        });
    }

    public void hideToolBar(){
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    public void showToolBar(){
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        // This pop is what lets the activity's back press leave a PlanDetailFragment while
        // restoring the toolbar.
        getBaseView().popFragment();
    }


}
