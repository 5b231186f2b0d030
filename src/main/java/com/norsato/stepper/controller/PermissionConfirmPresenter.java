/*
 * Drives the confirmation screen shown after a permission help dialog. It reads which permission
 * the launching intent names under "from", asks KillerManager's device model which actions it
 * supports, then picks the heading text and help pages and wires three buttons. "Not yet" re-runs
 * the battery or autostart action through KillerManager, "Done" posts a Boolean true on the
 * default EventBus and closes, and close just finishes. The fields filled in onCreatePresenter are
 * the state every click handler reads, so the handlers depend on that method having run first.
 */
package com.norsato.stepper.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.devices.DeviceHelpModel;
import com.norsato.utils.permissionManager.managers.KillerManager;
import com.norsato.utils.permissionManager.models.KillerManagerActionType;
import com.norsato.utils.permissionManager.utils.Manufacturer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PermissionConfirmPresenter extends BasePresenter<PermissionConfirmPresenter, PermissionConfirmActivity>
    implements View.OnClickListener {
  /**
   * Obtained once in onCreatePresenter and reused by the click handlers. Its device may be null,
   * in which case the manufacturer name and the availability flags keep their defaults.
   */
  private KillerManager killerManager;
  /**
   * Value of the "from" extra, compared case-insensitively against
   * DeviceAbstract.BATTERY_PERMISSION and AUTORUN_PERMISSION. Any other value, including null,
   * falls to the logging branch in onClick.
   */
  private String actionM;
  private String manuFatcureName;
  private boolean isBothPermission = false;
  /**
   * Whether the device model offers the power-saving and autostart actions. When a flag is false,
   * the matching batteryBool or autoBool is set to true at the end of onCreatePresenter.
   */
  private boolean isBatteryPer;
  private boolean isAutoPer;
  private final String TAG = getClass().getSimpleName();
  /**
   * Set to true when the matching action is unavailable, or when its help image list comes back
   * empty in a click handler.
   */
  private boolean autoBool;
  private boolean batteryBool;
  private Integer BATTERY_PERMISSION_REQUEST_CODE = 1;
  private Integer AUTO_PERMISSION_REQUEST_CODE = 2;

  @Override
  protected void onCreatePresenter(Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
    killerManager = KillerManager.getInstance(getBaseView());

    actionM = getBaseView().getIntent().getStringExtra("from");
    // The device lookup can be null, so the manufacturer and flags are read only when it exists.
    // Otherwise manuFatcureName stays null, and every manufacturer check below is guarded against
    // that.
    if (killerManager.getDevice() != null) {
      manuFatcureName = killerManager.getDevice().getDeviceManufacturer().getName();
      isBothPermission = killerManager.getDevice().isActionBatteryAndAutoAvailable(getBaseView());
      isBatteryPer = killerManager.getDevice().isActionPowerSavingAvailable(getBaseView());
      isAutoPer = killerManager.getDevice().isActionAutoStartAvailable(getBaseView());

    }

    // OnePlus and Oppo get the battery-optimization wording; every other manufacturer, including
    // an unknown one, gets the no-restrictions wording.
    if (actionM != null && actionM.equalsIgnoreCase(DeviceAbstract.BATTERY_PERMISSION)) {

      if (manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ONEPLUS))) {
        getBaseView().txtPermission.setText(R.string.str_battery_optimization);
      } else if (manuFatcureName != null && manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.OPPO))) {
        getBaseView().txtPermission.setText(R.string.str_battery_optimization);
      } else {
        getBaseView().txtPermission.setText(R.string.str_no_restrictions);
      }

    } else if (actionM != null && actionM.equalsIgnoreCase(DeviceAbstract.AUTORUN_PERMISSION)) {
      // For autostart, the pager container is resized to the full screen width in pixels and a
      // fixed height of 300 pixels; on a 1080-pixel-wide screen that is 1080 by 300.
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getBaseView().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int width = displayMetrics.widthPixels;
      LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      parms.width = width;
      parms.height = 300;
      getBaseView().relViewPagerPermission.setLayoutParams(parms);

      getBaseView().txtPermission.setText(R.string.str_no_auto_start);
    }

    // Without a device an empty list is used, so the pager then has no pages.
    final ArrayList<DeviceHelpModel> image = killerManager.getDevice() != null
        ? (ArrayList<DeviceHelpModel>) killerManager.getDevice().getHelpImages(actionM, getBaseView())
        : new ArrayList<DeviceHelpModel>();
    int autostart = image.size();

    // Keeping as many off-screen pages as there are help images means every page stays built once
    // it has been created.
    getBaseView().viewPager.setOffscreenPageLimit(autostart);

    // Passing TAG, this class's simple name, makes the adapter hide each page's detail panel on
    // this screen.
    PermissonDailogAdapter customPagerEnterOrExitAnimationAdapter = new PermissonDailogAdapter(getBaseView(), image, actionM,
        TAG);
    getBaseView().viewPager.setAdapter(customPagerEnterOrExitAnimationAdapter);
    getBaseView().circleIndicator.setViewPager(getBaseView().viewPager);

    getBaseView().bntDone.setOnClickListener(this);
    getBaseView().btnNotYet.setOnClickListener(this);
    getBaseView().btnClose.setOnClickListener(this);

    // Only the unavailable case changes state; the available case is just logged.
    if (isBatteryPer) {
      L.d(TAG, "isBatteryPer :" + isBatteryPer);

    } else {
      batteryBool = true;
    }

    if (isAutoPer) {
      L.d(TAG, "isAutoPer :" + isAutoPer);


    } else {

      autoBool = true;

    }

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // "Not yet" reopens the system screen for the same permission instead of closing this
      // screen.
      case R.id.btnNotYet:
        if (actionM != null && actionM.equalsIgnoreCase(DeviceAbstract.BATTERY_PERMISSION)) {

          callPowerBatteryDialog(killerManager);

        } else if (actionM != null && actionM.equalsIgnoreCase(DeviceAbstract.AUTORUN_PERMISSION)) {

          callAutoPermissionDialog(killerManager);

        } else {
          L.d(TAG, "actionM: " + actionM);
        }

        break;
      case R.id.btnClose:
        getBaseView().finish();
        break;
      case R.id.bntDone:
        // Subscribers receive a plain Boolean true as the completion signal before this screen
        // closes.
        EventBus.getDefault().post(true);
        getBaseView().finish();
        break;
      default:
        break;
    }
  }

  /**
   * Asus, Vivo and Samsung go through the Android battery-optimization request and then advance
   * the tutorial step count, which also finishes this screen. Other manufacturers get
   * KillerManager's power-saving action, and an empty help list first marks the battery step as
   * done.
   */
  private void callPowerBatteryDialog(KillerManager killerManager) {
    if (manuFatcureName != null && (manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ASUS))
        || manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.VIVO))
        || manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.SAMSUNG)))) {
      if (manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.ASUS))) {

        showActionBatteryOptimizationDialog();
        setStepCount();
      } else if (manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.VIVO))) {

        showActionBatteryOptimizationDialog();
        setStepCount();
      } else if (manuFatcureName.equalsIgnoreCase(String.valueOf(Manufacturer.SAMSUNG))) {

        showActionBatteryOptimizationDialog();
        setStepCount();
      }

    } else {

      ArrayList<DeviceHelpModel> image = (ArrayList<DeviceHelpModel>) killerManager.getDevice().
          getHelpImages(DeviceAbstract.BATTERY_PERMISSION, getBaseView().getApplicationContext());
      if (image.isEmpty()) {
        batteryBool = true;

      }
      killerManager.doAction(getBaseView(), KillerManagerActionType.ACTION_POWERSAVING);
    }
  }


  /**
   * An empty autostart help list marks the step as done before KillerManager opens the autostart
   * settings.
   */
  private void callAutoPermissionDialog(KillerManager killerManager) {
    ArrayList<DeviceHelpModel> image = (ArrayList<DeviceHelpModel>) killerManager.getDevice().
        getHelpImages(DeviceAbstract.AUTORUN_PERMISSION, getBaseView().getApplicationContext());
    if (image.isEmpty()) {
      autoBool = true;

    }

    killerManager.doAction(getBaseView(), KillerManagerActionType.ACTION_AUTOSTART);
  }


  /**
   * On API 23 and above, the system request to ignore battery optimization opens only while the
   * app is not yet exempt. Here the step count is advanced only when the device offers none of the
   * combined, power-saving or autostart actions.
   */
  private void showActionBatteryOptimizationDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      //if the device is Android M or above, check if it has already ignored battery optimization
      Intent intent = new Intent();
      String packageName = getBaseView().getPackageName();
      PowerManager powerManager = (PowerManager) getBaseView().getSystemService(Context.POWER_SERVICE);
      if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
        //if it has not yet ignored battery optimization for your application
        //direct to systems ignore battery optimization page
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + packageName));
        getBaseView().startActivity(intent);

        if (!isBothPermission && !isBatteryPer && !isAutoPer) {
          setStepCount();
        }
      } else {
        if (!isBothPermission && !isBatteryPer && !isAutoPer) {
          setStepCount();
        }
      }
    } else {
      // if not Android M or above, you dont need to ignore any battary optimization

      if (!isBothPermission && !isBatteryPer && !isAutoPer) {
        setStepCount();
      }
    }
  }

  /**
   * Reads the tutorial step counter from secure preferences (default 0), stores it plus one (0
   * becomes 1), and finishes this activity. Any lines a caller runs after this execute while the
   * activity is finishing.
   */
  private void setStepCount() {
    int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
    SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", count + 1);
    getBaseView().finish();
  }
}
