/*
 * Serves as the base fragment for the step screens: setLayout inflates a layout into mainView
 * without attaching it to the container, and getStepperActivity casts the given activity to
 * StepperActivity.
 */
package com.norsato.stepper.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class StepperBaseFragment extends Fragment {

    ViewGroup mainView;

    public StepperBaseFragment() {

    }

    public void setLayout(LayoutInflater inflater, ViewGroup container, Integer resourceFile){
        mainView = (ViewGroup) inflater.inflate(resourceFile, container, false);
    }

    public StepperActivity getStepperActivity(Activity activity){
        return ((StepperActivity)activity);
    }

}
