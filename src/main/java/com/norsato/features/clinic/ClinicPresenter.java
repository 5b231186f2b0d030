/*
 * Drives the clinic-ID screen. The Go button calls ClinicModel.getCompanyData only after a network
 * check and a non-empty ID check, and the model answers on the main thread through onCallback or
 * onError. A successful lookup is saved to secure preferences: scid, campaign, image, name, and
 * the permission list as a JSON string. The user is then sent to the home screen on tablets or to
 * the clinic splash otherwise, and this screen is closed. Failures hide the progress indicator and
 * show a toast.
 */
package com.norsato.features.clinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.clinic.ClinicPermission;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicPresenter extends BasePresenter<ClinicPresenter, ClinicActivity>
        implements View.OnClickListener, ApiCallback{

    @Model
    ClinicModel clinicModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().btnGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnGo){
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {

                // The text is not trimmed, so only a truly empty field is rejected; an ID made of
                // spaces is sent as typed.
                if (!getBaseView().edtClinicId.getText().toString().isEmpty()) {
                    getBaseView().showHideProgress(true);
                    // The action string comes back to onCallback, which does not inspect it.
                    clinicModel.getCompanyData(this, getBaseView().edtClinicId.getText().toString(), "getcompanydata");
                } else {
                    Toast.makeText(getBaseView(), R.string.str_clinic_error_msg, Toast.LENGTH_LONG).show();
                }

            } else {
                // Internet connection is not present
                Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onCallback(String action, Object object) {
        // The progress shown in onClick is hidden first, whatever the result.
        getBaseView().showHideProgress(false);
        // A null result leaves this screen open with only the progress hidden.
        if (object != null) {
            com.norsato.components.model.clinic.ClinicModel clinicModel = (com.norsato.components.model.clinic.ClinicModel) object;
            SecurePreferencesManager.getInstance().putString("scid", String.valueOf(clinicModel.getScid()));
            SecurePreferencesManager.getInstance().putString("campaignId", clinicModel.getCampaignId());


            SecurePreferencesManager.getInstance().putString("clinicimage", clinicModel.getImage());
            SecurePreferencesManager.getInstance().putString("clinicname", clinicModel.getName());

            // Each permission becomes an object with optionId and optionValue, so two permissions
            // give a two-element array stored as one string under clinicPermissions. A
            // JSONException skips only that entry.
            List<ClinicPermission> clinicPermissions = clinicModel.getClinicPermissions();
            JSONArray jsonArray = new JSONArray();
            for (ClinicPermission permission : clinicPermissions) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("optionId", permission.getOptionId());
                    jsonObject.put("optionValue", permission.getOptionValue());
                    jsonArray.put(jsonObject);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            SecurePreferencesManager.getInstance().putString("clinicPermissions", jsonArray.toString());
            // Tablets skip the splash and open HomeActivity directly.
            if (Utilities.isTabDevice(getBaseView())) {
                Intent intent = new Intent(getBaseView(), HomeActivity.class);
                getBaseView().startActivity(intent);
            }else {
                Intent intent = new Intent(getBaseView(), ClinicSplash.class);
                getBaseView().startActivity(intent);
            }
            // Finishing this screen removes it from the back stack, so pressing back on the next
            // screen does not return to the ID form.
            getBaseView().finish();
        }
    }

    @Override
    public void onError(String message) {
        getBaseView().showHideProgress(false);
        // A message containing the unauthorized text is treated as an unknown clinic ID and
        // replaced with a prompt to enter a valid one. Other messages are shown as received.
        if (message != null && message.contains(getBaseView().getString(R.string.str_http_unauthorized))){
            Toast.makeText(getBaseView(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(getBaseView(), message, Toast.LENGTH_LONG).show();
        }
    }


}
