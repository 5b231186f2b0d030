/*
 * Runs the paged help dialog for one permission: it loads the device's help images for the "from"
 * action, feeds them to the pager and indicator, and switches the next button's label to a
 * settings label on the last page. Pressing that label marks the permission as set, reports the
 * result, opens the confirmation screen and triggers the battery or autostart action through
 * KillerManager. Close and back report the result without marking it, so the posted value is false
 * unless the last-page button was pressed since this presenter was created.
 */
package com.norsato.stepper.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.devices.DeviceHelpModel;
import com.norsato.utils.permissionManager.managers.KillerManager;
import com.norsato.utils.permissionManager.models.KillerManagerActionType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PermissonDailogPresenter extends BasePresenter<PermissonDailogPresenter, PermissonDailog> {
  private static final String KILLER_MANAGER_ACTION = "KILLER_MANAGER_ACTION";
  private static final String KILLER_MANAGER_DONT_SHOW_AGAIN = "KILLER_MANAGER_DONT_SHOW_AGAIN";
  private AlertDialog permissionsDialog;
  /**
   * Static, so one value is shared by every instance for the life of the process. It is cleared
   * when a pager is created and set to true from the last-page button.
   */
  public static boolean isPermissionSet;
  private String actionM;
  private final String TAG = getClass().getSimpleName();
  /**
   * The button's text doubles as state: the next-button handler compares the current label with
   * this string to tell the last page from the others. Constants.isIndian chooses which of the two
   * literal labels is used.
   */
  private String buttonStr = Constants.isIndian ? "Go To Set" : "前往設定";

  @Override
  protected void onCreatePresenter(Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
    // Reset on each creation so a previous dialog's result is not reported again.
    isPermissionSet = false;
    actionM = getBaseView().getIntent().getStringExtra("from");
    KillerManager killerManager = KillerManager.getInstance(getBaseView());
    Context mContext = getBaseView();
    //Get help images from device model
    final ArrayList<DeviceHelpModel> image = (ArrayList<DeviceHelpModel>) killerManager.getDevice().
        getHelpImages(actionM, mContext);
    // Page count. It drives the off-screen limit and the last-page index used below.
    int autostart = image.size();

    getBaseView().viewPager.setOffscreenPageLimit(autostart);

    PermissonDailogAdapter customPagerEnterOrExitAnimationAdapter = new PermissonDailogAdapter(getBaseView(), image, actionM, "");
    getBaseView().viewPager.setAdapter(customPagerEnterOrExitAnimationAdapter);
    getBaseView().circleIndicator.setViewPager(getBaseView().viewPager);
    // onPageSelected does not run for the initial page, so a single-page list needs the settings
    // label set here. With three pages, the label appears only when page 2 is selected.
    if (autostart == 1) {
      getBaseView().nextPermission.setText(buttonStr);
    }

    getBaseView().closePermission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setResData();

      }
    });
    getBaseView().backPermission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ViewPager clamps a move before page 0, and onPageSelected hides this button on page 0
        // after any page change.
        getBaseView().viewPager.setCurrentItem(getBaseView().viewPager.getCurrentItem() - 1, true);
      }
    });

    // On the last page the button opens the settings, otherwise it moves to the next page
    getBaseView().nextPermission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getBaseView().nextPermission.getText().toString().equalsIgnoreCase(buttonStr)) {
          // Set before setResData so that the posted ResultModel and the "result" extra carry
          // true.
          isPermissionSet = true;
          setResData();
          if (actionM.equalsIgnoreCase(DeviceAbstract.BATTERY_PERMISSION)) {
            killerManager.doAction(getBaseView(), KillerManagerActionType.ACTION_POWERSAVING);
          } else {
            killerManager.doAction(getBaseView(), KillerManagerActionType.ACTION_AUTOSTART);
          }
          // The pager jumps back to page 0 without animation once the settings action has been
          // started.
          getBaseView().viewPager.setCurrentItem(0, false);
        } else {
          getBaseView().viewPager.setCurrentItem(getBaseView().viewPager.getCurrentItem() + 1, true);
        }
      }
    });
    getBaseView().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        if (i == 0)
          getBaseView().backPermission.setVisibility(View.INVISIBLE);
        else
          getBaseView().backPermission.setVisibility(View.VISIBLE);
        // With n pages the last index is n - 1. For an empty list this is -1, which no page
        // reaches, so the label stays Next.
        if (i == autostart - 1) {
          getBaseView().nextPermission.setText(buttonStr);
        } else {
          getBaseView().nextPermission.setText(R.string.next);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }

  /**
   * Writes the result into this activity's own intent and posts a ResultModel with the action and
   * flag on the default EventBus. It then starts PermissionConfirmActivity with the same "from"
   * value and finishes, so the close button, back and the last-page button all land on the
   * confirmation screen.
   */
  public void setResData() {

    getBaseView().getIntent().putExtra("result", PermissonDailogPresenter.isPermissionSet);

    EventBus.getDefault().post(new PermissonDailogPresenter.ResultModel(actionM, PermissonDailogPresenter.isPermissionSet));

    Intent intent = new Intent(getBaseView(), PermissionConfirmActivity.class);
    intent.putExtra("from", actionM);
    getBaseView().startActivity(intent);

    getBaseView().finish();

  }

  // Model for event bus
  public static class ResultModel {
    /**
     * Carries the permission action and whether the last-page settings button was pressed, for
     * EventBus subscribers.
     */
    String action;
    boolean result;

    public ResultModel(String action, boolean result) {
      this.action = action;
      this.result = result;
    }

    public String getAction() {
      return action;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public boolean isResult() {
      return result;
    }

    public void setResult(boolean result) {
      this.result = result;
    }
  }
}
