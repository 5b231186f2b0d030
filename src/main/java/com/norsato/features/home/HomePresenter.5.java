package com.norsato.features.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import androidx.core.content.ContextCompat;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.android.material.navigation.NavigationView;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Presenter for HomeActivity. It drives the air/UV popup, the sunburn time and the toolbar and
 * bottom bar visibility. Every method casts getBaseView() to HomeActivity and needs an attached
 * view.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity>
  implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
  private Float AFV;
  String[] bufferArray;
  private Integer finalSunBurnTime;
  private CharSequence globalfinalText;
  private boolean isSet;
  private int spackage;
  private int sunBurnTime;
  private Float WRFV;

  /**
   * Fills the air or UV popup from one reading. str selects "air" or "uv", ignoring case. For UV,
   * it also picks sunburn minutes from skin type and hour. The popup always ends visible and
   * animated.
   */
  public void openAirUVPopup(String str, final Double uivaluaNew) {
    ((HomeActivity) getBaseView()).remindMeBtn.setVisibility(View.VISIBLE);
    ((HomeActivity) getBaseView()).sunbDec.setVisibility(View.VISIBLE);
    ((HomeActivity) getBaseView()).burnCtr.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).sun_brn_start_lay.setVisibility(View.GONE);
    ((HomeActivity) this.getBaseView()).sunBurnBar.getLayoutParams().height = 3;
    // -10 marks a missing reading. The popup then shows a default low/good image without a
    // computed value.
    if (uivaluaNew.doubleValue() == -10.0d) {
      if (str.equalsIgnoreCase("uv")) {
        ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).divider_line.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).headingAir.setText(getBaseView().getString(R.string.uv_quality_txt));
        ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_low);
      } else {
        ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).airIndicator.setText("null");
        ((HomeActivity) getBaseView()).headingAir.setText(getBaseView().getString(R.string.air_quality_txt));
        ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_good);
      }
    } else {
      DecimalFormat decimalFormat = new DecimalFormat("#.#");
      // RoundingMode.DOWN truncates toward zero. 4.97 shows as "4.9", and 120.0 shows as "120".
      decimalFormat.setRoundingMode(RoundingMode.DOWN);
      ((HomeActivity) getBaseView()).airIndicator.setText(String.valueOf(decimalFormat.format(uivaluaNew)));
      if (str.equalsIgnoreCase("air")) {
        ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).divider_line.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).uvLowMsg.setVisibility(View.GONE);
        ((HomeActivity) getBaseView()).headingAir.setText(getBaseView().getString(R.string.air_quality_txt));
        // Ranges overlap at each edge. The first match wins, so 50.5 counts as good. Values at or
        // below -1 leave the indicator colour and image unchanged.
        if (uivaluaNew.doubleValue() > -1.0d && uivaluaNew.doubleValue() < 51.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#5ec609"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_good);
        } else if (uivaluaNew.doubleValue() > 50.0d && uivaluaNew.doubleValue() < 101.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#dfb20d"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_moderate);
        } else if (uivaluaNew.doubleValue() > 100.0d && uivaluaNew.doubleValue() < 151.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#e86928"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_unh_gs);
        } else if (uivaluaNew.doubleValue() > 150.0d && uivaluaNew.doubleValue() < 201.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#e52e2d"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_unhealthy);
        } else if (uivaluaNew.doubleValue() > 200.0d && uivaluaNew.doubleValue() < 301.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#881717"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_v_unhealthy);
        } else if (uivaluaNew.doubleValue() > 300.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#230202"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.a_azardous);
        }
      } else if (str.equalsIgnoreCase("uv")) {
        ((HomeActivity) getBaseView()).headingAir.setText(getBaseView().getString(R.string.uv_quality_txt));
        // Ranges overlap by 0.1, and the earlier branch wins, so 2.95 counts as low. Values at or
        // below -2 keep the previous colour and image.
        if (uivaluaNew.doubleValue() > -2.0d && uivaluaNew.doubleValue() < 3.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#5ec609"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_low);
        } else if (uivaluaNew.doubleValue() > 2.9d && uivaluaNew.doubleValue() < 6.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#dfb20d"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_moderate);
        } else if (uivaluaNew.doubleValue() > 5.9d && uivaluaNew.doubleValue() < 8.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#e86928"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_high);
        } else if (uivaluaNew.doubleValue() > 7.9d && uivaluaNew.doubleValue() < 11.0d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#e52e2d"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_v_high);
        } else if (uivaluaNew.doubleValue() > 10.9d) {
          ((HomeActivity) getBaseView()).airIndicator.setTextColor(Color.parseColor("#881717"));
          ((HomeActivity) getBaseView()).airPopImg.setImageResource(R.drawable.uv_extreme);
        }
        // str2 is never changed in this method, so every setUiDataForUv call below receives "0".
        String str2 = "";
        String defaultUvValue = "0";
        // A UV below 2 always shows 0 minutes, whatever the skin type or hour.
        if (uivaluaNew.doubleValue() < 2.0d) {
          updateTimeUI(0);
          // A SKIN_COLOR_TYPE of 0, the default when the key is absent, prompts for the skin type.
          if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
            Utilities.showDialog(getBaseView(), "skinType", str2);
          }
          if (((HomeActivity) getBaseView()).spnNo.isChecked()) {
            setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, true, false);
          }
          ((HomeActivity) getBaseView()).divider_line.setVisibility(View.VISIBLE);
          ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.VISIBLE);
          ((HomeActivity) getBaseView()).uvLowMsg.setVisibility(View.GONE);
        } else {
          // Field 11 is Calendar.HOUR_OF_DAY. Hours 18 to 23 and 0 to 8 take the low-UV path, so
          // the time is computed only from 9 to 17.
          int i = Calendar.getInstance().get(11);
          int i2 = 0;
          if (i >= 18 || i <= 8) {
            // This tests the activity's stored uvVal, not the uivaluaNew argument.
            if (((HomeActivity) getBaseView()).uvVal < 2.0d) {
              updateTimeUI(0);
            }
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
              Utilities.showDialog(getBaseView(), "skinType", str2);
            }
            if (((HomeActivity) getBaseView()).spnNo.isChecked()) {
              setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, true, false);
            }
            ((HomeActivity) getBaseView()).divider_line.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView()).uvLowMsg.setVisibility(View.GONE);
          } else {
            ((HomeActivity) getBaseView()).uvLowMsg.setVisibility(View.GONE);
            ((HomeActivity) getBaseView()).sunBurnLay.setVisibility(View.VISIBLE);
            // Sunburn time in minutes by skin type and UV index
            switch (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0)) {
              // Minutes come from the skin type and UV bands below. Values strictly between two
              // bands, such as 2.95 or 5.95, match no range and leave 0. A skin type outside 1 to
              // 6 also leaves 0.
              case 1:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 50;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 30;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 16;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 10;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 5;
                }
                break;
              case 2:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 60;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 40;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 23;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 17;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 12;
                }
                break;
              case 3:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 80;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 55;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 32;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 25;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 18;
                }
                break;
              case 4:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 110;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 70;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 41;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 34;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 25;
                }
                break;
              case 5:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 160;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 85;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 50;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 42;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 32;
                }
                break;
              case 6:
                if (uivaluaNew.doubleValue() >= 2.0d && uivaluaNew.doubleValue() <= 2.9d) {
                  i2 = 210;
                } else if (uivaluaNew.doubleValue() >= 3.0d && uivaluaNew.doubleValue() <= 5.9d) {
                  i2 = 100;
                } else if (uivaluaNew.doubleValue() >= 6.0d && uivaluaNew.doubleValue() <= 7.9d) {
                  i2 = 59;
                } else if (uivaluaNew.doubleValue() >= 8.0d && uivaluaNew.doubleValue() <= 10.9d) {
                  i2 = 49;
                } else if (uivaluaNew.doubleValue() >= 11.0d) {
                  i2 = 39;
                }
                break;
            }
            this.sunBurnTime = i2;
            // An adjusted time of null or 0 falls back to the raw table time. That includes a 0
            // produced by a sub-1 SPF factor in closeAirUVPopup.
            if (this.finalSunBurnTime == null || this.finalSunBurnTime == 0) {
              updateTimeUI(this.sunBurnTime);
              if (((HomeActivity) getBaseView()).spnNo.isChecked()) {
                setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, false, false);
              }
            } else {
              // Once closeAirUVPopup has stored an adjusted time, it takes precedence over the
              // fresh table value.
              updateTimeUI(this.finalSunBurnTime);
              if (uivaluaNew.doubleValue() != 0.0d && uivaluaNew.doubleValue() != 0.0d) {
                ((HomeActivity) getBaseView()).sunbDec.setText(this.globalfinalText);
                ((HomeActivity) getBaseView()).remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));
              } else {
                ((HomeActivity) getBaseView()).sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                ((HomeActivity) getBaseView()).relativeKeepBuffer.setVisibility(View.GONE);
                ((HomeActivity) getBaseView()).remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
              }
              if (((HomeActivity) getBaseView()).spnNo.isChecked()) {
                setUiDataForUv(!str2.isEmpty() ? str2 : defaultUvValue, false, false);
              }
            }
            // The skin type prompt appears after the time has already been computed with type 0.
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
              Utilities.showDialog(getBaseView(), "skinType", str2);
            }
          }
        }
      }
    }
    ((HomeActivity) getBaseView()).airuv_popup.setVisibility(View.VISIBLE);
    // Fades the popup in over 300 ms while the card tilts back from 10 degrees.
    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((HomeActivity) getBaseView()).airuv_popup, "alpha", new float[]{0.0f, 1.0f});
    ofFloat.setDuration(300L);
    ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
    ofFloat.start();
    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(((HomeActivity) getBaseView()).mCardView, "rotationX", new float[]{10.0f, 0.0f});
    ofFloat2.setDuration(300L);
    ofFloat2.setInterpolator(new AccelerateDecelerateInterpolator());
    ofFloat2.start();
    // SunburnService is started with "SUNBURN_OLD" every time the popup opens, whatever branch
    // ran.
    getBaseView().startService(new Intent(getBaseView(), SunburnService.class).setAction("SUNBURN_OLD"));
  }

  /**
   * Writes the same minute count into both time labels. Both branches produce identical text.
   */
  private void updateTimeUI(int i) {
    if (i == 0 || i == 0.0d) {
      ((HomeActivity) getBaseView()).remTime.setText(i + Constants.STR_MIN);
    } else {
      ((HomeActivity) getBaseView()).remTime.setText(i + Constants.STR_MIN);
    }
    ((HomeActivity) this.getBaseView()).remTime2.setText(
        getBaseView().getResources().getString(R.string.str_total_min_first) + i + this.getBaseView().getResources().getString(R.string.str_total_min_second));
  }

  /**
   * Stores the buffer-adjusted, and optionally SPF-adjusted, time in finalSunBurnTime. The next
   * openAirUVPopup call for UV then shows it.
   */
  public void closeAirUVPopup() {
    this.isSet = true;
    getBaseView().hideKeyboard();
    ((HomeActivity) getBaseView()).airuv_popup.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).remindMeBtn.setEnabled(true);
    ((HomeActivity) getBaseView()).remindMeBtn.setBackground(getBaseView().getResources().getDrawable(R.drawable.save_rounded_button_purple));
    ((HomeActivity) getBaseView()).remindMeBtn.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
    // bufferArray must be set and its first entry numeric. Otherwise this line throws before the
    // popup state is updated further.
    Integer valueOf = Integer.valueOf(this.bufferArray[0]);
    if (((HomeActivity) getBaseView()).spfEditBox.getText().toString().equalsIgnoreCase("") || this.WRFV == null || this.AFV == null) {
      // Without an SPF or both factors, only the buffer percentage is taken off, with integer
      // division. Example: 30 min with buffer 20 gives 30 * 80 / 100 = 24.
      this.finalSunBurnTime = (this.sunBurnTime * (100 - valueOf.intValue())) / 100;
    } else {
      // Integer.parseInt throws if the SPF box holds anything other than an integer.
      Float spfFactor = Integer.parseInt(((HomeActivity) getBaseView()).spfEditBox.getText().toString()) * this.WRFV * this.AFV;
      // The buffer cut is divided before the SPF factor is applied, and the factor is truncated to
      // an int. Example: 30 min, buffer 20, SPF 30, WRFV 0.5 and AFV 0.5 give a factor of 7.5, so
      // 7, and 24 * 7 = 168. A factor below 1 yields 0.
      this.finalSunBurnTime = (this.sunBurnTime * (100 - valueOf.intValue())) / 100 * spfFactor.intValue();
    }
    ((HomeActivity) getBaseView()).txtSelectedValue.setText(this.bufferArray[0]);
    ((HomeActivity) getBaseView()).bufferEditbox.setSelection(0);
    // A checked spsChecked forces spnNo on, so the next popup calls setUiDataForUv.
    if (((HomeActivity) getBaseView()).spsChecked.isChecked()) {
      ((HomeActivity) getBaseView()).spnNo.setChecked(true);
    }
  }

  public void hideTopAndBottomBar() {
    // spackage 1 keeps the toolbar visible while hiding the back button, title and bottom bar. Any
    // other value hides them all.
    if (this.spackage == 1) {
      ((HomeActivity) getBaseView()).llBackButton.setVisibility(View.GONE);
      ((HomeActivity) getBaseView()).txtHomeTitle.setVisibility(View.GONE);
      // toolbar is a static field on HomeActivity, not an instance view.
      HomeActivity.toolbar.setVisibility(View.VISIBLE);
      ((HomeActivity) getBaseView()).toolbarContainer.setVisibility(View.VISIBLE);
      ((HomeActivity) getBaseView()).bottomBarNonDermo.setVisibility(View.GONE);
      return;
    }
    ((HomeActivity) getBaseView()).llBackButton.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).txtHomeTitle.setVisibility(View.GONE);
    HomeActivity.toolbar.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).toolbarContainer.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).bottomBarNonDermo.setVisibility(View.GONE);
  }

  public void hideTopAndBottomBarEditProfile() {
    HomeActivity.toolbar.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).toolbarContainer.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).bottomBarNonDermo.setVisibility(View.GONE);
  }

  public void showtopandbot() {
    ((HomeActivity) getBaseView()).llBackButton.setVisibility(View.GONE);
    ((HomeActivity) getBaseView()).txtHomeTitle.setVisibility(View.GONE);
    HomeActivity.notification_btn.setVisibility(View.VISIBLE);
    ((HomeActivity) getBaseView()).llMore.setVisibility(View.VISIBLE);
    // Dermatologist builds never show the non-dermo bottom bar here.
    if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
      ((HomeActivity) getBaseView()).bottomBarNonDermo.setVisibility(View.VISIBLE);
    }
    HomeActivity.toolbar.setVisibility(View.VISIBLE);
    ((HomeActivity) getBaseView()).toolbarContainer.setVisibility(View.VISIBLE);
  }
}
