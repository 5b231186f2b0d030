/*
 * Walks the user through battery-optimisation and autostart settings before a feature starts.
 * onCreate reads the KillerManager device profile to choose which rows appear. The two rows and
 * the enable button then open the system battery prompt, run a KillerManager action, or open
 * PermissonDailog to show help images. PermissonDailog results come back over EventBus as
 * ResultModel events, which set the matching flag and repost it as a Boolean. The Boolean handler
 * finishes the screen once both flags are true. A successful finish always goes through
 * setStepCount, which bumps the STR_STEP_TUT_COUNT counter that StepperIntoFragment checks before
 * opening this screen again.
 */
package com.norsato.stepper.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.managers.KillerManager;
import com.norsato.utils.permissionManager.models.KillerManagerActionType;
import com.norsato.utils.permissionManager.utils.Manufacturer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog-style screen that takes the user through battery-optimisation and autostart settings
 * before a feature starts. It returns RESULT_OK, except for a DOCTOR, whom it closes with no
 * result. The "isDone" extra is true only when setStepCount runs, and false on close or back.
 */
public class StepperDialog extends BaseActivity {
    private TextView info_heading;
    private Button protect, autostart;
    private String manuFatcureName;
    /**
     * Each flag becomes true once its step counts as done: when its row is hidden, when
     * KillerManager acts directly, or when PermissonDailog reports success. onResume draws the
     * check icons from these flags, and the enable button sends the user to the first one that is
     * still false.
     */
    private boolean autoBool, batteryBool;
    private Integer BATTERY_PERMISSION_REQUEST_CODE = 1;
    private Integer AUTO_PERMISSION_REQUEST_CODE = 2;
    /**
     * These stay false unless the device profile offers the action. When all three are false,
     * showActionBatteryOptimizationDialog finishes the screen by itself.
     */
    private boolean isBothPermission = false, isBatteryPer = false, isAutoPer = false;
    private final String TAG = getClass().getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stepper_dailog);
        // Users whose ROLE is "DOCTOR" (case-insensitive) are not meant to see this screen: it
        // closes at once, with no result set and nothing prompted. A missing ROLE reads as "".
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        if (role != null && role.equalsIgnoreCase("DOCTOR")) {
            finish();
            return;
        }
        // EventBus refuses to register the same subscriber twice, hence the check. Registration
        // happens only after the DOCTOR exit.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final KillerManager killerManager = KillerManager.getInstance(this);
        // With no device profile, the three availability flags stay false. Only the system battery
        // prompt (below, as for any maker but ASUS, VIVO and SAMSUNG) is then used, and that path
        // finishes through setStepCount.
        if (killerManager.getDevice() != null) {
            manuFatcureName = killerManager.getDevice().getDeviceManufacturer().getName();
            isBothPermission = killerManager.getDevice().isActionBatteryAndAutoAvailable(this);
            isBatteryPer = killerManager.getDevice().isActionPowerSavingAvailable(this);
            isAutoPer = killerManager.getDevice().isActionAutoStartAvailable(this);
        }

        // Picks the heading for the calling feature; any other "from" value keeps the layout's own
        // heading text.
        String from = getIntent().getStringExtra("from");
        Button close_btn = findViewById(R.id.close_btn);
        protect = findViewById(R.id.procteted);
        info_heading = findViewById(R.id.info_heading);
        RelativeLayout procteted_layout = findViewById(R.id.procteted_layout);
        RelativeLayout auto_layout = findViewById(R.id.auto_layout);
        autostart = findViewById(R.id.autostart);
        Button permissionEnable = findViewById(R.id.permissionEnable);
        if (from.equalsIgnoreCase("step")) {
            info_heading.setText(getText(R.string.to_make_sure_step_counter));
        } else if (from.equalsIgnoreCase("water")) {
            info_heading.setText(getText(R.string.to_make_sure_water));
        } else if (from.equalsIgnoreCase("enhance")) {
            info_heading.setText(getText(R.string.to_make_sure_enhancment));
        }

        // A hidden row counts as done from the start, so the enable button's chain skips it and
        // onResume shows its check icon.
        if(isBatteryPer){
            procteted_layout.setVisibility(View.VISIBLE);
        }else{
            batteryBool = true;
            procteted_layout.setVisibility(View.GONE);
        }

        if(isAutoPer){
            auto_layout.setVisibility(View.VISIBLE);
        }else{
            autoBool = true;
            auto_layout.setVisibility(View.GONE);
        }

        // With a combined battery-and-autostart action, the battery row shows even when
        // isBatteryPer is false; batteryBool was already set true above, so the row appears
        // checked.
        if(isBothPermission){
            procteted_layout.setVisibility(View.VISIBLE);
        }

        // ASUS, VIVO and SAMSUNG wait for the enable button or the battery row before the system
        // prompt opens. Every other maker, or no profile at all, gets the prompt as soon as the
        // screen opens. An exception is printed and the screen stays open.
        try {
            if (manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ASUS)) || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.VIVO)) || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.SAMSUNG))) {
                L.d(TAG,"ManuFatcureName :-"+manuFatcureName);
            }else{
                showActionBatteryOptimizationDialog();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a plain String, so neither of this class's handlers (ResultModel and
                // Boolean) receives it; only String subscribers elsewhere do.
                EventBus.getDefault().post("permisssion");
                Intent intent = new Intent();
                intent.putExtra("isDone",false);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        procteted_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPowerBatteryDialog(killerManager);
            }
        });

        auto_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAutoPermissionDialog(killerManager);
            }
        });

        permissionEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For these makers the button checks the battery icon, opens the system prompt and
                // finishes without waiting for the user's answer.
                if (manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ASUS)) || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.VIVO)) || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.SAMSUNG))) {
                    protect.setBackgroundResource(R.drawable.baseline_check_circle_24);
                    showActionBatteryOptimizationDialog();
                    setStepCount();
                } else {
                    // Otherwise pending steps go in order, battery before autostart. Reaching
                    // either of the last two branches already needs both flags true, so both
                    // finish the screen.
                    if(!batteryBool){
                        callPowerBatteryDialog(killerManager);
                    }else if(!autoBool){
                        callAutoPermissionDialog(killerManager);
                    }else if(isBothPermission && batteryBool){
                        setStepCount();
                    }else if(batteryBool && autoBool){
                        setStepCount();
                    }
                }
            }
        });
    }

    /**
     * For ASUS, VIVO and SAMSUNG this behaves like the enable button and finishes at once. For
     * other makers it asks the profile for battery help images. With none, battery is marked done
     * and KillerManager opens the maker's own screen. With some, PermissonDailog shows them, and
     * its outcome returns later as a ResultModel event.
     */
    private void callPowerBatteryDialog(KillerManager killerManager){
        if (manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ASUS)) || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.VIVO))  || manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.SAMSUNG))) {
            protect.setBackgroundResource(R.drawable.baseline_check_circle_24);
            showActionBatteryOptimizationDialog();
            setStepCount();
        } else {
            // Starting from an empty list sends a missing device profile down the direct
            // KillerManager path.
            ArrayList cameraCommands = new ArrayList<>();
            if (killerManager.getDevice() != null)
                cameraCommands = (ArrayList) killerManager.getDevice().getHelpImages(DeviceAbstract.BATTERY_PERMISSION,getApplicationContext());
            if (cameraCommands.isEmpty()) {
                batteryBool = true;
                killerManager.doAction(this, KillerManagerActionType.ACTION_POWERSAVING);
            } else {
                Intent intent = new Intent(getBaseContext(), PermissonDailog.class);
                intent.putExtra("from",DeviceAbstract.BATTERY_PERMISSION);
                startActivity(intent);
            }
        }
    }

    /**
     * Same pattern as the battery path, but for autostart and with no maker-specific shortcut.
     */
    private void callAutoPermissionDialog(KillerManager killerManager){
        ArrayList cameraCommands = new ArrayList<>();
        if (killerManager.getDevice() != null)
            cameraCommands = (ArrayList) killerManager.getDevice().getHelpImages(DeviceAbstract.AUTORUN_PERMISSION,getApplicationContext());
        if (cameraCommands.isEmpty()) {
            autoBool = true;
            killerManager.doAction(this, KillerManagerActionType.ACTION_AUTOSTART);
        } else {
            Intent intent = new Intent(getBaseContext(), PermissonDailog.class);
            intent.putExtra("from",DeviceAbstract.AUTORUN_PERMISSION);
            startActivity(intent);
        }
    }
    /**
     * A failed result or an unmatched action changes nothing. On success, the flag is reposted as
     * a Boolean, which reaches onEvent(Boolean). For example, battery success while autoBool is
     * false checks the icon and posts true, but the handler then sees autoBool false, so the
     * screen stays open.
     */
    @Subscribe
    public void onEvent(final PermissonDailogPresenter.ResultModel resultModel) {
        if (resultModel != null) {
            boolean isSucess = resultModel.isResult();
            String action = resultModel.getAction();
            if(action.equalsIgnoreCase(DeviceAbstract.BATTERY_PERMISSION) && isSucess) {
                batteryBool = true;
                protect.setBackgroundResource(R.drawable.baseline_check_circle_24);
                EventBus.getDefault().post(batteryBool);
            }else if(action.equalsIgnoreCase(DeviceAbstract.AUTORUN_PERMISSION) && isSucess){
                autoBool = true;
                autostart.setBackgroundResource(R.drawable.baseline_check_circle_24);
                EventBus.getDefault().post(autoBool);
            }
        }
    }

    /**
     * On API 23 and up it opens the system request to ignore battery optimisations for this
     * package, unless the package is already exempt. When the profile offers no battery, autostart
     * or combined action, the screen finishes through setStepCount either way; otherwise finishing
     * is left to the buttons and events. Below API 23 there is no prompt, and only that finish
     * check runs.
     */
    private void showActionBatteryOptimizationDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                if(isBothPermission == false && isBatteryPer == false && isAutoPer == false) {
                    setStepCount();
                }
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
                if(isBothPermission == false && isBatteryPer == false && isAutoPer == false) {
                    setStepCount();
                }
            }
        } else {

            if(isBothPermission == false && isBatteryPer == false && isAutoPer == false) {
                setStepCount();
            }

        }
    }
    /**
     * Runs again on return from settings screens or PermissonDailog, so the icons follow flags
     * changed while the screen was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(batteryBool) {
            protect.setBackgroundResource(R.drawable.baseline_check_circle_24);
        } else {
            protect.setBackgroundResource(R.drawable.baseline_radio_button_unchecked_24);
        }
        if(autoBool) {
            autostart.setBackgroundResource(R.drawable.baseline_check_circle_24);
        }else{
            autostart.setBackgroundResource(R.drawable.baseline_radio_button_unchecked_24);
        }
    }

    /**
     * Adds one to the stored counter, for example 0 becomes 1. Any positive value makes
     * StepperIntoFragment start the stepper service directly instead of opening this screen.
     */
    private void setStepCount(){
        int streTutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", streTutCount+1);
        Intent intent = new Intent();
        intent.putExtra("isDone",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Receives every Boolean posted on the default bus, including this class's own reposts from
     * the ResultModel handler. The posted value is ignored; only the two flags decide whether to
     * finish.
     */
    @Subscribe
    public void onEvent(final Boolean isBothCondition) {

        if(isBothCondition != null){
            if(batteryBool && autoBool){
                setStepCount();
            }
        }else{
            L.d(TAG, "isBothPermission:-" + isBothCondition);
        }
    }

    /**
     * Leaves the bus that onCreate joined, so a closed screen gets no more events.
     */
    @Override
    public void onDestroy() {
        // The DOCTOR path finishes before registering, so the screen may reach here without being
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("isDone",false);
        setResult(RESULT_OK,intent);
        finish();
    }
}
