/*
 * Runs the step-tracking screen. onCreate first leaves for a stored DOCTOR role or a user who is
 * not logged in. Otherwise it checks storage permission, registers the base class's sensorListener
 * on the step-counter sensor, and uses the stored STR_STEP_TUT_COUNT to choose between the intro
 * fragment and the counter fragment. The counter path starts the SkinSensorListener service, and
 * on Android Q and later asks for physical-activity permission first; onRequestPermissionsResult
 * continues that path for request code 100. Both fragments go into R.id.layContainer under tags
 * that onBackPressed looks up again, and intent extras can add a "Growth" reward dialog or route
 * Back to HomeActivity.
 */
package com.norsato.stepper.controller;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.stepper.controller.data.NotificationObject;
import com.norsato.stepper.helper.SkinSensorListener;
import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends StepperBaseActivity for its header views, its progress dialog and sensorListener; any
 * registration of that listener made here is undone by the base onPause.
 */
public class StepperActivity extends StepperBaseActivity {

    /**
     * Set only by openStepCounterFragment; onResume writes the service's totalSteps into this
     * fragment's txtSteps once it is non-null.
     */
    public StepCounterFragment stepCounterFragment;
    public CheckBox chkStepsKm;
    public boolean valueChanged;
    /**
     * Set when the device has no step-counter sensor and handed to the intro fragment as its
     * "sensorNotPresent" argument.
     */
    boolean sensorNotPresent = false;
    /**
     * Set when the launch intent carries a "FromNotification" extra, so that onBackPressed opens
     * HomeActivity before finishing.
     */
    boolean isFromNotification = false;
    /**
     * Locale.getDefault() is compared with == against the Locale.US constant, giving "ft" in that
     * case and "cm" for every other result.
     */
    static final String DEFAULT_STEP_UNIT = Locale.getDefault() == Locale.US ? "ft" : "cm";
    public static final int NOTIFICATION_ID = 2;
    /**
     * Taken at field initialisation and shared by both fragment-opening methods; transaction holds
     * the most recent transaction begun from it.
     */
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stepper);
        // A stored role equal to DOCTOR, ignoring case, calls Utilities.isMyServiceStop for
        // SkinSensorListener and closes the screen before the header is set up. A missing role
        // reads as the empty string and carries on.
        String Role =SecurePreferencesManager.getInstance().getSecurePreferences().getString(
                "ROLE", "");
        if (Role != null && Role.equalsIgnoreCase("DOCTOR")) {
            Utilities.isMyServiceStop(SkinSensorListener.class, getApplicationContext());
            finish();
            return;
        }
        L.n("Step:", "StepperActivity UI Init");
        // Has to run before the click listener below, because it fills imgHeaderLeft from the
        // layout set just above.
        initalizeHeader();

        imgHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });


        L.n("Step:", "Checking user login");
        Boolean isLoggedIn =SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN",false);
        String LoginBy =SecurePreferencesManager.getInstance().getSecurePreferences().getString(
                "LOGIN_BY", null);
        // Continuing needs both a true IS_LOGGEDIN flag and a non-null LOGIN_BY. Otherwise the
        // login screen opens and this activity finishes, skipping the sensor work and the intent
        // extras below.
        if(isLoggedIn == false || LoginBy == null){
            L.n("Step:", "User not logged in, opening login screen.");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
            return;
        }  else{
            L.n("Step:", "User logged in");

        }
        // Check  storage  permission
        L.n("Step:", "Checking storage permission");
        // Without storage permission, this run only requests it; sensor registration and the
        // fragment choice are skipped, but the Growth and FromNotification extras below are still
        // handled.
        if (!Utilities.isGalleryGranted(StepperActivity.this)) {
            L.n("Step:", "storage permission not enabled");
            Utilities.askStoreFilePermission(StepperActivity.this);
        }else{
            L.n("Step:", "Storage permission enabled, checking sensor");

            SensorManager sManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor stepCounter = sManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // With no step-counter sensor, the flag is set and a non-cancelable dialog is shown
            // whose OK button finishes the activity. The fragment choice below still runs, so an
            // intro fragment opened now receives sensorNotPresent as true.
            if (stepCounter == null) {
                L.n("Step:", "Step sensor is null.");
                sensorNotPresent = true;
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.no_sensor)
                        .setMessage(R.string.no_sensor_explain)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Also records the missing sensor when the dialog is dismissed.
                                // openStepIntroFragment reads the flag as it stands at call time.
                                sensorNotPresent = true;
                            }
                        })
                        .setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        dialogInterface.dismiss();

                                    }
                                }).create();

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                L.n("Step:", "Register step sensor");

                // Registers with a maximum report latency of 0, so events are not batched; the
                // base onPause unregisters the listener.
                sManager.registerListener(sensorListener, stepCounter, SensorManager.SENSOR_DELAY_UI, 0);
            }

            L.n("Step:", "Checking Step service is running or not");
            // Counts above 1 go straight to the counter, while 0 and 1 go through
            // loadIntoFragment. For example, a stored 2 opens the counter fragment, and a stored 1
            // opens the intro and raises the count to 2.
            int steps =SecurePreferencesManager.getInstance().getSecurePreferences().
                    getInt("STR_STEP_TUT_COUNT", 0);
            // check is service running
            if (Utilities.isMyServiceRunning(SkinSensorListener.class, StepperActivity.this)) {
                if(steps >1) {
                    L.n("Step:", "Step service is running. setup alarm");
                    setRepeatedAlarmForRedmi();
                    L.n("Step:", "Open step-counter fragment screen.");
                    openStepCounterFragment();
                }else{
                    L.n("Step:", "Step intro, opening intro fragment");
                    loadIntoFragment();
                }
            } else {
                L.n("Step:", "Step service is not running, Checking step intro screen, via shared pref");
                if(steps >1) {
                    L.n("Step:", "Checking step intro screen, via shared pref allowed");

                    // if not running check permission and start service
                    try {
                        L.n("Step:", "Checking Android Q version");

                        // From Android Q on, a missing physical-activity permission is requested
                        // here, and the service start is left to onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Android Q
                        { // check for  permission  for if  Android Q
                            L.n("Step:", "Is Q or grater, Checking permission physical activity permission if Q");

                            if (!Utilities.isPhysicalActivityGranted(StepperActivity.this)) {
                                Utilities.askPhysicalPermission(StepperActivity.this);
                            } else {
                                L.n("Step:", "Starting service");
                                StartStepperService();
                            }
                        } else {
                            L.n("Step:", "Lower then Q");
                            StartStepperService();
                        }
                    } catch (Exception e) {
                        L.n("Step:", "Service and permission error, " + e.getMessage());
                        StartStepperService();
                    }
                }else{
                    L.n("Step:", "Step intro, opening intro fragment");
                    loadIntoFragment();
                }
            }
        }


        L.n("Step:", "Checking Growth data from previous screen");

        // The extras below are read on every path that got past the login check, including the
        // permission-request and missing-sensor paths.
        Intent i = getIntent();
        if (i.hasExtra("Growth")){
            try {
                L.n("Step:", "Growth data present");

                // The "Growth" extra is a JSON string turned into a NotificationObject. A
                // JSONException is logged and no dialog is shown.
                JSONObject obj_notice = new JSONObject(i.getStringExtra("Growth"));
                NotificationObject notObj = new NotificationObject(obj_notice);

                // Custom Dialog
                final Dialog dialog = new Dialog(StepperActivity.this);
                // A notice_type of "point", ignoring case, uses the well-done layout with one
                // formatted text. Any other type uses the congratulation layout, which also fills
                // txtWellDoneTwo, txtWellDoneThree and the puppy image.
                if (notObj.getNotice_type().equalsIgnoreCase("point")){
                    dialog.setContentView(R.layout.well_done_screen);
                }else{
                    dialog.setContentView(R.layout.congratulation_screen);
                }
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                // The dialog is shown before its views are filled. Because it is non-cancelable,
                // it closes only through butDismiss.
                dialog.show();
                TextView txtWellDoneText = dialog.findViewById(R.id.txtWellDoneText);
                TextView txtWellDone = dialog.findViewById(R.id.txtWellDone);
                ImageView imgPuppy = dialog.findViewById(R.id.imgPuppy);

                if (notObj.getNotice_type().equalsIgnoreCase("point")){
                    txtWellDoneText.setText(notObj.getWellDoneFormattedText());
                }else{
                    TextView txtWellDoneTwo = dialog.findViewById(R.id.txtWellDoneTwo);
                    TextView txtWellDoneThree = dialog.findViewById(R.id.txtWellDoneThree);
                    imgPuppy.setImageDrawable(getResources().getDrawable(R.drawable.puppy_3));
                    txtWellDoneText.setText(notObj.getSubtitle());
                    txtWellDoneTwo.setText(notObj.getMsg());
                    // The congratulation text is rendered as HTML through Html.fromHtml.
                    txtWellDoneThree.setText(Html.fromHtml(notObj.getCongratulationFormattedText()));
                }

                Button btnDismiss = dialog.findViewById(R.id.butDismiss);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                txtWellDone.setText(notObj.getTitle());

                L.n("Step:", "Growth data init completed");
            }catch (JSONException e){
                e.printStackTrace();
                L.n("Step:", "Growth data Error");

            }
        }

        L.n("Step:", "Checking notification data");

        if(i.hasExtra("FromNotification")){
            isFromNotification = true;
        }

        L.n("Step:", "Stepper Activity init competed");

    }

    /***
     * Sets a repeating inexact alarm that starts the step service on Xiaomi devices.
     */

    private void setRepeatedAlarmForRedmi() {
        // Only devices whose Build.MANUFACTURER matches Constants.DEVICE_MANUFACTURE_XIOMI,
        // ignoring case, get the alarm. FLAG_CANCEL_CURRENT with request code 3 replaces any
        // earlier PendingIntent for the same service intent, so repeated calls keep a single
        // alarm. The alarm starts now with a requested 5000 ms interval, which the system may
        // deliver later because it is inexact.
        if (Build.MANUFACTURER.equalsIgnoreCase(Constants.DEVICE_MANUFACTURE_XIOMI)) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(StepperActivity.this, SkinSensorListener.class);
            PendingIntent pi = PendingIntent.getService(StepperActivity.this, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    5000, pi);
        }
    }

    /**
     * Called from onCreate only when the count is at most 1. A count of 0 is left unchanged and
     * also launches StepperDialog with the extra from=step. Any other count is raised by one, so a
     * count of 1 becomes 2 and the next visit skips the intro.
     */
    private void loadIntoFragment() {

        int tutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT",0);
        if (tutCount == 0) {
            openStepIntroFragment();

            Intent splashBunnyIntent = new Intent(getApplicationContext(), StepperDialog.class);
            splashBunnyIntent.putExtra("from", "step");
            startActivity(splashBunnyIntent);

        } else {
            SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", tutCount + 1);
            L.d(getClass().getSimpleName(), "step permission granted");

            openStepIntroFragment();
        }


    }

    private void openStepIntroFragment() {

        // Replaces whatever fills R.id.layContainer and adds the change to the back stack under
        // the tag that onBackPressed searches for.
        StepperIntoFragment stepperIntoFragment = new StepperIntoFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("sensorNotPresent", sensorNotPresent);
        stepperIntoFragment.setArguments(bundle);

        transaction = manager.beginTransaction();
        transaction.replace(R.id.layContainer, stepperIntoFragment, "StepperIntoFragment");
        transaction.addToBackStack("StepperIntoFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Starts the step service, sets the Xiaomi alarm and then shows the counter fragment.
     */
    public void StartStepperService() {
        // Called from onCreate and from onRequestPermissionsResult; each call issues startService
        // and pushes another counter fragment onto the back stack.
        startService(new Intent(this, SkinSensorListener.class));
        L.n("Step:", "Setup alarm");
        setRepeatedAlarmForRedmi();
        L.n("Step:", "Opening step-counter fragment-2");

        openStepCounterFragment();
    }

    /**
     * Keeps a reference in stepCounterFragment so that onResume can update its step text; the tag
     * matches the lookup in onBackPressed.
     */
    private  void openStepCounterFragment() {
        stepCounterFragment = new StepCounterFragment();
        transaction = manager.beginTransaction();
        transaction.replace(R.id.layContainer, stepCounterFragment,
                "StepCounterFragment");
        transaction.addToBackStack("StepCounterFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }


    /**
     * Opens GardenActivity as a separate activity rather than as a fragment in this container.
     */
    public void openGardenFragment() {
        Intent startGardenActivity = new Intent(this, GardenActivity.class);
        startActivity(startGardenActivity);

    }

    private void stepsDistanceChanged() {

    }


    /**
     * Back closes the screen when the intro or counter fragment is visible, opening HomeActivity
     * first if the launch came from a notification. A visible fragment tagged GardenFragment is
     * popped instead. If none of these is visible, nothing happens, since super.onBackPressed is
     * never called.
     */
    @Override
    public void onBackPressed() {
        L.n("Step:", "StepperAct onBack start");

        FragmentManager fm = getSupportFragmentManager();
        StepperIntoFragment stepper = (StepperIntoFragment) fm.findFragmentByTag("StepperIntoFragment");
        StepCounterFragment stepCounterFragment = (StepCounterFragment) fm.findFragmentByTag("StepCounterFragment");
        StepCounterFragment gardenFragment = (StepCounterFragment) fm.findFragmentByTag("GardenFragment");

        if ((stepper != null && stepper.isVisible()) || (stepCounterFragment != null && stepCounterFragment.isVisible())) {
            if(isFromNotification){
                Intent intent = new Intent(StepperActivity.this, HomeActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (gardenFragment != null && gardenFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
        }
        L.n("Step:", "StepperAct onBack end");

    }

    @Override
    public void onResume() {
        super.onResume();
        L.n("Step:", "StepperAct onResume start");

        // totalSteps is a static field of the service, read directly; the update waits until both
        // it and the counter fragment exist.
        if (SkinSensorListener.totalSteps != null) {
            if (stepCounterFragment != null) {
                stepCounterFragment.txtSteps.setText(SkinSensorListener.totalSteps);
            }
        }
        L.n("Step:", "StepperAct onResume end");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 100 is handled. When it is granted, the listener is registered if a
        // step counter exists, and StartStepperService runs even without one. When it is denied, a
        // toast explains the physical-activity need and the activity closes.
        if (requestCode == 100) {
            // All requested permissions need to be granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                // An empty grantResults leaves allGranted false and follows the denied path.
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {

                SensorManager sManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                Sensor stepCounter = sManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

                // register the step counter listener if the sensor is accessible.
                if(stepCounter != null){
                    sManager.registerListener(sensorListener, stepCounter, SensorManager.SENSOR_DELAY_UI, 0);

                }
                StartStepperService();
            } else {
                Toast.makeText(StepperActivity.this, R.string.str_permissions_physical_activity, Toast.LENGTH_LONG).show();
                finish();// close current activity
            }
        }


    }
}
