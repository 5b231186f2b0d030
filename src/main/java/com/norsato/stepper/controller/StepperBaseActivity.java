/*
 * Serves as the base activity for the step screens. It binds the shared header views and builds a
 * non-cancelable progress dialog. It also holds sensorListener, which subclasses register on the
 * step-counter sensor and which onPause unregisters. While the static todayOffset equals
 * Integer.MIN_VALUE, the first usable reading inserts a new day into Database and sets todayOffset
 * to the negated total. showHideProgress posts its work to the UI thread.
 */
package com.norsato.stepper.controller;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.stepper.helper.Database;
import com.norsato.stepper.helper.Logger;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.utils.L;

import java.text.NumberFormat;
import java.util.Locale;

public class StepperBaseActivity extends AppCompatActivity {

    ImageView imgHeaderLeft, imgHeaderRight, imgSettings;
    TextView txtHeaderText;
    View viewShadow;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called after setContentView, because the views are looked up in the current layout;
     * it also builds progressDialog, which showHideProgress relies on.
     */
    public void initalizeHeader() {
        imgHeaderLeft = findViewById(R.id.imgHeaderLeft);
        imgHeaderRight = findViewById(R.id.imgHeaderRight);
        txtHeaderText = findViewById(R.id.txtHeaderText);
        viewShadow = findViewById(R.id.viewShadow);
        imgSettings = findViewById(R.id.imgSettings);
        buildProgressDialog();
    }

    void buildProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dailog_view);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
    }

    /**
     * True shows the dialog, cancelling and re-showing it if it is already visible; false cancels
     * it only when it is showing. Work is posted with runOnUiThread, so background threads may
     * call this, and the try covers only the posting.
     */
    public void showHideProgress(Boolean status) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                            progressDialog.show();
                        } else {
                            progressDialog.show();
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
    public static final float DEFAULT_STEP_SIZE = 0.381f;

    /**
     * Static, so it is shared by every instance. A day is inserted only while it equals
     * Integer.MIN_VALUE, and setting it to the negated total stops further inserts.
     */
    public static int todayOffset;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Database db = Database.getInstance(StepperBaseActivity.this);
            // Readings above Integer.MAX_VALUE, which would not fit the int cast below, and zero
            // readings return before any preference or database work.
            if (event.values[0] > Integer.MAX_VALUE || event.values[0] == 0) {
                return;
            }
            // SinceBootSteps is a stored string count added to the sensor total; null, empty or
            // negative values leave the raw reading. For example, a stored "1200" and a reading of
            // 300 give 1500.
            String sinceBoot = SecurePreferencesManager.getInstance().getSecurePreferences().
                    getString("SinceBootSteps", null);

            int steps = (int) event.values[0];
            if (sinceBoot == null || sinceBoot.isEmpty()) {
            } else {
                int sinceBootInt = Integer.parseInt(sinceBoot);
                if (sinceBootInt >= 0) {
                    steps = sinceBootInt + steps;
                }
            }

            // no offset yet for today: store the day and remember the offset
            if (steps < 0 || todayOffset != Integer.MIN_VALUE) {
            } else {
                L.d("Insert New day Activity", StepperUtil.getToday() + " Steps:= " + steps);
                db.insertNewDay(StepperUtil.getTimeStampInLong(), StepperUtil.getToday(), steps);
                db.close();
                // The database is closed right after the insert. For 1500 steps, todayOffset
                // becomes -1500 and both SetStepsFour and SetStepsEight are stored as true.
                todayOffset = -steps;
                SecurePreferencesManager.getInstance().putBoolean("SetStepsFour", true);
                SecurePreferencesManager.getInstance().putBoolean("SetStepsEight", true);

            }
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        L.n("Step:", "StepperAct onPause, sensor check");

        try {
            // unregisterListener removes sensorListener from every sensor it was registered on.
            // Errors are logged through L and Logger instead of being thrown.
            SensorManager sm = (SensorManager) this.getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(sensorListener);
        } catch (Exception e) {
            L.n("Step:", "StepperAct onPause error, " + e.getMessage());

            Logger.log(e);
        }
        L.n("Step:", "StepperAct onPause end");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
