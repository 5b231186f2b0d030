/*
 * Payment screen bound to activity_consult_payment. It holds the views for doctor details, fee
 * breakdown, promo code, wallet and the skin option panel, and ConsultPaymentPresnter fills and
 * drives them. The activity itself handles only two things: it blocks the back press while the
 * skin option panel is showing, and it turns the camera permission result into presenter calls. It
 * sets the presenter's permission flag first and then either opens the selected page or shows the
 * concern popup.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_consult_payment)
public class ConsultPaymentActivity extends BaseActivity {

    /**
     * Receives the permission outcome from onRequestPermissionsResult and drives every view listed
     * below.
     */
    @Presenter
    ConsultPaymentPresnter consultPaymentPresnter;

    @ViewId(R.id.imgDoctor)
    CircleImageView imgDoctor;

    /**
     * The fields from here on are package-private so the presenter can read and update them
     * directly.
     */
    @ViewId(R.id.txtSpecailization)
    TextView txtSpecailization;

    @ViewId(R.id.txtDocExp)
    TextView txtDocExp;

    @ViewId(R.id.txtInrValue)
    TextView txtInrValue;

    @ViewId(R.id.txtExpValue)
    TextView txtExpValue;

    @ViewId(R.id.txtDoctorName)
    TextView txtDoctorName;

    @ViewId(R.id.txtPriceSymbolTw)
    TextView txtPriceSymbolTw;

    @ViewId(R.id.txtPriceSymbolTotalTw)
    TextView txtPriceSymbolTotalTw;

    @ViewId(R.id.consult_fee_charges)
    TextView consultFeeCharges;

    @ViewId(R.id.txtPriceSymbolTotalInd)
    TextView txtPriceSymbolTotalInd;

    @ViewId(R.id.txtPriceSymbolRemoteTw)
    TextView txtPriceSymbolRemoteTw;

    @ViewId(R.id.txtPriceSymbolInd)
    TextView txtPriceSymbolInd;

    @ViewId(R.id.txtPriceSymbolRemoteInd)
    TextView txtPriceSymbolRemoteInd;

    @ViewId(R.id.txtRemoteService)
    TextView txtRemoteService;

    @ViewId(R.id.txtFirstTimeOffer)
    TextView txtFirstTimeOffer;

    @ViewId(R.id.txtOnlineConsultFee)
    TextView txtOnlineConsultFee;

    @ViewId(R.id.txtAllTaxes)
    TextView txtAllTaxes;

    @ViewId(R.id.txtTotalPay)
    TextView txtTotalPay;

    @ViewId(R.id.txtTotalPayAmount)
    TextView txtTotalPayAmount;

    @ViewId(R.id.chkPromoCode)
    CheckBox chkPromoCode;

    @ViewId(R.id.btnPromoCode)
    Button btnPromoCode;

    @ViewId(R.id.llFirstTime)
    LinearLayout llFirstTime;

    @ViewId(R.id.llPCodeOffer)
    LinearLayout llPCodeOffer;

    /**
     * The wallet section is a CardView, not a LinearLayout as the other sections are.
     */
    @ViewId(R.id.llWallet)
    CardView llWallet;

    @ViewId(R.id.llWalletOffer)
    LinearLayout llWalletOffer;

    @ViewId(R.id.rootLayout)
    RelativeLayout rootLayout;

    @ViewId(R.id.edtPromoCode)
    EditText edtPromoCode;

    @ViewId(R.id.btnOffApply)
    Button btnOffApply;

    @ViewId(R.id.txtType)
    TextView txtType;

    @ViewId(R.id.txtCouncil)
    TextView txtCouncil;

    @ViewId(R.id.txtCouncilId)
    TextView txtCouncilId;

    @ViewId(R.id.txtFrom)
    TextView txtFrom;

    @ViewId(R.id.txtPromoCodeOffer)
    TextView txtPromoCodeOffer;

    @ViewId(R.id.txtValuePromoCode)
    TextView txtValuePromoCode;

    @ViewId(R.id.txtPromoCodeApplied)
    TextView txtPromoCodeApplied;

    @ViewId(R.id.chkOffApply)
    CheckBox chkOffApply;

    @ViewId(R.id.txtDiscount)
    TextView txtDiscount;

    @ViewId(R.id.radioGpFaceSkin)
    RadioGroup radioGpFaceSkin;

    @ViewId(R.id.chkWalletAmount)
    CheckBox chkWalletAmount;

    @ViewId(R.id.txtWalletOffer)
    TextView txtWalletOffer;

    @ViewId(R.id.txtWalletCalculation)
    TextView txtWalletCalculation;

    @ViewId(R.id.btnWalletAmount)
    Button btnWalletAmount;

    @ViewId(R.id.btnProceedPayment)
    Button btnProceedPayment;

    @ViewId(R.id.txtConsultOnline)
    TextView txtConsultOnline;

    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;

    @ViewId(R.id.txtCharges)
    TextView txtCharges;

    @ViewId(R.id.remoteservicefeelayout)
    LinearLayout remoteservicelayout;

    @ViewId(R.id.txtRemoServiceFee)
    TextView txtRemoServiceFee;

    @ViewId(R.id.consult_charges_layout)
    LinearLayout consultChargesLayout;

    /**
     * The field name differs from its view id, so search by the id when tracing layout changes.
     */
    @ViewId(R.id.relConsultationFeeSum)
    RelativeLayout relConsultaitonFeeSum;

    @ViewId(R.id.txtFaceSkinMsg)
    TextView txtFaceSkinMsg;

    @ViewId(R.id.txtWallet)
    TextView txtWallet;

    @ViewId(R.id.btnDone)
    Button btnDone;

    /**
     * While this panel is visible, back presses are swallowed; see onBackPressed.
     */
    @ViewId(R.id.relMainSkinOption)
    RelativeLayout relMainSkinOption;

    @ViewId(R.id.relMainAudio)
    RelativeLayout relMainAudio;

    @ViewId(R.id.scrollView)
    ScrollView scrollView;

    @ViewId(R.id.relMainPromoCode)
    RelativeLayout relMainPromoCode;

    @ViewId(R.id.relMainWallet)
    RelativeLayout relMainWallet;

    /**
     * A LinearLayout rather than a Button, so the whole layout is the click target.
     */
    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @ViewId(R.id.txtWalletMsg)
    TextView txtWalletMsg;

    @ViewId(R.id.txtWalletApplied)
    TextView txtWalletApplied;

    @ViewId(R.id.llMedical)
    LinearLayout llMedical;

    @Override
    public void onBackPressed() {
        // While the skin option panel is showing, back only logs and the screen stays open.
        // Something else must hide the panel before back can leave.
        if (relMainSkinOption.getVisibility() == View.VISIBLE) {

            L.d(this.getClass().getSimpleName(), "View Visible");
        } else {
            // Framework back handling runs first, then superOnBackPressed.
            super.onBackPressed();
            superOnBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled, so the camera request must be made with that code for
        // its result to reach the presenter.
        if (requestCode == 1) {// If request is cancelled, the result arrays are empty.
            // A cancelled request gives empty arrays, which fall to the deny branch like a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");

                // The flag is set before openPageAccordingOptionSelect runs, so the page opens
                // with the granted value already stored.
                consultPaymentPresnter.setPaymentVariableDenyPermission(true);
                consultPaymentPresnter.openPageAccordingOptionSelect();

            } else {
                // On denial, the flag is set to false and the event is logged before the popup is
                // shown.
                consultPaymentPresnter.setPaymentVariableDenyPermission(false);
                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");

                consultPaymentPresnter.showConcernPopUp();
            }
        }

    }
}
