/*
 * Holds the edit-profile form values as Property fields and sends them to the profile API.
 * Validation helpers called with the user's input fill these fields as a side effect.
 * fetchProfileData stores the user id and color type from the server, and updateProfileData later
 * sends them back, so the fetch needs to finish first. Every network call runs on the io
 * scheduler, delivers its result on the main thread to the presenter, and stores its subscription
 * in the single mDisposable property, so each new call replaces the reference held to the previous
 * one.
 */
package com.norsato.features.profile.editprofile;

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
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
class EditProfileModel extends BaseModel<EditProfileModel> {

    public final Property<String> mGender = new Property<>();
    public final Property<String> mEmail = new Property<>();
    public final Property<String> mPassword = new Property<>();
    public final Property<String> mName = new Property<>();
    /**
     * Despite the field name, checkEmptyData stores the computed age in years here, not a date.
     */
    public final Property<String> mDob = new Property<>();
    public final Property<String> mResidentialCity = new Property<>();
    public final Property<String> mLiviningEnvironment = new Property<>();
    public final Property<String> mAllergey = new Property<>();
    public final Property<String> mMedicine = new Property<>();
    /**
     * A non-empty path switches updateProfileData to the multipart upload branch.
     */
    public final Property<String> mfilePath = new Property<>();
    /**
     * Filled from the fetch response and sent back unchanged on update.
     */
    public final Property<String> mUserId = new Property<>();
    public final Property<Integer> mColorType = new Property<>();
    public final Property<String> mallergicDetails = new Property<>();
    public final Property<String> mFname = new Property<>();
    public final Property<String> mLname = new Property<>();
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * get Profile Data API
     *
     * @param presenter
     * @param userId
     */
    public void fetchProfileData(EditProfilePresenter presenter, String userId) {
        // On success, the presenter receives the data before the user id and color type are
        // stored, so code called from sendProfileData still sees the old values.
        mDisposable.set(OAuthManager.getInstance().getApiService().getUserProfileData(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProfileData>() {
                    public void onSuccess(ProfileData data) {
                        presenter.sendProfileData(data);
                        mUserId.set(String.valueOf(data.getUserId()));

                        mColorType.set(data.getColorType());
                        L.e(this.getClass(), "Success True");
                    }

                    public void onError(Throwable e) {
                        L.e(this.getClass(), e.getMessage());
                    }
                }));
    }

    /**
     * A non-empty email is stored trimmed even when it fails validation. The pattern is checked
     * against the untrimmed input, so text with leading spaces is stored but still returns false.
     */
    public boolean checkEamilValidation(String email) {
        boolean flag = false;
        if (email != null && !email.isEmpty()) {
            mEmail.set(email.trim());
            if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                flag = true;
            }
        }


        return flag;
    }

    public boolean checkPasswordValidation(EditProfileFragment editProfileFragment, String password) {

        boolean flag;
        if (!TextUtils.isEmpty(password) && password != null) {
            // The input needs a digit, a lowercase letter, an uppercase letter, one of @#$%^&+=,
            // no whitespace, and a length of at least 4. For example, "Ab1@" passes, while "ab1@"
            // fails because it has no uppercase letter.
            Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$");
            Matcher matcher = pattern.matcher(password);
            // The password is stored before the match result is known, so an invalid password
            // still ends up in mPassword.
            mPassword.set(password.trim());
            flag = matcher.matches();

            return flag;
        } else {

            return false;
        }
    }

    /**
     * Returns true for every input: non-null text is stored trimmed, and null is caught by
     * TextUtils.isEmpty and stored as "".
     */
    public boolean checkPasswordValidation(String password) {

        if (password != null) {
            mPassword.set(password.trim());
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            mPassword.set("");
            return true;

        }
        return false;
    }

    /**
     * The hint is compared case-insensitively against string resources, and the first match
     * decides which field gets the trimmed text. Non-empty text with an unmatched hint still
     * returns true without storing anything. Empty or null text returns false.
     */
    public boolean checkEmptyData(EditProfileFragment editProfileFragment, String hint, String text) {

        if (!TextUtils.isEmpty(text) && text != null) {
            if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_name)))
                mName.set(text.trim());
            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_enter_dob))) {
                Calendar c = Calendar.getInstance();
                int currentYear = c.get(Calendar.YEAR);
                // parseInt throws NumberFormatException for non-numeric text. A birth year 25
                // below the current year stores "25".
                int userBirthYear = Integer.parseInt(text.trim());
                int userAge = currentYear - userBirthYear;
                mDob.set(userAge + "");

            } else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_gender)))
                mGender.set(text.trim());
            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.residence_city))
                    || hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_profile_residence_city)))
                mResidentialCity.set(text.trim());
            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.med_comment)))
                mMedicine.set(text.trim());
            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_select_image)))
                mfilePath.set(text.trim());

            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_profile_fname)))
                mFname.set(text.trim());
            else if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_profile_lname)))
                mLname.set(text.trim());

            return true;
        } else {
            // Only the residence hint matching the Constants.isIndian setting clears
            // mResidentialCity; other empty fields keep their previous values.
            if (Constants.isIndian) {
                if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.residence_city))) {
                    mResidentialCity.set("");
                }
            } else {
                if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.str_profile_residence_city))) {
                    mResidentialCity.set("");
                }
            }


            return false;
        }
    }

    /*
        EditText for only letters and spaces
         */
    public void setNameFilter(EditText editText) {
        // setFilters replaces the whole filter array, so any filters set earlier on the EditText,
        // such as a length limit, are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive as an empty source; returning it unchanged lets the deletion go
                // through.
                if (source.equals("")) { // for backspace
                    return source;
                }
                // Each inserted chunk is checked as a whole. A paste of "ab-c" is rejected
                // entirely because returning "" drops the whole chunk, not just the hyphen.
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        }});
    }

    public String getValueFromCheckedRadio(EditProfileFragment editProfileFragment, String hint, RadioGroup radioGroup) {

        // The group must have a checked button. With none, the id is -1, the lookup returns null,
        // and reading its text throws.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // The button is found through the activity's view tree rather than through radioGroup
        // itself.
        RadioButton radioButton = editProfileFragment.getActivity().findViewById(selectedId);

        // Only the living-environment hint is stored here; for any other group the caller must
        // store the returned text itself.
        if (hint.equalsIgnoreCase(editProfileFragment.getString(R.string.living_environment))) {
            mLiviningEnvironment.set(radioButton.getText().toString());
        }
        return radioButton.getText().toString();
    }

    public void updateProfileData(EditProfilePresenter presenter, String token) {
        // Any exception thrown while building or subscribing the request is swallowed, and the
        // presenter then gets no callback.
        try {

            if (mfilePath.get() != null && !mfilePath.get().isEmpty()) {
                File file = new File(mfilePath.get());
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // The image is sent as the multipart part named "file", using the file's own name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                mDisposable.set(OAuthManager.getInstance().getApiService().updateProfile(token, mAllergey.get(), mMedicine.get(), mDob.get(),
                        mGender.get(), mLiviningEnvironment.get(), mResidentialCity.get(), mUserId.get(), mPassword.get(),
                        mName.get(), mColorType.get(), mFname.get(), mLname.get(), BeautyBuildConfig.APP_TYPE, body).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
                            public void onSuccess(UploadImage response) {
                                presenter.updateSuccessFully();

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The cast assumes the host activity is a HomeActivity; this error
                                // path hides its progress indicator and shows an upload-failed
                                // toast instead of calling presenter.onError.
                                HomeActivity homeActivity = ((HomeActivity) presenter.getBaseView().getActivity());
                                homeActivity.showHideProgress(false);
                                Toast.makeText(presenter.getBaseView().getActivity(), R.string.str_image_upload_failed, Toast.LENGTH_SHORT).show();
                                L.e(this.getClass(), e.getMessage());
                            }


                        }));
            } else {
                mDisposable.set(OAuthManager.getInstance().getApiService().updateProfileWithOutMedia(token, mAllergey.get(), mMedicine.get(), mDob.get(),
                        mGender.get(), mLiviningEnvironment.get(), mResidentialCity.get(), mUserId.get(), mPassword.get(),
                        mName.get(), mColorType.get(), mFname.get(), mLname.get(), BeautyBuildConfig.APP_TYPE).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
                            public void onSuccess(UploadImage response) {
                                // Only the branch without media writes color type and first name
                                // to secure preferences; the media branch's success goes straight
                                // to the presenter.
                                SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", mColorType.get());
                                SecurePreferencesManager.getInstance().putString("fname", mFname.get());

                                presenter.updateSuccessFully();

                            }

                            @Override
                            public void onError(Throwable e) {
                                presenter.onError(e.getMessage());
                                L.e(this.getClass(), e.getMessage());
                            }
                        }));
            }

        } catch (Exception e) {
        }
    }

    public void logout(EditProfilePresenter presenter, String apiName, String token) {
        // Falls back to "" when no device token has been saved.
        String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        mDisposable.set(OAuthManager.getInstance().getApiService().logout(token, BeautyBuildConfig.APP_TYPE, deviceToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    public void onSuccess(UploadImage data) {
                        presenter.onCallback(apiName, data);
                        // Clears the shared BaseActivity flag only after a successful logout
                        // response.
                        BaseActivity.checkAppVersion = false;
                        L.e(this.getClass(), data.getResponse().toString());
                    }

                    public void onError(Throwable e) {
                        presenter.onError(e.getMessage());
                        L.e(this.getClass(), e.getMessage());
                    }
                }));
    }

    public void changePassword(ApiCallback presenter, String apiType, String oldPassword, String newPassword) {


        // When the manager or its API service is missing, nothing is sent and the presenter gets
        // no callback.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            String REFRAL_KEY = SecurePreferencesManager.getInstance().getSecurePreferences().getString("referralCode", "");
            // Falls back to "1" when no "scid" value is saved.
            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniqueCode", REFRAL_KEY);
                jsonObject.put("oldPass", oldPassword);
                jsonObject.put("newPass", newPassword);
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body
                    = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());


            // This subscription is stored in mDisposable, like the other calls.
            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .changePassword(scid, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody value) {
                            // The raw ResponseBody is passed on without parsing; both callbacks
                            // carry apiType so the ApiCallback can tell which call answered.
                            presenter.onCallback(apiType, value);


                        }

                        @Override
                        public void onError(Throwable e) {
                            presenter.onError(apiType, e.getMessage());


                        }
                    }));


        }


    }


}
