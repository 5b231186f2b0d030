/*
 * Intro screen for the step counter. It shows its layout and logs the screen view through the
 * application's Firebase helper. On the enable button it logs the click, opens StepperDialog with
 * "from" set to "step", and finishes itself so that back does not return here.
 */
package com.norsato.stepper.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norsato.BeautyApplication;
import com.norsato.R;

public class  Stepp_permission   extends AppCompatActivity {

    Button permissionEnable;

    LinearLayout permission_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepp_permission);
        BeautyApplication.getInstance().logFirebaseScreen(this,"Step_counter_Rewards_Page");
        permissionEnable=findViewById(R.id.permissionEnable);
         permission_intro = findViewById(R.id.permission_intro);
        permissionEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Step_Counter_Rewards_Continue_Button", "clicked");


                // The application context is enough to start the next activity, since this
                // activity finishes right after.
                Intent _intent = new Intent(getApplicationContext(), StepperDialog.class);
                _intent.putExtra("from","step");
                startActivity(_intent);
                finish();
            }
        });
    }

}
