/*
 * Collects an age and a gender and sends them through the QuickMeasure model. On success it stores
 * them and opens MeasureActivity for the user's own measurement. Click handlers set the gender
 * field, and the continue handler validates both values, shows progress and starts the request
 * tagged "age". The model reports back through onCallback or onError; these hide progress and
 * close the screen, or only log if the view has already gone.
 */
package com.norsato.features.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.model.QuickMeasure;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;

public class AgeDialogPresenter extends BasePresenter<AgeDialogPresenter, AgeDialogActivty> implements ApiCallback {
    /**
     * Localized label of the chosen gender; it stays null until a choice is made, which blocks
     * continue.
     */
    private String gender = null;
    private int age;
    @Model
    QuickMeasure quickMeasure;
    /**
     * Sent with every request; falls back to "1" when the stored value is missing or empty.
     */
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BaseActivity.baseActivity = getBaseView();
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if ((scid == null) || (scid.equalsIgnoreCase("")))
            scid = "1";

        getBaseView().cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });

        // Reveals and enables the age field, focuses it and relabels the link.
        getBaseView().changeAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().edtDob.setEnabled(true);
                getBaseView().ageLay.setVisibility(View.VISIBLE);
                getBaseView().edtDob.requestFocus();
                getBaseView().changeAge.setText(R.string.str_change);
            }
        });

        getBaseView().edtDob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        getBaseView().btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().relMale.performClick();
            }
        });


        // Highlights the male container, resets the female border and stores the male label; the
        // relFemale handler does the reverse.
        getBaseView().relMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.preventTwoClick(getBaseView().relMale);
                getBaseView().btnFemale.setHintTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                getBaseView().relMale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().relFemale.setBackgroundResource(R.drawable.gender_edit_boarder);

                gender = getBaseView().getResources().getString(R.string.str_male);

            }
        });


        getBaseView().btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().relFemale.performClick();
            }
        });


        getBaseView().relFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(getBaseView().relFemale);
                getBaseView().relFemale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().relMale.setBackgroundResource(R.drawable.gender_edit_boarder);
                getBaseView().btnMale.setHintTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
                gender = getBaseView().getResources().getString(R.string.str_female);

            }
        });

        // Age emptiness is checked before gender, so with both missing only the age toast appears.
        // The age text must parse as an int, and USER_ID defaults to "0" when absent.
        getBaseView().btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseView().edtDob.getText().toString().isEmpty()) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_input_age), Toast.LENGTH_LONG).show();
                } else if (gender != null) {
                    getBaseView().showHideProgress(true);
                    age = Integer.parseInt(getBaseView().edtDob.getText().toString());
                    int uID=Integer.parseInt(SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID","0"));
                    // Passes this presenter as the callback with tag "age", which onCallback
                    // matches to finish the flow.
                    quickMeasure.setGenderAndAge(AgeDialogPresenter.this, "age",age,uID ,gender,scid);
                } else
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_input_gender), Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onCallback(String apiCallBackTag, Object response) {
        // Responses with any other tag only hide the progress indicator.
        if (getBaseView() != null){
            getBaseView().showHideProgress(false);
        if (apiCallBackTag.equalsIgnoreCase("age")) {
            // Gender and age are saved only after the request succeeds, using the values held when
            // continue was pressed.
            SecurePreferencesManager.getInstance().putString("USER_GENDER", gender);
            SecurePreferencesManager.getInstance().putInt("USER_AGE",age);
            // The response for the "age" tag is cast to UploadImage, and its message text is shown
            // to the user.
            UploadImage imgResponse = (UploadImage) response;
            Toast.makeText(getBaseView(), imgResponse.getResponse(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getBaseView(), MeasureActivity.class);
            // Marks the measurement as the user's own before this prompt finishes.
            intent.putExtra("from","Self");
            getBaseView().startActivity(intent);
            getBaseView().finish();
        } } else {
            L.e(getClass().getSimpleName(),"getBaseView()--"+String.valueOf(getBaseView()));
        }

    }

    @Override
    public void onError(String error) {
        // Any failure hides progress and closes the prompt without saving age or gender.
        if (getBaseView() != null){
            getBaseView().showHideProgress(false);
        getBaseView().finish();} else {
            L.e(getClass().getSimpleName(),"getBaseView()--"+String.valueOf(getBaseView()));
        }
    }
}
