/*
 * Declares the mobile-number entry screen. The annotations bind the layout and each view field,
 * and the annotated presenter supplies the behaviour: it styles these views, attaches their
 * listeners and reacts to server replies. The activity itself only customises back handling.
 */
package com.norsato.features.verify;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_mob_verificaiton)
public class MobVerification extends BaseActivity {

    /**
     * Fields are package-private because the presenter in this package reads and writes them
     * directly, such as edtMob and toolbar_text. Renaming or removing one breaks the presenter.
     */
    @ViewId(R.id.backlayout)
    LinearLayout backlayout;
    @ViewId(R.id.btnBackOtp)
    ImageView btnBackOtp;
    @ViewId(R.id.numbertext)
    TextView numbertext;
    @ViewId(R.id.edtmobilenum)
    EditText edtMob;
    @ViewId(R.id.btnDone)
    TextView btnDone;
    @ViewId(R.id.rootLayout)
    RelativeLayout rootLayout;
    @ViewId(R.id.scrollView)
    ScrollView scrollView;
    @ViewId(R.id.llOtp)
    LinearLayout llOtp;
    @ViewId(R.id.txtPrivacyPolicy)
    TextView textPrivacyPolicy;
    @ViewId(R.id.txtServiceCond)
    TextView txtServiceCond;
    @ViewId(R.id.txtDateOption)
    TextView txtDateOption;
    @ViewId(R.id.relAccountVerify)
    RelativeLayout relAccountVerify;
    @ViewId(R.id.txtResendOtp)
    TextView txtResendOtp;
    @ViewId(R.id.verfication_lay_img)
    ImageView verfication_lay_img;
    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;
    @ViewId(R.id.youwil)
    TextView youwill;
    @ViewId(R.id.txtBack)
    TextView txtBack;
    @ViewId(R.id.btn_verify_now)
    Button btnVerifyNow;
    /**
     * Injected presenter that receives this activity as its view through getBaseView.
     */
    @Presenter
    MobVerificationPresenter mobVerificationPresenter;

    @Override
    public void onBackPressed() {
        // The framework back step runs first, then the base activity's own back hook.
        super.onBackPressed();
        superOnBackPressed();
    }
}
