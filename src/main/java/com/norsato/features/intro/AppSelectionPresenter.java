/*
 * Wires the two role buttons of AppSelection when the presenter is created. Each tap stores a role
 * id in secure preferences, starts the login activity for that role and finishes the selection
 * screen.
 */
package com.norsato.features.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.doctor.login.DoctorLoginActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;

public class AppSelectionPresenter extends BasePresenter<AppSelectionPresenter, AppSelection>{


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().doctorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                // The role id is written before the next activity starts, so it is already stored
                // when the doctor login opens; the patient path stores "4" instead.
                SecurePreferencesManager.getInstance().putString("ROLE_ID", "5");
                Intent intent = new Intent(getBaseView(), DoctorLoginActivity.class);
                getBaseView().startActivity(intent);
                // Finishing removes the selection screen from the back stack, so backing out of
                // login does not return here.
                getBaseView().finish();
            }
        });

        getBaseView().patientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                SecurePreferencesManager.getInstance().putString("ROLE_ID", "4");
                Intent intent = new Intent(getBaseView(), LoginActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }
        });

    }



}
