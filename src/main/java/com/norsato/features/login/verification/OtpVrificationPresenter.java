/*
 * Drives the OTP screen and reads its intent extras to pick one of two modes. With "onlymob" set
 * to "1" it updates the number on an existing account; otherwise it carries name, email and
 * referral code into account creation. Each click sends a request through the injected
 * VerificationModel with an action string and this presenter as callback. onCallback routes the
 * reply by that action and may chain further requests, as in the consult-status lookups. The
 * fields vCode, scid and mob are read from the intent once and later overwritten by callbacks and
 * consult requests, so later requests use the newest values.
 */
package com.norsato.features.login.verification;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.mobileverify.UpdatedPhoneNumberResponse;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.verify.MobEventBus;
import com.norsato.features.verify.MobVerification;
import com.norsato.features.verify.RegisterOtpModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.security.SecureRandom;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to OtpVerification through the BasePresenter generics; because it is the ApiCallback for
 * every model request, all replies and failures arrive in onCallback or onError.
 */
public class OtpVrificationPresenter extends BasePresenter<OtpVrificationPresenter, OtpVerification> implements ApiCallback {

    /**
     * Filled through the Model annotation; each request method takes this presenter plus an action
     * string that onCallback matches without regard to case.
     */
    @Model
    VerificationModel mverificationModel;
    /**
     * Read from intent extras in onCreatePresenter. scid is later replaced by the stored
     * preference value, or by "1" when none exists, once a consult-status request runs. vCode is
     * replaced by the fallback branch of onCallback.
     */
    private String vCode, mob, name, clickFrom, email, referralCode, scid;
    /**
     * Written only by the global layout listener: the pixel gap between the root height and the
     * visible window frame, and whether that gap counts as an open keyboard.
     */
    int keyboardHeight;
    boolean iskeyboardActive;
    /**
     * The default is overwritten by getStringExtra, which may return null, so every check tests
     * for null before comparing with "1".
     */
    String onlymob = "0";
    /**
     * Decides whether a successful number update goes back to the mobile-entry screen or continues
     * into the consult flow.
     */
    private Boolean fromBlog = false;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);


        if (getBaseView().getIntent() != null) {


            onlymob = getBaseView().getIntent().getStringExtra("onlymob");
            clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
            // Number-change mode: it shows the edit-number icon and mirrors mob into both the
            // activity field and the model's mMobile; email, name and referralCode stay null in
            // this mode.
            if (onlymob != null && onlymob.equals("1")) {
                mob = getBaseView().getIntent().getStringExtra("mob");
                scid = getBaseView().getIntent().getStringExtra("scid");
                vCode = getBaseView().getIntent().getStringExtra("code");
                getBaseView().editmobnumber.setVisibility(View.VISIBLE);
                getBaseView().mob = mob;
                mverificationModel.mMobile.set(mob);

            } else {
                vCode = getBaseView().getIntent().getStringExtra("code");
                mob = getBaseView().getIntent().getStringExtra("mob");
                email = getBaseView().getIntent().getStringExtra("email");
                name = getBaseView().getIntent().getStringExtra("name");
                scid = getBaseView().getIntent().getStringExtra("scid");
                referralCode = getBaseView().getIntent().getStringExtra("referralCode");
                // The activity needs mob so that its back handler can forward the number.
                getBaseView().mob = mob;
            }

        } else {
            L.e(getClass(), "Intent is null");
        }

        try {
            // hasExtra can be true while getStringExtra returns null, for example when the extra
            // is not a String; equalsIgnoreCase then throws, the catch swallows it, and fromBlog
            // stays false.
            if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("from") && getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase(Constants.BLOGS)) {
                fromBlog = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Builds the display text as prefix, space, number, e.g. "+91" and "9876543210" give "+91
        // 9876543210"; a null mob is concatenated as "null".
        if (Constants.isIndian) {
            getBaseView().txtDateOption.setText("+91"+" "+mob);

        }
        else
        {
            getBaseView().txtDateOption.setText("+886"+" "+mob);

        }

        // Both fonts are loaded from bundled assets, and Typeface.createFromAsset throws if a file
        // is missing, which would abort screen setup.
        Typeface myFonts = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
        getBaseView().txtDateOption.setTypeface(myFonts);
        getBaseView().toolbartext.setTypeface(myFonts, Typeface.BOLD);


        Typeface mediumFont = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/Swiss-721-Medium-BT.ttf");
        getBaseView().txtResendOtp.setTypeface(mediumFont);
        getBaseView().txtBack.setTypeface(mediumFont);

        if (BeautyBuildConfig.BYE_PASS == 1) {
            getBaseView().llOtp.setVisibility(View.GONE);
        } else if (BeautyBuildConfig.BYE_PASS == 0) {
            getBaseView().llOtp.setVisibility(View.GONE);
        } else {
            getBaseView().llOtp.setVisibility(View.GONE);
        }

        // Runs after every layout pass. The keyboard height is the root view height minus the
        // visible frame height, e.g. 1800 - (1000 - 0) = 800. That exceeds 1800 / 3 = 600, so the
        // keyboard counts as active.
        getBaseView().rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getBaseView().rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = getBaseView().rootLayout.getHeight();
                keyboardHeight = screenHeight - (r.bottom - r.top);
                if (keyboardHeight > screenHeight / 3) {

                    iskeyboardActive = true;
                    // Scrolls the form to y = 150 pixels each time a layout pass finds the
                    // keyboard open, so it can repeat while the keyboard stays up.
                    getBaseView().scrollView.smoothScrollTo(0, 150);

                    Log.d("Keyboard", "Active");
                } else {
                    iskeyboardActive = false;
                    Log.d("Keyboard", "Not Active");
                }
            }
        });


        // The edit-number icon, the back icon and the back layout all leave through
        // openMobVerification.
        getBaseView().editmobnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                openMobVerification();
            }
        });


        getBaseView().btnBackOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                openMobVerification();
            }
        });

        getBaseView().backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                if (onlymob != null && onlymob.equals("1")) {

                    openMobVerification();

                } else
                    openMobVerification();

            }
        });


        // Both resend links share sendOtpOnMobile, so they follow the same login-versus-SMS
        // routing.
        getBaseView().txtResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                sendOtpOnMobile();
            }
        });

        getBaseView().textResendOtp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                sendOtpOnMobile();
            }
        });

        // Sends to the email kept in secure preferences (empty if unset), not to the intent's
        // email, together with the current vCode and scid; the reply is shown by the SendOtpOnMail
        // branch.
        getBaseView().textResendOtpOnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    String mail = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
                    mverificationModel.sendOtpOnMail(OtpVrificationPresenter.this, Constants.ApiAction.SendOtpOnMail, vCode, mail, scid);
                } else {
                    L.i(getClass(), "Network connection problem");
                    Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
            }
        });


        // An empty field only shows a toast and sends nothing. Otherwise the route depends on
        // clickFrom: calling equalsIgnoreCase on the literal makes a null clickFrom fall back to
        // the SMS verification. Both replies show relAccountVerify on success.
        getBaseView().btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!getBaseView().edtOtp.getText().toString().isEmpty()) {
                    getBaseView().showHideProgress(true);
                    if ("FROMLOGIN".equalsIgnoreCase(clickFrom))
                        mverificationModel.verifyRegistrationOtp("VERIFY_REG_OTP", OtpVrificationPresenter.this, scid, getBaseView().edtOtp.getText().toString());
                    else
                        mverificationModel.smsOtpVerify(OtpVrificationPresenter.this, "SEND_SMS_VERIFY", getBaseView().edtOtp.getText().toString(), scid);

                } else {
                    Toast.makeText(getBaseView(), R.string.str_enter_otp, Toast.LENGTH_LONG).show();
                }

            }
        });

        // Runs from the verified panel. The login path leaves through the activity's back handler.
        // The number-change mode posts a phone-update request, and any other mode asks the server
        // to verify the user before account creation.
        getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().relAccountVerify.setVisibility(View.GONE);
                if ("FROMLOGIN".equalsIgnoreCase(clickFrom)) {
                    backstatus = 1;
                    getBaseView().onBackPressed();
                } else {

                    getBaseView().showHideProgress(true);
                    if (onlymob != null && onlymob.equals("1")) {

                        JSONObject jsonObject = new JSONObject();


                        try {
                            // JSONObject.put with a null value removes the key, so a null mob
                            // sends the body "{}".
                            jsonObject.put("phoneNumber", mob);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mverificationModel.mobNumUpdate(OtpVrificationPresenter.this, "verifymobilenumb", jsonObject.toString());

                    } else {
                        mverificationModel.verifyUser(OtpVrificationPresenter.this, "verifyUser", email, mob, scid, BeautyBuildConfig.APP_TYPE);
                    }
                }
            }
        });


        getBaseView().edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 4) {
                    getBaseView().hideKeyboard();
                    getBaseView().showHideProgress(false);
                    if (getBaseView().edtOtp.getText().toString().equalsIgnoreCase("7777"))
                        getBaseView().relAccountVerify.setVisibility(View.VISIBLE);
                    else
                        Toast.makeText(getBaseView(), R.string.str_incorrect_otp, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        // ACTION_VIEW hands the URL to an outside app; startActivity throws
        // ActivityNotFoundException when no app can open it, and the same holds for the terms link
        // below.
        getBaseView().textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Constants.PRIVACY_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getBaseView().startActivity(intent);

            }
        });

        getBaseView().txtServiceCond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(Constants.TERMS_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getBaseView().startActivity(intent);
            }
        });

    }


    /**
     * Checks the network first and only shows a toast when offline. The login path asks the server
     * for a registration OTP. Any other path creates a four-digit code itself: nextInt(10000)
     * yields 0 to 9999 and %04d pads it, so 7 becomes "0007". The reply to "send_sms" matches no
     * named branch in onCallback.
     */
    private void sendOtpOnMobile() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            if ("FROMLOGIN".equalsIgnoreCase(clickFrom))
                mverificationModel.sendRegisterOtp("SEND_REG_OTP", this, scid);
            else {
                Random r = new SecureRandom();
                String randomOtp = String.format("%04d", r.nextInt(10000));
                mverificationModel.smsMobileVerify(this, "send_sms", randomOtp, scid);
            }
        } else {
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * check isconsulfing preference and show consult  Activity according to that apis getConsulting Status will call
     */
    public void consulttask() {
        // Stores this activity in the static BaseActivity.baseActivity before any navigation
        // helper runs. The clinic app with a scid of one goes straight to the consult click
        // handler. In every other case the stored isconsulting flag picks the request: false asks
        // whether a consult is running, true fetches the current consult.
        BaseActivity.baseActivity = getBaseView();
        boolean isConsulting = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false);
        if (Constants.IS_CLINIC_APP) {
            if (Utilities.isScidEqualOne()) {
                Utilities.clickFromButton(getBaseView(), Constants.STR_CONSULT);
            } else if (!isConsulting) {
                getConsultingStatus();
            } else {
                getConsultStatus();
            }
        } else {
            if (!isConsulting) {
                getConsultingStatus();
            } else {
                getConsultStatus();
            }
        }
    }

    /**
     * get consulting status
     */
    private void getConsultingStatus() {
        // Overwrites the scid field with the stored value and falls back to "1" when it is empty,
        // so later resends and verifications on this screen also use it.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            String scidSaved = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            scid = scidSaved;
            if (scid == null || scid.equalsIgnoreCase("")) scid = "1";

            mverificationModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * get current consult status
     */
    private void getConsultStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            String scidSaved = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            scid = scidSaved;
            if (scid == null || scid.equalsIgnoreCase("")) scid = "1";

            mverificationModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same exit as the activity's back handler: it starts MobVerification, posts the "otp" event
     * with the current mob, then finishes this screen.
     */
    private void openMobVerification() {

        Intent mobVerificationIntent = new Intent(getBaseView(), MobVerification.class);
        getBaseView().startActivity(mobVerificationIntent);
        MobEventBus mobEvent = new MobEventBus();
        mobEvent.setClickFrom("otp");
        mobEvent.setMobNo(mob);
        EventBus.getDefault().post(mobEvent);
        getBaseView().finish();


    }
    /**
     * Set to 1 on the paths that leave after the login-path Done or after a successful number
     * update.
     */
    int backstatus= 0;

    @Override
    public void onCallback(String action, Object data) {
        getBaseView().showHideProgress(false);
        if (action.equalsIgnoreCase("verifymobilenumb")) {
            // Integer.parseInt throws NumberFormatException when the response code is not numeric;
            // only a code of 200 counts as success.
            if(onlymob!=null) {
                UpdatedPhoneNumberResponse updatedPhoneNumberResponse = (UpdatedPhoneNumberResponse) data;

                if (Integer.parseInt(updatedPhoneNumberResponse.getResponseCode()) == 200) {
                    getBaseView().relAccountVerify.setVisibility(View.GONE);
                    Toast.makeText(getBaseView().getApplicationContext(), updatedPhoneNumberResponse.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    SecurePreferencesManager.getInstance().putString("phoneNumber", mob);
                    MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);
                    backstatus = 1;
                    // Here onBackPressed is the activity's override, so blog users go back to the
                    // mobile-entry screen rather than into the consult flow.
                    if (fromBlog)
                        getBaseView().onBackPressed();// fromBlog-true
                    else
                        consulttask();
                } else {

                    Toast.makeText(getBaseView().getApplicationContext(), updatedPhoneNumberResponse.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (action.equalsIgnoreCase("SEND_REG_OTP")) {
            // The reply to a resend on the login path only shows the server's description.
            RegisterOtpModel result = (RegisterOtpModel) data;
            Toast.makeText(getBaseView(), result.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
        } else if (action.equalsIgnoreCase("VERIFY_REG_OTP")) {
            RegisterOtpModel result = (RegisterOtpModel) data;
            Toast.makeText(getBaseView(), result.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
            // On success the number is saved and marked verified, and the verify panel opens; its
            // Done button then follows the login path back.
            if (result.getSuccess().equalsIgnoreCase("true")) {
                SecurePreferencesManager.getInstance().putString("phoneNumber", mob);
                MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);
                getBaseView().relAccountVerify.setVisibility(View.VISIBLE);
            }
        } else if (action.equalsIgnoreCase("SEND_SMS_VERIFY")) {
            SocialIdModel otpmodel = (SocialIdModel) data;
            // Each step is null-checked, so a missing reply falls to the else branch and only
            // logs.
            if (otpmodel != null && otpmodel.getSuccess() != null && otpmodel.getSuccess().equalsIgnoreCase("true")) {
                SecurePreferencesManager.getInstance().putString("phoneNumber", mob);
                Toast.makeText(getBaseView().getApplicationContext(), otpmodel.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
                MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);
                getBaseView().relAccountVerify.setVisibility(View.VISIBLE);
            } else {
                L.d(this.getClass().getSimpleName(), "ResponseData :-" + otpmodel);
                if (otpmodel != null && otpmodel.getResponse() != null)
                    Toast.makeText(getBaseView().getApplicationContext(), otpmodel.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
            }
        } else if (action.equalsIgnoreCase("consultingStatus")) {
            ConsultingModel consultingModel = (ConsultingModel) data;
            // When no consult is running it stores false and opens the consult-doctor screen;
            // otherwise it chains a second request for the current consult, whose reply lands in
            // the next branch.
            if (!consultingModel.getConsulting()) {
                getBaseView().showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel.getConsulting());
                Utilities.openConsultDoctorActivity(getBaseView(), clickFrom, consultingModel);
            } else {
                getConsultStatus();
            }
        } else if (action.equalsIgnoreCase("consultstatus")) {
            getBaseView().showHideProgress(false);
            ConsultStatus consultStatus = (ConsultStatus) data;
            // A null status opens the consult-doctor screen with no model.
            if (consultStatus.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(getBaseView(), clickFrom, null);
            } else {
                // Save consult id and doctor id
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", "" + consultStatus.getConsultId());
                if (consultStatus.getDoctor() != null) {
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", "" + consultStatus.getDoctor().getUserId());
                }
                // Routing by status string: "1" opens the pre-question screen with "appointment",
                // "2" or "3" opens chat, and any other value with no doctor opens consult-doctor.
                // Any other value with a doctor present opens nothing.
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                    Utilities.openPrequestionActivity(getBaseView(), consultStatus, "appointment");
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") || consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else if (consultStatus.getDoctor() == null) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", null);
                }
            }
        }
        // User verified: continue to account creation
        else if (action.equalsIgnoreCase("verifyUser")) {
            // Forwards the name, email, mob and referralCode read from the intent, so in
            // number-change mode name, email and referral arrive as null.
            Intent intent = new Intent(getBaseView(), CreateAccountActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("email", email);
            intent.putExtra("phoneNumber", mob);
            intent.putExtra("referralCode", referralCode);
            getBaseView().startActivity(intent);
            getBaseView().finish();

        } else if (action.equalsIgnoreCase(Constants.ApiAction.SendOtpOnMail)) {
            // Shows the text from UploadImage.getResponse in a long toast.
            UploadImage uploadImage = (UploadImage) data;
            Toast.makeText(getBaseView(), uploadImage.getResponse(), Toast.LENGTH_LONG).show();
        } else {
            // Catches every unmatched action, including "send_sms" from sendOtpOnMobile, and
            // stores the payload as the new vCode; a non-String payload throws ClassCastException.
            vCode = (String) data;
            L.i(getClass(), "Verification code received");
        }
    }

    @Override
    public void onError(String message) {
        // Only logs the message and hides progress, so the user sees no error toast and the screen
        // stays as it was.
        L.i(getClass(), message);
        getBaseView().showHideProgress(false);
    }
}
