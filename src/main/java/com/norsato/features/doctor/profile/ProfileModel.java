/*
 * Holds the doctor profile form as observable properties and runs the profile network calls
 * through the API service from OAuthManager. Each call is subscribed on the io scheduler and
 * observed on the Android main thread. Its result goes back to the calling presenter as
 * onCallback(tag, response) on success or onError on failure, so the presenter tells calls apart
 * by the tag it passed in. Every call stores its subscription in the single mDisposable property,
 * so starting a new request replaces the one held before. The update call reads the properties at
 * call time, so they must be filled first.
 */
package com.norsato.features.doctor.profile;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.profile.DocProfileModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class ProfileModel extends BaseModel<ProfileModel> {

    /**
     * Form values that updateProfileDataWithImage reads with get() when it builds the request;
     * whatever is set here at that moment is what gets sent.
     */
    public final Property<String> monVacationStartDate = new Property<>();
    public final Property<String> monVacationEndDate = new Property<>();
    public final Property<String> mfilePath = new Property<>();
    public final Property<String> mofficeAddress = new Property<>();
    public final Property<String> mcontactNumber = new Property<>();
    public final Property<String> mdetails = new Property<>();
    public final Property<Integer> mdoctorId = new Property<>();
    public final Property<String> mconsultationFee = new Property<>();
    public final Property<String> memail = new Property<>();
    public final Property<String> mmedicalCouncilId = new Property<>();
    public final Property<Boolean> monVacation = new Property<>();
    public final Property<String> mpassword = new Property<>();
    public final Property<String> mqualification = new Property<>();
    public final Property<String> muserName = new Property<>();
    public final Property<String> muserImage = new Property<>();

    /**
     * Shared by every request method: each set() overwrites the previous subscription handle, so
     * only the latest call is held.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    public void fetchProfileData(DoctorProfilePresenter profilePresenter, String tag, String scId) {
        // The doctor id comes from secure preferences and falls back to an empty string when no
        // USER_ID is stored.
        String strDrId = (SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
        // The first getInstance call passes the activity and the later calls use the no-argument
        // form. If the manager or its API service is null, no request is made and the presenter
        // gets no callback at all.
        if (OAuthManager.getInstance(profilePresenter.getBaseView().getActivity()) != null && OAuthManager.getInstance().getApiService() != null)
            mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorProfileData(scId, strDrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<DocProfileModel>() {
                @Override
                public void onSuccess(DocProfileModel response) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + tag);
                    profilePresenter.onCallback(tag, response);
                }

                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + tag + e.getMessage());
                    profilePresenter.onError(tag);
                }
            }));
    }


    public void updateProfileDataWithImage(DoctorProfilePresenter profilePresenter, String tag, String scId) {
        // Keys are the field names the server update expects. A HashMap accepts null values, so
        // unset properties are put in as null rather than left out.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("scid", scId);
        paramMap.put("consultationFee", mconsultationFee.get());
        paramMap.put("details", mdetails.get());
        paramMap.put("doctorId", mdoctorId.get());
        paramMap.put("email", memail.get());
        paramMap.put("medicalCouncilId", mmedicalCouncilId.get());
        paramMap.put("officeAddress", mofficeAddress.get());
        paramMap.put("onVacation", monVacation.get());
        paramMap.put("qualification", mqualification.get());
        paramMap.put("userName", muserName.get());

        paramMap.put("contactNumber", mcontactNumber.get());
        // The vacation dates are sent only when the flag is true; the flag is unboxed here, so it
        // must hold a value before this call.
        if (monVacation.get()) {
            paramMap.put("onVacationStartDate", monVacationStartDate.get());
            paramMap.put("onVacationEndDate", monVacationEndDate.get());
        }
        // An empty or null password adds no password key, so the request carries no new password.
        if (mpassword.get() != null && !mpassword.get().isEmpty())
            paramMap.put("password", mpassword.get());

        if (mfilePath.get() != null && !mfilePath.get().isEmpty()) {
            File file = new File(mfilePath.get());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            mDisposable.set(OAuthManager.getInstance().getApiService().updateDoctorProfileWithImage(paramMap, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + tag);
                            profilePresenter.onCallback(tag, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + tag + e.getMessage());
                            profilePresenter.onError(tag);
                        }
                    }));
        } else {
            mDisposable.set(OAuthManager.getInstance().getApiService().updateDoctorProfile(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
                @Override
                public void onSuccess(UploadImage response) {
                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + tag);
                    profilePresenter.onCallback(tag, response);
                }

                @Override
                public void onError(Throwable e) {
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + tag + e.getMessage());
                    profilePresenter.onError(tag);
                }
            }));
        }
    }

    public void cancelLeave(DoctorProfilePresenter profilePresenter, String tag, Integer doctorId, String scId, String drId) {
        // String.valueOf turns the Integer into its decimal text, for example 42 becomes "42",
        // before it is passed with the two id strings.
        mDisposable.set(OAuthManager.getInstance().getApiService().cancelLeave(String.valueOf(doctorId), scId, drId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
            @Override
            public void onSuccess(UploadImage response) {
                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + tag);
                profilePresenter.onCallback(tag, response);
            }

            @Override
            public void onError(Throwable e) {
                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + tag + e.getMessage());
                profilePresenter.onError(tag);
            }
        }));
    }

    public void logout(DoctorProfilePresenter profilePresenter, String tag, String scId) {
        // The stored device token goes to the server with the app type so that device can be
        // signed out; it defaults to an empty string when none is stored.
        String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        mDisposable.set(OAuthManager.getInstance().getApiService().logout(scId, BeautyBuildConfig.APP_TYPE,
                deviceToken).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
            @Override
            public void onSuccess(UploadImage response) {
                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + tag);
                profilePresenter.onCallback(tag, response);
                // The static version-check flag is cleared only after a successful logout and
                // after the presenter has been called back.
                BaseActivity.checkAppVersion = false;
            }

            @Override
            public void onError(Throwable e) {
                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + tag + e.getMessage());
                // Unlike the other calls, this error path hands the presenter the throwable's
                // message instead of the tag.
                profilePresenter.onError(e.getMessage());
            }
        }));

    }
}
