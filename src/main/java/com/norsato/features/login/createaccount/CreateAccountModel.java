/*
 * Holds the sign-up and profile form values in shared Property fields and makes the network calls
 * that create an account, complete a social profile, look up a clinic and load or save profile
 * questions. Screens fill the fields first, through checkEmptyData, getValueFromCheckedRadio,
 * checkPasswordValidation or direct sets. A request method then reads the fields at the moment it
 * is called, so a value set later is not sent. OAuthManager requests run on the io scheduler and
 * report on the main thread. Results go back through the presenter's onCallback, onError or
 * showToast, and some results are also saved in SecurePreferencesManager.
 */
package com.norsato.features.login.createaccount;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.createaccount.model.Datum;
import com.norsato.features.login.createaccount.model.ProfileQuestionsModel;
import com.norsato.features.login.socialadddetail.SocialCreateAccount;
import com.norsato.features.login.socialadddetail.SocialCreateAccountPresnter;
import com.norsato.features.verify.RegisterOtpModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.CommunicationManager;
import com.norsato.utils.manager.OAuthManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the public Property fields below, so every caller that holds this model reads
 * and writes the same form values.
 */
@Singleton
public class CreateAccountModel extends BaseModel<CreateAccountModel> {


    /**
     * These values are read only when a request method runs; the arguments of each request come
     * from whatever these fields hold at that moment.
     */
    public final Property<String> mGender = new Property<>();
    public final Property<String> mEmail = new Property<>();
    public final Property<String> mPassword = new Property<>();
    public final Property<String> mName = new Property<>();

    /**
     * Written by two paths: the age label stores the raw text, and the birth-year label stores
     * "<year>-01-01".
     */
    public final Property<String> mDob = new Property<>();
    /**
     * Set only by the birth-year branch of checkEmptyData, from getAge.
     */
    public final Property<String> mAge = new Property<>();
    public final Property<String> mResidentialCity = new Property<>();
    public final Property<String> mLiviningEnvironment = new Property<>();
    public final Property<String> mAllergey = new Property<>();
    public final Property<String> mMedicine = new Property<>();
    /**
     * A non-empty path makes updateProfileData send a multipart image and makes
     * addDetailForFacebook do nothing.
     */
    public final Property<String> mfilePath = new Property<>();
    public final Property<String> mphoneNumber = new Property<>();
    /**
     * Saved as SKIN_COLOR_TYPE after each successful sign-up or profile update, so it should be
     * set before those requests finish.
     */
    public final Property<Integer> mColorType = new Property<>();

    public final Property<String> mUserId = new Property<>();
    public final Property<String> mClinicId = new Property<>();
    public final Property<String> mreferralCode = new Property<>();

    /**
     * Sent only by signUpUser and updateProfileData, while mName goes to
     * communicationCreateAccount and updateProfileData.
     */
    public final Property<String> mFname = new Property<>();
    public final Property<String> mLname = new Property<>();

    /**
     * Sent only by the social branch of signUpUser.
     */
    public final Property<String> mSocialId = new Property<>();



    /**
     * Holds the latest stored subscription; each set replaces the one held before it.
     */
    @AutoDispose
    Property<Disposable> mCreateAccountDisposable;

    /**
     * The simple class name, used as a log tag; callbacks that call getClass() instead log under
     * the anonymous class's name.
     */
    private final String TAG = getClass().getSimpleName();


    /**
     * The whole sequence must match Android's email pattern, because matches() is used and not
     * find(); a null target is not accepted by Matcher.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Both branches store a value and return true: a non-null password is stored trimmed.
     */
    public boolean checkPasswordValidation(String password) {
        if (password != null) {
            mPassword.set(password.trim());
            return true;
        } else if (TextUtils.isEmpty(password)) {
            mPassword.set("");
            return true;
        }
        return false;
    }

    /**
     * Stores the trimmed value in the field matching the given label.
     *
     * @return false if the value is empty
     */
    public boolean checkEmptyData(CreateAccountActivity baseView, String key, String value) {
        // Null or empty text fails before any key is checked; whitespace-only text passes this
        // check and is then stored as "" after trimming.
        if (TextUtils.isEmpty(value) || value == null) {
            return false;
        } else {
            // Keys are compared without case against localized strings from the activity, so
            // callers must pass labels from the same resources. The first match wins, and an
            // unknown key stores nothing but still returns true.
            if (key.equalsIgnoreCase(baseView.getString(R.string.str_name))) {
                mName.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_create_acc_fname))) {
                // The first-name label writes mName, not mFname; mFname is set only by the profile
                // first-name label.
                mName.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.age_str))) {
                mDob.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_gender))) {
                mGender.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.residence_city))) {
                mResidentialCity.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.reg_med_comment))) {
                mMedicine.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_select_image))) {
                mfilePath.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.living_environment))) {
                mLiviningEnvironment.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_clinic_id))) {
                mClinicId.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.choose_your_birth_year))) {
                // For a value Y, mAge becomes getAge(Y, 1, 1) and mDob becomes "Y-01-01". Text
                // that is not a number makes Integer.parseInt throw a NumberFormatException out of
                // this method.
                mAge.set(getAge(Integer.parseInt(value.trim()), 1, 1));
                mDob.set(value.trim() + "-01-01");
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.referral_campaign_code))) {
                mreferralCode.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_profile_fname))) {
                mFname.set(value.trim());
            } else if (key.equalsIgnoreCase(baseView.getString(R.string.str_profile_lname))) {
                mLname.set(value.trim());
            }
            return true;
        }

    }

    /**
     * Takes the year difference and subtracts one if today's day of the year comes before the
     * birth day's. A birth date of 1 January has day-of-year 1, so the birth-year caller never
     * subtracts: a year 30 before the current one gives "30".
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based
        dob.set(year, month - 1, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // The int is boxed only to turn it into its decimal string.
        Integer ageInt = new Integer(age);
        return ageInt.toString();
    }

    /**
     * Replaces any filters already on the EditText with this single filter.
     */
    public void setNameFilter(EditText editText) {
        // InputFilter returns src to accept an insert or "" to drop it, so each inserted chunk is
        // kept or dropped as a whole.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {

                // Empty sources, as in deletions, pass through unchanged.
                if (src.equals(""))
                    return src;

                // The whole chunk must be ASCII letters or spaces. A pasted "Jo3" is dropped
                // entirely, and accented letters are rejected.
                if (src.toString().matches("[a-zA-Z ]+"))
                    return src;

                return "";
            }
        }});
    }

    /**
     * Requests a token for the phone number on the io scheduler and handles the result on the main
     * thread.
     */
    public void getJavaAuthToken(final CreateAccountFragmentPresenter createAccountFragmentPresenter, final String action, String phoneNumber) {
        mCreateAccountDisposable.set(OAuthManager.getInstance().getApiService().getJavaAuthToken(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JavaAuthToken>() {
                    @Override
                    public void onSuccess(JavaAuthToken javaAuthToken) {
                        // A null or empty token goes to onError with a fixed message. A valid
                        // token is saved under java_auth_access_token before the presenter's
                        // callback runs.
                        if (javaAuthToken.getResponse().getAccessToken() != null &&
                                !javaAuthToken.getResponse().getAccessToken().isEmpty()) {
                            SecurePreferencesManager.getInstance().putString("java_auth_access_token", javaAuthToken.getResponse().getAccessToken());
                            L.d(TAG + "javaAuthToken", "Java Access Token received");
                            createAccountFragmentPresenter.onCallback(action, javaAuthToken);
                        } else {
                            L.d(TAG + "javaAuthToken", "Java Access Token Error");
                            createAccountFragmentPresenter.onError("Java Access Token Error");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getClass() here is the anonymous observer's class, so this tag differs
                        // from the success log's TAG.
                        L.d(getClass() + "javaAuthToken", "Java Access Token Error");
                        createAccountFragmentPresenter.onError(e.getMessage());
                    }
                }));
    }

    /**
     * A button must be checked: with none checked the id is -1, no view is found, and reading its
     * text fails.
     */
    public String getValueFromCheckedRadio(CreateAccountActivity baseView, String key, RadioGroup radioGroup) {
        RadioButton radioButton = baseView.findViewById(radioGroup.getCheckedRadioButtonId());
        if (key.equalsIgnoreCase(baseView.getString(R.string.living_environment))) {
            mLiviningEnvironment.set(radioButton.getText().toString());
        } else if (key.equalsIgnoreCase(baseView.getString(R.string.allergy_medicine))) {
            mAllergey.set(radioButton.getText().toString());
        }
        // The checked text is returned even when the key matches neither label and nothing is
        // stored.
        return radioButton.getText().toString();
    }

    /**
     * Sends all collected sign-up fields in the order createAccountCompletable takes them.
     */
    public void communicationCreateAccount(final CreateAccountFragmentPresenter baseView) {
        mCreateAccountDisposable.set(CommunicationManager.getInstance()
                .createAccountCompletable(mEmail.get(), mPassword.get(), mGender.get(), mName.get(), mDob.get(),
                        mResidentialCity.get(), mLiviningEnvironment.get(), mAllergey.get(), mMedicine.get()
                        , mfilePath.get(), mColorType.get(), mphoneNumber.get(), mreferralCode.get())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Saves the login type as patient, navigates with loginPage, then stores
                        // the colour type.
                        SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
                        baseView.loginPage();
                        SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                        L.d(getClass(), "CREATE_ACCOUNT_SUCCESSFULLY");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.d(TAG, throwable.getMessage());
                        // Errors are told apart only by their exact message text, ignoring case.
                        // Only these two messages get localized toasts; any other message is shown
                        // to the user as it is (showToast tells an error without one with a general
                        // text).
                        if ("Token created Failed 406".equalsIgnoreCase(throwable.getMessage())) {
                            baseView.showToast(baseView.getBaseView().getString(R.string.str_email_already));
                        } else if ("Access Token or UUID is null 8888".equalsIgnoreCase(throwable.getMessage())) {
                            baseView.showToast(baseView.getBaseView().getString(R.string.str_user_not_verified));
                        } else {
                            baseView.showToast(throwable.getMessage());
                        }
                        L.d(TAG, "CREATE_ACCOUNT_FAILED");
                    }
                }));
    }

    /**
     * isSocial picks the endpoint. The social branch differs only by calling
     * signUSSocialUserCompletable with mSocialId added as the last argument.
     */
    public void signUpUser(final CreateAccountFragmentPresenter baseView,boolean isSocial) {
        if (isSocial){
            // mEmail is passed in two argument positions, followed by fixed client id and secret
            // strings.
            CommunicationManager.getInstance()
                    .signUSSocialUserCompletable(mClinicId.get(), mFname.get(), mLname.get(),
                            mDob.get(), mAge.get(), mPassword.get(), mGender.get(), mEmail.get(),
                            mEmail.get(),"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",mreferralCode.get(),mSocialId.get())
                    .subscribe(new Action() {
                        // Success has the same effect in both branches: login type is set to
                        // patient, the screen moves to login, and the colour type is saved.
                        @Override
                        public void run() throws Exception {
                            SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
                            baseView.loginPage();
                            SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                            L.d(getClass(), "CREATE_ACCOUNT_SUCCESSFULLY");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            L.d(TAG, throwable.getMessage());
                            // Errors are told apart by exact message text ignoring case, as in
                            // communicationCreateAccount; any other message is shown as it is.
                            if ("Token created Failed 406".equalsIgnoreCase(throwable.getMessage())) {
                                baseView.showToast(baseView.getBaseView().getString(R.string.str_email_already));
                            } else if ("Access Token or UUID is null 8888".equalsIgnoreCase(throwable.getMessage())) {
                                baseView.showToast(baseView.getBaseView().getString(R.string.str_user_not_verified));
                            } else {
                                baseView.showToast(throwable.getMessage());
                            }
                            L.d(TAG, "CREATE_ACCOUNT_FAILED");
                        }
                    });
        }else {
            CommunicationManager.getInstance()
                    .signUpUserCompletable(mClinicId.get(), mFname.get(), mLname.get(),
                            mDob.get(), mAge.get(), mPassword.get(), mGender.get(), mEmail.get(),
                            mEmail.get(),"YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",mreferralCode.get())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
                            baseView.loginPage();
                            SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                            L.d(getClass(), "CREATE_ACCOUNT_SUCCESSFULLY");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            L.d(TAG, throwable.getMessage());
                            if ("Token created Failed 406".equalsIgnoreCase(throwable.getMessage())) {
                                baseView.showToast(baseView.getBaseView().getString(R.string.str_email_already));
                            } else if ("Access Token or UUID is null 8888".equalsIgnoreCase(throwable.getMessage())) {
                                baseView.showToast(baseView.getBaseView().getString(R.string.str_user_not_verified));
                            } else {
                                baseView.showToast(throwable.getMessage());
                            }
                            L.d(TAG, "CREATE_ACCOUNT_FAILED");
                        }
                    });
        }

    }

    /**
     * Runs only when no local image path is set and sends the given image argument with allergy,
     * medicine, environment, user id and colour type. With a path set, nothing is sent and no
     * callback fires.
     */
    public void addDetailForFacebook(final SocialCreateAccountPresnter baseView, final String action, String image) {
        if (mfilePath.get() == null || mfilePath.get().isEmpty()) {
            mCreateAccountDisposable.set(OAuthManager.getInstance().getApiService().addDetailForFacebook(image, mAllergey.get(),
                    mMedicine.get(), mLiviningEnvironment.get(), mUserId.get(), mColorType.get(), BeautyBuildConfig.APP_TYPE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage uploadImage) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                            // The same colour type is saved under both SKIN_COLOR_TYPE and
                            // COLOR_TYPE.
                            SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                            SecurePreferencesManager.getInstance().putInt("COLOR_TYPE", mColorType.get());
                            ((CreateAccountActivity) baseView.getBaseView().getActivity()).showHideProgress(false);
                            // USER_LIVING_ENVIRONMENT is written only for a non-empty value, so a
                            // value saved before is kept when none was chosen.
                            if (mLiviningEnvironment.get() != null && !mLiviningEnvironment.get().equalsIgnoreCase("")) {
                                SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT", mLiviningEnvironment.get());
                            }
                            baseView.onCallback(action, uploadImage);

                        }

                        // Errors only hide progress and log; the presenter gets no onError, so the
                        // caller hears nothing of the failure.
                        @Override
                        public void onError(Throwable e) {
                            ((CreateAccountActivity) baseView.getBaseView().getActivity()).showHideProgress(false);
                            L.d(TAG, e.getMessage());
                        }
                    }));
        }
    }

    public void getCompanyData(final CreateAccountFragmentPresenter createAccountFragmentPresenter, String clinicId, final String action) {
        // Gets OAuthManager through the activity-taking getInstance, unlike the other requests
        // here.
        mCreateAccountDisposable.set(OAuthManager.getInstance(createAccountFragmentPresenter.getBaseView().getActivity()).getApiService().getCompanyData(clinicId, BeautyBuildConfig.APP_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ClinicModel>() {
                    @Override
                    public void onSuccess(ClinicModel clinicModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + action);
                        // A response without scid counts as a failure and is reported with the
                        // unauthorized message. Name and phone are saved only for a clinic that
                        // has a scid.
                        if (clinicModel.getScid() != null) {
                            SecurePreferencesManager.getInstance().putString("clinicNameNew", clinicModel.getName());
                            SecurePreferencesManager.getInstance().putString("clinicPhoneNew", clinicModel.getPhoneNumber());
                            createAccountFragmentPresenter.onCallback(action, clinicModel);
                        } else {
                            // Uses the two-argument onError with the action, unlike
                            // getJavaAuthToken's single-argument form.
                            createAccountFragmentPresenter.onError(action, createAccountFragmentPresenter
                                    .getBaseView().getString(R.string.str_http_unauthorized));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        createAccountFragmentPresenter.onError(action, e.getMessage());
                    }
                }));
    }


    /**
     * Runs only when OAuthManager and its API service both exist; otherwise it returns quietly and
     * the callback is never invoked.
     */
    public void getWelcomeNotification(ApiCallback callback, final String action, String companyId) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // The subscription is not stored, so this request is not held in
            // mCreateAccountDisposable.
            OAuthManager.getInstance().getApiService().getWelcomeNotification(companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage uploadImage) {
                            L.d(TAG + action, ""+uploadImage.getResponse());
                            callback.onCallback(action, uploadImage);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG + action, e.getMessage());
                            callback.onError(action, e.getMessage());
                        }
                    });
        }

    }

    /**
     * Same guard as getWelcomeNotification: with no manager or service, nothing is requested and
     * the callback never fires.
     */
    public void getProfileQuestions(ApiCallback callback, final String action, String userId) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().getProfileQuestions(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ProfileQuestionsModel>() {
                        @Override
                        public void onSuccess(ProfileQuestionsModel profileQuestionsModel) {
                            L.d(TAG + action, ""+profileQuestionsModel.getResponse());
                            callback.onCallback(action, profileQuestionsModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG + action, e.getMessage());
                            callback.onError(action, e.getMessage());
                        }
                    });
        }

    }

    /**
     * Posts the answers as JSON for the user id, under the same OAuthManager guard as the other
     * question calls.
     */
    public void updateProfileQuestions(ApiCallback callback, final String action, String userId, List<Datum> datumList) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();
            try {
                // isNew is sent as the string "1", not a number.
                jsonObject.put("isNew", "1");
                // quesData is the Gson JSON text stored as a string value, so it goes nested and
                // escaped: one answer gives "quesData":"[{...}]" with inner quotes escaped, not a
                // JSON array.
                jsonObject.put("quesData", new Gson().toJson(datumList));
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            // The body is sent as UTF-8 JSON text.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());


            OAuthManager.getInstance().getApiService().updateProfileQuestions(userId,requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RegisterOtpModel>() {
                        @Override
                        public void onSuccess(RegisterOtpModel registerOtpModel) {
                            L.d(TAG + action, ""+registerOtpModel.getResponse());
                            callback.onCallback(action, registerOtpModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG + action, e.getMessage());
                            callback.onError(action, e.getMessage());
                        }
                    });
        }

    }

    /**
     * Chooses between the multipart and plain endpoints by whether mfilePath holds a non-empty
     * path; both send the same form fields plus APP_TYPE.
     */
    public void updateProfileData(final CreateAccountFragmentPresenter baseView, final String action, String companyId) {
        try {
            if (mfilePath.get() != null && !mfilePath.get().isEmpty()) {
                // The file is read from the stored path when the request body is written; the part
                // is named "file" and uses the file's own name.
                File file = new File(mfilePath.get());
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                OAuthManager.getInstance().getApiService().updateProfile(companyId, mAllergey.get(), mMedicine.get(),
                        mDob.get(), mGender.get(), mLiviningEnvironment.get(), mResidentialCity.get(), mUserId.get(),
                        mPassword.get(), mName.get(), mColorType.get(),mFname.get(),mLname.get(), BeautyBuildConfig.APP_TYPE, part)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                            @Override
                            public void onSuccess(UploadImage uploadImage) {
                                // On success the colour type is saved before the presenter's
                                // callback runs, in both branches.
                                SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                                L.d(TAG, action + " Response from server: True");
                                baseView.onCallback(action, uploadImage);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the image path shows a toast on failure; both paths pass
                                // the error to the presenter.
                                Toast.makeText(baseView.getBaseView().getActivity(), R.string.str_image_upload_failed, Toast.LENGTH_SHORT).show();
                                L.d(TAG, e.getMessage());
                                baseView.onError(action, e.getMessage());
                            }
                        });
            } else {
                // Used when there is no image path; the fields match the multipart call except for
                // the missing part.
                OAuthManager.getInstance().getApiService().updateProfileWithOutMedia(companyId, mAllergey.get(), mMedicine.get(),
                        mDob.get(), mGender.get(), mLiviningEnvironment.get(), mResidentialCity.get(), mUserId.get(),
                        mPassword.get(), mName.get(),mColorType.get(),mFname.get(),mLname.get(), BeautyBuildConfig.APP_TYPE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                            @Override
                            public void onSuccess(UploadImage uploadImage) {
                                SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                                L.d(TAG, action + " Response from server: True");
                                baseView.onCallback(action, uploadImage);
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(TAG, action + e.getMessage());
                                baseView.onError(action, e.getMessage());
                            }
                        });
            }
        } catch (Exception e) {
            // Catches exceptions thrown while building the request, such as a null manager or
            // service. These are only printed, and the presenter gets no callback.
            e.printStackTrace();
        }
    }

}
