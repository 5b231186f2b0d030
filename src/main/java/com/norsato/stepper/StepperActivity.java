/*
 * Activity whose onCreate passes creation to its BaseActivity parent without setup of its own.
 */
package com.norsato.stepper;

import android.os.Bundle;

import com.norsato.utils.commons.base.views.BaseActivity;

class StepperActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

}
