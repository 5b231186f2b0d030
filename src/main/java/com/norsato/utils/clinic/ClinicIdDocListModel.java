/*
 * Issues the network calls behind a clinic doctor list and a social or password login screen, and
 * turns their results into presenter or adapter callbacks and stored preferences. Each request
 * runs on the io scheduler, and its onSuccess or onError reaches the caller on the Android main
 * thread, tagged with an action string. Most subscriptions are written into the single mDisposable
 * property, so each new request replaces the reference held for the previous one. The public input
 * properties must be filled before communicationLogin, communicationCreateAccount or the two
 * Facebook login methods run, because those methods read them at call time. Both Facebook logins
 * pass the server reply through handleApiResponse, which checks it, saves the user through
 * handleFacebookResponse and sends every failure through showErrorMessage.
 */
package com.norsato.utils.clinic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.login.LinkDoctorModel;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.login.UserLoginModel;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.login.createaccount.model.ProfileQuestionsModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.CommunicationManager;
import com.norsato.utils.manager.OAuthManager;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ClinicIdDocListModel extends BaseModel<ClinicIdDocListModel> {

    /**
     * Shared by every method that calls mDisposable.set, so it only ever holds the most recent of
     * those subscriptions. getWelcomeNotification, getProfileQuestions and
     * getClinicInfoByNameAndCode never store theirs here.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Screen inputs, read with get() when a request is built. mEmail, mName and socialId feed the
     * social logins, mEmail and mPassword feed communicationLogin, and the account fields below
     * feed communicationCreateAccount.
     */
    public final Property<String> mEmail = new Property<>();
    /**
     * Clinic id read only by loginApiFacebook, where a null or empty value falls back to "1".
     */
    public final Property<String> mSCID = new Property<>();
    /**
     * Path of the image that both Facebook logins upload as the "file" multipart part, and that
     * communicationCreateAccount passes on. A null path makes those logins fail before any request
     * is sent.
     */
    public final Property<String> mfilePath = new Property<>();
    public final Property<String> mcampaignId = new Property<>();
    public final Property<String> mPassword = new Property<>();
    public final Property<String> mGender = new Property<>();
    public final Property<String> mName = new Property<>();
    public final Property<String> mDob = new Property<>();
    public final Property<String> socialId = new Property<>();
    public final Property<Boolean> isFbLogin = new Property<>();
    public final Property<String> mResidentialCity = new Property<>();
    public final Property<String> mLiviningEnvironment = new Property<>();
    public final Property<String> mAllergey = new Property<>();
    public final Property<String> mMedicine = new Property<>();
    public final Property<String> mphoneNumber = new Property<>();
    public final Property<Integer> mColorType = new Property<>();
    /**
     * Sent by loginApiFacebook and communicationCreateAccount. nonDermologinApiFacebook sends an
     * empty string in its place.
     */
    public final Property<String> mreferralCode = new Property<>();

    /**
     * Built from getClass(), so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Fetches the consult doctor list with actionToken and hands it to the presenter tagged with
     * actionNmae. On failure the presenter gets the exception message rather than the action name,
     * which differs from the link and status calls below.
     */
    public void getConsultDoctorListData(ClinicIdDocListPresenter clinicIdDocListPresenter, final String actionNmae, String actionToken) {

        // subscribeOn(io) keeps the request off the UI thread, and observeOn(mainThread) lets both
        // callbacks touch the presenter and its views. The same pipeline is used by every request
        // in this class.
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultDoctorList(actionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultDoctorModel>() {
                    @Override
                    public void onSuccess(@NonNull ConsultDoctorModel consultDoctorModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionNmae);
                      clinicIdDocListPresenter.onCallback(actionNmae, consultDoctorModel);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionNmae + e.getMessage());
                        clinicIdDocListPresenter.onError(e.getMessage());
                    }
                }));
    }


    /**
     * Posts body to the status endpoint named by PatientConsultStatus and returns the
     * StartConsultPojo to the adapter. This differs from getConsultStatus below, which posts a
     * fixed JSON body for a presenter. On error only actionNmae reaches the adapter, not the
     * server message.
     */
    public void getConsultstatus(ClinicIdDoctorListAdapter clinicIdDoctorListAdapter, String PatientConsultStatus, HashMap<String,String> body, final String actionNmae) {

        mDisposable.set(OAuthManager.getInstance().getApiService().getconsultionstatus(PatientConsultStatus,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
                    @Override
                    public void onSuccess(@NonNull StartConsultPojo pojo) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionNmae);
                        clinicIdDoctorListAdapter.onCallback(actionNmae, pojo);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionNmae + e.getMessage());
                        clinicIdDoctorListAdapter.onError(actionNmae);
                    }
                }));
    }

    /**
     * Links the patient to doctorId and reports the result to a list adapter. The overload below
     * does the same but reports to a presenter. For doctorId 12 the body is {"doctorId":12}.
     * Because a null Integer selects put(String, Object), which drops the key, a null doctorId
     * sends "{}".
     */
    public void postpatientLinkDoctor(ClinicIdDoctorListAdapter clinicIdDocListPresenter, final String action, String authToken, Integer doctorId) {

        JSONObject param = new JSONObject();
        try {
            param.put("doctorId", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is sent with an explicit UTF-8 JSON media type. A JSONException only
        // prints its trace, and whatever body was built is still sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (param.toString())
        );

        mDisposable.set(OAuthManager.getInstance().getApiService().patientLinkDoctor(authToken,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LinkDoctorModel>() {
                    @Override
                    public void onSuccess(@NonNull LinkDoctorModel postPatientLinkDoctor) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        clinicIdDocListPresenter.onCallback(action,postPatientLinkDoctor);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // Only the action name reaches the adapter on error, so the adapter has to
                        // map that action to its own message.
                        clinicIdDocListPresenter.onError(action);


                    }
                }));
    }
    /**
     * Same request and body as the adapter overload above. Keep the two in step whenever the link
     * endpoint or its body changes.
     */
    public void postpatientLinkDoctor(ClinicIdDocListPresenter clinicIdDocListPresenter, final String action, String authToken, Integer doctorId) {

        JSONObject param = new JSONObject();
        try {
            param.put("doctorId", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (param.toString())
        );

        mDisposable.set(OAuthManager.getInstance().getApiService().patientLinkDoctor(authToken,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LinkDoctorModel>() {
                    @Override
                    public void onSuccess(@NonNull LinkDoctorModel postPatientLinkDoctor) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        clinicIdDocListPresenter.onCallback(action,postPatientLinkDoctor);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        clinicIdDocListPresenter.onError(action);


                    }
                }));
    }

    /**
     * Looks up a clinic by clinicCode for this build's APP_TYPE. It uses the OAuthManager instance
     * obtained with the presenter's view, unlike the other calls, which use the no-argument
     * getInstance.
     */
    public void getCompanyData(ClinicIdDocListPresenter clinicIdDocListPresenter, String clinicCode, final String textSearched) {
        mDisposable.set(OAuthManager.getInstance(clinicIdDocListPresenter.getBaseView()).getApiService().getCompanyData(clinicCode, BeautyBuildConfig.APP_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ClinicModel>() {
                    @Override
                    public void onSuccess(@NonNull ClinicModel clinicModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + textSearched);


                        // A reply without an scid counts as no clinic. The presenter then gets the
                        // unauthorized string instead of the model, and nothing is cached.
                        if (clinicModel.getScid() != null) {

                            // Name and phone are cached before the callback, so the presenter can
                            // already read clinicNameNew and clinicPhoneNew while it handles the
                            // result.
                            SecurePreferencesManager.getInstance().putString("clinicNameNew", clinicModel.getName());
                            SecurePreferencesManager.getInstance().putString("clinicPhoneNew", clinicModel.getPhoneNumber());
                            // textSearched serves as the action tag, so the presenter sees the
                            // searched text as the callback action.
                            clinicIdDocListPresenter.onCallback(textSearched, clinicModel);
                        } else {

                            clinicIdDocListPresenter.onError(clinicIdDocListPresenter.getBaseView().getString(R.string.str_http_unauthorized));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + textSearched + e.getMessage());
                        clinicIdDocListPresenter.onError(e.getMessage());
                    }
                })
        );
    }

    /**
     * Signs in with mEmail and mPassword through CommunicationManager and opens the home screen on
     * success. BaseActivity.isLoginFrom is raised only when isLogin is true, and both outcomes
     * reset it to false, so it stays true only while this login is pending.
     */
    public void communicationLogin(final ClinicIdDocListPresenter clinicIdDocListPresenter, boolean isLogin) {
            if (isLogin)
            {
                BaseActivity.isLoginFrom = true;
            }

            // The Completable is subscribed here without any scheduler, so the threads its
            // callbacks run on are decided inside loginCompletable.
            mDisposable.set(CommunicationManager.getInstance().loginCompletable(mEmail.get(), mPassword.get())
                            .subscribe(
                                    new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            BaseActivity.isLoginFrom = false;

                                            L.d(TAG, "LOGIN_SUCCESSFULLY");
                                            clinicIdDocListPresenter.homeActivity();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // The failure is classified by substrings of its
                                            // message, tested top to bottom. A message containing
                                            // both Constants.STRING401 and "204" therefore takes
                                            // the first branch.
                                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + throwable.getMessage());
                                            // Stays false. It is only the argument passed to
                                            // showHideProgress in the branches that call it.
                                            Boolean isErrorExist = false;
                                            BaseActivity.isLoginFrom = false;

                                            // The 401 branch logs the Facebook SDK session out and
                                            // calls clearPref on the secure preferences before
                                            // reporting the error. The user must therefore sign in
                                            // again from the start.
                                            if (throwable.getMessage() != null && throwable.getMessage().contains(Constants.STRING401)) {
                                                LoginManager.getInstance().logOut();
                                                SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
                                                L.d(TAG, "DATA Clear");
                                                manager.clearPref();
                                                L.d(TAG, "LOGIN_FAILED");
                                                clinicIdDocListPresenter.getBaseView().showHideProgress(isErrorExist);
                                                clinicIdDocListPresenter.onError(throwable.getMessage());
                                            } else if (throwable.getMessage() != null && throwable.getMessage().contains(clinicIdDocListPresenter.getBaseView().getResources().getString(R.string.str_Failed_to_connect))) {
                                                L.d(TAG, "LOGIN_FAILED");
                                                clinicIdDocListPresenter.getBaseView().showHideProgress(isErrorExist);
                                                clinicIdDocListPresenter.onError(throwable.getMessage());
                                            } else if (throwable.getMessage() != null && throwable.getMessage().contains(clinicIdDocListPresenter.getBaseView().getResources().getString(R.string.str_failed_to_connect))) {
                                                L.d(TAG, "LOGIN_FAILED");
                                                clinicIdDocListPresenter.getBaseView().showHideProgress(isErrorExist);
                                                clinicIdDocListPresenter.onError(throwable.getMessage());
                                            }else if (throwable.getMessage() != null && throwable.getMessage().contains("204")) {
                                                L.d(TAG, "LOGIN_FAILED");

                                                clinicIdDocListPresenter.onError(throwable.getMessage());
                                            } else if (throwable.getMessage() != null && throwable.getMessage().contains("getRole()")) {
                                                if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                                                    SecurePreferencesManager.getInstance().putString("scid", "1");
                                                }
                                                clinicIdDocListPresenter.getBaseView().showHideProgress(isErrorExist);
                                                Toast.makeText((Context) clinicIdDocListPresenter.getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                                                L.d(TAG, "LOGIN_FAILED");
                                            } else {


                                                // Every remaining case, including a null message,
                                                // ends here and reaches onError with the raw
                                                // message.
                                                clinicIdDocListPresenter.getBaseView().showHideProgress(isErrorExist);
                                                L.d(TAG, "LOGIN_FAILED");
                                                clinicIdDocListPresenter.onError(throwable.getMessage());
                                            }

                                        }
                                    }));
    }

    /**
     * Clinic social login. It uploads the image at mfilePath together with the clinic id, device
     * token and social identity, then lets handleApiResponse finish the login.
     */
    public void loginApiFacebook(ClinicIdDocListPresenter presenter) {
        try {

            // A null mfilePath throws here. The outer catch logs it and shows login_fail.
            File file = new File(mfilePath.get());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            // Example: a null or "" mSCID sends SCID "1", while "12" is sent unchanged.
            String SCID = mSCID.get();

            L.d(this.TAG + " -Facebook Clinic Login", "Scid " + SCID);
            if (SCID == null || SCID.equalsIgnoreCase("")) {

                SCID = "1";
            }

            // The stored device token is used first. Only when it is missing or empty is the
            // Firebase instance token read, and if that is also empty the check below ends the
            // attempt with login_fail and sends no request.
            String devicetoken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            if (devicetoken == null || devicetoken.equalsIgnoreCase("")) {
                devicetoken = FirebaseInstanceId.getInstance().getToken();
            }

            String deviceType = "android";
            String email = mEmail.get();
            String socialUserId = socialId.get();
            // The stored type defaults to "facebook" and is lowercased, so "FaceBook" is sent as
            // "facebook".
            String socialLoginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", "facebook");
            socialLoginType = socialLoginType.toLowerCase();
            String password = "CLIENT_SECRET_PLACEHOLDER";

            if (devicetoken == null || devicetoken.equalsIgnoreCase("")) {
                L.d(this.TAG + " -Facebook Clinic Login", "Device Token: " + devicetoken);
                showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
            } else {


                L.d(this.TAG + " -Facebook Clinic Login", "Device Token: " + devicetoken);

                // Like most requests in this class, this subscription is stored in
                // mDisposable.
                mDisposable.set(OAuthManager.getInstance().getApiService().clinicSocialLogin(
                        SCID,
                        email,
                        mName.get(),
                        devicetoken,
                        deviceType,
                        socialUserId,
                        socialLoginType
                        , "CLIENT_ID_PLACEHOLDER",
                        password,
                        BeautyBuildConfig.APP_TYPE,
                        fileToUpload,
                        mreferralCode.get()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<UserLoginModel>() {
                            @Override
                            public void onSuccess(@NonNull UserLoginModel userloginWebserviceModel) {
                                try {

                                    // Any exception raised while the reply is processed, such as a
                                    // null response inside a successful result, is caught below
                                    // and shown as the generic login_fail message.
                                    handleApiResponse(presenter, userloginWebserviceModel);

                                } catch (Exception e) {

                                    L.d(TAG, e.getMessage());
                                    showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A request failure shows login_fail. The inner try keeps an
                                // exception thrown by showErrorMessage itself from escaping the
                                // callback.
                                try {
                                    L.d(TAG, e.getMessage());
                                    //Manage error if Error occurred then Require to logout from FB

                                    showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }));

            }
        } catch (Exception e) {
            // Catches failures while the request is being built, such as an unreadable file path,
            // and shows login_fail.
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
        }


    }

    /**
     * Shared failure path for the social logins and handleApiResponse. It logs the Facebook SDK
     * session out and sets IS_FACEBOOK_LOGIN to false before the toast, so the next attempt starts
     * from a logged-out social state, and then dismisses the presenter's popup.
     */
    private void showErrorMessage(ClinicIdDocListPresenter presenter, String message) {
        LoginManager.getInstance().logOut();
        SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", false);
        presenter.showToast(presenter, message);
        presenter.dissmisspopup();

    }

    /**
     * Exchanges actionToken for a JavaAuthToken and passes it to the presenter under action. On
     * failure it passes the exception message.
     */
    public void getJavaAuthToken(ClinicIdDocListPresenter presenter, final String action, String actionToken) {
        mDisposable.set(OAuthManager.getInstance().getApiService().getJavaAuthToken(actionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JavaAuthToken>() {
                    @Override
                    public void onSuccess(@NonNull JavaAuthToken javaAuthToken) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        presenter.onCallback(action, javaAuthToken);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        presenter.onError(e.getMessage());
                    }
                })
        );
    }

    /**
     * Requests the current consult status with empty doctor, patient and consult ids plus the
     * device time zone id, for example {"doctorId":"","patientId":"","consultId":"","tZ":"UTC"}. A
     * JSONException is only logged, and the partial body is still sent.
     */
    public void getConsultStatus(ClinicIdDocListPresenter presenter, final String action, String actionToken) {
        JSONObject param = new JSONObject();
        try {
            param.put("doctorId", "");
            param.put("patientId", "");
            param.put("consultId", "");
            param.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            L.d(getClass(), e.getMessage());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (param.toString())
        );
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(actionToken, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                    @Override
                    public void onSuccess(@NonNull ConsultStatus consultStatus) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        presenter.onCallback(action, consultStatus);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // Here onError receives the action name, while other presenter calls in
                        // this class pass an error message, so the presenter's onError sees both
                        // kinds of string.
                        presenter.onError(action);
                    }
                })
        );

    }

    /**
     * Social login for builds outside the dermatologist flow. It reads the saved clinic id and the
     * last saved email from preferences and then picks one of two endpoints.
     */
    public void nonDermologinApiFacebook(ClinicIdDocListPresenter presenter) {
        try {
            // A null mfilePath makes new File throw NullPointerException. The outer catch logs it
            // and shows login_fail.
            File file = new File(mfilePath.get());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            String Devicetoken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            if (Devicetoken == null || Devicetoken.equalsIgnoreCase("")) {
                Devicetoken = FirebaseInstanceId.getInstance().getToken();
            }

            // The saved scid is used when present, and a null or empty value falls back to "1".
            // That value also forces the clinic social login below.
            String SCID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (SCID == null || SCID.equalsIgnoreCase("")) {
                SCID = "1";

            }

            L.d(this.TAG + " - Facebook Login: ", "Scid: " + SCID);

            // As in loginApiFacebook, a missing device token ends the attempt with login_fail
            // before any request is sent.
            if (Devicetoken == null || Devicetoken.equalsIgnoreCase("")) {
                L.d(TAG + " - Facebook Login: ", "Device Token: " + Devicetoken);
                showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
            } else {
                L.d(TAG + " - Facebook Login: ", "Device Token: " + Devicetoken);
                String DeviceType = "android";
                String facebookemail = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
                // Read only for the clinic path. The plain Facebook path below always sends
                // "facebook".
                String socialLoginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", "facebook");
                socialLoginType = socialLoginType.toLowerCase();
                String currentFacebookEmail = mEmail.get();

                // A new e-mail or the default clinic goes through the clinic social login
                if (facebookemail == null || facebookemail.isEmpty() || !facebookemail.equalsIgnoreCase(currentFacebookEmail) || SCID.equalsIgnoreCase("1")) {
                    mDisposable.set(OAuthManager.getInstance().getApiService().clinicSocialLogin(
                            SCID,
                            mEmail.get(),
                            mName.get(),
                            Devicetoken,
                            DeviceType,
                            socialId.get(),
                            socialLoginType,
                            "CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            BeautyBuildConfig.APP_TYPE,
                            fileToUpload,"")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<UserLoginModel>() {

                                @Override
                                public void onSuccess(UserLoginModel o) {
                                    try {
                                        handleApiResponse(presenter, o);
                                    } catch (Exception e) {
                                        L.d(ClinicIdDocListModel.this.TAG, e.getMessage());
                                        //Manage error if Error occurred then Require to logout from FB
                                        showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    try {
                                        L.d(TAG, throwable.getMessage());
                                        //Manage error if Error occurred then Require to logout from FB
                                        showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();

                                    }


                                }
                            }));
                } else {
                    // Sends the same user fields as the clinic call, but with no referral argument
                    // and the social type fixed to "facebook".
                    mDisposable.set(OAuthManager.getInstance().getApiService().loginFacebook(

                            SCID,
                            mEmail.get(),
                            mName.get(),
                            Devicetoken,
                            DeviceType,
                            socialId.get(),
                            "facebook",
                            "CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            BeautyBuildConfig.APP_TYPE,
                            fileToUpload)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<UserLoginModel>() {
                                @Override
                                public void onSuccess(@NonNull UserLoginModel userLoginModel) {
                                    try {

                                        handleApiResponse(presenter, userLoginModel);
                                    } catch (Exception e) {

                                        L.d(TAG, e.getMessage());
                                        showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                        e.printStackTrace();

                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    try {
                                        L.d(TAG, e.getMessage());
                                        //Manage error if Error occurred then Require to logout from FB

                                        showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }));

                }
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));
        }


    }

    /**
     * Saves the user and tokens from a login Response into secure preferences and returns true. It
     * returns false when the role is not accepted or when any step throws. The role id and name
     * are written first and then read back, so a rejected role still leaves USER_ROLE_ID and ROLE
     * updated.
     */
    public boolean handleFacebookResponse(Response response) {

        try {

            SecurePreferencesManager.getInstance().putString("USER_ROLE_ID", response.getUser().getRole().getRoleId().toString());
            SecurePreferencesManager.getInstance().putString("ROLE", response.getUser().getRole().getName());
            String UserRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String roleID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");

            // && binds tighter than ||, so the test is (role id "4" with END_USER) or (role id "5"
            // with DOCTOR), both compared case-insensitively. For example, "5" with "doctor"
            // passes, while "4" with DOCTOR fails.
            if (roleID != null && UserRole != null && roleID.equalsIgnoreCase("4") && UserRole.equalsIgnoreCase("END_USER") || roleID.equalsIgnoreCase("5") && UserRole.equalsIgnoreCase("DOCTOR")) {

                L.d(TAG, "User RoleId " + roleID + " and User Role : " + UserRole);
                // This saved email is what nonDermologinApiFacebook later compares with mEmail to
                // choose its endpoint.
                SecurePreferencesManager.getInstance().putString("email", response.getUser().getEmail());

                SecurePreferencesManager.getInstance().putString("USER_ID", String.valueOf(response.getUser().getUserId()));
                SecurePreferencesManager.getInstance().putString("USER_UUID", response.getUser().getUuid());
                SecurePreferencesManager.getInstance().putString("acc_token", response.getAccessToken());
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


                // When both the user name and the uuid are present, retrieveAccessToken runs
                // twice, once for each check.
                if (response.getUser().getUserName() != null) {
                    SecurePreferencesManager.getInstance().putString("USER_NAME", response.getUser().getUserName());
                    BeautyApplication.getInstance().retrieveAccessToken();
                }

                // On the handleApiResponse path the uuid has already been checked as non-empty, so
                // this call always runs there.
                if (response.getUser().getUuid() != null) {
                    BeautyApplication.getInstance().retrieveAccessToken();
                }

                if (response.getUser() != null && response.getUser().getProfileImage() != null && !TextUtils.isEmpty(response.getUser().getProfileImage())) {
                    SecurePreferencesManager.getInstance().putString("Profile Image", response.getUser().getProfileImage());
                }
                // The same color value is stored under both COLOR_TYPE and SKIN_COLOR_TYPE.
                if (response.getUser().getColorType() != null) {
                    SecurePreferencesManager.getInstance().putInt("COLOR_TYPE", response.getUser().getColorType());
                    SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", response.getUser().getColorType());
                }
                if (response.getUser().getGender() != null && !response.getUser().getGender().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_GENDER", response.getUser().getGender());
                }

                if(response.getUser().getAge()!=null){
                    SecurePreferencesManager.getInstance().putInt("USER_AGE", response.getUser().getAge());

                }
                // Every accepted reply records LOGIN_TYPE "facebook", whatever social type was
                // sent with the request.
                SecurePreferencesManager.getInstance().putString("LOGIN_TYPE", "facebook");

                return true;
            } else {
                L.d(TAG, "User RoleId " + roleID + " and User Role : " + UserRole);
                return false;

            }
        } catch (Exception e) {
            // Any exception, for example a null user or role, returns false, and handleApiResponse
            // then shows login_fail.
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates an account from the input properties through CommunicationManager. On success it
     * records LOGIN_BY "patient" before opening the detail screen.
     */
    public void communicationCreateAccount(final ClinicIdDocListPresenter baseView) {
        try {
            mDisposable.set(CommunicationManager.getInstance().createAccountCompletable(
                    mEmail.get(),
                    mPassword.get(),
                    mGender.get(),
                    mName.get(),
                    mDob.get(),
                    mResidentialCity.get(),
                    mLiviningEnvironment.get(),
                    mAllergey.get(),
                    mMedicine.get(),
                    mfilePath.get(),
                    mColorType.get(),
                    mphoneNumber.get(),
                    mreferralCode.get()
            ).subscribe(
                    new Action() {
                        @Override
                        public void run() throws Exception {

                            SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
                            baseView.addDetailActivity();
                            L.i(TAG, "CREATE_ACCOUNT_SUCCESSFULLY");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // The progress bar is hidden before any toast, so every failure ends
                            // the loading state.
                            baseView.hideProgressBar();
                            L.d(TAG, "Throwable " + e.getMessage());
                            // Two server messages are matched in full, ignoring case, and mapped
                            // to localized strings. Any other message is shown unchanged.
                            if (e != null && e.getMessage() != null && e.getMessage().equalsIgnoreCase("Token created Failed 406")) {
                                baseView.showToast(baseView, baseView.getBaseView().getString(R.string.str_email_already));
                            } else if (e != null && e.getMessage() != null && e.getMessage().equalsIgnoreCase("Access Token or UUID is null 8888")) {
                                baseView.showToast(baseView, baseView.getBaseView().getString(R.string.str_user_not_verified));
                            } else {
                                baseView.showToast(baseView, e.getMessage());
                            }

                            L.d(TAG, "CREATE_ACCOUNT_FAILED");

                        }
                    }


            ));
        } catch (Exception e) {
            // Exceptions thrown while the Completable is built or subscribed only print a trace,
            // and the presenter gets no callback in that case.
            e.printStackTrace();
        }

    }

    /**
     * Finishes a social login from the server reply. The success flag must equal "true" in any
     * case, and both the access token and the user uuid must be non-empty before
     * handleFacebookResponse saves the user.
     */
    private void handleApiResponse(ClinicIdDocListPresenter presenter, UserLoginModel userloginWebserviceModel) {

        if (userloginWebserviceModel != null) {

            if (userloginWebserviceModel.getSuccess() != null && userloginWebserviceModel.getSuccess().equalsIgnoreCase("true")) {

                L.d(TAG, userloginWebserviceModel.getSuccess());
                Response facebookResponse = userloginWebserviceModel.getResponse();

                if (facebookResponse.getAccessToken() != null && !facebookResponse.getAccessToken().isEmpty() && facebookResponse.getUser().getUuid() != null && !facebookResponse.getUser().getUuid().isEmpty()) {

                    boolean isResponse = handleFacebookResponse(facebookResponse);
                    L.d(TAG, "Handle  Facebook Response: " + isResponse);
                    if (isResponse) {
                        SecurePreferencesManager.getInstance().putBoolean("IS_FACEBOOK_LOGIN", true);

                        // The build flag decides which home screen opens after IS_FACEBOOK_LOGIN
                        // is set to true.
                        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                            presenter.homeActivity();

                        }else {
                            presenter.homeActivityNonDermoFB();

                        }

                    } else {

                        // A role that handleFacebookResponse rejects, or an exception inside it,
                        // ends here with login_fail and a Facebook logout.
                        showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.login_fail));

                    }
                } else {
                    L.d(TAG, "Facebook Response : Access Token is null or User uuid is null ");
                    showErrorMessage(presenter, presenter.getBaseView().getResources().getString(R.string.access_token_uuid_not_avalaible));
                }

            } else {
                L.d(TAG, "Server Response : " + userloginWebserviceModel.getSuccess());
                // When the success flag is not "true", the server's description becomes the toast
                // text.
                showErrorMessage(presenter, userloginWebserviceModel.getResponse().getDescription());
            }
        } else {
            // A null reply is only logged. No toast is shown and the popup is left as it is.
            L.d(TAG, " Facebook UserLoginModel is null");

        }

    }



    /**
     * Fetches the welcome notification and passes it to apiCallback under action. The subscription
     * is not stored in mDisposable. When OAuthManager or its API service is null, nothing is sent
     * and apiCallback is never called.
     */
    public void getWelcomeNotification(final ApiCallback apiCallback, String action, String usertoken) {



            if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null)
            {

                OAuthManager.getInstance().getApiService().getWelcomeNotification(usertoken)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(@NonNull UploadImage uploadImage) {
                        L.d(TAG + action, "" + uploadImage.getResponse());
                        apiCallback.onCallback(action, uploadImage);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.d(TAG + action, e.getMessage());
                        apiCallback.onError(action, e.getMessage());
                    }

                });
            }

    }
    /**
     * Fetches the profile questions with the same pattern: the same null guard, no stored
     * subscription, and the result or error message passed to apiCallback under action.
     */
    public void getProfileQuestions(final ApiCallback apiCallback, String action, String usertoken) {


        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null)
        {

            OAuthManager.getInstance().getApiService().getProfileQuestions(usertoken)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ProfileQuestionsModel>() {
                @Override
                public void onSuccess(@NonNull ProfileQuestionsModel profileQuestionsModel) {
                    L.d(TAG + action, "" + profileQuestionsModel.getResponse());
                    apiCallback.onCallback(action, profileQuestionsModel);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    L.d(TAG + action, e.getMessage());
                    apiCallback.onError(action, e.getMessage());
                }

            });
        }

    }

    /**
     * Posts requestBody, which must already be serialized JSON text, for the saved scid, or "1"
     * when none is saved. The error message is prefixed with "", so a null message reaches cb as
     * the text "null".
     */
    public  void getClinicInfoByNameAndCode(final ApiCallback cb, String action, String requestBody)
    {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            String SCID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

            if (SCID.equalsIgnoreCase("")) {
                SCID = "1";
            }

            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            (requestBody)
                    );

            OAuthManager.getInstance().getApiService().getClinicInfoByNameAndCode(SCID,body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ClinicListModelNew>() {

                @Override
                public void onSuccess(@NonNull ClinicListModelNew clmn) {
                    cb.onCallback(action, clmn);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    cb.onError(action,""+e.getMessage());
                }

            });


        }
    }
}
