/*
 * Drives the status screen. On creation it shows the transStatus intent extra in the status text
 * and wires the OK button to open CategoriesActivityUpdate and close this screen. The ApiCallback
 * methods have empty bodies.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;

public class StatusActivityPresnter extends BasePresenter<StatusActivityPresnter,StatusActivity> implements ApiCallback {

    @Model
    ConsultPaymentModel consultPaymentModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Reads the base view's fields directly, so they must be bound before onCreatePresenter
        // runs.
        String status = getBaseView().getIntent().getStringExtra("transStatus");

        getBaseView().statusTxt.setText(status);


        getBaseView().btnOk.setOnClickListener(


        new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextActivity = new Intent(getBaseView(), CategoriesActivityUpdate.class);
                getBaseView().startActivity(nextActivity);
                // Finishing right after startActivity removes this screen from the back stack, so
                // going back from the categories screen does not return here.
                getBaseView().finish();

            }
        });

    }

    @Override
    public void onCallback(String action, Object data) {

    }

    @Override
    public void onError(String action) {

    }


}
