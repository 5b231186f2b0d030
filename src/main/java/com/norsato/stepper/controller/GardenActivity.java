/*
 * Shows how many trees the user's garden holds. onCreate builds the screen, shows progress and
 * asks StepperManager for the "gardenInfo" data. StepperManager replies through the apiResponse
 * listener. That listener writes the totalTree count into the text view and switches the garden
 * image once the count is above zero. Every error callback hides the progress indicator.
 */
package com.norsato.stepper.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.stepper.controller.data.ParseStepperResponse;
import com.norsato.stepper.model.api.AppData;
import com.norsato.stepper.model.api.OnAPIResponseListener;
import com.norsato.stepper.model.manager.StepperManager;
import com.norsato.stepper.model.parser.StepperParser;
import com.norsato.utils.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GardenActivity extends StepperBaseActivity {
    StepperManager stepperManager;
    TextView txtGardenNumber;
    ImageView imgGarden;


    /**
     * The manager receives this listener in onCreate, so every reply to the request made there
     * arrives here.
     */
    private OnAPIResponseListener apiResponse = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String tag) throws JSONException {
            // This path shows an alert when a response exists but leaves the progress indicator visible.
            if (appData == null || tag == null || !appData.isSucceeded()) {
                if (appData != null)
                    Util.showAlert(GardenActivity.this, appData.getErrorMessage());
            } else {
                // Only the "gardenInfo" tag is handled; any other tag leaves the progress
                // indicator shown.
                switch (tag) {
                    case "gardenInfo":
                        showHideProgress(false);
                        ParseStepperResponse gardenInfo = (ParseStepperResponse) appData.getData();
                        // An unsuccessful parsed response hides the progress but leaves the count
                        // and image unchanged.
                        if (gardenInfo.isSuccessful()) {
                            JSONObject jsonObject = gardenInfo.getJsonData();
                            // A missing or non-numeric totalTree is read as zero.
                            int totalTree = jsonObject.optInt("totalTree");
                            txtGardenNumber.setText(jsonObject.optString("totalTree"));
                            // A count of zero or less keeps the image from the layout.
                            if (totalTree > 0)
                                imgGarden.setImageDrawable(getResources().getDrawable(R.drawable.greenflowerground));
                        }
                        break;
                }
            }
        }


        @Override
        public void onInternalServerError(String errorCode, String requestTag, int statusCode) {
            // A server error hides the progress and shows the error code as an alert.
            showHideProgress(false);
            Util.showAlert(GardenActivity.this, errorCode);
        }

        @Override
        public void onRequestFormatException(String requestTag, String requestBody) {
            // Request format errors and parsing errors only hide the progress, without an alert.
            showHideProgress(false);
        }

        @Override
        public void onAPIParsingException(JSONException codeIdentificationException, String requestTag) {
            showHideProgress(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(this, "Garden_Page");
        setContentView(R.layout.stepper_garden);
        initalizeHeader();
        txtGardenNumber = findViewById(R.id.txtGardenNumber);
        imgGarden = findViewById(R.id.imgGarden);
        // The manager has to exist before the request is made at the end of onCreate.
        stepperManager = new StepperManager(new StepperParser(), apiResponse);
        txtHeaderText.setText(R.string.str_garden);

        imgHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hidden again on a "gardenInfo" response, a server error, or a request or parsing error.
        showHideProgress(true);
        stepperManager.getGardenList("gardenInfo");

    }
}
