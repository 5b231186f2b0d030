/*
 * Activity holding the paged permission help dialog. The annotations bind its layout, presenter
 * and views, and the presenter fills the pager and handles the buttons.
 */
package com.norsato.stepper.controller;

import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import me.relex.circleindicator.CircleIndicator;

@LayoutId (R.layout.activity_permisson_dailog)
public class PermissonDailog extends BaseActivity {
  @Presenter
  PermissonDailogPresenter permissonDailogPresenter;

  @ViewId (R.id.intro_pager_permission)
  ViewPager viewPager;

  @ViewId (R.id.back_permission)
  Button backPermission;

  @ViewId (R.id.next_button_permission)
  Button nextPermission;

  @ViewId (R.id.indicator)
  CircleIndicator circleIndicator;
  @ViewId(R.id.close_permisson)
  Button closePermission;
  // After the normal back handling, setResData reports the current result, opens the confirmation
  // screen and finishes, so backing out still leads to confirmation.
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    superOnBackPressed();
    permissonDailogPresenter.setResData();
  }
}
