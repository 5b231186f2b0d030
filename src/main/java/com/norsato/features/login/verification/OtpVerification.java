/*
 * Hosts the OTP entry screen. The LayoutId and ViewId annotations tie the layout and its views to
 * the fields, and the Presenter field holds the object that wires every listener and makes the
 * network calls. The presenter writes the mobile number into mob during its creation. Both the
 * back key and the presenter's back buttons then leave this screen the same way: they reopen the
 * mobile-entry screen and hand that number over on the default EventBus.
 */
package com.norsato.features.login.verification;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.features.verify.MobEventBus;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_otp_verification)
public class OtpVerification extends BaseActivity {
    @ViewId(R.id.txtResendOtp)
    TextView txtResendOtp;
    @ViewId(R.id.txtBack)
    TextView txtBack;
    @ViewId(R.id.resendotp)
    TextView textResend;
    @ViewId(R.id.llOtp)
    LinearLayout llOtp;

    @Presenter
    OtpVrificationPresenter otpVrificationPresenter;

    @ViewId(R.id.txtPrivacyPolicy)
    TextView textPrivacyPolicy;


    @ViewId(R.id.txtDateOption)
    TextView txtDateOption;

    @ViewId(R.id.toolbar_text)
    TextView toolbartext;



    @ViewId(R.id.edtOtp)
    EditText edtOtp;

    @ViewId(R.id.relAccountVerify)
    RelativeLayout relAccountVerify;

    @ViewId(R.id.btnDone)
    TextView btnDone;

    @ViewId(R.id.txtOops)
    TextView txtoops;

    @ViewId(R.id.scrollView)
    ScrollView scrollView;

    @ViewId(R.id.edit_mob_number)
    ImageView editmobnumber;

    @ViewId(R.id.btnBackOtp)
    ImageView btnBackOtp;
    @ViewId(R.id.btnConfirm)
    Button btnConfirm;

    @ViewId(R.id.rootLayout)
    RelativeLayout rootLayout;

    @ViewId(R.id.verfication_lay_img)
    ImageView verfication_lay_img;

    @ViewId(R.id.txtResendOtp1)
    TextView textResendOtp1;

    @ViewId(R.id.txtResendOtpOnEmail)
    TextView textResendOtpOnEmail;

    @ViewId(R.id.txtServiceCond)
    TextView txtServiceCond;

    @ViewId(R.id.txtSocailMedia)
    TextView txtSocailMedia;

    @ViewId(R.id.backlayout)
    LinearLayout backlayout;

    /**
     * Filled by the presenter from the "mob" intent extra, so it stays null until the presenter
     * has been created or when that extra is absent; back navigation forwards it unchanged.
     */
    public String mob;


    /**
     * Replaces the default back behaviour because super is not called. It starts MobVerification,
     * posts a MobEventBus tagged "otp" carrying mob, and then finishes this screen. The presenter
     * also calls this method after a successful login-path verification and after a number update
     * opened from blogs.
     */
    @Override
    public void onBackPressed() {
            Intent mobVerificationIntent=new Intent(OtpVerification.this, MobVerification.class);
            startActivity(mobVerificationIntent);
            MobEventBus mobEvent=new MobEventBus();
            mobEvent.setClickFrom("otp");
            mobEvent.setMobNo(mob);
            EventBus.getDefault().post(mobEvent);
            finish();
    }
}
