/*
 * Holds the water survey answers as four string properties and performs the survey's network
 * calls. checkEmptyData and getValueFromCheckedRadio fill the properties, picking the target by
 * comparing a label with localized string resources. The three request methods use OAuthManager's
 * API service, run on the io scheduler and deliver on the main thread. They report through
 * ApiCallback with the caller's action string; if the manager or its service is null they do
 * nothing and no callback fires. updateProfileDataWaterSetting sends the gender and environment
 * properties, so those must be filled first.
 */
package com.norsato.features.home.water;

import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Singleton
public class WaterSettingFragmentModel extends BaseModel<WaterSettingFragmentModel> {
    /**
     * Values stay null until set; updateProfileDataWaterSetting sends gender and environment as
     * they stand when the request is built.
     */
    public final Property<String> mGender = new Property<>();
    public final Property<String> mLiviningEnvironment = new Property<>();
    public final Property<String> mBodyWeight = new Property<>();
    public final Property<String> mGlssSize = new Property<>();

    /**
     * Empty or null data returns false and stores nothing. Otherwise the trimmed text goes to the
     * property whose label matches checkFor ignoring case, and an unmatched label still returns
     * true. Example: the body-weight label with " 60 " stores "60" in mBodyWeight.
     */
    public boolean checkEmptyData(HomeActivity homeActivity, String checkFor, String strData) {
        if (TextUtils.isEmpty(strData) || strData == null) {
            return false;
        }
        if (checkFor.equalsIgnoreCase(homeActivity.getString(R.string.select_gender))) {
            mGender.set(strData.trim());
        } else if (checkFor.equalsIgnoreCase(homeActivity.getString(R.string.str_body_weight))) {
            mBodyWeight.set(strData.trim());
        } else if (checkFor.equalsIgnoreCase(homeActivity.getString(R.string.select_your_environment))) {
            mLiviningEnvironment.set(strData.trim());
        } else if (checkFor.equalsIgnoreCase(homeActivity.getString(R.string.str_glass_size))) {
            mGlssSize.set(strData.trim());
        }
        return true;
    }

    public String getValueFromCheckedRadio(WaterSettingFragment watterSettingFragment, String checkFor, RadioGroup radioGroup) {
        // A checked button is required: with none checked the id is -1 and the activity lookup
        // finds no view. The text is stored and returned untrimmed, and a label other than
        // environment or gender only returns it.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = watterSettingFragment.getActivity().findViewById(selectedId);
        if (checkFor.equalsIgnoreCase(watterSettingFragment.getString(R.string.select_your_environment))) {
            mLiviningEnvironment.set(radioButton.getText().toString());
        } else if (checkFor.equalsIgnoreCase(watterSettingFragment.getString(R.string.select_gender))) {
            mGender.set(radioButton.getText().toString());
        }
        return radioButton.getText().toString();
    }

    public void addWaterDrinkingSurvey(final ApiCallback apiCallback, final String action, String scid, String strDetails) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            // strDetails is sent verbatim as a UTF-8 JSON body and is not checked here.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strDetails);
            OAuthManager.getInstance().getApiService().addWaterDrinkingSurvey(scid, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull SocialIdModel basicResponse) {
                            L.e(getClass() + action, "" + basicResponse.getSuccess());
                            // Every outcome reaches the caller: success through onCallback with
                            // the parsed model, failure through the two-argument onError with the
                            // throwable's message.
                            apiCallback.onCallback(action, basicResponse);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            L.e(getClass() + action, e.getMessage());
                            apiCallback.onError(action, e.getMessage());
                        }
                    });
        }
    }

    public void getWaterDrinkingSurvey(final ApiCallback apiCallback, final String action, String scid) {
        // The device's default zone ID, such as "UTC", is read on each call and sent with the
        // request.
        TimeZone tz = TimeZone.getDefault();
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            OAuthManager.getInstance().getApiService().getWaterDrinkingSurvey(scid, tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WaterDrinkSurveyModel>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull WaterDrinkSurveyModel basicResponse) {
                            L.e(getClass() + action, "" + basicResponse.getSuccess());
                            apiCallback.onCallback(action, basicResponse);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            L.e(getClass() + action, e.getMessage());
                            apiCallback.onError(action, e.getMessage());
                        }
                    });
        }
    }

    public void updateProfileDataWaterSetting(final ApiCallback apiCallback, final String action, String scid) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            OAuthManager.getInstance().getApiService().updateProfileDataWaterSetting(scid, mGender.get(), mLiviningEnvironment.get(), BeautyBuildConfig.APP_TYPE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull UploadImage basicResponse) {
                            L.e(getClass() + action, "" + basicResponse.getResponse());
                            // The cached values are read when the reply arrives, so a property
                            // changed while the request was pending is cached in its newer form,
                            // not the one sent.
                            SecurePreferencesManager.getInstance().putString("USER_GENDER", mGender.get());
                            SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT", mLiviningEnvironment.get());
                            apiCallback.onCallback(action, basicResponse);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            L.e(getClass() + action, e.getMessage());
                            apiCallback.onError(action, e.getMessage());
                        }
                    });
        }
    }


}
