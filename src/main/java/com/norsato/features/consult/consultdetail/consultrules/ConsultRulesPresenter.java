/*
 * When the rules screen is created, the presenter takes the extras of the intent that opened it
 * and sets listeners on the two buttons. The proceed button opens ConsultDetailActivity with those
 * same extras, and the back button goes back.
 */
package com.norsato.features.consult.consultdetail.consultrules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

public class ConsultRulesPresenter extends BasePresenter<ConsultRulesPresenter, ConsultRulesActivity> {
    @Override
    protected void onCreatePresenter(Bundle savedState) {


        // Read once at creation, so a later click forwards this same bundle.
        final Bundle bundle = getBaseView().getIntent().getExtras();


        getBaseView().btnLetMeConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                Intent intent = new Intent(getBaseView(), ConsultDetailActivity.class);
                // Passes the launching extras through unchanged, so ConsultDetailActivity gets the
                // same inputs the rules screen received.
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The activity's onBackPressed already calls superOnBackPressed, so this click
                // reaches that method twice.
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
            }
        });
    }
}
