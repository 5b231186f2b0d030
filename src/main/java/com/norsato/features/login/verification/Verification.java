/*
 * Activity for the account verification screen. Its layout, presenter and view fields are declared
 * through annotations rather than looked up in code, and back presses are its only behaviour.
 */
package com.norsato.features.login.verification;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_verification)
public class Verification extends BaseActivity {

  /**
   * Declared only: nothing in this class assigns or calls the presenter or any of the view fields
   * below.
   */
  @Presenter VerificationPresenter verificationPresenter;
  @ViewId(R.id.btnBackVerify) ImageView btnBackVerify;
  @ViewId(R.id.txtBack) TextView txtBack;
  @ViewId(R.id.btnDone) TextView btnDone;
  @ViewId(R.id.relVerifyLay) RelativeLayout relVerifyLay;
  @ViewId(R.id.relAccountVerify) RelativeLayout relAccountVerify;
  @ViewId(R.id.edtName) EditText edtName;
  @ViewId(R.id.edtEmail) EditText edtEmail;
  @ViewId(R.id.edtMobileNo) EditText edtMobileNo;
  @ViewId(R.id.edtRefralCode) EditText edtRefralCode;
  @ViewId(R.id.btnVerifyNow) Button btnVerifyNow;
  @ViewId(R.id.txtDateOption) TextView txtDateOption;
  @ViewId(R.id.llCodeOption) LinearLayout llCodeOption;
  @ViewId(R.id.txtServiceCond) TextView txtServiceCond;
  @ViewId(R.id.txtPrivacyPolicy) TextView textPrivacyPolicy;

  /**
   * Runs the platform's back handling first and then the superOnBackPressed hook from
   * BaseActivity, in that order.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    superOnBackPressed();
  }
}
