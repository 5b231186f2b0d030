/*
 * Sets up the coupon screen: it gives the toolbar title the swiss_round font and makes the back
 * button call the activity's superOnBackPressed.
 */
package com.norsato.features.appointment;

import android.os.Bundle;
import android.view.View;

import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

public class CouponPresenter extends BasePresenter<CouponPresenter, CouponActivity>{

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbarText, "swiss_round");
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
            }
        });
    }
}
