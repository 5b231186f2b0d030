package com.norsato;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A message shown as a dialog-styled screen. Action action_camera_hardware tells that the camera's
 * hardware level (extra under the "hardware" key) cannot do precise measures; action_normal shows
 * the "message" extra. OK closes it.
 */
public class CustomDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message;
        if (getString(R.string.action_camera_hardware).equals(getIntent().getAction())) {
            String hardware = getIntent().getStringExtra(getString(R.string.hardware));
            message = getString(R.string.str_camera_hardware_not_supported, hardware == null ? "" : hardware);
        } else {
            message = getIntent().getStringExtra("message");
        }
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setText(message);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
