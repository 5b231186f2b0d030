/*
 * On every resume, sets the fragment's txtNoData text from the CONSULT_DOT boolean in secure
 * preferences, showing str_appointment when it is true and str_no_result_found otherwise. Reading
 * it on resume rather than on create picks up changes made while the screen was in the background.
 */
package com.norsato.features.home.bell;

import android.os.Bundle;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class ConsulantFragmentPresenter extends BasePresenter<ConsulantFragmentPresenter, ConsulantFragment> {
    @Override
    protected void onCreatePresenter(Bundle save) {
        super.onCreatePresenter(save);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key reads as false, which leads to the no-result text.
        Boolean consultStaus = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
        if (consultStaus) {
            getBaseView().txtNoData.setText(getBaseView().getResources().getString(R.string.str_appointment));
        } else {
            if (Constants.isIndian) {
                getBaseView().txtNoData.setText(getBaseView().getResources().getString(R.string.str_no_result_found));
            } else {
                getBaseView().txtNoData.setText(getBaseView().getResources().getString(R.string.str_no_result_found));
            }
        }

    }
}
