/*
 * Drives the doctor-consultation checkout screen. It fills in the doctor card from one of three
 * intent sources, loads the user's wallet points, and for the default scid auto-applies a promo
 * code. It then recomputes the payable total whenever the first-time, wallet or promo offers are
 * toggled. Amounts live in the view's text fields: paymentCalculation and payTotal parse them
 * back, so those fields act as shared state alongside the offer flags and discount. Proceeding
 * calls hitPaymentApi, which goes either to makePayment and then gateway details, or straight to
 * gateway details. The gateway-details result opens the payment web view, starts the consult
 * directly, or buys a special package. Every server reply comes back through onCallback or
 * onError, keyed by the same action strings passed to the model.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.Doctor;
import com.norsato.components.model.consult.consultstatus.DoctorDetails;
import com.norsato.components.model.home.Response;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.payment.CCDetailModel;
import com.norsato.components.model.purchasepackage.PurchaseSpecialPackageResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.features.consult.consultdetail.payment.utility.ServiceUtility;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for ConsultPaymentActivity that also acts as the click listener, the checkbox listener
 * and the network callback. One onClick and one onCheckedChanged serve every button and checkbox,
 * branching on the view id. Every model request passes an action string that onCallback and
 * onError match with equalsIgnoreCase, so renaming an action on one side breaks the dispatch.
 */
public class ConsultPaymentPresnter extends BasePresenter<ConsultPaymentPresnter, ConsultPaymentActivity>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiCallback {

    private static final String TAG = "ConsultPaymentPresnter";
    /**
     * Every network request in this presenter goes through this model, passing this presenter as
     * the callback. It must therefore be available before onCreatePresenter issues the points
     * request.
     */
    @Model
    ConsultPaymentModel consultPaymentModel;
    /**
     * Action name used both to ask the model for payment-gateway details and to recognise that
     * reply in onCallback.
     */
    private String CCDETAIL = "ccdetail";
    /**
     * Raw appointment JSON taken from the "object" extra. It is forwarded unchanged to the
     * follow-up screens and parsed into a JsonObject only when the start-consult request is built.
     */
    String strObect;
    /**
     * True when the doctor's specialization type is "1" or missing, false for any other non-empty
     * value.
     */
    private boolean isDermatologist = true;
    /**
     * Offer flags read by paymentCalculation and hitPaymentApi. firstPromoSelected records that
     * the promo was applied while neither wallet nor first-time offer was active. It makes a later
     * wallet selection recompute the promo on the wallet-reduced price.
     */
    private boolean isFirstTimeSelected;
    private boolean isWalletSelected;
    private boolean isPromoCodeSelected;
    private boolean firstPromoSelected;
    /**
     * Wallet values from the points response. totalWalletAmount is points times onePointValue,
     * maxUse is a point count, and maxRsUse is maxUse times onePointValue. For example, 400 points
     * at 0.25 give 100, and a maxUse of 200 gives a maxRsUse of 50.
     */
    private float onePointValue;
    private float totalWalletAmount;
    /**
     * Last total computed by payTotal. It is the base for the wallet eligibility check and for the
     * first promo offer shown in the normal flow.
     */
    private float totoalPaymentToPay;
    private float maxUse;
    private float maxRsUse;
    /**
     * Amount string sent to the gateway and to the start-consult request. It is assigned only in
     * the gateway-details branch of onCallback, so it has no value before that reply arrives.
     */
    private String vAmount;
    /**
     * Locally generated order number, replaced every time onStart runs. It is sent as
     * transactionId for start-consult and special-package purchases.
     */
    private String orderId;
    /**
     * Temporary transaction id from the makePayment reply. -1 means none, and requests add
     * walletTranId only when the value differs from -1.
     */
    private Integer tempTransId = -1;
    private DoctorListModel doctorListModel;
    private DoctorDetails doctorDetails;
    private String campignId;
    String clickFrom;
    private float listpricefloat;
    private float sellingpricefloat;
    /**
     * 0 for a normal consult and 1 for the special-package flow. Many branches skip the normal fee
     * recalculation when this is 1.
     */
    private int spackage = 0;
    private String couponcode = "";
    private AlertDialog alert_dialog = null;
    /**
     * Billing contact defaults, overwritten by the email and phone in the points response when
     * present.
     */
    private String finalEmail = "user@mail.example";
    private String finalPhone = "5550100000";
    /**
     * Last string received on the event bus. It is passed to the payment web view as the "Option
     * For NonDerma" extra.
     */
    private String selectOption = "";
    /**
     * Clinic and specialization texts sent to the payment screen. The defaults stand until Proceed
     * recomputes them from whichever doctor model is present.
     */
    String clincType = Constants.NA;
    String specializationType = "1";
    /**
     * Read from secure preferences and replaced with "1" when empty. Only scid "1" keeps the
     * remote service fee visible and triggers the automatic promo request after the points reply.
     */
    private String scid;
    /**
     * Set on every promo request so the reply handler knows whether the user pressed Apply. The
     * failure dialog in the normal flow appears only when this is true.
     */
    private boolean isautoApply;
    /**
     * Promo discount as a percentage. At 100 or more, payTotal stops adding the remote service fee
     * and the gateway step is skipped in favour of a direct start-consult.
     */
    private float discount;
    private boolean isCamPermission = true;
    /**
     * Starts from the build config and is forced to 0 in the gateway-details reply when the total
     * text is empty or not positive. At 0 no money is charged, and onResume and onNewIntent go
     * straight to the concern screen.
     */
    Integer finalByPass = BeautyBuildConfig.BYE_PASS;
    /**
     * Set by showConcernPopUp. Combined with a zero bypass it makes onResume open the concern
     * screen again.
     */
    private boolean isPaymentDone;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Logs the checkout screen view to the app's analytics.
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Doctor_Consult_Checkout_Page");
        // scid chooses the request context for every API call here. An empty stored value falls
        // back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbar_text, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDoctorName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSpecailization, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtFrom, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtCouncil, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDocExp, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtCharges, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtConsultOnline, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().consultFeeCharges, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtRemoteService, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAllTaxes, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtTotalPayAmount, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWalletApplied, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtPromoCodeApplied, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDiscount, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWalletMsg, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWalletCalculation, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnWalletAmount, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnPromoCode, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnProceedPayment, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtFaceSkinMsg, "swiss_round");

        // Shows only one set of currency-symbol views: the Indian set when Constants.isIndian is
        // true, the other set otherwise.
        if (Constants.isIndian) {
            getBaseView().txtPriceSymbolInd.setVisibility(View.VISIBLE);
            getBaseView().txtPriceSymbolRemoteInd.setVisibility(View.VISIBLE);
            getBaseView().txtPriceSymbolTotalInd.setVisibility(View.VISIBLE);

            getBaseView().txtPriceSymbolTw.setVisibility(View.GONE);
            getBaseView().txtPriceSymbolRemoteTw.setVisibility(View.GONE);
            getBaseView().txtPriceSymbolTotalTw.setVisibility(View.GONE);

        } else {
            getBaseView().txtPriceSymbolInd.setVisibility(View.GONE);
            getBaseView().txtPriceSymbolRemoteInd.setVisibility(View.GONE);
            getBaseView().txtPriceSymbolTotalInd.setVisibility(View.GONE);

            getBaseView().txtPriceSymbolTw.setVisibility(View.VISIBLE);
            getBaseView().txtPriceSymbolRemoteTw.setVisibility(View.VISIBLE);
            getBaseView().txtPriceSymbolTotalTw.setVisibility(View.VISIBLE);
        }
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
        strObect = getBaseView().getIntent().getStringExtra("object");
        Bundle bundle = getBaseView().getIntent().getExtras();
        // Coupon passed in by the caller. The special-package branch below reads it from the
        // bundle again, and the Apply button overwrites it with the typed code.
        couponcode=getBaseView().getIntent().getStringExtra("coupon_code");

        // Picks the doctor source. A serialized DoctorListModel under "docDetail" comes first.
        // Next is a ConsultStatus parcel when the screen was opened from "Remote Consult" or
        // "blogDetail". Last is the special package, chosen when the bundle's packages entry
        // equals "1". If none matches, the doctor card stays unfilled.
        if (bundle.getSerializable("docDetail") != null) {
            doctorListModel = (DoctorListModel) bundle.getSerializable("docDetail");
            setUiData(doctorListModel);
        } else if (getBaseView().getIntent().getStringExtra("clickFrom") != null &&
                (getBaseView().getIntent().getStringExtra("clickFrom").equalsIgnoreCase("Remote Consult")||getBaseView().getIntent().getStringExtra("clickFrom").equalsIgnoreCase("blogDetail"))) {
            // The parcel carries both the doctor's account (name, image) and the doctor's
            // professional details (fee, clinic, experience).
            ConsultStatus consultStatus = bundle.getParcelable("consultStatus");
            doctorDetails = consultStatus.getDoctorDetails();
            Doctor doctor = consultStatus.getDoctor();

            getBaseView().txtDoctorName.setText(doctor.getUserName());
            if (doctorDetails.getSpecializationType() != null && !doctorDetails.getSpecializationType().isEmpty()) {
                if (doctorDetails.getSpecializationType().equalsIgnoreCase("1")) {
                    isDermatologist = true;
                } else {
                    isDermatologist = false;
                }
            } else {
                isDermatologist = true;
            }

            getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorDetails.getSpecialization(), getBaseView().getBaseContext()));
            // When the clinic type resolves to the text "0", the medical section and the
            // specialization line are hidden.
            if (Utilities.getDoctorSpecializationText(doctorDetails.getClinicType(), getBaseView().getBaseContext()).equalsIgnoreCase("0")) {
                hideSpaView();
            }


            getBaseView().txtFrom.setText(doctorDetails.getOfficeAddress());
            if (doctorDetails.getMedicalCouncilId() != null) {
                getBaseView().txtCouncilId.setText(doctorDetails.getMedicalCouncilId().toString());
            } else {
                getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
            }
            if (doctorDetails.getExperience() != null && !doctorDetails.getExperience().isEmpty()) {

                // The experience string must be numeric. A value of 1 or less gets the singular
                // "year" label, and anything above 1 gets "years".
                if (Integer.parseInt(doctorDetails.getExperience()) > 1) {
                    getBaseView().txtExpValue.setText(doctorDetails.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
                } else {
                    getBaseView().txtExpValue.setText(doctorDetails.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
                }

            } else {
                getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
            }
            if ((doctorDetails.getConsultationFee() != null) && !doctorDetails.getConsultationFee().toString().isEmpty()) {
                setPriceWithCountrySymbol(doctorDetails);

            } else {
                // No consultation fee: show "not available" as the text.
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));
            }
            // The fee goes into txtOnlineConsultFee as a bare formatted number, with no symbol or
            // suffix, because paymentCalculation parses this text back with Float.parseFloat.
            if (doctorDetails.getConsultationFee() != null
                    && !doctorDetails.getConsultationFee().toString().equalsIgnoreCase("undefined")
                    && !doctorDetails.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                getBaseView().txtOnlineConsultFee.setText(convertDecimalTwoPoint(Float.valueOf(doctorDetails.getConsultationFee().toString())));
            } else {
                L.i(getClass(), "ConsultationFee is null ");
            }
            // Loads the doctor photo with Glide, using the default profile icon while loading and
            // on error, and caches on disk.
            if (doctor.getProfileImage() != null && !TextUtils.isEmpty(doctor.getProfileImage())) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.d_profile_icon)
                        .error(R.drawable.d_profile_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                getBaseView().imgDoctor.setBorderWidth(2);
                Glide.with(getBaseView()).load(Util.getCorrectURL(doctor.getProfileImage())).apply(options).into(getBaseView().imgDoctor);
            }
        } else if (bundle.getString(getBaseView().getResources().getString(R.string.packages)).equalsIgnoreCase("1")) {
            // Special package: hides wallet and fee rows and records spackage = 1. It requests the
            // promo immediately with the coupon and the campaign id stored under "blogid". The
            // reply is handled by the spackage == 1 part of the applyPromoCode branch in
            // onCallback.
            hideItemForSpecialPackage();
            spackage = Integer.valueOf(bundle.getString(getBaseView().getResources().getString(R.string.packages)));
            couponcode = bundle.getString("coupon_code");
            consultPaymentModel.applyPromoCode1(this, "applyPromoCode", scid, bundle.getString("coupon_code"), bundle.getString("blogid"));
            doctorListModel = (DoctorListModel) bundle.getSerializable("docDetail3");
            getBaseView().txtDoctorName.setText(doctorListModel.getUserName());
            getBaseView().txtFrom.setText(doctorListModel.getOfficeAddress());
            getBaseView().txtCouncilId.setText(doctorListModel.getMedicalCouncilId());
            getBaseView().txtExpValue.setText(doctorListModel.getExperience());
            campignId = bundle.getString("blogid");
            // List and selling prices arrive as integer strings and are widened to float. For
            // example, "999" becomes 999.0, and the list price is what the fee row shows.
            listpricefloat = Integer.valueOf(bundle.getString("listprice"));
            getBaseView().txtOnlineConsultFee.setText(convertDecimalTwoPoint(listpricefloat));
            sellingpricefloat = Integer.valueOf(bundle.getString("sellingprice"));
            Picasso.with(getBaseView()).load(bundle.getString("docimage")).placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).resize(50, 50).centerCrop().into(getBaseView().imgDoctor);
        }

        // Every button routes to onClick and every offer checkbox to onCheckedChanged.
        getBaseView().btnBack.setOnClickListener(this);
        getBaseView().btnOffApply.setOnClickListener(this);
        getBaseView().btnWalletAmount.setOnClickListener(this);
        getBaseView().btnProceedPayment.setOnClickListener(this);
        getBaseView().btnPromoCode.setOnClickListener(this);
        getBaseView().chkOffApply.setOnCheckedChangeListener(this);
        getBaseView().chkWalletAmount.setOnCheckedChangeListener(this);
        getBaseView().chkPromoCode.setOnCheckedChangeListener(this);
        getBaseView().btnDone.setOnClickListener(this);
        getBaseView().edtPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Keeps the promo Apply button disabled whenever the field is empty, so onClick only
            // sees a non-empty code from a user tap.
            @Override
            public void afterTextChanged(Editable editable) {
                // Enable the apply button only while a promo code is entered.
                if (!getBaseView().edtPromoCode.getText().toString().isEmpty()) {
                    viewDisableEnable(getBaseView().btnPromoCode, true);
                } else {
                    viewDisableEnable(getBaseView().btnPromoCode, false);
                }
            }
        });

        // Treats the screen as showing a keyboard when the hidden part of the root layout exceeds
        // one third of its height. For example, a root height of 1800 with a visible frame of 1100
        // gives a difference of 700, which is above 600, so the scroll view moves to 800 and the
        // promo field stays visible.
        getBaseView().rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //r will be populated with the coordinates of your view that
                // area still visible.
                Rect r = new Rect();
                getBaseView().rootLayout.getWindowVisibleDisplayFrame(r);

                int heightDiff = getBaseView().rootLayout.getHeight() - (r.bottom - r.top);
                if (heightDiff > getBaseView().rootLayout.getHeight() / 3) { // if more than 1/3 of screen, its probably a keyboard...
                    getBaseView().scrollView.smoothScrollTo(0, heightDiff + 100);
                    Log.d("Keyboard", "Active");
                } else {
                    Log.d("Keyboard", "Not Active");
                }
            }
        });

        // Starts the first request. The progress indicator stays up until the points reply or
        // error decides whether the automatic promo request follows.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            L.d(TAG, "Start Hit Api For  Action Name: getpatientpointdetails");
            consultPaymentModel.getPatientPointDetails("getpatientpointdetails", this, scid);
        } else {
            L.d(getClass(), "Network connection problem");
        }

        // For a normal consult with a scid other than "1", the remote service fee is set to "0"
        // rather than blank, because payTotal parses this text. The first total is computed
        // immediately from the fee already shown.
        if (spackage == 0) {
            if (scid != null && !scid.equalsIgnoreCase("1")) {
                getBaseView().txtRemoServiceFee.setText("0");
                getBaseView().remoteservicelayout.setVisibility(View.GONE);
            }
            paymentCalculation();
        }

        // Selecting a concern option only logs it here. The choice is read later when Done or
        // Proceed is pressed.
        getBaseView().radioGpFaceSkin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                L.d(TAG, consultPaymentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radioGpFaceSkin));
            }
        });
    }

    /**
     * Writes the fee summary text. "undefined" and the NA constant are shown as they are, followed
     * by "onwards". Otherwise the Indian build puts the Rs string before the amount and other
     * builds put the currency symbol after it. This text is display only and is never parsed.
     */
    private void setPriceWithCountrySymbol(DoctorDetails mdoctorDetails) {
        if (Constants.isIndian) {
            if(mdoctorDetails.getConsultationFee().toString().equalsIgnoreCase("undefined")
            || mdoctorDetails.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)){
                getBaseView().txtInrValue.setText(mdoctorDetails.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));
            }else {
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) + mdoctorDetails.getConsultationFee() + " " + getBaseView().getResources().getString(R.string.onwards));
            }
        } else {

            if (mdoctorDetails.getConsultationFee().toString().equalsIgnoreCase("undefined")
                    || mdoctorDetails.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                getBaseView().txtInrValue.setText(mdoctorDetails.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));
            } else {
                getBaseView().txtInrValue.setText(mdoctorDetails.getConsultationFee() + getBaseView().getResources().getString(R.string.str_currency_syb) + " " + getBaseView().getResources().getString(R.string.onwards));
            }
        }
    }

    /**
     * Fills the doctor card from a list-model doctor. It mirrors the ConsultStatus branch of
     * onCreatePresenter and also sets isDermatologist, which starts as true.
     */
    private void setUiData(DoctorListModel doctorListModel) {
        getBaseView().txtDoctorName.setText(doctorListModel.getUserName());

        if (doctorListModel.getSpecializationType() != null && !doctorListModel.getSpecializationType().isEmpty()) {
            if (doctorListModel.getSpecializationType().equalsIgnoreCase("1")) {
                isDermatologist = true;
            } else {
                isDermatologist = false;
            }
        } else {
            isDermatologist = true;
        }

        getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorListModel.getSpecialization(), getBaseView().getBaseContext()));
        // A clinic type that resolves to "0" hides the medical row and the specialization line, as
        // in the ConsultStatus path.
        if (Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), getBaseView().getBaseContext()).equalsIgnoreCase("0")) {
            hideSpaView();
        }
        if (doctorListModel.getExperience() != null && !doctorListModel.getExperience().isEmpty()) {

            if (Integer.parseInt(doctorListModel.getExperience()) > 1) {
                getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
            } else {
                getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
            }

        } else {
            getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
        }

        // An empty or null fee string shows the NA text instead of a priced summary.
        if (doctorListModel.getConsultationFee() != null && !doctorListModel.getConsultationFee().isEmpty()) {
            setPriceWithCountrySymbol(doctorListModel);
        } else {
            getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));
        }
        getBaseView().txtFrom.setText(doctorListModel.getOfficeAddress());
        if (doctorListModel.getMedicalCouncilId() != null && !doctorListModel.getMedicalCouncilId().isEmpty()) {
            getBaseView().txtCouncilId.setText(doctorListModel.getMedicalCouncilId());
        } else {
            getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
        }

        // The payable fee comes from the int extra "charge", not from the model, and defaults to
        // -1. Only a positive value fills txtOnlineConsultFee. Otherwise the field is left
        // unchanged, and paymentCalculation treats an empty field as 0.
        float charge = getBaseView().getIntent().getIntExtra("charge", -1);
        if (charge != -1 && charge > 0 || charge > 0) {
            getBaseView().txtOnlineConsultFee.setText(convertDecimalTwoPoint(charge));
        } else {
            // Consult fee is not greater than zero.
            L.i(getClass(), "Charge  is not grtaer than 0");
        }
        SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_UUID", "");
        if (doctorListModel.getUserImage() != null && !TextUtils.isEmpty(doctorListModel.getUserImage())) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            getBaseView().imgDoctor.setBorderWidth(2);
            Glide.with(getBaseView()).load(Util.getCorrectURL(doctorListModel.getUserImage())).apply(options).into(getBaseView().imgDoctor);
        }
    }

    /**
     * Overload of the DoctorDetails version for list-model doctors. It uses the same rules,
     * showing "undefined" or NA raw and otherwise placing the symbol by Constants.isIndian.
     */
    private void setPriceWithCountrySymbol(DoctorListModel doctor) {
        if (Constants.isIndian) {

            if(doctor.getConsultationFee().toString().equalsIgnoreCase("undefined")
            || doctor.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)){
                getBaseView().txtInrValue.setText(doctor.getConsultationFee().toString()
                        + " " + getBaseView().getResources().getString(R.string.onwards));
            }else {
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) +
                        doctor.getConsultationFee() + " " +
                        getBaseView().getResources().getString(R.string.onwards));
            }
        } else {

            if (doctor.getConsultationFee().toString().equalsIgnoreCase("undefined")
                    || doctor.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                getBaseView().txtInrValue.setText(doctor.getConsultationFee().toString()
                        + " " + getBaseView().getResources().getString(R.string.onwards));
            } else {
                getBaseView().txtInrValue.setText(doctor.getConsultationFee() +
                        getBaseView().getResources().getString(R.string.str_currency_syb) + " " +
                        getBaseView().getResources().getString(R.string.onwards));
            }
        }
    }

    /**
     * Hides the medical-council block and the specialization line for doctors whose clinic type
     * marks a spa.
     */
    private void hideSpaView() {
        getBaseView().llMedical.setVisibility(View.GONE);
        getBaseView().txtSpecailization.setVisibility(View.GONE);
    }

    /**
     * Recomputes the total from the amounts shown in the text views, treating any empty field as
     * 0. The branches try the flag combinations from most offers to fewest. Only the
     * wallet-plus-promo case with firstPromoSelected and the promo-only case recompute the promo
     * amount from discount and rewrite txtPromoCodeOffer. Every other case subtracts the offers as
     * they are displayed.
     */
    private void paymentCalculation() {
        float actualPrice = 0;
        float offer1Status = 0, offer2Status = 0, offer3Status = 0;
        if (!getBaseView().txtOnlineConsultFee.getText().toString().isEmpty()) {
            actualPrice = Float.parseFloat(getBaseView().txtOnlineConsultFee.getText().toString());
        }
        if (!getBaseView().txtFirstTimeOffer.getText().toString().isEmpty()) {
            offer1Status = Float.parseFloat(getBaseView().txtFirstTimeOffer.getText().toString());
        }
        if (!getBaseView().txtWalletOffer.getText().toString().isEmpty()) {
            offer2Status = Float.parseFloat(getBaseView().txtWalletOffer.getText().toString());
        }
        if (!getBaseView().txtPromoCodeOffer.getText().toString().isEmpty()) {
            offer3Status = Float.parseFloat(getBaseView().txtPromoCodeOffer.getText().toString());
        }

        if (isFirstTimeSelected && isWalletSelected && isPromoCodeSelected) {
            L.e(TAG, "isFirstTimeSelected : " + isFirstTimeSelected +
                    " isWalletSelected : " + isWalletSelected +
                    " isPromoCodeSelected : " + isPromoCodeSelected);
            payTotal(actualPrice - (offer1Status + offer2Status + offer3Status));
        } else if (isFirstTimeSelected && isWalletSelected) {
            L.e(TAG, "isFirstTimeSelected : " + isFirstTimeSelected +
                    " isWalletSelected : " + isWalletSelected);
            payTotal(actualPrice - (offer1Status + offer2Status));
        } else if (isFirstTimeSelected && isPromoCodeSelected) {
            L.e(TAG, "isFirstTimeSelected : " + isFirstTimeSelected +
                    " isPromoCodeSelected : " + isPromoCodeSelected);
            payTotal(actualPrice - (offer1Status + offer3Status));
        } else if (isWalletSelected && isPromoCodeSelected) {
            L.e(TAG, " isWalletSelected : " + isWalletSelected +
                    " isPromoCodeSelected : " + isPromoCodeSelected);
            // The promo was applied before the wallet, so it is recomputed on the wallet-reduced
            // price. For example, a price of 500, a wallet offer of 50 and a 20% promo give 450,
            // then 90 off, for a total of 360 before the service fee.
            if (firstPromoSelected) {
                L.e(TAG, " firstPromoSelected : " + firstPromoSelected);
                float totoaldiscounted = 0.0f;
                totoaldiscounted = actualPrice - offer2Status;
                float offertotal = (totoaldiscounted * (discount)) / 100;
                getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint(offertotal));
                payTotal(totoaldiscounted - offertotal);

            } else {
                L.e(TAG, " firstPromoSelected : " + firstPromoSelected
                        + " isWalletSelected : " + isWalletSelected +
                        " isPromoCodeSelected : " + isPromoCodeSelected);
                payTotal(actualPrice - (offer2Status + offer3Status));
            }

        } else if (isFirstTimeSelected) {
            L.e(TAG, " isFirstTimeSelected : " + isFirstTimeSelected);
            payTotal(actualPrice - offer1Status);
        } else if (isWalletSelected) {
            L.e(TAG, " isWalletSelected : " + isWalletSelected);
            payTotal(actualPrice - offer2Status);
        } else if (isPromoCodeSelected) {
            L.e(TAG, " isPromoCodeSelected : " + isPromoCodeSelected);
            // Promo alone sets firstPromoSelected, so a later wallet selection takes the branch
            // above. For example, a price of 500 at 20% shows 100 off and passes 400 to payTotal.
            float totoaldiscounted = 0.0f;
            firstPromoSelected = true;
            totoaldiscounted = actualPrice;

            double discountvalue = (totoaldiscounted * discount) / 100;
            // At a discount of 100% or more, the shown offer also includes the remote service fee,
            // because payTotal stops adding that fee at this discount level.
            if (discount < 100) {
                getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint((float) discountvalue));
            } else {
                // A full discount also covers the remote service fee in the shown offer.
                float serviceFee = Float.parseFloat(getBaseView().txtRemoServiceFee.getText().toString());
                getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint(serviceFee + (float) discountvalue));
            }
            payTotal(totoaldiscounted - (float) discountvalue);
        } else {
            L.e(TAG, "Without offer pay : True");
            payTotal(actualPrice);
        }
    }

    /**
     * Adds the remote service fee unless the discount is 100% or more. For example, 400 plus a fee
     * of 50 gives 450, while a full discount of a 500 price passes 0 and the total stays 0. The
     * result is stored in totoalPaymentToPay and shown in txtTotalPay, which the gateway step
     * reads back.
     */
    private void payTotal(float discountPrice) {
        if (discount < 100) {
            totoalPaymentToPay = discountPrice + Float.parseFloat(getBaseView().txtRemoServiceFee.getText().toString());
        } else {
            totoalPaymentToPay = discountPrice;
        }
        getBaseView().txtTotalPay.setText(convertDecimalTwoPoint(totoalPaymentToPay));
    }

    /**
     * @param mAmount the amount like 0.0f
     * @return the amount formatted with {@link Constants#DECIMAL_FORMAT}
     */
    private String convertDecimalTwoPoint(float mAmount) {
        // DecimalFormat built from a pattern uses the default locale's symbols. Several callers
        // parse this output again with Float.parseFloat.
        return new DecimalFormat(Constants.DECIMAL_FORMAT).format(mAmount);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on view id. Each handled case first passes the view to Util.preventTwoClick.
        switch (v.getId()) {
            case R.id.btnBack:
                Util.preventTwoClick(v);
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
                break;
            case R.id.btnDone:
                Util.preventTwoClick(v);
                // Done needs a chosen concern option. Without one, it only shows a toast.
                String checkedOption = consultPaymentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radioGpFaceSkin);
                if (!checkedOption.isEmpty()) {
                    openPageAccordingOptionSelect();
                } else {
                    // Face or skin not selected
                    Toast.makeText(getBaseView(), R.string.str_please_select_concern, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnOffApply:
                Util.preventTwoClick(v);
                // Setting the checkbox fires onCheckedChanged, which resets the card border and
                // recalculates. The selected border is therefore applied after setChecked so it is
                // not overwritten.
                isFirstTimeSelected = true;
                getBaseView().btnOffApply.setVisibility(View.GONE);
                getBaseView().chkOffApply.setVisibility(View.VISIBLE);
                getBaseView().chkOffApply.setChecked(true);
                getBaseView().llFirstTime.setVisibility(View.VISIBLE);
                getBaseView().relMainAudio.setBackground(getBaseView().getResources().getDrawable(R.drawable.selected_border_color));
                paymentCalculation();
                break;
            case R.id.btnProceedPayment:
                Util.preventTwoClick(v);
                // When camera permission was not refused, Proceed logs a zero-amount purchase
                // event in INR. It then takes the clinic and specialization texts from the list
                // model if present, or else from the ConsultStatus details, and starts the payment
                // chain. After a refusal, Proceed only routes to the concern screens.
                if (isCamPermission) {
                    BeautyApplication.getInstance().logFirebaseEvent("Process_to_Payment_button", "clicked");
                    // Logs an app event.
                    if (BaseActivity.baseActivity != null && BaseActivity.logger != null) {
                        BigDecimal totalPaise = BigDecimal.valueOf(0.0);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Made Payment", "Made Payment");
                        BaseActivity.logger.logPurchase(totalPaise, Currency.getInstance("INR"), bundle1);
                    }
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        if (doctorListModel != null) {
                            clincType = Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), getBaseView());
                            specializationType = Utilities.getDoctorSpecializationText(doctorListModel.getSpecializationType(), getBaseView());
                        } else {
                            if (doctorDetails != null) {
                                clincType = Utilities.getDoctorSpecializationText(doctorDetails.getClinicType(), getBaseView());
                                specializationType = Utilities.getDoctorSpecializationText(doctorDetails.getSpecializationType(), getBaseView());
                            }
                        }
                        hitPaymentApi();
                        L.d(TAG, "SpecializationType: " + specializationType + "ClincType: " + clincType);
                    } else {
                        L.i(getClass(), "Network connection problem");
                        Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                    }
                } else {
                    openPageAccordingOptionSelect();
                }
                break;
            case R.id.btnPromoCode:
                Util.preventTwoClick(v);
                BeautyApplication.getInstance().logFirebaseEvent("Apply_Promocode_Button", "clicked");

                // Logs an app event.
                if (BaseActivity.baseActivity != null && BaseActivity.logger != null) {
                    Bundle validationparams = new Bundle();
                    validationparams.putString("fb_content", "Put Promocode");
                    BaseActivity.logger.logEvent("fb_mobile_spent_credits", 0.0, validationparams);
                }
                // A user-initiated request passes true for both flags, so it shows progress and
                // shows the failure dialog if the code is rejected.
                if (!getBaseView().edtPromoCode.getText().toString().isEmpty()) {
                    couponcode = getBaseView().edtPromoCode.getText().toString();
                    hitApiForApplyPromoCode(true, true);
                }
                break;
            case R.id.btnWalletAmount:
                Util.preventTwoClick(v);
                // The wallet can be used only when the current total is at least maxRsUse. For
                // example, a total of 300 with a maxRsUse of 50 passes, and a total of 40 shows
                // the alert. txtWalletOffer already holds maxRsUse from the points reply.
                // setChecked triggers the recalculation in onCheckedChanged, and the selected
                // border is set afterwards so it sticks.
                if (totoalPaymentToPay >= maxRsUse) {
                    isWalletSelected = true;
                    getBaseView().btnWalletAmount.setVisibility(View.GONE);
                    getBaseView().chkWalletAmount.setVisibility(View.VISIBLE);
                    getBaseView().chkWalletAmount.setChecked(true);
                    getBaseView().llWalletOffer.setVisibility(View.VISIBLE);
                    getBaseView().txtWalletCalculation.setVisibility(View.VISIBLE);
                    getBaseView().txtWalletMsg.setVisibility(View.GONE);
                    walletCalculation();
                    getBaseView().relMainWallet.setBackground(getBaseView().getResources().getDrawable(R.drawable.selected_border_color));
                } else {
                    Utilities.showDialog(getBaseView(), "Promo Alert", "Total Payable amount should be atleast" + " \u20B9" + convertDecimalTwoPoint(maxRsUse) + " to use wallet amount.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes by the chosen concern and stores it as 1, 2 or 3 under "concern". Face/skin opens the
     * category screen. Non-face/skin opens the consult screen, skipping pre-questions, once camera
     * permission is granted; without it, only the permission request is made. Any other choice
     * opens the consult screen as coming from Payment. The option panel is hidden in every case.
     */
    public void openPageAccordingOptionSelect() {
        String concernType = consultPaymentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radioGpFaceSkin);
        if (concernType.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_face_skin))) {
            SecurePreferencesManager.getInstance().putInt("concern", 1);
            Intent intent = new Intent(getBaseView(), CategoriesActivityUpdate.class);
            intent.putExtra("object", strObect);
            getBaseView().startActivity(intent);
        } else if (concernType.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_non_face_skin))) {
            SecurePreferencesManager.getInstance().putInt("concern", 2);
            // Ask Camera Permission Before opening ConsultActivity.
            if (!Utilities.isCameraGranted(getBaseView())) {
                Utilities.askCameraPermission(getBaseView());
            } else {
                Intent intent = new Intent(getBaseView(), ConsultActivity.class);
                intent.putExtra("object", strObect);
                intent.putExtra("isoptionface", false);
                intent.putExtra("skipprequestion", true);
                getBaseView().startActivity(intent);
            }
        } else {
            SecurePreferencesManager.getInstance().putInt("concern", 3);
            Intent intent = new Intent(getBaseView(), ConsultActivity.class);
            intent.putExtra("clickFrom", "Payment");
            intent.putExtra("object", strObect);
            getBaseView().startActivity(intent);
        }
        getBaseView().relMainSkinOption.setVisibility(View.GONE);
    }

    /**
     * isautoApply is stored before the request so the reply handler can decide on the error
     * dialog. Progress is shown only when showProgress is true, and then with the isautoApply
     * value. The automatic call after the points reply passes false and false, so it is silent.
     */
    private void hitApiForApplyPromoCode(boolean isautoApply, boolean showProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            this.isautoApply = isautoApply;
            if (showProgress) {
                getBaseView().showHideProgress(isautoApply);
            }
            L.d(TAG, "Start Hit Api For  Action Name: applyPromoCode");
            consultPaymentModel.applyPromoCode(this, "applyPromoCode", scid, this.couponcode);
        } else {
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }


    private void walletCalculation() {
        String walletOfferText = getBaseView().txtWalletOffer.getText().toString();
        float walletOfferPrice = walletOfferText.isEmpty() ? 0 : Float.parseFloat(walletOfferText);
        float remainingAmount = totalWalletAmount - walletOfferPrice;
        getBaseView().txtWallet.setText("Wallet Amount : " + "\u20B9" + convertDecimalTwoPoint(remainingAmount));
        getBaseView().txtWalletCalculation.setText("\u20B9" + convertDecimalTwoPoint(totalWalletAmount) + " - " + "\u20B9" + convertDecimalTwoPoint(walletOfferPrice) + " = " + "\u20B9" + convertDecimalTwoPoint(remainingAmount));
    }

    /**
     * @return current time in milliseconds in string format
     */
    private String getCurrenttimeinMills() {
        Date date = new Date();
        long time = date.getTime();
        return "" + time;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh random order number from ServiceUtility.randInt over 0 to 9999999 on each start.
        // Returning to the screen therefore sends a different transactionId.
        orderId = Integer.valueOf(ServiceUtility.randInt(0, 9999999)).toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic setChecked calls also land here, but only when the state actually changes.
        // Each case acts on unchecking: it clears the flag and restores the Apply button. In every
        // case it resets the card border and recalculates the normal total.
        switch (buttonView.getId()) {
            case R.id.chkOffApply:
                Util.preventTwoClick(buttonView);
                if (!getBaseView().chkOffApply.isChecked()) {
                    isFirstTimeSelected = false;
                    getBaseView().btnOffApply.setVisibility(View.VISIBLE);
                    getBaseView().chkOffApply.setVisibility(View.GONE);
                    getBaseView().chkOffApply.setChecked(false);
                    getBaseView().llFirstTime.setVisibility(View.GONE);
                }
                getBaseView().relMainAudio.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_border_color));
                if (spackage == 0) {
                    paymentCalculation();
                }
                break;
            case R.id.chkWalletAmount:
                Util.preventTwoClick(buttonView);
                if (!getBaseView().chkWalletAmount.isChecked()) {
                    isWalletSelected = false;
                    // Dropping the wallet also clears firstPromoSelected. A promo that stays
                    // applied then uses the promo-only branch, and the order of application is
                    // rebuilt from there.
                    firstPromoSelected = false;
                    getBaseView().btnWalletAmount.setVisibility(View.VISIBLE);
                    getBaseView().chkWalletAmount.setVisibility(View.GONE);
                    getBaseView().chkWalletAmount.setChecked(false);
                    getBaseView().llWalletOffer.setVisibility(View.GONE);
                    getBaseView().txtWallet.setText("Wallet Amount : " + "\u20B9" + convertDecimalTwoPoint(totalWalletAmount));
                    getBaseView().txtWalletCalculation.setVisibility(View.GONE);
                    getBaseView().txtWalletMsg.setVisibility(View.VISIBLE);
                }
                getBaseView().relMainWallet.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_border_color));
                if (spackage == 0) {
                    paymentCalculation();
                }
                break;
            // In the normal flow, checking the promo box clears the typed code and greys out
            // Apply. Clearing the text also fires the watcher, which disables the button too.
            // Unchecking removes the promo and restores entry. In the special-package flow, the
            // box is locked instead.
            case R.id.chkPromoCode:
                Util.preventTwoClick(buttonView);
                if (spackage == 0) {
                    if (getBaseView().chkPromoCode.isChecked()) {
                        getBaseView().edtPromoCode.setText("");
                        getBaseView().btnPromoCode.setEnabled(false);
                        getBaseView().btnPromoCode.setTextColor(ContextCompat.getColor(getBaseView(), R.color.edit_text_hint));
                        getBaseView().btnPromoCode.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_apply_boarder));

                    } else {
                        isPromoCodeSelected = false;
                        firstPromoSelected = false;
                        getBaseView().edtPromoCode.setVisibility(View.VISIBLE);
                        getBaseView().txtValuePromoCode.setVisibility(View.GONE);
                        getBaseView().btnPromoCode.setVisibility(View.VISIBLE);
                        getBaseView().chkPromoCode.setVisibility(View.GONE);
                        getBaseView().chkPromoCode.setChecked(false);
                        getBaseView().llPCodeOffer.setVisibility(View.GONE);
                    }
                    getBaseView().relMainPromoCode.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_border_color));
                    paymentCalculation();
                } else {
                    getBaseView().chkPromoCode.setEnabled(false);
                    getBaseView().chkPromoCode.setFocusable(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallback(String action, Object model) {
        L.d(TAG, "Action Name :-" + action);
        // Replies that arrive after the view is gone are only logged.
        if (getBaseView() != null) {
            // Gateway-details reply. It decides the amount and the server-relative return URLs,
            // then takes one of three routes. The first route opens the payment web view. The
            // second starts the consult directly, used when nothing is charged or the discount is
            // 100% or more. The third, for a special package with nothing to charge, buys the
            // package.
            if (action.equalsIgnoreCase(CCDETAIL)) {
                CCDetailModel ccDetailModel = (CCDetailModel) model;
                String url_access_code = ccDetailModel.getAccessCode();
                String url_merchant_id = String.valueOf(ccDetailModel.getMerchantId());
                String url_currency = getBaseView().getString(R.string.str_inr);
                // An empty or non-positive total forces the zero-charge route, whatever the build
                // config said. For example, a total of 0.00 makes vAmount "0".
                if (getBaseView().txtTotalPay.getText().toString().isEmpty()) {
                    finalByPass = 0;
                } else {
                    if (Float.parseFloat(getBaseView().txtTotalPay.getText().toString()) <= 0) {
                        finalByPass = 0;
                    }
                }

                if (finalByPass == 0) {
                    vAmount = String.valueOf(0);
                } else if (finalByPass == 1) {
                    // production Amount = txtTotalPay.getText() debug Amount = 1
                    if (BeautyBuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
                        vAmount = String.valueOf(1);
                    } else {
                        vAmount = String.valueOf(getBaseView().txtTotalPay.getText());
                    }
                }

                final String url_orderId = ccDetailModel.getOrderId();
                String redirectUrl;
                String cancelUrl;
                String rsaKeyUrl;
                // Return and key URLs are built on a different base when the configured server URL
                // contains that specific address, and on SERVER_URL otherwise. The key URL is also
                // published through Constants.Payment.RSA_URL for other screens.
                if (BeautyBuildConfig.SERVER_URL.contains("http://consult-server.example:8181/")) {
                    redirectUrl = "http://consult-server.example:8182/" + ccDetailModel.getRedirectUrl();
                    cancelUrl = "http://consult-server.example:8182/" + ccDetailModel.getCancelUrl();
                    rsaKeyUrl = "http://consult-server.example:8182/" + ccDetailModel.getRsaUrl();
                } else {
                    redirectUrl = BeautyBuildConfig.SERVER_URL + ccDetailModel.getRedirectUrl();
                    cancelUrl = BeautyBuildConfig.SERVER_URL + ccDetailModel.getCancelUrl();
                    rsaKeyUrl = BeautyBuildConfig.SERVER_URL + ccDetailModel.getRsaUrl();
                }
                Constants.Payment.RSA_URL = rsaKeyUrl;
                if (finalByPass == 1) {
                    L.d(TAG, "Discount :- " + discount);
                    // The gateway is used while the discount is under 100, and always for a
                    // special package. A full discount on a normal consult goes straight to
                    // start-consult.
                    if ((discount < 100) || spackage == 1) {
                        getBaseView().showHideProgress(false);
                        if (!url_access_code.equals("") && !url_merchant_id.equals("") && !url_currency.equals("") && !vAmount.equals("")) {
                            Intent intent = new Intent(getBaseView(), WebViewActivity.class);
                            intent.putExtra("clickFrom", clickFrom);
                            intent.putExtra("object", strObect);
                            intent.putExtra("access_code", url_access_code);
                            // The Indian build uses merchant_id, amount and order_id keys, and
                            // other builds use MerchantID, Amt and MerchantOrderNo. This path
                            // sends the order id from the gateway-details reply, not the local
                            // orderId.
                            if (Constants.isIndian) {
                                intent.putExtra("merchant_id", url_merchant_id);
                                intent.putExtra("amount", vAmount);
                                intent.putExtra("order_id", url_orderId);
                            } else {
                                intent.putExtra("MerchantID", url_merchant_id);
                                intent.putExtra("Amt", vAmount);
                                intent.putExtra("MerchantOrderNo", url_orderId);
                            }
                            intent.putExtra("currency", url_currency);
                            intent.putExtra("redirect_url", redirectUrl);
                            intent.putExtra("cancel_url", cancelUrl);
                            intent.putExtra("rsa_key_url", rsaKeyUrl);
                            intent.putExtra("walletTranId", tempTransId);
                            intent.putExtra("billing_country", "India");
                            intent.putExtra("billing_email", finalEmail);
                            intent.putExtra("billing_tel", finalPhone);
                            intent.putExtra("spackage", spackage);
                            intent.putExtra("campaignId", campignId);
                            intent.putExtra("clinicType", clincType);
                            intent.putExtra("specializationType", specializationType);
                            intent.putExtra("Option For NonDerma", selectOption);
                            getBaseView().startActivity(intent);
                        } else {
                            Log.d("Payment Params", "All parameters are mandatory");
                        }
                    } else {
                        L.d(TAG, "hitApiForStartConsult for 100% discount");
                        hitApiForStartConsult();
                    }
                } else {
                    // With nothing to charge, a special package is bought directly. The local
                    // orderId is sent as transactionId, and walletTranId is added only when
                    // makePayment produced one.
                    if (spackage == 1) {
                        //Call purchaseSpecialPackage API here for special package case.
                        HashMap<String, Object> params1 = new HashMap<>();
                        params1.put("campaignId", campignId);
                        params1.put("serviceType", "special_package");
                        params1.put("transactionId", orderId);
                        params1.put("appType", "1");
                        if (tempTransId != -1) {
                            params1.put("walletTranId", tempTransId);
                        }
                        String value = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                        if (value == null || value.equalsIgnoreCase("")) {
                            value = "1";
                        }

                        getBaseView().showHideProgress(true);
                        L.d(TAG, "Start Hit Api For  Action Name: purchaseSpecialPackage");
                        consultPaymentModel.purchaseSpecialPackage(this, value, params1, "purchaseSpecialPackage");
                    } else {
                        L.d(TAG, "hitApiForStartConsult");
                        hitApiForStartConsult();
                    }
                }
            } else if (action.equalsIgnoreCase("startconsultion")) {
                getBaseView().showHideProgress(false);
                StartConsultPojo startConsultPojo = (StartConsultPojo) model;
                if (startConsultPojo.getResponseCode().equals("200") && startConsultPojo.getSuccess().equals("true")) {
                    String status = startConsultPojo.getResponse().getStatus();
                    String consultId = startConsultPojo.getResponse().getConsultId();
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultId);
                    L.d("consultStatus", status);
                    L.d("consultId", "" + consultId);
                    if (status != null && status.equalsIgnoreCase("1")) {
                        SecurePreferencesManager.getInstance().putBoolean("isfirsttimeConsult", true);
                    }
                    showConcernPopUp();
                } else {
                    Utilities.showDialog(getBaseView(), "Promo Alert", startConsultPojo.getResponse().getDescription());
                    L.i(getClass(), "StartConsult  data is null or Response success is false");
                }
            } else if (action.equalsIgnoreCase("purchaseSpecialPackage")) {
                getBaseView().showHideProgress(false);
                PurchaseSpecialPackageResponse specialPackageResponse = (PurchaseSpecialPackageResponse) model;
                if (specialPackageResponse.getResponseCode().equals("200") && specialPackageResponse.getSuccess().equals("true")) {
                    String msg = specialPackageResponse.getResponse().getDescription();
                    Toast.makeText(getBaseView(), msg, Toast.LENGTH_LONG).show();
                    String specialMsg = getBaseView().getResources().getString(R.string.str_special_pack_msg);
                    Utilities.showDialog(getBaseView(), "Success", specialMsg);
                } else {
                    L.i(getClass(), "Something went wrong");
                }
            } else if (action.equalsIgnoreCase("getpatientpointdetails")) {
                SBPointModel sbPointModel = (SBPointModel) model;
                if (sbPointModel.getSuccess() != null && sbPointModel.getSuccess().equalsIgnoreCase("true")) {
                    Response response = sbPointModel.getResponse();
                    if (response.getEmail() != null) {
                        finalEmail = response.getEmail();
                    }
                    if (response.getPhoneNumber() != null) {
                        finalPhone = response.getPhoneNumber();
                    }
                    if (response != null && (response.getUserPoints() != null) && (response.getUserPoints() > 0)) {
                        Long userPoints = response.getUserPoints();
                        onePointValue = Float.parseFloat(response.getOnePointValue());
                        totalWalletAmount = userPoints * onePointValue;
                        getBaseView().txtWallet.setText("Wallet Amount : " + "\u20B9" + convertDecimalTwoPoint(totalWalletAmount));
                        // Without a maxUse value, maxRsUse stays at its previous value, 0 unless
                        // set before. The wallet can then be applied with a zero offer.
                        if (response.getMaxUse() != null && !response.getMaxUse().isEmpty()) {
                            maxUse = Float.parseFloat(response.getMaxUse());
                            maxRsUse = maxUse * onePointValue;
                            getBaseView().txtWalletMsg.setVisibility(View.VISIBLE);
                            getBaseView().txtWalletMsg.setText("Max " + "\u20B9" + convertDecimalTwoPoint(maxRsUse) + " for each consult");
                            getBaseView().txtWalletOffer.setText(convertDecimalTwoPoint(maxRsUse));
                        } else {
                            getBaseView().txtWalletMsg.setVisibility(View.GONE);
                            L.i(getClass(), "Acme maxuse points is null OR Maxuse points is empty");
                        }
                        if (totalWalletAmount < maxRsUse) {
                            viewDisableEnable(getBaseView().btnWalletAmount, false);
                        } else {
                            viewDisableEnable(getBaseView().btnWalletAmount, true);
                        }
                    } else {
                        getBaseView().llWallet.setVisibility(View.GONE);
                        getBaseView().relMainWallet.setVisibility(View.GONE);
                        getBaseView().txtWalletMsg.setVisibility(View.GONE);
                        getBaseView().txtWallet.setText("Wallet Amount : " + "\u20B9" + Constants.INEGER_ZERO);
                        viewDisableEnable(getBaseView().btnWalletAmount, false);
                        L.i(getClass(), "Acme points data is null OR User points is 0");
                    }
                } else {
                    L.i(getClass(), "Acme points data is null or Response success is false");
                }
                // Chains the automatic promo request for a normal consult with scid "1" and leaves
                // the progress indicator to that reply. Every other case hides progress here.
                if (spackage == 0) {
                    if (scid != null && scid.equalsIgnoreCase("1")) {
                        hitApiForApplyPromoCode(false, false);
                    } else {
                        getBaseView().showHideProgress(false);
                    }
                } else {
                    getBaseView().showHideProgress(false);
                }
            } else if (action.equalsIgnoreCase("applyPromoCode")) {
                // Special-package promo reply. The displayed offer always ends as list price minus
                // selling price; for example, 999 - 699 shows 300. calculatesellingprice then sets
                // the total to the selling price when a discount was returned, or to the list
                // price otherwise. Repeated calls give the same result.
                if (spackage == 1) {
                    getBaseView().showHideProgress(false);
                    SocialIdModel socialIdModel = (SocialIdModel) model;
                    if (socialIdModel != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                        if ((socialIdModel.getResponse() != null) && (socialIdModel.getResponse().getDiscount() != null) && (!socialIdModel.getResponse().getDiscount().isEmpty())) {
                            isPromoCodeSelected = true;
                            discount = Float.valueOf(socialIdModel.getResponse().getDiscount());

                            if (isWalletSelected) {
                                float remainprice = Float.parseFloat(getBaseView().txtRemoServiceFee.getText().toString());
                                float finalamountwithoutServiecharge = totoalPaymentToPay - remainprice;
                                double offertotal = (finalamountwithoutServiecharge * (discount)) / 100;
                                getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint((float) offertotal));
                            } else {
                                double offertotal = (totoalPaymentToPay * (discount)) / 100;
                                getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint((float) offertotal));
                            }
                            float offertotal = listpricefloat - sellingpricefloat;
                            getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint(offertotal));
                            calculatesellingprice(isPromoCodeSelected);
                        } else {
                            isPromoCodeSelected = false;
                            L.i(getClass() + action, "Discount value is null or empty");
                            calculatesellingprice(isPromoCodeSelected);
                        }
                        if (isPromoCodeSelected) {
                            getBaseView().edtPromoCode.setVisibility(View.GONE);
                            getBaseView().btnPromoCode.setVisibility(View.GONE);
                            getBaseView().chkPromoCode.setVisibility(View.VISIBLE);
                            getBaseView().llPCodeOffer.setVisibility(View.VISIBLE);
                            // The box is checked before it is disabled. In this flow the change
                            // listener also disables it, so the promo cannot be removed from a
                            // special package.
                            getBaseView().chkPromoCode.setChecked(true);
                            getBaseView().chkPromoCode.setEnabled(false);
                            getBaseView().chkPromoCode.setClickable(false);
                            getBaseView().relMainPromoCode.setBackground(getBaseView().getResources().getDrawable(R.drawable.selected_border_color));

                            if ((socialIdModel.getResponse() != null) && socialIdModel.getResponse().getPromocode() != null &&
                                    !socialIdModel.getResponse().getPromocode().isEmpty()) {
                                getBaseView().txtValuePromoCode.setVisibility(View.VISIBLE);
                                getBaseView().txtValuePromoCode.setText(socialIdModel.getResponse().getPromocode());
                                calculatesellingprice(isPromoCodeSelected);
                            } else {
                                getBaseView().txtValuePromoCode.setVisibility(View.GONE);
                                L.i(getClass() + action, "Promocode value is null or empty");
                                calculatesellingprice(isPromoCodeSelected);
                            }
                        } else {
                            L.i(getClass() + action, "Discount value is null or empty");
                            calculatesellingprice(isPromoCodeSelected);
                        }
                    } else {
                        // Wrong promo code
                        handlePromoCodeViews();
                        L.i(getClass() + action, "" + socialIdModel.getResponse().getDescription());
                        Utilities.showDialog(getBaseView(), "Promo Alert", socialIdModel.getResponse().getDescription());
                        calculatesellingprice(isPromoCodeSelected);
                    }
                } else {
                    getBaseView().showHideProgress(false);
                    SocialIdModel socialIdModel = (SocialIdModel) model;
                    if (socialIdModel != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                        if ((socialIdModel.getResponse() != null) && (socialIdModel.getResponse().getDiscount() != null) && (!socialIdModel.getResponse().getDiscount().isEmpty())) {
                            isPromoCodeSelected = true;
                            discount = Float.valueOf(socialIdModel.getResponse().getDiscount());
                            double afterdiscountprice = (totoalPaymentToPay * (discount)) / 100;
                            getBaseView().txtPromoCodeOffer.setText(convertDecimalTwoPoint((float) afterdiscountprice));
                        } else {
                            isPromoCodeSelected = false;
                            L.i(getClass() + action, "Discount value is null or empty");
                        }
                        if (isPromoCodeSelected) {
                            getBaseView().edtPromoCode.setVisibility(View.GONE);
                            getBaseView().btnPromoCode.setVisibility(View.GONE);
                            getBaseView().chkPromoCode.setVisibility(View.VISIBLE);
                            getBaseView().llPCodeOffer.setVisibility(View.VISIBLE);

                            // The promo box stays removable only after a consult whose start
                            // status was "1". Otherwise it is locked once checked.
                            boolean isfirsttimeConsult = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isfirsttimeConsult", false);
                            // Checking fires onCheckedChanged, which clears the field, greys out
                            // Apply, resets the border and recalculates. The selected border below
                            // is set after it so it remains.
                            getBaseView().chkPromoCode.setChecked(true);
                            if (!isfirsttimeConsult) {
                                getBaseView().chkPromoCode.setEnabled(false);
                                getBaseView().chkPromoCode.setClickable(false);
                            }
                            getBaseView().relMainPromoCode.setBackground(getBaseView().getResources().getDrawable(R.drawable.selected_border_color));

                            if ((socialIdModel.getResponse() != null) && socialIdModel.getResponse().getPromocode() != null
                                    && !socialIdModel.getResponse().getPromocode().isEmpty()) {
                                getBaseView().txtValuePromoCode.setVisibility(View.VISIBLE);
                                getBaseView().txtValuePromoCode.setText(socialIdModel.getResponse().getPromocode());

                            } else {
                                getBaseView().txtValuePromoCode.setVisibility(View.GONE);
                                L.i(getClass() + action, "Promocode value is null or empty");
                            }
                            paymentCalculation();
                        } else {
                            L.i(getClass() + action, "Discount value is null or empty");
                        }
                    } else {
                        // Wrong promo code
                        handlePromoCodeViews();
                        L.i(getClass() + action, "" + socialIdModel.getResponse().getDescription());
                        // Only show the popup when the user applied the code
                        if (isautoApply) {
                            Utilities.showDialog(getBaseView(), "Promo Alert", socialIdModel.getResponse().getDescription());
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("makePayment")) {
                SocialIdModel socialIdModel = (SocialIdModel) model;
                if (socialIdModel != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    if (socialIdModel.getResponse() != null && socialIdModel.getResponse().getTempTid() != null) {
                        tempTransId = socialIdModel.getResponse().getTempTid();
                        consultPaymentModel.fetchCCAvenueDetailDataForLive(this, CCDETAIL);
                    } else {
                        getBaseView().showHideProgress(false);
                        L.i(getClass() + action, "TempTid value is null or empty");
                        Toast.makeText(getBaseView(), R.string.str_point_coupon_fail_msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    getBaseView().showHideProgress(false);
                    L.i(getClass() + action, "" + socialIdModel.getResponse().getDescription());
                    Toast.makeText(getBaseView(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            L.d(TAG, "getBaseView--->" + getBaseView());
        }
    }

    /**
     * Opens the payment web view with the same extras as the gateway branch of onCallback, except
     * that the order extras carry the local orderId.
     */
    private void openPaymentwebViewPage(String url_access_code, String url_currency, String redirectUrl,
                                        String cancelUrl, String rsaKeyUrl, String url_merchant_id) {
        getBaseView().showHideProgress(false);
        if (!url_access_code.equals("") && !url_merchant_id.equals("") && !url_currency.equals("") && !vAmount.equals("")) {

            Intent intent = new Intent(getBaseView(), WebViewActivity.class);
            intent.putExtra("clickFrom", clickFrom);
            intent.putExtra("object", strObect);
            intent.putExtra("access_code", url_access_code);
            if (Constants.isIndian) {
                intent.putExtra("merchant_id", url_merchant_id);
                intent.putExtra("amount", vAmount);
                intent.putExtra("order_id", orderId);
            } else {
                intent.putExtra("MerchantID", url_merchant_id);
                intent.putExtra("Amt", vAmount);
                intent.putExtra("MerchantOrderNo", orderId);
            }
            intent.putExtra("currency", url_currency);
            intent.putExtra("redirect_url", redirectUrl);
            intent.putExtra("cancel_url", cancelUrl);
            intent.putExtra("rsa_key_url", rsaKeyUrl);
            intent.putExtra("walletTranId", tempTransId);
            intent.putExtra("billing_country", "India");
            intent.putExtra("billing_email", finalEmail);
            intent.putExtra("billing_tel", finalPhone);
            intent.putExtra("spackage", spackage);
            intent.putExtra("campaignId", campignId);
            intent.putExtra("clinicType", clincType);
            intent.putExtra("specializationType", specializationType);
            intent.putExtra("Option For NonDerma", selectOption);
            getBaseView().startActivity(intent);
        } else {
            Log.d("Payment Params", "All parameters are mandatory");
        }

    }

    /**
     * Opens the consult screen as coming from Payment with concern 3. It marks the payment done so
     * that, in the zero-charge case, onResume opens it again.
     */
    public void showConcernPopUp() {
        // Show concern page when Payment is successfull.
        isPaymentDone = true;
        SecurePreferencesManager.getInstance().putInt("concern", 3);
        Intent intent = new Intent(getBaseView(), ConsultActivity.class);
        intent.putExtra("clickFrom", "Payment");
        intent.putExtra("object", strObect);
        getBaseView().startActivity(intent);

    }

    /**
     * Builds the start-consult request from stored doctor, consult and call-type values. A missing
     * last consult id is sent as "0" and an empty scid as "1". The appointment JSON is attached as
     * a parsed object when present. The reply returns under "startconsultion".
     */
    private void hitApiForStartConsult() {
        String doctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", "");
        String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");
        String value = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (consultId == null || consultId.equalsIgnoreCase("")) {
            consultId = "0";
        }

        String callType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("callType", "");
        if (value == null || value.equalsIgnoreCase("")) {
            value = "1";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("amount", vAmount);
        params.put("transactionId", orderId);
        params.put("lastConsultId", consultId);
        params.put("callType", callType);
        if (strObect != null && !strObect.isEmpty()) {
            // Send the appointment as a JsonObject.
            JsonParser jsonParser = new JsonParser();
            // The cast requires strObect to hold a JSON object, not an array or a primitive.
            JsonObject object = (JsonObject) jsonParser.parse(strObect);
            params.put("appointment", object);
        } else {
            L.d(TAG, "JsonObject: " + strObect);
        }

        if (tempTransId != -1) {
            params.put("walletTranId", tempTransId);
        }

        L.d(TAG, "Start Hit Api For  Action Name: startconsultion");
        consultPaymentModel.startConsult(this, value, params, "startconsultion");
    }

    /**
     * For special packages, the total is the selling price while a promo is active and the list
     * price otherwise. For example, 699 or 999.
     */
    private void calculatesellingprice(boolean isPromoCodeSelected) {
        if (isPromoCodeSelected) {
            getBaseView().txtTotalPay.setText(convertDecimalTwoPoint(sellingpricefloat));
        } else {
            getBaseView().txtTotalPay.setText(convertDecimalTwoPoint(listpricefloat));
        }
    }

    /**
     * Used for both the wallet and promo Apply buttons, despite the parameter name. Enabled uses
     * the pink text and border, and disabled uses the hint colour and the unselected border.
     */
    private void viewDisableEnable(Button btnWalletAmount, boolean isEnable) {
        if (isEnable) {
            btnWalletAmount.setEnabled(true);
            btnWalletAmount.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
            btnWalletAmount.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
        } else {
            btnWalletAmount.setEnabled(false);
            btnWalletAmount.setTextColor(ContextCompat.getColor(getBaseView(), R.color.edit_text_hint));
            btnWalletAmount.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_apply_boarder));
        }
    }

    /**
     * A failure without an action name clears the promo flag and hides progress, but leaves the
     * promo views as they were.
     */
    @Override
    public void onError(String msg) {
        L.d(TAG, msg);
        isPromoCodeSelected = false;
        getBaseView().showHideProgress(false);
    }

    // handle ON error
    @Override
    public void onError(String action, String msg) {
        // Progress is hidden for every failed action. A failed promo request resets the promo
        // views and always shows the dialog, even after an automatic request. A failed points
        // request still chains the automatic promo request for a normal consult with scid "1".
        L.d(TAG, action + msg);
        getBaseView().showHideProgress(false);
        if (action.equalsIgnoreCase("applyPromoCode")) {
            handlePromoCodeViews();
            Utilities.showDialog(getBaseView(), "Promo Alert", msg);
        } else if (action.equalsIgnoreCase("getpatientpointdetails")) {
            if (spackage == 0) {
                if (scid != null && scid.equalsIgnoreCase("1")) {
                    hitApiForApplyPromoCode(false, false);
                }
            }
        } else if (action.equalsIgnoreCase("makePayment")) {
            L.i(getClass() + action, msg);
            Toast.makeText(getBaseView(), R.string.str_point_coupon_fail_msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getBaseView(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Special-package layout: no wallet, a package title and fee label, and no consult-charge,
     * fee-summary or remote-service rows.
     */
    private void hideItemForSpecialPackage() {
        getBaseView().llWallet.setVisibility(View.GONE);
        getBaseView().toolbar_text.setText(R.string.special_package);
        getBaseView().consultFeeCharges.setText(R.string.special_package_fee);
        getBaseView().consultChargesLayout.setVisibility(View.GONE);
        getBaseView().relConsultaitonFeeSum.setVisibility(View.GONE);
        getBaseView().remoteservicelayout.setVisibility(View.GONE);
    }

    /**
     * Returns the promo card to entry mode. If the box was checked, setChecked(false) fires
     * onCheckedChanged, which in the normal flow also clears firstPromoSelected and recalculates
     * the total.
     */
    private void handlePromoCodeViews() {
        isPromoCodeSelected = false;
        getBaseView().edtPromoCode.setVisibility(View.VISIBLE);
        getBaseView().txtValuePromoCode.setVisibility(View.GONE);
        getBaseView().btnPromoCode.setVisibility(View.VISIBLE);
        getBaseView().chkPromoCode.setVisibility(View.GONE);
        getBaseView().chkPromoCode.setChecked(false);
        getBaseView().llPCodeOffer.setVisibility(View.GONE);
        getBaseView().relMainPromoCode.setBackground(getBaseView().getResources().getDrawable(R.drawable.unselected_border_color));
    }

    /**
     * Event-bus subscriber. Every string is stored in selectOption, but only the two non-derma
     * answers start the payment chain.
     */
    @Subscribe
    public void onEvent(String message) {
        selectOption = message;
        if (selectOption != null && !selectOption.isEmpty() && (selectOption.equalsIgnoreCase("Option For NonDerma Yes")
                || selectOption.equalsIgnoreCase("Option For NonDerma No"))) {
            hitPaymentApi();
        } else {
            L.d(TAG, "selectOption: " + selectOption);
        }
    }

    private void hitPaymentApi() {
        getBaseView().showHideProgress(true);
        JSONObject object = new JSONObject();
        try {
            // Points and coupon go through makePayment first, and its reply then requests gateway
            // details. Without wallet or promo, the gateway-details request is made immediately.
            // The points sent are the maxUse point count, not the rupee value. For example,
            // {"points":200,"coupon":"CODE","serviceType":"remote_diagnosis","appType":...}.
            if (isWalletSelected || isPromoCodeSelected) {
                if (isWalletSelected) {
                    object.put("points", maxUse);
                }
                if (isPromoCodeSelected) {
                    object.put("coupon", getBaseView().txtValuePromoCode.getText().toString());
                }
                if (spackage == 1) {
                    object.put("serviceType", "special_package");
                    object.put("appType", BeautyBuildConfig.APP_TYPE);
                    object.put("campaignId", campignId);
                } else {
                    object.put("serviceType", "remote_diagnosis");
                    object.put("appType", BeautyBuildConfig.APP_TYPE);
                }

                L.d(TAG, "Start Hit Api For  Action Name: makePayment");
                consultPaymentModel.makePayment(this, "makePayment", scid, object.toString());
            } else {
                L.d(TAG, "Start Hit Api For  Action Name: " + CCDETAIL);
                consultPaymentModel.fetchCCAvenueDetailDataForLive(this, CCDETAIL);
            }
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Set by the activity from the camera permission result. While false, Proceed routes to the
     * concern screens instead of paying.
     */
    public void setPaymentVariableDenyPermission(boolean isCamPermission) {
        this.isCamPermission = isCamPermission;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // In the zero-charge case, a new intent marked "concernpopup" reopens the concern screen.
        if (finalByPass == 0 && intent != null && intent.hasExtra("clickFrom") && intent.getStringExtra("clickFrom").equalsIgnoreCase("concernpopup")) {
            showConcernPopUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a zero-charge consult has been started, returning to this screen opens the concern
        // screen again.
        if (finalByPass == 0 && isPaymentDone) {
            showConcernPopUp();
        }
    }
}
