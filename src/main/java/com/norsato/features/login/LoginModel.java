/*
 * Holds the login form's state in public Property fields and runs the app's login-related network
 * calls: password login, social login with an image upload, auth-token fetch, social-id lookups,
 * forgot-password requests, the email-exists check and the device-token update. The validators
 * store trimmed input into mEmail and mPassword, so they must run before communicationLogin or
 * iUserExist, which read those fields. Most calls subscribe on the io scheduler, observe on the
 * main thread and store their subscription in mloginDisposable. Results go back through
 * LoginPresenter, DoctoeLoginPresenter or ApiCallback. A successful social login first writes the
 * user's data into SecurePreferencesManager and only then moves to the home screen.
 */
package com.norsato.features.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.login.UpdateToken;
import com.norsato.components.model.login.UserLoginModel;
import com.norsato.components.model.login.emailverify.EmailExistModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.login.ndfacebook.SocialIdModelSignUp;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.doctor.login.DoctoeLoginPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.CommunicationManager;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for the login screens, typed on itself through BaseModel. The Property fields are public
 * so presenters can read back the values the validation methods store and set the social-login
 * inputs (name, social id, image path, login flag) before calling the network methods.
 */
@Singleton
public class LoginModel extends BaseModel<LoginModel> {
    /**
     * Runtime simple class name, used as the tag for every L.d call in this class.
     */
    final String TAG = this.getClass().getSimpleName();
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Accepts exactly 9 or 10 digits and nothing else: "123456789" matches and "12345678901"
     * fails. CASE_INSENSITIVE has no effect on digits.
     */
    public static final Pattern VALID_PHONE_REGEX = Pattern.compile("^(\\d{9}|\\d{10})$", Pattern.CASE_INSENSITIVE);
    /**
     * Ten-digit-only variant, chosen by validatePHone when Constants.isIndian is true.
     */
    public static final Pattern VALID_PHONE_REGEX_IND = Pattern.compile("^(\\d{10})$", Pattern.CASE_INSENSITIVE);
    /**
     * Written by checkEamilValidation (trimmed, or "" for empty input). Read as the username by
     * both communicationLogin overloads and iUserExist, and as the email field by loginApiFacebook
     * and getUserBySocialId.
     */
    public final Property<String> mEmail = new Property<>();
    public final Property<String> mPassword = new Property<>();
    public final Property<String> mGender = new Property<>();
    public final Property<String> mName = new Property<>();
    public final Property<String> mLname = new Property<>();
    public final Property<String> mDob = new Property<>();
    /**
     * Social account id sent by loginApiFacebook. The caller must set it before that call.
     */
    public final Property<String> socialId = new Property<>();
    /**
     * Filesystem path of the image that loginApiFacebook uploads as the multipart "file" part.
     */
    public final Property<String> mfilePath = new Property<>();
    /**
     * Read by getJavaAuthToken to decide whether the Facebook SDK session is logged out on
     * failure.
     */
    public final Property<Boolean> isFbLogin = new Property<>();

    /**
     * Every network method here except doesEmailExists and updateDeviceToken stores its
     * subscription in this property through set.
     */
    @AutoDispose
    Property<Disposable> mloginDisposable;

    public boolean checkEamilValidation(final String email) {
        if (email != null && !email.isEmpty()) {
            mEmail.set(email.trim());
            return Utilities.checkEmailMobileValid(email, false);
        } else {
            mEmail.set("");
            return false;
        }
    }

    /**
     * Because the pattern carries ^ and $, find() succeeds only when the whole string is an
     * address. A null name throws NullPointerException from Pattern.matcher.
     */
    public static boolean validate(String name) {
        Matcher matcher;
        matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(name);
        return matcher.find();
    }

    /**
     * The pattern depends on the global Constants.isIndian flag. "123456789" passes when the flag
     * is false and fails when it is true, because the Indian pattern needs exactly ten digits.
     */
    public static boolean validatePHone(String phonetxt) {
        Matcher matcher;
        Pattern pattern;
        if (Constants.isIndian) {
            pattern = VALID_PHONE_REGEX_IND;
        } else {
            pattern = VALID_PHONE_REGEX;
        }
        matcher = pattern.matcher(phonetxt);
        return matcher.find();
    }

    /**
     * Uses the platform Patterns.EMAIL_ADDRESS with matches(), so the whole sequence must be an
     * address. A null target throws instead of returning false.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Same platform check as isValidEmail, but TextUtils.isEmpty makes null and "" return false
     * instead of reaching the matcher.
     */
    public boolean checkEamilValidationTwo(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Stores the trimmed password only when it is non-empty. Unlike checkEamilValidation, null or
     * empty input leaves any earlier mPassword value in place rather than clearing it.
     */
    public boolean checkPasswordValidation(String pass) {
        if (pass != null && !pass.isEmpty()) {
            mPassword.set(pass.trim());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs in with mEmail and mPassword through CommunicationManager. No schedulers are applied
     * here, so threading is whatever loginCompletable provides. Failures are sorted by substring
     * of the message, checked in order: "401" logs out of Facebook, clears all secure preferences
     * and shows toast type 3. Either connect-failure resource string gives type 2. "204" shows the
     * inline incorrect-password error. "8888" gives type 8888. Anything else, including a null
     * message, gives type 3. A message containing both "401" and "204" takes the 401 branch
     * because it is tested first.
     */
    public void communicationLogin(LoginPresenter loginPresenter) {
        mloginDisposable.set(CommunicationManager.getInstance(loginPresenter.getBaseView()).loginCompletable(mEmail.get(),
                mPassword.get()).subscribe(() -> {
            L.d(TAG, "LOGIN_SUCCESSFULLY");
            loginPresenter.homeActivity();
        },
                (Throwable e) -> {
                    L.d(TAG, Constants.STR_FAILIURE_RESPONSE + e.getMessage());
                    if (e.getMessage() != null && e.getMessage().contains(Constants.STRING401)) {
                        LoginManager.getInstance().logOut();
                        SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", false);
                        SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
                        L.d(TAG, "DATA Clear");
                        manager.clearPref();
                        loginPresenter.showToast(3, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains(loginPresenter.getBaseView().getResources().getString(R.string.str_Failed_to_connect))) {
                        loginPresenter.showToast(2, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains(loginPresenter.getBaseView().getResources().getString(R.string.str_failed_to_connect))) {
                        loginPresenter.showToast(2, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains("204")) {
                        // This branch shows no toast. It hides the progress indicator itself, puts
                        // the text on pass_error_view and sets an empty error on edtPassword.
                        loginPresenter.getBaseView().showHideProgress(false);
                        loginPresenter.getBaseView().pass_error_view.setText(loginPresenter.getBaseView().getString(R.string.incorrect_password));
                        loginPresenter.getBaseView().pass_error_view.setVisibility(View.VISIBLE);
                        loginPresenter.getBaseView().edtPassword.setError("");
                    } else if (e.getMessage() != null && e.getMessage().contains("8888")) {
                        loginPresenter.showToast(8888, e.getMessage());
                    } else {
                        loginPresenter.showToast(3, e.getMessage());
                    }
                }));
    }

    /**
     * Same login request, but it uses the no-argument CommunicationManager instance and reports
     * every failure through one parameterless showToast, with no message or error sorting.
     */
    public void communicationLogin(DoctoeLoginPresenter loginPresenter) {
        mloginDisposable.set(CommunicationManager.getInstance().loginCompletable(mEmail.get(),
                mPassword.get()).subscribe(() -> {
            L.d(TAG, "LOGIN_SUCCESSFULLY");
            loginPresenter.homeActivity();
        },
                (Throwable e) -> {
                    L.d(TAG, "LOGIN_FAILED");
                    loginPresenter.showToast();
                }));
    }

    // Logs the Base64 SHA hash of each signing certificate of the app
    public void getKeyHash(LoginActivity loginActivity) {
        // Signatures are read with GET_SIGNATURES, and each one is hashed with "SHA", the Java
        // alias for SHA-1. The 20-byte digest is Base64-encoded with flag 0 (DEFAULT), which gives
        // 28 characters plus a trailing newline. Every exception is logged at error level and
        // nothing is rethrown, so callers always return normally.
        try {
            String tempPackageName = loginActivity.getApplicationContext().getPackageName();
            PackageInfo info = loginActivity.getPackageManager().getPackageInfo(
                    tempPackageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", loginActivity.getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Key Hash=", new String(Base64.encode(md.digest(), 0)));
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());

        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends the social login as a multipart request carrying the image at mfilePath. A null path
     * makes new File throw. The outer catch logs that and shows login_fail.
     */
    public void loginApiFacebook(final LoginPresenter baseView) {
        try {
            File imagefile = new File(mfilePath.get());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imagefile);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imagefile.getName(), requestFile);
            // Prefers the stored device token and falls back to the Firebase instance token. If
            // both are null or empty, the else branch below reports login_fail without any request
            // being sent.
            String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
            if (deviceToken == null || deviceToken.equalsIgnoreCase("")) {
                deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            // The clinic id sent with the social login is always the constant "1".
            String scId = "1";
            L.d(TAG + " - Facebook Login: ", "Scid: " + scId);
            if (deviceToken != null && !deviceToken.equalsIgnoreCase("")) {
                L.d(TAG + "- Facebook Login:", "Device Token: " + deviceToken);
                String savedEmail = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
                // Provider name sent to the server, taken from SOCIAL_LOGIN_TYPE with "facebook"
                // as the default and lowercased, so "Google" becomes "google".
                String fbId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", "facebook").toLowerCase();
                String fbEmail = mEmail.get();
                if (savedEmail != null && !savedEmail.isEmpty()) {
                    savedEmail.equalsIgnoreCase(fbEmail);
                }

                // Positional argument order matters: clinic id, email, name, device token, device
                // type, social id, provider, client id, client secret, app type, image part, and
                // an empty last string.
                mloginDisposable.set(OAuthManager.getInstance().getApiService().clinicSocialLogin(scId, mEmail.get(),
                        mName.get(), deviceToken, "android", socialId.get(), fbId, "CLIENT_ID_PLACEHOLDER",
                        "CLIENT_SECRET_PLACEHOLDER", BeautyBuildConfig.APP_TYPE, filePart, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<UserLoginModel>() {
                            @Override
                            public void onSuccess(UserLoginModel userLoginModel) {
                                // Any exception thrown while handling the response, such as a null
                                // user or response object, is turned into the generic login_fail
                                // error here rather than reaching RxJava.
                                try {
                                    handleApiResponse(baseView, userLoginModel);
                                } catch (Exception e) {
                                    L.d(TAG, e.getMessage());
                                    showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.login_fail));
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Wrapped in its own try so a failure while looking up the
                                // resource string or showing the dialog cannot escape the error
                                // callback.
                                try {
                                    L.d(TAG, e.getMessage());
                                    showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.login_fail));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }));
            } else {
                L.d(TAG + "  - Facebook Login: ", "Device Token: " + deviceToken);
                showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.login_fail));
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.login_fail));
        }
    }

    /**
     * Success needs the "success" field equal to "true" ignoring case, plus a non-empty access
     * token and user uuid. Only then does handleFacebookResponse persist the user and check the
     * role. If the role is accepted, the Response is posted on the default EventBus and then
     * homeActivity runs. A null model is only logged: no dialog, logout or popup dismissal
     * happens.
     */
    final void handleApiResponse(final LoginPresenter baseView, UserLoginModel userLoginModel) {
        boolean tempStatus;
        if (userLoginModel != null) {
            if (userLoginModel.getSuccess() != null && userLoginModel.getSuccess().equalsIgnoreCase("true")) {
                L.d(TAG, userLoginModel.getSuccess());
                Response response = userLoginModel.getResponse();
                if (response.getAccessToken() != null && !response.getAccessToken().isEmpty()
                        && response.getUser().getUuid() != null && !response.getUser().getUuid().isEmpty()) {

                    tempStatus = handleFacebookResponse(response);
                    L.d(TAG, "Handle Facebook Response: " + tempStatus);

                    if (tempStatus) {
                        EventBus.getDefault().post(response);
                        baseView.homeActivity();
                    } else {
                        showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.login_fail));
                    }
                } else {
                    L.d(TAG, "Access Token is null User uuid is null ");
                    showErrorMessage(baseView, baseView.getBaseView().getResources().getString(R.string.access_token_uuid_not_avalaible));
                }
            } else {
                // For a non-success reply the server's own description is shown. A null response
                // object throws here, and the try in onSuccess turns that into login_fail.
                L.d(TAG, "Server Response : " + userLoginModel.getSuccess());
                showErrorMessage(baseView, userLoginModel.getResponse().getDescription());
            }
        } else {
            L.d(TAG, " Facebook UserLoginModel is null");
        }
    }

    /**
     * Shared failure path for social login. It ends the Facebook SDK session, clears the
     * IS_FACEBOOK_LOGIN flag, shows the message through showToast and dismisses the presenter's
     * popup, in that order.
     */
    final void showErrorMessage(LoginPresenter baseView, String message) {
        LoginManager.getInstance().logOut();
        SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", false);
        showToast(baseView, message);
        baseView.dissmisspopup();
    }

    /**
     * Role id and name are written first and then read back from preferences for the check.
     * Accepted pairs are "4" with END_USER and "5" with DOCTOR, ignoring case: role 5 named
     * "doctor" passes, while role 5 named END_USER does not. Any exception, such as a null role,
     * returns false. Keys already written before the exception stay stored.
     */
    public boolean handleFacebookResponse(Response response) {
        boolean isSupportedUser = false;
        try {
            SecurePreferencesManager.getInstance().putString("USER_ROLE_ID", response.getUser().getRole().getRoleId().toString());
            SecurePreferencesManager.getInstance().putString("ROLE", response.getUser().getRole().getName());
            String mUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String mRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
            if (mRoleId != null && mUserName != null && mRoleId.equalsIgnoreCase("4") && mUserName.equalsIgnoreCase("END_USER") ||
                    (mRoleId.equalsIgnoreCase("5") && mUserName.equalsIgnoreCase("DOCTOR"))) {
                L.d(TAG, "User RoleId " + mRoleId + " and User Role : " + mUserName);
                isSupportedUser = true;

                // Default clinic id, overwritten further down when the user's last clinic info
                // carries a clinic id.
                SecurePreferencesManager.getInstance().putString("scid", "1");
                SecurePreferencesManager.getInstance().putString("email", response.getUser().getEmail());
                SecurePreferencesManager.getInstance().putString("USER_ID", String.valueOf(response.getUser().getUserId()));
                SecurePreferencesManager.getInstance().putString("USER_UUID", response.getUser().getUuid());
                SecurePreferencesManager.getInstance().putString("acc_token", response.getAccessToken());
                SecurePreferencesManager.getInstance().putString("referralCode", response.getUser().getUniqueCode());
                SecurePreferencesManager.getInstance().putString("REFRESH_TOKEN", response.getRefresh_token());
                SecurePreferencesManager.getInstance().putBoolean("IS_LOGGEDIN", true);
                SecurePreferencesManager.getInstance().putString("fname", response.getUser().getfName());
                SecurePreferencesManager.getInstance().putString("lname", response.getUser().getlName());
                if (response.getUser().getPhoneNumber() != null) {
                    SecurePreferencesManager.getInstance().putString("phoneNumber", response.getUser().getPhoneNumber());
                }
                if (response.getUser().getResidentCity() != null) {
                    SecurePreferencesManager.getInstance().putString("U_CITY", String.valueOf(response.getUser().getResidentCity()));
                }
                if (response.getUser().getUserName() != null) {
                    SecurePreferencesManager.getInstance().putString("USER_NAME", response.getUser().getUserName());
                }

                if (response.getUser().getUuid() != null) {
                    // When called from handleApiResponse the uuid is already known to be
                    // non-empty, so the application is always asked to retrieve its access token
                    // on that path.
                    BeautyApplication.getInstance().retrieveAccessToken();
                }

                if (response.getUser().getColorType() != null) {
                    // The same color value is stored under two keys, COLOR_TYPE and
                    // SKIN_COLOR_TYPE.
                    SecurePreferencesManager.getInstance().putInt("COLOR_TYPE", response.getUser().getColorType());
                    SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", response.getUser().getColorType());
                }
                if (response.getUser().getGender() != null && !response.getUser().getGender().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_GENDER", response.getUser().getGender());
                }
                if (response.getUser().getLivingEnvironment() != null && !response.getUser().getLivingEnvironment().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT", response.getUser().getLivingEnvironment());
                }
                if (response.getUser().getAge() != null) {
                    SecurePreferencesManager.getInstance().putInt("USER_AGE", response.getUser().getAge());
                }
                if (response.getUser().getProfileImage() != null) {
                    SecurePreferencesManager.getInstance().putString("Profile Image", response.getUser().getProfileImage());
                }
                if (response.getUser().getLastClinicInfo() != null && response.getUser().getLastClinicInfo().getClinicId() != null) {
                    String scId = String.valueOf(response.getUser().getLastClinicInfo().getClinicId());
                    SecurePreferencesManager.getInstance().putString("scid", scId);
                }
                // LOGIN_TYPE is recorded as "facebook" whatever provider string was sent in the
                // request.
                SecurePreferencesManager.getInstance().putString("LOGIN_TYPE", "facebook");
            } else {
                L.d(TAG, "User RoleId " + mRoleId + " and User Role : " + mUserName);
                isSupportedUser = false;
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            isSupportedUser = false;
        }
        return isSupportedUser;
    }

    /**
     * The name argument is only a label for logging and for the callback. The request itself
     * carries forgotUrl and mailFrom. The UploadImage reply, or the error message, goes back
     * through the ApiCallback.
     */
    public void forgotPassword(String name, ApiCallback presenter, String mailFrom, String forgotUrl) {
        mloginDisposable.set(OAuthManager.getInstance().getApiService().forgotPassword(forgotUrl, mailFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage uploadImage) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + name);
                        presenter.onCallback(name, uploadImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + name + e.getMessage());
                        presenter.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Identical flow to forgotPassword, but it calls the mobile endpoint of the API service.
     */
    public void forgotPasswordMobile(String name, ApiCallback presenter, String mailFrom, String forgotUrl) {
        mloginDisposable.set(OAuthManager.getInstance().getApiService().forgotPasswordMobile(forgotUrl, mailFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage uploadImage) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + name);
                        presenter.onCallback(name, uploadImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + name + e.getMessage());
                        presenter.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Sorts the reply into three outcomes. A 200 code with a non-empty access token stores
     * java_auth_access_token and calls onCallback. A 200 code with an empty token calls onError
     * and shows java_access_token_error. Any other code calls onError, after logging out of
     * Facebook and showing a server-error toast when isFbLogin holds. getBaseView() must be a
     * Context, because the toasts cast it to one.
     */
    public void getJavaAuthToken(LoginPresenter baseView, String name, String oauthKey) {
        mloginDisposable.set(OAuthManager.getInstance().getApiService().getJavaAuthToken(oauthKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JavaAuthToken>() {
                    @Override
                    public void onSuccess(final JavaAuthToken javaAuthToken) {
                        if (javaAuthToken.getResponseCode() == 200) {
                            if (javaAuthToken.getResponse().getAccessToken() != null &&
                                    !javaAuthToken.getResponse().getAccessToken().isEmpty()) {
                                SecurePreferencesManager.getInstance().putString(
                                        "java_auth_access_token", javaAuthToken.getResponse().getAccessToken());
                                L.d(TAG + "javaAuthToken", "Java access token saved");

                                baseView.onCallback(name, javaAuthToken);
                            } else {
                                L.d(TAG + "javaAuthToken", "Java Access Token Error");
                                baseView.onError("javaAuthToken", "Java Access Token Error");
                                Toast.makeText((Context) baseView.getBaseView(),
                                        R.string.java_access_token_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            L.d(TAG + "javaAuthToken", "Java Access Token Error");
                            if (isFbLogin.get()) {
                                LoginManager.getInstance().logOut();
                                SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", false);
                                Toast.makeText((Context) baseView.getBaseView(),
                                        R.string.str_server_error, Toast.LENGTH_LONG).show();
                            }
                            baseView.onError("javaAuthToken", "Java Access Token Error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG + "javaAuthToken", "Java Access Token Error");
                        if (isFbLogin.get()) {
                            LoginManager.getInstance().logOut();
                            SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", false);
                        }
                        SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
                        L.d(TAG, "DATA Clear");
                        manager.clearPref();
                        Toast.makeText((Context) baseView.getBaseView(),
                                R.string.str_server_error, Toast.LENGTH_LONG).show();
                        baseView.onError(e.getMessage());
                    }
                }));
    }

    public void getUserBySocialId(LoginPresenter baseView, String name,
                                  String mSocialId,
                                  String mID) {
        // Body is {"socialId", "email"}. A null mEmail is sent as "" so the key is always present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socialId", mSocialId);
            jsonObject.put("email", mEmail.get() != null ? mEmail.get() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mloginDisposable.set(OAuthManager.getInstance().getApiService().getUserBySocialId(mID, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                    @Override
                    public void onSuccess(SocialIdModel socialIdModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + name);
                        baseView.onCallback(name, socialIdModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + name + e.getMessage());
                        // Concatenating with "" turns a null exception message into the text
                        // "null" instead of passing null on.
                        baseView.onError("" + e.getMessage());
                    }
                }));
    }

    /**
     * Like getUserBySocialId, but the body carries the build's app type instead of the email. The
     * reply is parsed as SocialIdModelSignUp.
     */
    public void getClinicPermissionBySocialId(LoginPresenter baseView, String name,
                                              String mSocialId,
                                              String mID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socialId", mSocialId);
            jsonObject.put("appType", BeautyBuildConfig.APP_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mloginDisposable.set(OAuthManager.getInstance().getApiService().getClinicPermissionBySocialId(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModelSignUp>() {
                    @Override
                    public void onSuccess(SocialIdModelSignUp socialIdModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + name);
                        baseView.onCallback(name, socialIdModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + name + e.getMessage());
                        baseView.onError(e.getMessage());
                    }
                }));
    }

    /**
     * Device token comes from preferences with the Firebase token as fallback. org.json's put
     * drops a key whose value is null, so a missing token or a null mEmail leaves that field out
     * of the body.
     */
    public void iUserExist(LoginPresenter loginPresenter, String oAuthCode) {
        String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        if (deviceToken.equalsIgnoreCase("")) {
            deviceToken = FirebaseInstanceId.getInstance().getToken();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", mEmail.get());
            jsonObject.put("password", mPassword.get());
            jsonObject.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
            jsonObject.put("client_id", "CLIENT_ID_PLACEHOLDER");
            jsonObject.put("devicetype", "android");
            jsonObject.put("devicetoken", deviceToken);
            jsonObject.put("appType", BeautyBuildConfig.APP_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Failure sorting follows communicationLogin with three differences. The 401 branch clears
        // preferences without writing IS_FACEBOOK_LOGIN first. A "204" message opens a dialog with
        // Constants.STR_LOGIN instead of the inline password error. There is no "8888" branch.
        mloginDisposable.set(CommunicationManager.getInstance().userExistCompletable(body).subscribe(() -> {
            L.d(TAG, "LOGIN_SUCCESSFULLY");
            loginPresenter.homeActivity();
        },
                (Throwable e) -> {
                    L.d(TAG, "LOGIN_FAILED");
                    if (e.getMessage() != null && e.getMessage().contains(Constants.STRING401)) {
                        LoginManager.getInstance().logOut();
                        SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
                        L.d(TAG, "DATA Clear");
                        manager.clearPref();
                        loginPresenter.showToast(3, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains(loginPresenter.getBaseView().getResources().getString(R.string.str_Failed_to_connect))) {
                        loginPresenter.showToast(2, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains(loginPresenter.getBaseView().getResources().getString(R.string.str_failed_to_connect))) {
                        loginPresenter.showToast(2, e.getMessage());
                    } else if (e.getMessage() != null && e.getMessage().contains("204")) {
                        loginPresenter.getBaseView().showHideProgress(false);
                        Utilities.showDialog((Activity) loginPresenter.getBaseView(),
                                Constants.STR_LOGIN, "");
                    } else {
                        loginPresenter.showToast(3, e.getMessage());
                    }
                }));
    }


    /**
     * Applies the same role check as handleFacebookResponse, but stores email only when none is
     * saved yet. USER_NAME, uuid, color, gender and age are written even for a rejected role, and
     * onCallback("isUserExists") runs in both cases. When both the user name and the uuid are
     * non-null, retrieveAccessToken is called twice. A response without a user reports
     * str_user_does_not_found.
     */
    private void handleResponse(Response response, LoginPresenter presenter) {
        if (response.getUser() != null) {
            SecurePreferencesManager.getInstance().putString("USER_ROLE_ID", response.getUser().getRole().getRoleId().toString());
            SecurePreferencesManager.getInstance().putString("ROLE", response.getUser().getRole().getName());
            String mUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String mRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
            if ((mRoleId.equalsIgnoreCase("4") && mUserName.equalsIgnoreCase("END_USER")) ||
                    (mRoleId.equalsIgnoreCase("5") && mUserName.equalsIgnoreCase("DOCTOR"))) {
                if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "").isEmpty())
                    SecurePreferencesManager.getInstance().putString("email", String.valueOf(response.getUser().getEmail()));
                SecurePreferencesManager.getInstance().putString("USER_ID", String.valueOf(response.getUser().getUserId()));
                SecurePreferencesManager.getInstance().putString(
                        "USER_UUID", String.valueOf(response.getUser().getUuid()));
                SecurePreferencesManager.getInstance().putString("acc_token", response.getAccessToken());
                SecurePreferencesManager.getInstance().putBoolean("IS_LOGGEDIN", true);
                if (response.getUser().getResidentCity() != null)
                    SecurePreferencesManager.getInstance().putString("U_CITY", String.valueOf(response.getUser().getResidentCity()));
            }
            if (response.getUser().getUserName() != null) {
                SecurePreferencesManager.getInstance().putString("USER_NAME", response.getUser().getUserName());
                BeautyApplication.getInstance().retrieveAccessToken();
            }
            if (response.getUser().getUuid() != null) {
                BeautyApplication.getInstance().retrieveAccessToken();
            }
            if (response.getUser().getColorType() != null) {
                SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", response.getUser().getColorType());
            }
            if (response.getUser().getGender() != null && !response.getUser().getGender().equalsIgnoreCase("")) {
                SecurePreferencesManager.getInstance().putString("USER_GENDER", response.getUser().getGender());
            }
            if (response.getUser().getAge() != null) {
                SecurePreferencesManager.getInstance().putInt("USER_AGE", response.getUser().getAge());
            }
            presenter.onCallback("isUserExists", response);
        } else {
            presenter.onError(presenter.getBaseView().getResources().getString(R.string.str_user_does_not_found));
        }
    }


    /**
     * Despite its name this shows a dialog through Utilities.showDialog, passing "facebook" as its
     * second argument.
     */
    public void showToast(LoginPresenter baseView, String message) {
        Utilities.showDialog(baseView.getBaseView(), "facebook", message);
    }


    /**
     * Does nothing when OAuthManager or its API service is null, so the callback is then never
     * invoked. The subscription is not kept in mloginDisposable. Both outcomes carry the action
     * label back to the callback.
     */
    public void doesEmailExists(String action, ApiCallback callback, String createdBy, String email) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", email);
            } catch (JSONException e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            OAuthManager.getInstance().getApiService().doesEmailExists(createdBy, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<EmailExistModel>() {
                        @Override
                        public void onSuccess(EmailExistModel emailExistModel) {
                            L.d(TAG, "Response Hit Api For Check Email Action Name: " + action + " Response is success:True");
                            callback.onCallback(action, emailExistModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG + action, "" + e.getMessage());
                            callback.onError(action, e.getMessage());
                        }
                    });
        }
    }

    /**
     * Sends the stored device token ("" if none) with no Firebase fallback. Like doesEmailExists,
     * it is skipped when the API service is unavailable and does not keep its subscription.
     */
    public void updateDeviceToken(String action, ApiCallback callback, String createdBy) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("devicetoken", SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", ""));
                jsonObject.put("devicetype", "android");
            } catch (JSONException e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            OAuthManager.getInstance().getApiService().updateDeviceToken(createdBy, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UpdateToken>() {
                        @Override
                        public void onSuccess(UpdateToken updateToken) {
                            L.d(TAG, "Response Hit Api For Check Email Action Name: " + action + " Response is success:True");
                            callback.onCallback(action, updateToken);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG + action, "" + e.getMessage());
                            callback.onError(action, e.getMessage());
                        }
                    });
        }
    }
}
