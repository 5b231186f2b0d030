/*
 * Runs the login and sign-up screen: it wires the activity's views, validates the typed email and
 * password, and hands network work to mLoginModel, whose results come back through onCallback
 * keyed by an action name. Password login goes onLoginClicked → "emailexists" → device token →
 * communicationLogin. Google goes signIn → onActivityResult → firebaseAuthWithGoogle →
 * DownloadTaskGoogle. Facebook goes loginButton → mCallBack's Graph request → DownloadTask →
 * fbLogin; both social paths end in getUserBySocialId or getClinicPermissionBySocialId. The
 * handlers share state in the presenter's fields and in the model's properties, and loginDataModel
 * arrives separately through an EventBus event. After a successful login, showClinicIdDialog uses
 * the ROLE and USER_ROLE_ID values in secure preferences to pick the next screen.
 */
package com.norsato.features.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.Environment;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.Allclinic;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.login.emailverify.EmailExistModel;
import com.norsato.components.model.login.emailverify.Role;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.login.ndfacebook.LastClinicInfo;
import com.norsato.components.model.login.ndfacebook.SocialIdModelSignUp;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.clinic.ClinicActivity;
import com.norsato.features.login.createaccount.ClinicInfoActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.forgotpassword.ForgotPassActivity;
import com.norsato.features.login.verification.Verification;
import com.norsato.features.verify.MobVerification;
import com.norsato.stepper.helper.Database;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.clinic.ClinicIdDocListActivity;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.marshmallow.RetailMarshmallowPermissionsRequester;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginPresenter, LoginActivity> implements ApiCallback, AdapterView.OnItemSelectedListener, AccessToken.AccessTokenRefreshCallback, FacebookCallback<LoginResult>{
    /**
     * Created in onCreatePresenter and registered with loginButton at startup together with
     * mCallBack. onActivityResult forwards non-Google results to callbackManager, not to this
     * manager.
     */
    private CallbackManager mCallbackManager;
    @AutoDispose
    private Property<Disposable> mClicksDisposable;
    @AutoDispose
    private Property<Disposable> mcreateAccountClicksDisposable;
    @AutoDispose
    private Property<Disposable> mfbClicksDisposable;
    @AutoDispose
    private Property<Disposable> mtextPrivacyPolicyClicksDisposable;

    /**
     * Shared state for every flow. Its properties (mEmail, mName, mLname, socialId, mfilePath,
     * mPassword, mDob, mGender, isFbLogin) are filled by the click, Google and Facebook handlers
     * and then read when building intents. Its API methods report back to this presenter through
     * onCallback and onError.
     */
    @Model
    LoginModel mLoginModel;
    /**
     * Clinic id sent with the emailexists and social-id requests. It is read from the secure
     * preference "scid" and becomes "1" when that preference is missing or empty.
     */
    private String scid;
    private boolean passVisible;
    /**
     * isfbLogin is set to true by both the Facebook path (fbLogin, hitApiforFbLogin) and the
     * Google path (DownloadTaskGoogle), so it marks any social login. It decides routing in
     * showClinicIdDialog, showLoginDialaog and onEvent.
     */
    private boolean isfbLogin, isuserExist, isGlobalApp;
    /**
     * The last login Response that carried an access token, delivered by onEvent(Response). It
     * stays null until such an event arrives, and forwardClinicDocListPage,
     * forwordDoctorProfilePage and goToGlobalApp check for that null.
     */
    private Response loginDataModel;
    /**
     * Static, so the email dialog built by showDialog can be dismissed from hitApiforFbLogin and
     * onDestroy whichever presenter instance created it.
     */
    private static AlertDialog alert_dialog;
    private CallbackManager callbackManager;
    private AlertDialog alertDialog;
    private AlertDialog permissionsDialog;
    /**
     * Flipped on each doctor pass through goToGlobalApp's non-global branch. The doctor alert
     * therefore shows on the first call, is skipped on the second, and shows again on the third.
     */
    private boolean isFirstTime = true;
    private String strJavaAuthToken = "javaauthtoken";

    private final String TAG = getClass().getSimpleName();
    /**
     * Account flag passed on as an intent extra. It is "0" for a new social user, "1" when
     * getUserBySocialId found the account, or the isExists string returned by emailexists.
     */
    private String userExist = "";
    private boolean cpassVisible = false;
    /**
     * True for login mode and false for sign-up mode. It comes from the "from" extra and is
     * flipped by the textPrivacyPolicy toggle. It decides whether the confirm password is
     * validated and how an emailexists answer is treated.
     */
    private boolean fromLogin = true;

    /**
     * Only EMAIL is handed to the login button as a permission. AUTH_TYPE "rerequest" makes the
     * Facebook SDK ask again for permissions the user declined earlier.
     */
    private static final String EMAIL = "email";
    private static final String USER_POSTS = "user_posts";
    private static final String AUTH_TYPE = "rerequest";

    // Make AlertDialog
    public AlertDialog showCustomDialog(Activity mActivity) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup

        ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.custom_email_dialog, viewGroup, false);
        // The returned dialog has not been shown yet, so showDialog can make it non-cancelable and
        // give it a transparent background before displaying it.
        TextView textContentTitle = dialogView.findViewById(R.id.textContentTitle);
        TextView textContent = dialogView.findViewById(R.id.textContent);
        TextView txtEmail = dialogView.findViewById(R.id.txtEmail);
        TextView txtEmailOptional = dialogView.findViewById(R.id.txtEmailOptional);
        final EditText edtEmail = dialogView.findViewById(R.id.edtEmail);
        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        Button btnSkip = dialogView.findViewById(R.id.btnSkip);

        textContentTitle.setTextSize(Utilities.pixelsToSp(18));
        textContent.setTextSize(Utilities.pixelsToSp(14));
        txtEmail.setTextSize(Utilities.pixelsToSp(14));
        txtEmailOptional.setTextSize(Utilities.pixelsToSp(14));
        edtEmail.setTextSize(Utilities.pixelsToSp(14));
        btnSubmit.setTextSize(Utilities.pixelsToSp(16));
        btnSkip.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(textContentTitle, "FONT_SEMI_BOLD");
        Utilities.setFont(textContent, "FONT_MEDIUM");
        Utilities.setFont(txtEmail, "FONT_MEDIUM");
        Utilities.setFont(txtEmailOptional, "FONT_MEDIUM");
        Utilities.setFont(edtEmail, "FONT_MEDIUM");
        Utilities.setFont(btnSubmit, "FONT_MEDIUM");
        Utilities.setFont(btnSkip, "FONT_MEDIUM");

        // Prefills the field with the email already in the model, so the user can submit it
        // unchanged; an empty or null model email is only logged.
        if(mLoginModel.mEmail.get() != null && !mLoginModel.mEmail.get().isEmpty()){
            edtEmail.setText(mLoginModel.mEmail.get());
        }else{
            L.d(TAG, "Email : "+mLoginModel.mEmail.get());
        }

        // Loaded from assets every time the dialog is built, and used only for the italic
        // "optional" label.
        Typeface otfswiss = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721L.TTF");

        Utilities.setFontStyleInText(getBaseView(), textContentTitle, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), textContent, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), txtEmail, "swiss_round");
        txtEmailOptional.setTypeface(otfswiss, Typeface.ITALIC);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Only non-empty invalid text is rejected. Typing "abc" shows the email_required
                // toast, while an empty field goes through and stores "" as the model email in
                // hitApiforFbLogin.
                if(!edtEmail.getText().toString().isEmpty() && !mLoginModel.isValidEmail(edtEmail.getText()) ) {
                    Toast.makeText(getBaseView(), R.string.email_required, Toast.LENGTH_SHORT).show();
                }else{
                    hitApiforFbLogin(edtEmail, false);
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Skip passes isSkip true, so the text field is ignored and mEmail keeps whatever
                // value it already had.
                hitApiforFbLogin(edtEmail, true);
            }
        });

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        //setting the view of the builder to our custom view that we already inflated

        builder.setView(dialogView);
        //finally creating the alert dialog
        final AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Sends a social user who has no account to CreateAccountActivity, carrying the email, name,
     * last name and socialId from the model, with userExist "0" and IS_FACEBOOK_LOGIN true.
     * edtEmail is read only when isSkip is false, which is why onCallback can pass null with
     * isSkip true. Without a network connection it only shows a toast.
     */
    private void hitApiforFbLogin(EditText edtEmail, boolean isSkip) {
        try{
            final boolean isConnected = NetworkManager.getInstance().checkNetworkState(getBaseView());
            if(isConnected)
            {
                if(!isSkip) {
                    mLoginModel.mEmail.set(edtEmail.getText().toString());
                }
                // These two fields are set before the intent is built because both values are
                // copied into its extras.
                userExist = "0";
                isfbLogin = true;
                // Closes the static email dialog, if it is showing, before the next screen opens.
                if (alert_dialog != null && alert_dialog.isShowing()) {
                    alert_dialog.dismiss();
                }
                Intent intent = new Intent(getBaseView(),CreateAccountActivity.class);
                intent.putExtra("email",mLoginModel.mEmail.get());
                intent.putExtra("name",mLoginModel.mName.get());
                intent.putExtra("lName",mLoginModel.mLname.get());
                intent.putExtra("socialId", mLoginModel.socialId.get());
                intent.putExtra("userExist",userExist);
                intent.putExtra("IS_FACEBOOK_LOGIN",isfbLogin);
                getBaseView().startActivity(intent);
            }else{
                L.d(TAG, getBaseView().getResources().getString(R.string.not_connected));
                Toast.makeText(getBaseView(), R.string.not_connected,Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            // Any exception, including a null edtEmail with isSkip false, is logged and swallowed,
            // and no navigation happens.
            L.d(TAG,ex.getMessage());
            ex.printStackTrace();
        }
    }

    // Show Custom Aleret
    public void showDialog(Activity context) {
        // The dialog is stored in the static alert_dialog so hitApiforFbLogin and onDestroy can
        // dismiss it later.
        alert_dialog = showCustomDialog(context);
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor an outside touch closes the dialog, so it closes through Submit or Skip
        // and only when the network check in hitApiforFbLogin passes.
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && !alert_dialog.isShowing()) {
            alert_dialog.show();
        }
    }

    /**
     * Runs once per presenter. It logs the screen, chooses login or sign-up mode, configures the
     * Facebook button, clears the local database, reads scid, attaches every listener, and signs
     * out of any earlier Firebase and Google session. It finishes by sizing text and asking for
     * the notification permission.
     */
    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Login_Page");
        // The Facebook session is kept only when IS_FACEBOOK_LOGIN was stored as true; otherwise
        // the SDK is logged out before the screen is used.
        boolean isLogin = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_FACEBOOK_LOGIN", false);
        if(!isLogin) {
            LoginManager.getInstance().logOut();
        }
        if(Utilities.isTabDevice(getBaseView())){
            Utilities.showDialog(getBaseView(), "Promo Alert", getBaseView().getResources().getString(R.string.tablet_device_alert));
        }
        mCallbackManager = CallbackManager.Factory.create();

        // Only a "from" extra equal to "login" (any case) keeps login mode, and any other value
        // switches to sign-up. With no extra, fromLogin keeps its default of true.
        if(getBaseView().getIntent().hasExtra("from")){
            fromLogin = getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("login")? true: false;
        }

        // Login mode hides the confirm-password block. Sign-up mode hides forgot-password and
        // relabels the toolbar and the toggle link. onLoginClicked later compares the toolbar text
        // with these same string resources.
        if(fromLogin) {
            getBaseView().cpass_parent_view.setVisibility(View.GONE);
        }else{
            getBaseView().relForgotPass.setVisibility(View.GONE);
            getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.sign_up));
            getBaseView().txtPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.already_have_accont));
            getBaseView().textPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.str_log_in));
        }
        // The button asks only for email, uses web-only login, and re-requests declined
        // permissions; mCallBack receives the outcome.
        getBaseView().loginButton.setPermissions(Arrays.asList(EMAIL));
        getBaseView().loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        getBaseView().loginButton.setAuthType(AUTH_TYPE);
        getBaseView().loginButton.registerCallback(mCallbackManager, mCallBack);

        //Clear All Data from Database when reach login screen
        try {
            // Every table of the local Database is cleared whenever the login screen is created; a
            // failure here is logged and ignored.
            Database database = Database.getInstance(BeautyApplication.getContext());
            if (database != null) {
                database.cleanAllTable();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored reason for reaching this screen is only logged and defaults to "Startup".
        String reason = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_SCREEN_REASON", "Startup");
        L.d("LOGIN_SCREEN_REASON", reason);
        // scid defaults to "1" when nothing is stored, so the API calls below always send a value.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }

        // show privacy policies on login page
        if(Constants.isIndian) {
            getBaseView().llPrivacyPolicy.setVisibility(View.VISIBLE);
        }

        // A second CallbackManager. The Facebook click handler re-registers loginButton with it,
        // and onActivityResult forwards every non-Google result here.
        callbackManager = CallbackManager.Factory.create();

        mLoginModel.getKeyHash(getBaseView());

        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtLoginSignUp, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().textEmail, "swiss_round");

        // on login button clicked
        (getBaseView()).btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Password_Log_In", "clicked");
                Util.preventTwoClick(getBaseView().btnLogin);
                // The typed email text is written under SOCIAL_LOGIN_TYPE; the Google and Facebook
                // flows later overwrite this key with "Google" or "Facebook".
                SecurePreferencesManager.getInstance().putString("SOCIAL_LOGIN_TYPE", getBaseView().edtEmail.getText().toString());

                BeautyApplication.getInstance().logFirebaseEvent("Login_Signup_Button", "clicked");
                // The toolbar text is passed along because onLoginClicked uses it to tell the
                // email step from the other branch.
                onLoginClicked(getBaseView().edtEmail.getText().toString(), getBaseView().edtPassword.getText().toString(),
                        getBaseView().conEdtPassword.getText().toString(), getBaseView().toolbar_text.getText().toString());

                BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Password_Input_page");
            }
        });

        // on fb Click
        mfbClicksDisposable.set(RxView.clicks(getBaseView().btnFb).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                BeautyApplication.getInstance().logFirebaseEvent("Login_Signup_With_Facebook", "clicked");

                // The visible btnFb triggers the SDK's loginButton by calling performClick; the
                // setPressed and invalidate pairs only redraw its pressed state. Progress stays
                // visible until mCallBack's cancel or error handler, or a later API result, hides
                // it.
                boolean isconnected = NetworkManager.getInstance().checkNetworkState(getBaseView());
                if(isconnected){
                    getBaseView().showHideProgress(true);
                    Util.preventTwoClick(getBaseView().btnFb);
                    getBaseView().loginButton.performClick();
                    getBaseView().loginButton.setPressed(true);
                    getBaseView().loginButton.invalidate();
                    // Registering mCallBack with callbackManager ties the login result to the
                    // manager that onActivityResult feeds.
                    getBaseView().loginButton.registerCallback(callbackManager, mCallBack);
                    getBaseView().loginButton.setPressed(false);
                    getBaseView().loginButton.invalidate();
                }else{
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        }));

        // on create create Account
        mcreateAccountClicksDisposable.set(RxView.clicks(getBaseView().btnCreateAcc).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Create-account opens the Verification screen directly, without validating
                // anything on this screen.
                Util.preventTwoClick(getBaseView().btnCreateAcc);
                Intent intent = new Intent(getBaseView(), Verification.class);
                getBaseView().startActivity(intent);
            }
        }));

        //To Do on Click button forgot Password
        (getBaseView()).txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(getBaseView().txtForgotPass);
                Intent intent = new Intent(getBaseView(), ForgotPassActivity.class);
                // The current email text is handed to the forgot-password screen so it can be
                // prefilled; it may be empty.
                intent.putExtra("email", getBaseView().edtEmail.getText().toString());
                getBaseView().startActivity(intent);
            }
        });

        // Toggle between login and sign up
        (getBaseView()).textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching mode clears all three fields and their errors, so no message from the
                // previous mode stays on screen.
                Util.preventTwoClick(view);
                // Click to change Title
                fromLogin = !fromLogin;

                getBaseView().email_error_view.setText("");
                getBaseView().edtEmail.setText("");
                getBaseView().edtEmail.setError(null);

                getBaseView().pass_error_view.setText("");
                getBaseView().edtPassword.setText("");
                getBaseView().edtPassword.setError(null);

                getBaseView().con_pass_error_view.setText("");
                getBaseView().conEdtPassword.setText("");
                getBaseView().conEdtPassword.setError(null);

                // These labels must stay the str_log_in and sign_up resources, because
                // onLoginClicked compares toolbar_text with exactly those strings.
                if(fromLogin) {
                    getBaseView().cpass_parent_view.setVisibility(View.GONE);
                    getBaseView().relForgotPass.setVisibility(View.VISIBLE);
                    getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.str_log_in));
                    getBaseView().textPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.sign_up));
                    getBaseView().txtPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.do_not_have_accont));

                }else{
                    getBaseView().cpass_parent_view.setVisibility(View.VISIBLE);
                    getBaseView().relForgotPass.setVisibility(View.GONE);
                    getBaseView().toolbar_text.setText(getBaseView().getResources().getString(R.string.sign_up));
                    getBaseView().textPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.str_log_in));
                    getBaseView().txtPrivacyPolicy.setText(getBaseView().getResources().getString(R.string.already_have_accont));
                }
            }
        });

        getBaseView().textPrivacyPolicy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Utilities.getPrivacyPolicy(getBaseView());
            }
        });

        // Go to service condition Page when click on service text link
        (getBaseView()).txtServiceCond2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Utilities.getServiceCondition(getBaseView());
            }
        });

        // on Back Button Click
        (getBaseView()).btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Password_Log_In_Go_Back", "clicked");
                showHideViewOnback();
            }
        });

        // Hide incorrect password message while typing
        (getBaseView()).edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the password hides the incorrect-password message shown by
                // onLoginClicked.
                getBaseView().textIncorrectPass.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Google Login Event
        (getBaseView()).btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress shown here is hidden in onActivityResult when the RC_SIGN_IN result
                // arrives.
                getBaseView().showHideProgress(true);
                signIn();
            }
        });

        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideViewOnback();
            }
        });

        getBaseView().pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the password between the visible-password and password input types and
                // swaps the eye icon. The selection is set back to the end of the text after each
                // change.
                passVisible =  !passVisible;
                if(passVisible){
                    getBaseView().pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_open));
                    getBaseView().edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                }else{
                    getBaseView().pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_icon));
                    getBaseView().edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    getBaseView().edtPassword.setSelection(getBaseView().edtPassword.getText().length());
                }
            }
        });

        getBaseView().com_pass_visisble_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the confirm-password field, kept in its own flag cpassVisible.
                cpassVisible =  !cpassVisible;
                if(cpassVisible){
                    getBaseView().com_pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_open));
                    getBaseView().conEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    getBaseView().conEdtPassword.setSelection(getBaseView().conEdtPassword.getText().length());
                }else{
                    getBaseView().com_pass_visisble_btn.setImageDrawable(ContextCompat.getDrawable(getBaseView().getApplicationContext(), R.drawable.ic_eye_icon));
                    getBaseView().conEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    getBaseView().conEdtPassword.setSelection(getBaseView().conEdtPassword.getText().length());
                }
            }
        });

        getBaseView().edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the email field clears and hides the email error set by
                // onLoginClicked.
                getBaseView().email_error_view.setText("");
                getBaseView().email_error_view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // below To do Google Login
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getBaseView().getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The sign-in options request an ID token for default_web_client_id plus the email;
        // firebaseAuthWithGoogle turns that ID token into a Firebase credential.
        mSignInClient = GoogleSignIn.getClient(getBaseView().getApplicationContext(), gso);
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Signing out of both Firebase and the Google client means each sign-in here starts
        // without an earlier session.
        if (mFirebaseAuth != null) {
            mFirebaseAuth.signOut();
        }
        if (mSignInClient != null) {
            mSignInClient.signOut();
        }

        // Text sizes and fonts are applied after all views are configured; the notification
        // permission request comes last.
        setTextSize();
        requestNotificationPermission(getBaseView());
    }

    /**
     * Acts only on API 33 or newer and only when POST_NOTIFICATIONS is not granted. The context is
     * cast to Activity, so callers must pass an Activity. The request uses code 123.
     */
    public static void requestNotificationPermission(final Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{"android.permission.POST_NOTIFICATIONS"}, 123);
            }
        }
    }

    /**
     * Opens Google's account chooser. The result comes back through onActivityResult with
     * requestCode RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mSignInClient.getSignInIntent();
        getBaseView().startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * 1234 is what onActivityResult checks to separate the Google result from the requests the
     * Facebook SDK makes.
     */
    private static final int RC_SIGN_IN = 1234;

    /**
     * Sets each view's text size through Utilities.pixelsToSp and then applies the named fonts; it
     * is called once from onCreatePresenter.
     */
    private void setTextSize(){
        getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp(24));
        getBaseView().first_txt.setTextSize(Utilities.pixelsToSp(24));
        getBaseView().sec_txt.setTextSize(Utilities.pixelsToSp(24));
        getBaseView().third_txt.setTextSize(Utilities.pixelsToSp(24));

        getBaseView().txtLoginSignUp.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().textPrivacyPolicy.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().textPrivacyPolicy2.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().txtServiceCond2.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().txtPrivacyPolicy.setTextSize(Utilities.pixelsToSp(12));
        getBaseView().txtPrivacyPolicy2.setTextSize(Utilities.pixelsToSp(12));

        getBaseView().edtEmail.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().edtPassword.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().btnLogin.setTextSize(Utilities.pixelsToSp(16));

        getBaseView().or_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().textIncorrectPass.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().email_error_view.setTextSize(Utilities.pixelsToSp(14));

        Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().first_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().sec_txt, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().third_txt, "FONT_SEMI_BOLD");

        Utilities.setFont(getBaseView().txtLoginSignUp, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().textPrivacyPolicy, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtPrivacyPolicy, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().textPrivacyPolicy2, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtServiceCond2, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtPrivacyPolicy2, "FONT_MEDIUM");

        Utilities.setFont(getBaseView().edtEmail, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().edtPassword, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().btnLogin, "FONT_MEDIUM");

        Utilities.setFont(getBaseView().or_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().textIncorrectPass, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().email_error_view, "FONT_MEDIUM");
    }

    /**
     * Returns the UI from the password step to the email step. It recolors the step indicators,
     * shows the social login and privacy blocks, and hides and clears the password. fromLogin is
     * not changed.
     */
    public void showHideViewOnback(){
        // Enter Password page to Enter email page
        (getBaseView()).txtLoginSignUp.setText(getBaseView().getString(R.string.type_your_email_str));
        getBaseView().first_txt.setTextColor(ContextCompat.getColor(getBaseView().getApplicationContext(), R.color.new_app_blue_color));
        getBaseView().sec_txt.setTextColor(ContextCompat.getColor(getBaseView().getApplicationContext(), R.color.new_app_disabled_color));

        getBaseView().llPrivacyPolicy2.setVisibility(View.VISIBLE);
        getBaseView().first_text_dot.setVisibility(View.VISIBLE);
        getBaseView().sec_txt_dot.setVisibility(View.INVISIBLE);

        getBaseView().backbutton.setVisibility(View.INVISIBLE);
        getBaseView().relFacebook.setVisibility(View.VISIBLE);
        getBaseView().llOr.setVisibility(View.VISIBLE);
        getBaseView().btnBack.setVisibility(View.GONE);
        getBaseView().edtEmail.setVisibility(View.VISIBLE);
        getBaseView().pass_parent_view.setVisibility(View.GONE);
        getBaseView().edtPassword.setVisibility(View.GONE);
        // The password is cleared so a value typed for one email is not reused after going back.
        getBaseView().edtPassword.setText("");
        getBaseView().relForgotPass.setVisibility(View.GONE);
        getBaseView().llPrivacyPolicy.setVisibility(View.VISIBLE);

        getBaseView().txtEstablishAccount.setText(getBaseView().getResources().getString(R.string.while_establishing_an_account));
        getBaseView().txtEstablishAccount.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey_privacy_service));
    }

    /**
     * Validates in order and stops at the first failure. When toolbarText matches the log-in or
     * sign-up label, the email, password and (in sign-up) confirm password are checked before
     * calling emailexists. Any other toolbar text checks only the password and then logs in. The
     * model's mEmail, not the email argument, is what the emptiness check reads and what gets
     * sent.
     */
    private  void onLoginClicked(String email, String password, String confPass, String toolbarText) {
        if((toolbarText != null && toolbarText.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_log_in)))
                || (toolbarText != null && toolbarText.equalsIgnoreCase(getBaseView().getResources().getString(R.string.sign_up)))) {
            // click on login page btn
            if (!mLoginModel.checkEamilValidation(email) || mLoginModel.mEmail.get().isEmpty()) {
                // An empty model email shows please_enter_email. Non-empty text that fails
                // checkEamilValidation shows the mobile-or-email message instead.
                if(mLoginModel.mEmail.get().isEmpty()){
                    getBaseView().edtEmail.setError(getBaseView().getString(R.string.please_enter_email));
                    getBaseView().email_error_view.setText(getBaseView().getString(R.string.please_enter_email));
                    getBaseView().email_error_view.setVisibility(View.VISIBLE);
                }else{
                    getBaseView().edtEmail.setError(getBaseView().getString(R.string.str_ten_digit_mob_req_or_email));
                    getBaseView().email_error_view.setText(getBaseView().getString(R.string.str_ten_digit_mob_req_or_email));
                    getBaseView().email_error_view.setVisibility(View.VISIBLE);
                }
            } else if (!mLoginModel.checkPasswordValidation(getBaseView().edtPassword.getText().toString()) || getBaseView().edtPassword.getText().toString().isEmpty()) {

                // An empty password shows new_enter_pass, and a non-empty one that fails
                // checkPasswordValidation shows new_pass_required; focus then moves to the field.
                if(getBaseView().edtPassword.getText().toString().isEmpty()) {
                    getBaseView().pass_error_view.setText(getBaseView().getResources().getString(R.string.new_enter_pass));
                    getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
                } else{
                    getBaseView().pass_error_view.setText(getBaseView().getResources().getString(R.string.new_pass_required));
                    getBaseView().edtPassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
                }
                getBaseView().edtPassword.requestFocus();
            } else if(!fromLogin){

                // Sign-up only: the confirm password must pass the same validation as the
                // password. The first password's error is cleared because it has already passed.
                if(!mLoginModel.checkPasswordValidation(getBaseView().conEdtPassword.getText().toString()) || getBaseView().conEdtPassword.getText().toString().isEmpty()){
                    if(getBaseView().conEdtPassword.getText().toString().isEmpty()){
                        getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.new_enter_confpass));
                        getBaseView().conEdtPassword.setError(getBaseView().getResources().getString(R.string.new_enter_confpass));
                    } else{
                        getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.conf_pass_required));
                        getBaseView().conEdtPassword.setError(getBaseView().getResources().getString(R.string.conf_pass_required));
                    }
                    getBaseView().pass_error_view.setText("");
                    getBaseView().edtPassword.setError(null);
                    getBaseView().conEdtPassword.requestFocus();
                } else if (!getBaseView().edtPassword.getText().toString().equals(getBaseView().conEdtPassword.getText().toString())){
                    getBaseView().con_pass_error_view.setText(getBaseView().getResources().getString(R.string.str_password_match));
                    getBaseView().conEdtPassword.setError(getBaseView().getResources().getString(R.string.str_password_match));
                } else{
                    // All fields are valid, so the keyboard is hidden and emailexists is called
                    // with scid. The answer is handled in the "emailexists" branch of onCallback.
                    getBaseView().hideKeyboard();
                    if(NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        getBaseView().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getBaseView().showHideProgress(true);
                            }
                        });
                        L.d(TAG, "Start Hit Api For  Action Name: emailexists");
                        mLoginModel.doesEmailExists("emailexists", LoginPresenter.this, scid, mLoginModel.mEmail.get());
                    }else{
                        Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Login mode with a valid email and password clears the stale password error, then
                // sends the same emailexists request.
                getBaseView().pass_error_view.setText("");
                getBaseView().edtPassword.setError(null);
                // Email and Password Filled
                getBaseView().hideKeyboard();

                if(NetworkManager.getInstance().checkNetworkState(getBaseView())) {

                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().showHideProgress(true);
                        }
                    });
                    L.d(TAG, "Start Hit Api For  Action Name: emailexists");
                    mLoginModel.doesEmailExists("emailexists", LoginPresenter.this, scid, mLoginModel.mEmail.get());
                }else{
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            // Only the password is checked in this branch. A failure puts an empty error on the
            // field and shows password_required in textIncorrectPass.
            if(!mLoginModel.checkPasswordValidation(password)){
                getBaseView().edtPassword.setError("");
                getBaseView().textIncorrectPass.setText(getBaseView().getString(R.string.password_required));
                getBaseView().textIncorrectPass.setVisibility(View.VISIBLE);
            }else {
                //password enter
                getBaseView().hideKeyboard();
                if(NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().showHideProgress(true);
                        }
                    });
                    // An FCM device token has to be stored before login. When it is missing,
                    // getDeviceToken fetches it and then calls communicationLogin itself, so the
                    // login call happens exactly once on either path.
                    String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

                    /*Start --- If firebase token is null in sharedPrefrence then fetch token directly from firebase*/

                    if (deviceToken == null || deviceToken.equalsIgnoreCase("")) {
                        L.d(TAG, "Fetch device token start time");
                        getDeviceToken(getBaseView(), "normal");
                    } else {
                        L.d(TAG, "Start Hit Api For User Login");
                        mLoginModel.communicationLogin(LoginPresenter.this);
                    }
                    /*End --- If firebase token is null in sharedPrefrence then fetch token directly from firebase*/
                }else{
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void onProcessComplete() {
        getBaseView().finish();
    }

    /**
     * RC_SIGN_IN results belong to Google sign-in. Every other result is passed to
     * callbackManager, the manager that loginButton was last registered with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the Facebook SDK, and decide whether the login behavior
        // belongs to Google Sign-In or Facebook SDK.
        if (requestCode == RC_SIGN_IN) {
            getBaseView().showHideProgress(false);
            // getResult throws ApiException when the user cancels or sign-in fails; that case is
            // only logged, and progress has already been hidden.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "Google sign in failed", e);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. Only a success listener is
     * attached, so a failed exchange produces no UI response here. On success it fills the model
     * and then continues in DownloadTaskGoogle.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mFirebaseAuth.signInWithCredential(credential).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                L.d(getClass(), authResult.getUser().getEmail());
                FirebaseUser user = authResult.getUser();

                try {
                    // Google provides only a display name, so the last name, birth date and gender
                    // are reset to empty strings.
                    mLoginModel.mName.set(user.getDisplayName());
                    mLoginModel.mDob.set("");
                    mLoginModel.mLname.set("");
                    mLoginModel.mGender.set("");
                    String userID = user.getUid();
                    // Prefers the google.com provider's uid over the Firebase uid. A provider uid
                    // of "123" gives the socialId "123google".
                    for (UserInfo profile : user.getProviderData()) {
                        if(profile.getProviderId().equalsIgnoreCase("google.com")){
                            userID = profile.getUid();
                        }
                    }
                    mLoginModel.socialId.set(userID + "google");
                    mLoginModel.mEmail.set(user.getEmail());
                    if (user.getPhotoUrl() != null) {
                        String googleProfile = user.getPhotoUrl().toString();
                        getBaseView().showHideProgress(true);
                        // With a photo URL, the image is downloaded on a background thread and
                        // progress stays visible until onPostExecute.
                        new DownloadTaskGoogle(user).execute(new URL(googleProfile));
                    } else {
                        // With no photo, onPostExecute is called directly with null, so the same
                        // continuation runs at once on the current thread.
                        new DownloadTaskGoogle(user).onPostExecute(null);
                    }
                }catch (Exception ex){
                    L.d(TAG, ex.getMessage());
                }
            }
        });
    }

    /**
     * Both are assigned in onCreatePresenter; signIn and firebaseAuthWithGoogle depend on that
     * having run.
     */
    private GoogleSignInClient mSignInClient;
    private FirebaseAuth mFirebaseAuth;

    // Send User to Home Page
    public void homeActivity() {
        // Reads java_auth_access_token into a local that hides the field of the same name.
        String strJavaAuthToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("java_auth_access_token", "");
        L.d(TAG, "After Login CheckjavaAuthToken present: " + (strJavaAuthToken != null && !strJavaAuthToken.isEmpty()));
        // When no token is stored, only role "4" END_USER or role "5" DOCTOR goes on to
        // hideProgressBar; any other role does nothing and leaves progress showing. When a token
        // is present, hideProgressBar runs for every role.
        if (strJavaAuthToken != null && strJavaAuthToken.isEmpty()) {
            String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
            if(userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")){
                // Copies the presenter's social-login flag into the model for patients.
                if(isfbLogin){
                    mLoginModel.isFbLogin.set(true);
                }else{
                    mLoginModel.isFbLogin.set(false);
                }
                hideProgressBar();
            }else if(userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")){
                hideProgressBar();
            }
        } else {
            hideProgressBar();
        }
    }

    /**
     * Hides progress on the UI thread and then routes by role through showClinicIdDialog, so
     * calling it also navigates.
     */
    private void hideProgressBar() {
        getBaseView().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().showHideProgress(false);
            }
        });
        showClinicIdDialog();
    }

    /**
     * Passes the model email and password to ClinicActivity, and finishAffinity removes this
     * screen and the rest of the task below it.
     */
    private void goToClinicActivity() {
        Intent intent = new Intent(getBaseView(), ClinicActivity.class);
        intent.putExtra("email", mLoginModel.mEmail.get());
        intent.putExtra("clickFrom", Constants.STR_LOGIN);
        intent.putExtra("password", mLoginModel.mPassword.get());
        getBaseView().startActivity(intent);
        getBaseView().finishAffinity();
    }

    /**
     * Routes by the stored ROLE and USER_ROLE_ID, and both must match: "4" with "END_USER" or "5"
     * with "DOCTOR". The dermatologist build shows a patient alert instead of routing patients;
     * the other build opens the clinic list. With neither pair matched, a social login gets the
     * same treatment as a patient.
     */
    private void showLoginDialaog() {
        final String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        final String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");

        if( BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                Utilities.showDialog(getBaseView(), "Login Alert", getBaseView().getResources().getString(R.string.str_patient_alert));
            } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                forwordDoctorProfilePage();
            } else {
                if (isfbLogin) {
                    Utilities.showDialog(getBaseView(), "Login Alert", getBaseView().getResources().getString(R.string.str_patient_alert));
                } else if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_patient), Toast.LENGTH_LONG).show();
                } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_doctor), Toast.LENGTH_LONG).show();
                }
            }
        }else {
            if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                forwardClinicDocListPage();
            } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                forwordDoctorProfilePage();
            } else {
                if (isfbLogin) {
                    forwardClinicDocListPage();
                } else if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_patient), Toast.LENGTH_LONG).show();
                } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_doctor), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * clearPref wipes every secure preference, including devicetoken, scid and IS_FACEBOOK_LOGIN,
     * before the error toast, so the next login starts with nothing stored.
     */
    private void showLoginError() {

        getBaseView().showHideProgress(false);
        SecurePreferencesManager preferencesManager = SecurePreferencesManager.getInstance();
        L.d(TAG, "DATA Clear");
        preferencesManager.clearPref();
        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.access_token_uuid_not_avalaible), Toast.LENGTH_LONG).show();
    }

    /**
     * A login response that lists registered clinics sends the user to ClinicInfoActivity and
     * clears the task. Otherwise ClinicIdDocListActivity opens with the profile fields and the
     * whole loginDataModel, leaving the login screen in the back stack. Any exception, such as a
     * failed Serializable cast, is only logged.
     */
    private void forwardClinicDocListPage() {
        try {
            if ((loginDataModel != null && loginDataModel.getUser() != null && loginDataModel.getUser().getRegClinic() != null) &&
                    !loginDataModel.getUser().getRegClinic().isEmpty()) {
                // The splash opens Home on the next start only when LOGIN_BY is stored too.
                SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
                Bundle clinicBundle = new Bundle();
                clinicBundle.putSerializable("data", (Serializable) loginDataModel.getUser().getRegClinic());
                Intent intent = new Intent(getBaseView(), ClinicInfoActivity.class);
                intent.putExtras(clinicBundle);
                intent.putExtra("from", "FROMLOGIN");
                getBaseView().startActivity(intent);
                getBaseView().finishAffinity();
            } else {
                Intent intent = new Intent(getBaseView(), ClinicIdDocListActivity.class);
                intent.putExtra("clickFrom", "Login Alert");
                // Only the first clinicInfo entry's code is passed, and only when that list is
                // non-empty.
                if (loginDataModel != null && loginDataModel.getClinicInfo() != null && loginDataModel.getClinicInfo().size() > 0) {
                    intent.putExtra("clinicCode", loginDataModel.getClinicInfo().get(0).getCcode());
                }
                intent.putExtra("email", mLoginModel.mEmail.get());
                intent.putExtra("USER_NAME", mLoginModel.mName.get());
                intent.putExtra("filePath", mLoginModel.mfilePath.get());
                intent.putExtra("socialId", mLoginModel.socialId.get());
                intent.putExtra("userExist",userExist);
                intent.putExtra("IS_FACEBOOK_LOGIN",isfbLogin);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN DATA", loginDataModel);
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
                L.d(TAG, "forwardClinicDocListPage");
            }
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Type codes: 1 token expired, 2 server problem, 3 the given message, 8888 access token or
     * UUID missing. Any other type, for example 4, only hides progress.
     */
    public void showToast(int type, String message) {
        getBaseView().showHideProgress(false);
        if (type == 1) {
            Toast.makeText(getBaseView(), R.string.str_token_expired, Toast.LENGTH_LONG).show();
        } else if (type == 2) {
            Toast.makeText(getBaseView(), R.string.str_server_problem, Toast.LENGTH_LONG).show();
        } else if (type == 3) {
            Toast.makeText(getBaseView(), message, Toast.LENGTH_LONG).show();
        } else if (type == 8888) {
            Toast.makeText(getBaseView(), R.string.access_token_uuid_not_avalaible, Toast.LENGTH_LONG).show();
        }
    }

    public void showTokenToast(String message) {
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), message, Toast.LENGTH_LONG).show();
    }

    public void dissmisspopup() {
        getBaseView().showHideProgress(false);
    }

    /**
     * Runs on every resume. Missing permissions lead to the explanation dialog or a direct
     * request, and permissionProcess runs once all required permissions are granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!RetailMarshmallowPermissionsRequester.isAllRequiredPermissionsGranted(getBaseView())) {
            if (RetailMarshmallowPermissionsRequester.shouldShowPermissionDialog(getBaseView())) {
                showPermissionsDialog();
            } else {
                RetailMarshmallowPermissionsRequester.grantPermission(getBaseView(), RetailMarshmallowPermissionsRequester.PERMISSIONS_REQUEST_CODE);
            }
        } else {
            BeautyApplication.getInstance().permissionProcess();
        }
    }

    /**
     * The dialog is created once and reused, so repeated resumes do not stack dialogs.
     */
    private void showPermissionsDialog() {
        if (permissionsDialog == null) {
            permissionsDialog = RetailMarshmallowPermissionsRequester.createPermissionsDialog(getBaseView());
        }
        if (!permissionsDialog.isShowing()) {
            permissionsDialog.show();
        }
    }

    /**
     * Dismisses both dialogs and nulls the static alert_dialog so it no longer refers to this
     * screen's dialog. As at creation, the Facebook session is logged out unless IS_FACEBOOK_LOGIN
     * is true.
     */
    @Override
    public void onDestroy() {
        if (permissionsDialog != null && permissionsDialog.isShowing()) {
            permissionsDialog.dismiss();
        }
        if (alert_dialog != null && alert_dialog.isShowing()) {
            alert_dialog.dismiss();
        }
        alert_dialog = null;
        if (!SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_FACEBOOK_LOGIN", false)) {
            LoginManager.getInstance().logOut();
        }
        super.onDestroy();
    }

    /**
     * Dispatches API results by action name, ignoring case. Any name not matched below falls
     * through to hideProgressBar, which hides progress and routes by the stored role.
     */
    @Override
    public void onCallback(String actionName, Object response) {

        // A non-null Response means the account exists and the user is routed by role; a null one
        // shows the user-not-found toast.
        if (actionName.equalsIgnoreCase("isUserExists")) {

            Response model = (Response) response;
            if (model != null) {
                //user exists,
                isuserExist = true;
                showClinicIdDialog();
            } else {
                Toast.makeText(getBaseView(), R.string.str_user_does_not_found, Toast.LENGTH_LONG).show();
            }
        } else if (actionName.equalsIgnoreCase("javaAuthToken")) {
            // Progress is hidden on the UI thread before the token is handled.
            getBaseView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getBaseView().showHideProgress(false);
                }
            });
            JavaAuthToken javaAuthToken = (JavaAuthToken) response;

            // When the response body is missing, nothing is stored, but routing by role still
            // happens.
            com.norsato.components.model.login.javaauth.Response mResponse= javaAuthToken.getResponse();
            if(mResponse!= null)
            {
                String authToken = mResponse.getAccessToken();
                L.d(TAG, "Check javaAuthToken received: " + (authToken != null));
                SecurePreferencesManager.getInstance().putString("java_auth_access_token", authToken);
            }
            showClinicIdDialog();
        }else if (actionName.equalsIgnoreCase("getUserBySocialId")) {
            getBaseView().showHideProgress(false);
            SocialIdModel model = (SocialIdModel) response;
            if(model.getSuccess().equalsIgnoreCase("true")) {
                mLoginModel.mEmail.set(model.getResponse().getDescription());
                userExist = "1";
                // The dermatologist build logs in through loginApiFacebook, fetching a device
                // token first when none is stored. The other build asks for clinic permission, and
                // that answer arrives as "signupUserBySocialId".
                if(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
                    if (deviceToken == null || deviceToken.equalsIgnoreCase("")) {
                        L.d(TAG, "Fetch device token start time");
                        getDeviceToken(getBaseView(), "facebook");
                    } else {
                        mLoginModel.loginApiFacebook(this);
                    }
                }
                else {
                    getBaseView().showHideProgress(false);
                    mLoginModel.getClinicPermissionBySocialId(this, "signupUserBySocialId", mLoginModel.socialId.get(), scid);
                }
            }else if(model.getResponseCode().equalsIgnoreCase("1003")){
                Toast.makeText(getBaseView(), getBaseView().getString(R.string.str_email_already), Toast.LENGTH_SHORT).show();
            }
            else {
                getBaseView().showHideProgress(false);
                // A null model email is replaced with "" so the create-account intent carries an
                // empty string; the local copy is only logged.
                String email ="";
                if(mLoginModel.mEmail.get() != null && !mLoginModel.mEmail.get().isEmpty()){
                    email = mLoginModel.mEmail.get();
                    L.d(TAG, email);
                }else{
                    mLoginModel.mEmail.set("");
                }

                // Passes null with isSkip true; hitApiforFbLogin reads the field only when isSkip
                // is false.
                hitApiforFbLogin(null, true);
            }
        } else if (actionName.equalsIgnoreCase("signupUserBySocialId")){
            getBaseView().showHideProgress(false);
            SocialIdModelSignUp model = (SocialIdModelSignUp) response;
            if(model.getSuccess().equalsIgnoreCase("true") && model.getResponse() != null){

                com.norsato.components.model.login.ndfacebook.Response res = model.getResponse();
                if(res.getLastClinicInfo() != null){
                    LastClinicInfo info = res.getLastClinicInfo();
                    String clinicCode = "";
                    Integer doctorId = 0;
                    Integer checkClinicId = 0;
                    // A null clinic id or clinic id 1 keeps the defaults: doctorId 0, clinicCode
                    // "" and scid 0. Clinic 7 with doctor 12 passes 12, that clinic's code and 7.
                    if(info.getClinicId() != null && info.getClinicId().intValue() != 1) {
                        doctorId = info.getConsultingDoctor();
                        clinicCode = info.getClinicCode();
                        checkClinicId = info.getClinicId();
                    }

                    Intent intent = new Intent(getBaseView(), ClinicIdDocListActivity.class);
                    intent.putExtra("clickFrom", "signupfb");
                    intent.putExtra("email", mLoginModel.mEmail.get());
                    intent.putExtra("USER_NAME", mLoginModel.mName.get());
                    intent.putExtra("socialId", mLoginModel.socialId.get());
                    intent.putExtra("filePath", mLoginModel.mfilePath.get());
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("clinicCode", clinicCode);
                    intent.putExtra("scid", checkClinicId);
                    getBaseView().startActivity(intent);
                }
            }else{
                getBaseView().showHideProgress(false);
                Utilities.showDialog(getBaseView(), "facebook", getBaseView().getResources().getString(R.string.login_fail));
                mLoginModel.mEmail.set("");
            }
        } else if (actionName.equalsIgnoreCase("emailexists")) {
            getBaseView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getBaseView().showHideProgress(false);
                }
            });
            EmailExistModel model = (EmailExistModel) response;
            if (model != null && model.getSuccess().equalsIgnoreCase("true")) {
                com.norsato.components.model.login.emailverify.Response respEmailVerifyModel = model.getResponse();
                // Checked before isExists, so a Google-registered address never reaches the
                // password login.
                if (respEmailVerifyModel != null && (respEmailVerifyModel.getLoginType() != null && respEmailVerifyModel.getLoginType().equalsIgnoreCase("google"))) {
                    Utilities.showDialog(getBaseView(), "Login Alert!", respEmailVerifyModel.getMessage());
                } else if (respEmailVerifyModel != null && respEmailVerifyModel.getIsExists().equalsIgnoreCase("0")) {
                    // UserNot exist go to createAccount Text
                    if(fromLogin){
                        Toast.makeText(getBaseView(), "You are not registerd with Skin Beauty.", Toast.LENGTH_LONG).show();
                    }else {
                        userExist = respEmailVerifyModel.getIsExists();
                        L.d(TAG, userExist);
                        String email = mLoginModel.mEmail.get();
                        if (!TextUtils.isEmpty(email) && Patterns.PHONE.matcher(email).matches()) {
                            // Stored mobile-session data is cleared before verification starts.
                            MobileNumSession.cleardata(getBaseView());
                            Intent intent = new Intent(getBaseView(), MobVerification.class);
                            intent.putExtra("clickFrom", "FROMLOGIN");
                            intent.putExtra("from", "FROMLOGIN");
                            intent.putExtra("mob", email);
                            // The clinic code comes from the first clinicInfo entry, and only when
                            // that list is non-empty.
                            if (model.getResponse().getClinicInfo() != null && model.getResponse().getClinicInfo().size() > 0) {
                                intent.putExtra("clinicCode", model.getResponse().getClinicInfo().get(0).getCcode());
                            }
                            intent.putExtra("email",mLoginModel.mEmail.get());
                            intent.putExtra("userExist", userExist);
                            getBaseView().startActivity(intent);
                        } else {
                            // This one-argument overload opens CreateAccountActivity and also
                            // passes the typed password.
                            forwardClinicDocListPage(email);
                        }
                    }
                } else if (respEmailVerifyModel != null && respEmailVerifyModel.getIsExists().equalsIgnoreCase("1")) {
                    // User exists, proceed to login
                    if (respEmailVerifyModel.getLoginType() != null && respEmailVerifyModel.getLoginType().equalsIgnoreCase("facebook")) {
                        // An account registered through Facebook gets the server message in a
                        // dialog instead of a password login.
                        Utilities.showDialog(getBaseView(), "facebook", respEmailVerifyModel.getMessage());
                    } else {
                        // In sign-up mode an existing account only gets a toast; login mode
                        // continues with the password login below.
                        if(!fromLogin){
                            Toast.makeText(getBaseView(), "You are already registerd with Skin Beauty.", Toast.LENGTH_LONG).show();
                        }else {
                            userExist = respEmailVerifyModel.getIsExists();
                            L.d(TAG + " UserExits", userExist);
                            String email = mLoginModel.mEmail.get();

                            // The forgot-password link is shown for a phone number and for an
                            // email alike.
                            getBaseView().relForgotPass.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(email) && Patterns.PHONE.matcher(email).matches()) {
                                getBaseView().txtForgotPass.setVisibility(View.VISIBLE);
                            } else {
                                getBaseView().txtForgotPass.setVisibility(View.VISIBLE);
                            }

                            // Role 4 shows the patient policy: the India block, or text from
                            // setPatientPrivacyPolicy elsewhere. Role 5 hides both policy blocks
                            // and fills txtEstablishAccount with clickable doctor policy links.
                            Role role = respEmailVerifyModel.getRole();
                            if (role != null && role.getRoleId() != null) {
                                String strRoleID = String.valueOf(role.getRoleId());
                                if (strRoleID.equalsIgnoreCase("4")) {
                                    if(Constants.isIndian) {
                                        getBaseView().llPrivacyPolicy.setVisibility(View.VISIBLE);
                                    }else{
                                        Utilities.setPatientPrivacyPolicy(getBaseView(), getBaseView().txtEstablishAccount);
                                    }
                                } else if (strRoleID.equalsIgnoreCase("5")) {
                                    getBaseView().llPrivacyPolicy.setVisibility(View.GONE);
                                    getBaseView().llPrivacyPolicy2.setVisibility(View.GONE);
                                    setDocPrivacyPolicy();
                                }

                                L.d(TAG, strRoleID);
                            } else {
                                L.d(TAG, "UserRoleModel is null or User role is null");
                            }

                            getBaseView().hideKeyboard();
                            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                                getBaseView().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBaseView().showHideProgress(true);
                                    }
                                });
                                // Same order as onLoginClicked: fetch a missing device token
                                // first, then call communicationLogin exactly once.
                                String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
                                if (deviceToken == null || deviceToken.equalsIgnoreCase("")) {
                                    L.d(TAG, "Fetch device token start time");
                                    getDeviceToken(getBaseView(), "normal");
                                } else {
                                    L.d(TAG, "Start Hit Api For User Login");
                                    mLoginModel.communicationLogin(LoginPresenter.this);
                                }
                            } else {
                                Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    L.d(TAG, "ResponseEmailVerifyModel is null or " + (respEmailVerifyModel != null ? respEmailVerifyModel.getIsExists() : null));
                }
            } else {
                L.d(TAG, "EmailExistModel is null or " + (model != null ? model.getSuccess() : null));
            }
        } else {
            hideProgressBar();
        }
    }

    /**
     * Picks the next screen from ROLE and USER_ROLE_ID, and both must match. "4"/"END_USER" opens
     * the clinic list and "5"/"DOCTOR" opens the doctor profile. With neither pair matched, only a
     * social login leads to the clinic list. USER_ROLE_ID "4" with ROLE "DOCTOR" matches neither
     * pair.
     */
    private void showClinicIdDialog() {
        final String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        final String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
        L.d(TAG, "User RoleId "+userRoleId+" and User Role : " +role);
        // Both build types follow the same routing in this method.
        if( BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                forwardClinicDocListPage();
            } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                forwordDoctorProfilePage();
            } else {
                if (isfbLogin) {
                    forwardClinicDocListPage();
                } else if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_patient), Toast.LENGTH_LONG).show();
                } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_doctor), Toast.LENGTH_LONG).show();
                }
            }
        }else {
            if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                forwardClinicDocListPage();
            } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                forwordDoctorProfilePage();
            } else {
                if (isfbLogin) {
                    forwardClinicDocListPage();
                } else if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_patient), Toast.LENGTH_LONG).show();
                } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_not_register_doctor), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Makes four ranges of the str_doc_privacy_policy text clickable, opening the privacy,
     * service, clinic and global pages. The ranges are fixed character offsets, so changing the
     * string text means updating them; an end past the string's length makes setSpan throw
     * IndexOutOfBoundsException.
     */
    private void setDocPrivacyPolicy() {
        SpannableString str = null;
        if(Constants.isIndian) {
            // India ranges, ends exclusive: privacy 17–33, service 33–52, clinic 77–88, global
            // 88–108. Each range starts where the previous one ends, so they never overlap.
            final int globalStartIndex = 88, globalEndIndext = 108;

            final int privacyStartIndex = 17, privacyEndIndext = 33;
            final int serviceStartIndex = 33, serviceEndIndext = 52;

            String strclinic = getBaseView().getResources().getString(R.string.str_doc_privacy_policy);
            str = new SpannableString(strclinic);

            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getPrivacyPolicy(getBaseView());
                }
            };

            ClickableSpan serviceSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getServiceCondition(getBaseView());
                }
            };

            ClickableSpan clinicSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getClinic(getBaseView());
                }
            };

            ClickableSpan globalSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getGlobal(getBaseView());
                }
            };

            str.setSpan(privacySpan, privacyStartIndex, privacyEndIndext, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(serviceSpan, serviceStartIndex, serviceEndIndext, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(clinicSpan, 77, 88, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(globalSpan, globalStartIndex, globalEndIndext, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBaseView().txtEstablishAccount.setText(str);
            getBaseView().txtEstablishAccount.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey_privacy_service));
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
            // and the links would not respond.
            getBaseView().txtEstablishAccount.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            // Ranges used outside India, ends exclusive: privacy 18–23, service 23–28, clinic
            // 30–41, global 41–52. They are applied to the same string resource.
            final int privacyStartIndex = 18, privacyEndIndext = 23;
            final int serviceStartIndex = 23, serviceEndIndext = 28;

            String strclinic = getBaseView().getResources().getString(R.string.str_doc_privacy_policy);
            str = new SpannableString(strclinic);

            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getPrivacyPolicy(getBaseView());
                }
            };

            ClickableSpan serviceSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getServiceCondition(getBaseView());
                }
            };

            ClickableSpan clinicSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getClinic(getBaseView());
                }
            };

            ClickableSpan globalSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utilities.getGlobal(getBaseView());
                }
            };

            str.setSpan(privacySpan, privacyStartIndex, privacyEndIndext, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(serviceSpan, serviceStartIndex, serviceEndIndext, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(clinicSpan, 30, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(globalSpan, 41, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBaseView().txtEstablishAccount.setText(str);
            getBaseView().txtEstablishAccount.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey_privacy_service));
            getBaseView().txtEstablishAccount.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Opens CreateAccountActivity with clickFrom "register", the given email, userExist and the
     * password typed on this screen. Exceptions are only logged.
     */
    private void forwardClinicDocListPage(String email) {
        try {
            Intent intent = new Intent(getBaseView(),CreateAccountActivity.class);
            intent.putExtra("clickFrom","register");
            intent.putExtra("email", email);
            intent.putExtra("userExist",userExist);
            intent.putExtra("password",getBaseView().edtPassword.getText().toString());
            getBaseView().startActivity(intent);
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Every API error hides progress. A failed javaAuthToken request also wipes all secure
     * preferences.
     */
    @Override
    public void onError(String actionName, String message) {
        getBaseView().showHideProgress(false);
        L.d(TAG, "Api action name: "+actionName + "Api Response error: " + message);

        if (actionName.equalsIgnoreCase("javaAuthToken")) {
            SecurePreferencesManager preferencesManager = SecurePreferencesManager.getInstance();
            L.d(TAG, "DATA Clear");
            preferencesManager.clearPref();
        }
    }

    /**
     * Only an error text equal to the localized user-not-found string gets a toast; any other text
     * only hides progress.
     */
    @Override
    public void onError(String error) {
        L.d(TAG, error);
        getBaseView().showHideProgress(false);
        if(error.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_user_does_not_found))){
            Toast.makeText(getBaseView(), R.string.str_user_does_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The presenter's own Facebook cancel and error callbacks do nothing; the login button is
     * registered with mCallBack, which handles those cases.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {

    }

    /**
     * Both token-refresh outcomes turn the progress indicator on, and neither of these callbacks
     * turns it off.
     */
    @Override
    public void OnTokenRefreshFailed(FacebookException e) {
        getBaseView().showHideProgress(true);
    }

    @Override
    public void OnTokenRefreshed(AccessToken accessToken) {
        getBaseView().showHideProgress(true);
        // A null refreshed token forces a Facebook logout.
        if (accessToken == null) {
            // Force Logout by using expired token
            LoginManager.getInstance().logOut();
        } else {
            L.d(getClass(), "dfdfre");
        }
    }

    /**
     * A login success here only starts an async token refresh, which reports to OnTokenRefreshed
     * or OnTokenRefreshFailed.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        // After Login Refreshed FB Access Token
        AccessToken.refreshCurrentAccessTokenAsync(this);
    }

    /**
     * Downloads the Google profile photo off the main thread. onPostExecute saves it and continues
     * the Google login with the FirebaseUser kept in object.
     */
    private class DownloadTaskGoogle extends AsyncTask<URL, Void, Bitmap> {
        private FirebaseUser object;

        public DownloadTaskGoogle(FirebaseUser data) {
            this.object = data;
        }

        /**
         * Only the first URL is used. An IOException is logged and a null bitmap is returned, so
         * the login goes on without a photo.
         */
        protected Bitmap doInBackground(URL... urls) {
            URL url = urls[0];
            HttpURLConnection connection = null;
            Bitmap myBitmap = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the data is not a decodable image, which also
                // leads to a login without a photo.
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return myBitmap;
        }

        /**
         * Saves the photo, marks the login as social, and stores SOCIAL_LOGIN_TYPE "Google". The
         * dermatologist build always looks the user up by social id. Otherwise a non-empty email
         * sets IS_FACEBOOK_LOGIN and asks for clinic permission, and an empty one falls back to
         * the social-id lookup.
         */
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            String filepath = saveImageToInternalStorage(bitmap);

            // saveImageToInternalStorage returns the file path even when nothing was written, so
            // that path is stored here too.
            if (mLoginModel != null && mLoginModel.mfilePath!= null) {
                if (!filepath.equals(""))
                    mLoginModel.mfilePath.set(filepath);
                else
                    mLoginModel.mfilePath.set("");
            }
            getBaseView().showHideProgress(false);
            SecurePreferencesManager.getInstance().putString("SOCIAL_LOGIN_TYPE", "Google");
            isfbLogin = true;
            if(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                try {
                    mLoginModel.mEmail.set(object.getEmail());
                } catch (Exception ex) {
                    L.d(TAG, ex.getMessage());
                    ex.printStackTrace();
                }
                L.d(TAG, "Start Hit Api For  Action Name: getUserBySocialId");
                getBaseView().showHideProgress(true);
                mLoginModel.getUserBySocialId(LoginPresenter.this, "getUserBySocialId", mLoginModel.socialId.get(), scid);
            }else{
                getBaseView().showHideProgress(true);
                if(object.getEmail() != null && !object.getEmail().equalsIgnoreCase("")){
                    SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", true);
                    mLoginModel.mEmail.set(object.getEmail());
                    mLoginModel.getClinicPermissionBySocialId(LoginPresenter.this, "signupUserBySocialId", mLoginModel.socialId.get(), scid);
                }else{
                    mLoginModel.getUserBySocialId(LoginPresenter.this, "getUserBySocialId", mLoginModel.socialId.get(), scid);
                }
            }
        }
    }

    /**
     * The Facebook login callback actually used by loginButton. On success it requests the user's
     * profile through the Graph API and then hands off to DownloadTask or fbLogin. Cancel and
     * error only hide progress.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {

            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    Log.e("response: ", response + "");
                    try {
                        // first_name is preferred and name is used only when first_name is missing
                        // or empty. Birthday and gender fall back to "".
                        if (object.has("first_name") && !object.getString("first_name").isEmpty()) {
                            mLoginModel.mName.set(object.getString("first_name").toString());
                        }else if (object.has("name")) {
                            mLoginModel.mName.set(object.getString("name").toString());
                        }
                        if (object.has("last_name")) {
                            mLoginModel.mLname.set(object.getString("last_name").toString());
                        }
                        if (object.has("birthday")) {
                            mLoginModel.mDob.set(object.getString("birthday"));
                        } else {
                            mLoginModel.mDob.set("");
                        }
                        if (object.has("gender")) {
                            mLoginModel.mGender.set(object.getString("gender"));
                        } else {
                            mLoginModel.mGender.set("");
                        }

                        // getString throws JSONException when "id" is missing, which ends in the
                        // login_fail dialog below.
                        String social_id = object.getString("id");
                        mLoginModel.socialId.set(social_id);
                        // The picture URL is read from the raw response at picture.data.url. A
                        // response without it leaves the URL empty, so fbLogin runs without a
                        // photo.
                        JSONObject picture = response.getJSONObject().optJSONObject("picture");
                        JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
                        String facebookProfile = pictureData != null ? pictureData.optString("url", "") : "";

                        // An empty URL skips the download and calls fbLogin directly, without a
                        // profile picture.
                        if (!facebookProfile.isEmpty()) {
                            new DownloadTask(object).execute(new URL(facebookProfile));
                        } else {
                            fbLogin(object);
                        }
                    } catch (Exception ex) {
                        // Any failure while parsing the profile or building the URL hides progress
                        // and shows the login_fail dialog; no API call is made.
                        L.d(TAG, ex.getMessage());
                        getBaseView().showHideProgress(false);
                        Utilities.showDialog(getBaseView(), "facebook", getBaseView().getResources().getString(R.string.login_fail));
                    }
                }
            });
            Bundle parameters = new Bundle();
            // These are the fields requested from the Graph API. email is absent when the user did
            // not grant it, which fbLogin checks with has("email").
            parameters.putString("fields", "id,name,first_name,last_name,email,gender,birthday,picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();
        }

        // Progress was shown by the btnFb click, so a cancel or error has to hide it here.
        @Override
        public void onCancel() {
            getBaseView().showHideProgress(false);
            L.d(TAG, "Facebook login fail");
        }

        @Override
        public void onError(FacebookException exception) {
            getBaseView().showHideProgress(false);
            L.d(TAG, "Facebook login fail");
        }
    };

    /**
     * Downloads the Facebook profile photo off the main thread and then calls fbLogin with the
     * Graph profile object it was given.
     */
    private class DownloadTask extends AsyncTask<URL, Void, Bitmap> {
        private JSONObject object;

        public DownloadTask(JSONObject object) {
            this.object = object;
        }

        /**
         * Same download as the Google task: an IOException or an undecodable stream yields a null
         * bitmap.
         */
        @Override
        protected Bitmap doInBackground(URL... urls) {
            URL url = urls[0];
            HttpURLConnection connection = null;
            Bitmap myBitmap = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            String filepath = saveImageToInternalStorage(bitmap);
            // A null or empty path stores "", otherwise the saved path is stored; either way
            // fbLogin runs next.
            if (filepath != null && !filepath.equals("")) {
                mLoginModel.mfilePath.set(filepath);
            } else {
                mLoginModel.mfilePath.set("");
            }
            fbLogin(object);
        }
    }

    /**
     * Every login writes the same file, NorsaTo/profile/profile_pic.jpg under the active
     * storage directory, replacing the earlier photo. The image is saved as JPEG at quality 100.
     */
    private String saveImageToInternalStorage(Bitmap bitmapImage) {
        // Path to the external storage
        File file = null;
        // Create a directory
        String fPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/profile";
        // The folder is created when it does not exist yet.
        File mFolder = new File(fPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // Create the name of the file to save or retrieve
        fPath += "/profile_pic.jpg";
        file = new File(fPath);

        //Create an outputstream to the file
        OutputStream outputStream = null;
        try {
            // The path returned at the end is the same whether the bitmap was null, the write
            // succeeded, or an IOException occurred. Callers cannot tell from it whether a photo
            // was saved.
            outputStream = new FileOutputStream(file);
            // Write bitmap to it
            if (bitmapImage != null) {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // Flush the output stream to make sure the data is written
                outputStream.flush();
                // Close the output stream
                outputStream.close();
            } else {
                L.d(TAG, "Bitmap--->" + bitmapImage);
            }

        } catch (IOException e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    L.d(TAG, e.getMessage());
                }
            }
        }
        // Always the absolute path of profile_pic.jpg, never null or empty.
        return file.getAbsolutePath();

    }

    /**
     * Marks the login as social and stores SOCIAL_LOGIN_TYPE "Facebook". The dermatologist build
     * copies the email ("" when missing) and looks the user up by social id. The other build
     * requests clinic permission when an email is present and sets IS_FACEBOOK_LOGIN, otherwise it
     * falls back to the social-id lookup.
     */
    private void fbLogin(JSONObject object) {
        isfbLogin = true;
        SecurePreferencesManager.getInstance().putString("SOCIAL_LOGIN_TYPE", "Facebook");
        if(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            try {
                mLoginModel.mEmail.set(object.getString("email"));
            } catch (JSONException e) {
                mLoginModel.mEmail.set("");
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }

            getBaseView().showHideProgress(true);
            L.d(TAG, "Start Hit Api For  Action Name: getUserBySocialId");

            mLoginModel.getUserBySocialId(LoginPresenter.this, "getUserBySocialId", mLoginModel.socialId.get(), scid);
        }else{
            // Mirrors the branch in DownloadTaskGoogle.onPostExecute, so both social providers
            // reach the same callbacks.
            if(object.has("email")){
                SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", true);
                try {
                    getBaseView().showHideProgress(true);
                    mLoginModel.mEmail.set(object.getString("email"));
                    mLoginModel.getClinicPermissionBySocialId(LoginPresenter.this, "signupUserBySocialId", mLoginModel.socialId.get(), scid);
                } catch (JSONException e) {
                    L.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }else{
                getBaseView().showHideProgress(true);
                mLoginModel.getUserBySocialId(LoginPresenter.this, "getUserBySocialId", mLoginModel.socialId.get(), scid);
            }

        }
    }

    /**
     * Handles string events. Localized "yes" opens the clinic list; "no" stores scid "1" and then
     * opens social account creation for a new social user or routes by role; "ok" goes to
     * goToGlobalApp. Any other string goes home when IS_CLINIC_APP is set, otherwise it is shown
     * as the forgot-password message.
     */
    @Subscribe
    public void onEvent(String s) {
        // forward user to Main page
        Constants.IS_CLINIC_APP = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_CLINIC_APP", false);

        if (!s.isEmpty() && s.equalsIgnoreCase(getBaseView().getResources().getString(R.string.yes))) {
            try {
                Intent intent = new Intent(getBaseView(), ClinicIdDocListActivity.class);
                intent.putExtra("clickFrom", "Login Alert");
                intent.putExtra("email", mLoginModel.mEmail.get());
                intent.putExtra("userExist", userExist);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN DATA", loginDataModel);
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            } catch (Exception ex) {
                L.d(TAG, ex.getMessage());
                ex.printStackTrace();
            }
        } else if (!s.isEmpty() && s.equalsIgnoreCase(getBaseView().getResources().getString(R.string.no))) {
            // Only the stored preference is reset to "1"; the presenter's scid field keeps its
            // value.
            SecurePreferencesManager.getInstance().putString("scid", "1");
            if (isfbLogin && userExist.equalsIgnoreCase("0")) {
                forwardSocialCreateAccountPage();
            } else {
                checkUserType();
            }
        } else if (!s.isEmpty() && s.equalsIgnoreCase(getBaseView().getResources().getString(R.string.ok))) {
            goToGlobalApp();
        } else if (Constants.IS_CLINIC_APP) {
            // In the dermatologist build a new social user (userExist "0") goes to account
            // creation first; otherwise, and in the other build, the user goes home.
            if( BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                if (isfbLogin && userExist.equalsIgnoreCase("0")) {
                    forwardSocialCreateAccountPage();
                } else {
                    Utilities.goToHomePage(getBaseView(), isfbLogin);
                }
            }else {
                Utilities.goToHomePage(getBaseView(), isfbLogin);
            }
        }else if(Constants.IS_FORGOT_PASS){
            // The flag is cleared after use, so only one forgot-password message is shown as a
            // dialog.
            Utilities.showDialog(getBaseView(), Constants.FORGOT_PASS, s);
            Constants.IS_FORGOT_PASS = false;
        }
    }

    /**
     * Stores IS_FACEBOOK_LOGIN true so the Facebook session is not logged out by onDestroy, then
     * opens CreateAccountActivity with clickFrom "social".
     */
    private void forwardSocialCreateAccountPage() {
        SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", true);
        Intent intent = new Intent(getBaseView(), CreateAccountActivity.class);
        intent.putExtra("clickFrom", "social");
        getBaseView().startActivity(intent);
    }

    /**
     * Role "4"/"END_USER" goes home and role "5"/"DOCTOR" goes to goToGlobalApp; any other stored
     * role does nothing.
     */
    private void checkUserType() {
        final String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        final String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");

        if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
            // patient application
            Utilities.goToHomePage(getBaseView(), isfbLogin);
        } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
            // doctor application
            goToGlobalApp();
        }
    }

    /**
     * The user counts as global when any entry of the login response's allclinic list has clinic
     * id 1; for example ids [5, 1] go home. isGlobalApp is never set back to false in this class,
     * so one match lasts for the presenter's lifetime.
     */
    private void goToGlobalApp() {
        if (loginDataModel != null) {
            ArrayList<Allclinic> clinic = (ArrayList<Allclinic>) loginDataModel.getUser().getAllclinic();

            if (!clinic.isEmpty() && clinic.size()>0) {
                for (int i = 0; i < clinic.size(); i++) {
                    if (clinic.get(i).getClinicId()== 1) {
                        isGlobalApp = true;
                        break;
                    }
                }
            }
        }
        // When not global, patients are only logged and doctors get the alert on alternating calls
        // through isFirstTime.
        if (isGlobalApp) {
            Utilities.goToHomePage(getBaseView(), isfbLogin);
        } else {
            final String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            final String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");

            if (userRoleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                // patient application
                L.d(TAG, "END_USER");
            } else if (userRoleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                // doctor application
                if (isFirstTime) {
                    isFirstTime = false;
                    Utilities.showDialog(getBaseView(), "Doc Login Alert", getBaseView().getResources().getString(R.string.str_doc_alert));
                } else {
                    isFirstTime = true;
                }
            }
        }
    }

    /**
     * Only responses carrying an access token replace loginDataModel; a response with a null token
     * leaves the earlier one in place.
     */
    @Subscribe
    public void onEvent(Response responseModel) {
        if (responseModel != null && responseModel.getAccessToken() != null) {
            loginDataModel = responseModel;
        }
    }

    /**
     * The spinner position is read from environment rather than the i argument. Position 0 maps to
     * environment 1, position 1 to 0, positions 2 and 3 to themselves, and any other position to
     * 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (getBaseView().environment.getSelectedItemPosition()) {
            case 0:
                Environment.setEnvironment(1, getBaseView());
                break;
            case 1:
                Environment.setEnvironment(0, getBaseView());
                break;
            case 2:
                Environment.setEnvironment(2, getBaseView());
                break;
            case 3:
                Environment.setEnvironment(3, getBaseView());
                break;
            // Default environment
            default:
                Environment.setEnvironment(1, getBaseView());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * A tablet gets an alert and nothing else. Otherwise the last clinic in loginDataModel is
     * chosen when valid, and showLoginError runs when it is not. The dermatologist build accepts
     * any non-zero clinic id and still sends a doctor home without one; the other build rejects
     * clinic id 1. Clinic id 1 therefore goes home as scid "1" in the dermatologist build and
     * fails in the other.
     */
    private void forwordDoctorProfilePage() {
        //else Condition when user is doctor
        if (Utilities.isTabDevice(getBaseView())) {
            Utilities.showDialog(getBaseView(), "Promo Alert", getBaseView().getResources().getString(R.string.you_use_doc_dis));
        } else {
            if (loginDataModel != null) {
                com.norsato.components.model.login.LastClinicInfo lastClinicInfo = loginDataModel.getUser().getLastClinicInfo();
                if(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    if (lastClinicInfo != null && lastClinicInfo.getClinicId() != null &&
                            loginDataModel.getUser().getLastClinicInfo().getClinicId() != 0) {
                        setClinicId(lastClinicInfo);
                    } else {
                        L.d(TAG, "LastClinicInfo is null or ClinicId is not grater than 0");
                        final String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
                        final String roleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
                        L.e(TAG, "User RoleId " + roleId + " and User Role : " + role);
                        if (roleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                            Utilities.goToHomePage(getBaseView(), isfbLogin);
                        } else {
                            showLoginError();
                        }
                    }
                }else {
                    if (lastClinicInfo != null && loginDataModel.getUser().getLastClinicInfo().getClinicId() != null &&
                            loginDataModel.getUser().getLastClinicInfo().getClinicId() != 1) {
                        setClinicId(lastClinicInfo);
                    } else {
                        L.d(TAG, "LastClinicInfo is null or ClinicId is not grater than 1");
                        showLoginError();
                    }
                }

            } else {
                L.d(TAG, "LoginDataModel is Empty!");
                showLoginError();
            }
        }
        L.d(TAG, "forwordDoctorProfilePage ");
    }

    /**
     * The clinic id is stored as the string "scid" before going home; an id of 9 is stored as "9".
     */
    private void setClinicId(com.norsato.components.model.login.LastClinicInfo lastClinicInfo) {
        Integer clinicId = lastClinicInfo.getClinicId();
        SecurePreferencesManager.getInstance().putString("scid", String.valueOf(clinicId));
        Utilities.goToHomePage(getBaseView(), isfbLogin);
    }

    /**
     * Fetches the FCM token asynchronously. On failure "" is stored, so the next attempt fetches
     * again; on success the token is stored. In both cases the login call follows:
     * loginApiFacebook when type is "facebook", communicationLogin otherwise. Without a network
     * connection only a toast is shown and no login call is made.
     */
    public void getDeviceToken(final Activity context, final String type) {
        if(NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    String msg = task.getException().getMessage();
                                    SecurePreferencesManager.getInstance().putString("devicetoken", "");
                                    Log.w("FCM TOKEN Failed", task.getException());
                                } else {
                                    String deviceToken = task.getResult();
                                    Log.i("FCM TOKEN", "Token received");
                                    SecurePreferencesManager.getInstance().putString("devicetoken", deviceToken);
                                }

                                // The login runs even when fetching the token failed.
                                if (type.equalsIgnoreCase("facebook")) {
                                    mLoginModel.loginApiFacebook(LoginPresenter.this);
                                } else {
                                    mLoginModel.communicationLogin(LoginPresenter.this);
                                }
                            }
                        });
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
