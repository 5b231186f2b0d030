/*
 * Drives the mobile-number screen. On creation it reads the stored scid and the intent extras,
 * then styles the text. On Verify it validates the number and asks the model either to send a
 * registration OTP (opened from login) or to check whether the number exists. Replies arrive in
 * onCallback, keyed by action. A free number leads to a generated four-digit code and a send_sms
 * request, and successful sends open OtpVerification with the number and scid. The presenter also
 * listens on the default EventBus for MobEventBus and, on resume, closes or moves to sign-up once
 * the session marks the number verified.
 */
package com.norsato.features.verify;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookClinicAppointment;
import com.norsato.features.login.createaccount.SignUpActivity;
import com.norsato.features.login.verification.OtpVerification;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MobVerificationPresenter extends BasePresenter<MobVerificationPresenter, MobVerification> implements ApiCallback {
    /**
     * mobNumTxt is refreshed from the field just before each OtpVerification launch. clickFrom
     * comes from the intent, selects the Verify branch and is forwarded to later screens.
     */
    public String mobNumTxt, clickFrom;
    /**
     * Defaults to "1" when the stored preference is missing or empty.
     */
    private String scid;
    /**
     * Set only when the intent's from extra equals Constants.BLOGS. It lets onResume close the
     * screen once the number is verified, and it is forwarded to OtpVerification.
     */
    private Boolean fromBlog = false;
    private String TAG = getClass().getSimpleName();
    @Model
    MobVerificationModel mverificationModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        //Get Value Form SCID STATUS
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
        // Prefills the field when the caller passed a number under mob.
        if (getBaseView().getIntent() != null && getBaseView().getIntent().getStringExtra("mob") != null) {
            String mob = getBaseView().getIntent().getStringExtra("mob");
            getBaseView().edtMob.setText(mob);
        }
        // Each later setTypeface replaces the earlier one, so numbertext ends up with the heavy
        // font set at the end of this block.
        Typeface regularFont = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
        getBaseView().toolbar_text.setTypeface(regularFont, Typeface.BOLD);
        getBaseView().numbertext.setTypeface(regularFont, Typeface.BOLD);


        Typeface mediumFont = Typeface.createFromAsset(getBaseView().getAssets(),
                "fonts/swissfont/Swiss-721-Medium-BT.ttf");
        getBaseView().txtDateOption.setTypeface(mediumFont, Typeface.BOLD);
        getBaseView().youwill.setTypeface(mediumFont, Typeface.ITALIC);
        getBaseView().numbertext.setTypeface(mediumFont, Typeface.BOLD);
        getBaseView().txtBack.setTypeface(mediumFont);
        getBaseView().btnVerifyNow.setTypeface(mediumFont);

        Typeface heavyFont = Typeface.createFromAsset((getBaseView()).getAssets(),
                    "fonts/swissfont/SWZ721H.TTF");
        getBaseView().numbertext.setTypeface(heavyFont, Typeface.BOLD);

        try {
            // If from exists but is not a String, getStringExtra returns null. The exception that
            // follows is caught and fromBlog stays false.
            if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("from") && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase(Constants.BLOGS))
                fromBlog = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back row behaves like the system back key in both cases.
        getBaseView().backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                if (fromBlog)
                    getBaseView().onBackPressed();
                else
                    getBaseView().onBackPressed();

            }
        });

        getBaseView().textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Constants.PRIVACY_URL);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                getBaseView().startActivity(browserIntent);
            }
        });

        getBaseView().btnVerifyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("DEVLOG", String.valueOf(getBaseView().edtMob.getText().toString().trim().length()));
                String mobNum = getBaseView().edtMob.getText().toString();
                // Validity is tested before emptiness, so which toast an empty field shows depends
                // on how checkEmailMobileValid treats an empty string.
                if (mobNum != null && !Utilities.checkEmailMobileValid(mobNum, true)) {
                    Toast.makeText(getBaseView(), R.string.str_ten_digit_mob_req, Toast.LENGTH_SHORT).show();
                } else if (mobNum != null && mobNum.isEmpty()) {
                    Toast.makeText(getBaseView(), R.string.str_ten_digit_mobile_no, Toast.LENGTH_SHORT).show();
                } else {

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        // The number must be stored before either request, because both read it
                        // from the model.
                        mverificationModel.passmobilnumber(MobVerificationPresenter.this, getBaseView().edtMob.getText().toString());
                        // Progress stays visible until onCallback or onError hides it.
                        getBaseView().showHideProgress(true);
                        // From login the server sends the OTP at once. Otherwise existence is
                        // checked first, and the verifymobilenumb reply continues the flow.
                        if ("FROMLOGIN".equalsIgnoreCase(clickFrom)) {
                            mverificationModel.sendRegisterOtp("SEND_REG_OTP", MobVerificationPresenter.this, scid);
                        } else {
                            mverificationModel.isPhoneNumberExists("verifymobilenumb", MobVerificationPresenter.this, scid);
                        }
                    } else {
                        L.i(getClass(), "Network connection problem");
                        Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                    }


                }
            }
        });
    }

    /**
     * Handles every model reply. The action string picks the branch and fixes the runtime type of
     * o, which each branch casts without checking. Progress is hidden on entry.
     */
    @Override
    public void onCallback(String action, Object o) {
        getBaseView().showHideProgress(false);
        Intent intent = null;
        // Here o is the code string, forwarded as the code extra to OtpVerification.
        if (action.equalsIgnoreCase("sms")) {
            mobNumTxt = getBaseView().edtMob.getText().toString().trim();
            intent = new Intent(getBaseView(), OtpVerification.class);
            intent.putExtra("code", (String) o);
            intent.putExtra("clickFrom", clickFrom);
            intent.putExtra(getBaseView().getResources().getString(R.string.onlymob), "1");
            intent.putExtra(getBaseView().getResources().getString(R.string.mob), mobNumTxt);
            intent.putExtra(getBaseView().getResources().getString(R.string.scid), scid);
            if (fromBlog)
                intent.putExtra("from", Constants.BLOGS);
            getBaseView().startActivity(intent);
        } else if (action.equalsIgnoreCase("SEND_REG_OTP")) {
            // Shows the server's description, then opens OtpVerification. Unlike the sms branch,
            // no code extra is added.
            RegisterOtpModel response = (RegisterOtpModel) o;
            Toast.makeText(getBaseView(), response.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
            mobNumTxt = getBaseView().edtMob.getText().toString().trim();
            intent = new Intent(getBaseView(), OtpVerification.class);

            intent.putExtra("clickFrom", clickFrom);
            intent.putExtra(getBaseView().getResources().getString(R.string.onlymob), "1");
            intent.putExtra(getBaseView().getResources().getString(R.string.mob), mobNumTxt);
            intent.putExtra(getBaseView().getResources().getString(R.string.scid), scid);
            if (fromBlog)
                intent.putExtra("from", Constants.BLOGS);
            getBaseView().startActivity(intent);

        } else if (action.equalsIgnoreCase("send_sms")) {
            try {
                getBaseView().showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) o;
                // Only a success value equal to true, ignoring case, counts. A null model would
                // throw in the else branch and only be logged by the catch.
                if (socialIdModel != null && socialIdModel.getSuccess() != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {

                    mobNumTxt = getBaseView().edtMob.getText().toString().trim();
                    intent = new Intent(getBaseView(), OtpVerification.class);

                    intent.putExtra("clickFrom", clickFrom);
                    intent.putExtra(getBaseView().getResources().getString(R.string.onlymob), "1");
                    intent.putExtra(getBaseView().getResources().getString(R.string.mob), mobNumTxt);
                    intent.putExtra(getBaseView().getResources().getString(R.string.scid), scid);
                    if (fromBlog)
                        intent.putExtra("from", Constants.BLOGS);
                    getBaseView().startActivity(intent);

                } else {
                    L.d(getClass().getSimpleName(), "SocialIdModel :- " + socialIdModel + "Server Response :- " + socialIdModel.getSuccess());

                    if (socialIdModel.getResponse().getDescription() != null) {
                        Toast.makeText(getBaseView(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(getClass().getSimpleName(), e.getMessage());
            }
        } else if (action.equalsIgnoreCase("ismobexists")) {
            MobileVerificationResponse response = (MobileVerificationResponse) o;
            // Integer.valueOf parses the code and isExists strings. A non-numeric value throws
            // NumberFormatException out of onCallback, since this branch has no try.
            if (Integer.valueOf(response.getResponseCode()) == 200) {
                if (Integer.valueOf(response.getResponse().getIsExists()) == 0) {
                    // Only logs; no request follows from this branch.
                    L.d(TAG, "Start Hit Api For  Action Name: updatemobileno");

                } else {
                    L.d(TAG, response.getResponse().getMessage());
                    Toast.makeText(getBaseView().getApplicationContext(), response.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                L.d(TAG, response.getResponse().getMessage());
                Toast.makeText(getBaseView().getApplicationContext(), response.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (action.equalsIgnoreCase("updatemobileno")) {
            getBaseView().showHideProgress(false);
            MobileVerificationResponse response = (MobileVerificationResponse) o;
            if (Integer.valueOf(response.getResponseCode()) == 200) {
                // Any non-200 code only logs the server message, with no toast.
                Utilities.openConsultDoctorActivity(getBaseView(), clickFrom, null);
            } else {
                L.d(getClass().getSimpleName(), response.getResponse().getMessage());
            }

        } else if (action.equalsIgnoreCase("verifymobilenumb")) {
            MobileVerificationResponse response = (MobileVerificationResponse) o;

            if (Integer.valueOf(response.getResponseCode()) == 200) {
                // isExists of 1 means the number is taken. The server message is shown and the
                // flow stops here.
                if (Integer.valueOf(response.getResponse().getIsExists()) == 1) {
                    getBaseView().showHideProgress(false);

                    Toast.makeText(getBaseView().getApplicationContext(), response.getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    // Progress is shown again because it was hidden on entry and a second request
                    // now starts.
                    getBaseView().showHideProgress(true);
                    SecureRandom random = new SecureRandom();
                    // nextInt(10000) yields 0 to 9999, and %04d pads it, so 42 becomes 0042 and
                    // the code always has four digits.
                    int otp = random.nextInt(10000);
                    String code = String.format("%04d", otp);
                    mverificationModel.smsMobileVerify(MobVerificationPresenter.this, "send_sms", code, scid);


                }
            } else {
                // The literal true is prefixed to the response object's toString output.
                Toast.makeText(getBaseView().getApplicationContext(), true + response.getResponse().toString(), Toast.LENGTH_SHORT).show();

            }

        }


    }

    /**
     * Only logs and hides the progress; the user sees no message.
     */
    @Override
    public void onError(String error) {
        L.e(getClass(), error);
        getBaseView().showHideProgress(false);
    }


    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume. Returning from OtpVerification after the session status became
        // STR_YES closes this screen in the blog case or moves to sign-up in the login case.
        if (fromBlog && MobileNumSession.getMobileNumStatus(getBaseView().getApplicationContext()).equals(Constants.STR_YES)) {
            getBaseView().onBackPressed();
        } else if ("FROMLOGIN".equalsIgnoreCase(clickFrom)) {
            if (MobileNumSession.getMobileNumStatus(getBaseView().getApplicationContext()).equals(Constants.STR_YES)) {
                // Forwards email, userExist and, when present, clinicCode from this screen's
                // intent, then leaves this screen.
                Intent intent = new Intent(getBaseView(), SignUpActivity.class);
                intent.putExtra("email", getBaseView().getIntent().getStringExtra("email"));
                intent.putExtra("userExist", getBaseView().getIntent().getStringExtra("userExist"));
                if (getBaseView().getIntent().hasExtra("clinicCode"))
                    intent.putExtra("clinicCode", getBaseView().getIntent().getStringExtra("clinicCode"));
                getBaseView().startActivity(intent);
                getBaseView().onBackPressed();
            }
        }

    }

    /**
     * Only logs. The logged extras come from the activity's current intent, not from the intent
     * passed in.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            L.d(getClass().getSimpleName(), "Intent :--" + intent + "From :--" + getBaseView().getIntent().getStringExtra("from") + " OR CLICKFROM :--" + getBaseView().getIntent().getStringExtra("clickFrom"));
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * EventBus calls this on the posting thread by default. An otp event puts its number back into
     * the field; any other click source opens BookClinicAppointment and finishes this screen. A
     * null click source in the event would throw at equalsIgnoreCase.
     */
    @Subscribe
    public void onEvent(MobEventBus eventBus) {
        if (eventBus != null) {
            if (eventBus.getClickFrom().equalsIgnoreCase("otp")) {
                getBaseView().edtMob.setText(eventBus.getMobNo());
            } else {
                Intent intent = new Intent(getBaseView(), BookClinicAppointment.class);
                intent.putExtra("clickFrom", clickFrom);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }

        }
    }
}
