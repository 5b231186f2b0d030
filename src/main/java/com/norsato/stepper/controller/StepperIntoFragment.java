/*
 * Intro screen for the step counter inside a StepperBaseActivity. Its enable button starts the
 * stepper service directly once STR_STEP_TUT_COUNT is positive. Until then it opens StepperDialog,
 * which raises that count when it finishes with isDone true.
 */
package com.norsato.stepper.controller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;

public class StepperIntoFragment extends StepperBaseFragment {

    Button butEnable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setLayout(inflater, container, R.layout.stepper_intro);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument reads as false. With the flag set, the button only changes its text
        // and gets no listener, so tapping it does nothing.
        boolean sensorNotPresent = getArguments().getBoolean("sensorNotPresent");
        butEnable = view.findViewById(R.id.butEnable);
        if(sensorNotPresent) {
            butEnable.setText(getString(R.string.CannotEnableStepper));
        } else {
            butEnable.setOnClickListener(enableClick);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getStepperActivity(getActivity()).txtHeaderText.setText(R.string.str_step_counter);
    }

    private View.OnClickListener enableClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int streTutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
                // A count of 0 means StepperDialog has not yet finished successfully. It is
                // started with startActivity, so its result is not read here.
                if (streTutCount > 0) {

                    // From Android 10 the physical-activity permission must be granted first. When
                    // it is missing, it is requested, and the service does not start on this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (!Utilities.isPhysicalActivityGranted(getActivity())) {
                            Utilities.askPhysicalPermission(getActivity());
                        } else {
                            getStepperActivity(getActivity()).StartStepperService();
                        }
                    } else {
                        getStepperActivity(getActivity()).StartStepperService();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), StepperDialog.class);
                    intent.putExtra("from", "step");
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Only the exception message is logged, and the screen is left as it was.
                L.d(getClass().getSimpleName(), e.getMessage());
            }
        }
    };
}
