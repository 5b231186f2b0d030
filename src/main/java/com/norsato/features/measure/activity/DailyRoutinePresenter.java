/*
 * Loads the str_ssc_f string resource into the WebView as UTF-8 HTML. It also makes the back
 * control call the activity's onBackPressed and then superOnBackPressed.
 */
package com.norsato.features.measure.activity;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

class DailyRoutinePresenter extends BasePresenter<DailyRoutinePresenter, DailyRoutineActivity> {

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        // The markup comes from a string resource, so each resource locale supplies its own page
        // content.
        getBaseView().webViewCare.loadData(getBaseView().getString(R.string.str_ssc_f), "text/html; charset=utf-8", "UTF-8");


        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
            }
        });
    }
}
