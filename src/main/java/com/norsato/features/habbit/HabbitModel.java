/*
 * Holds the two radio choices of the habit settings screen as "1"/"0" strings and talks to the
 * settings API. The presenter's radio listeners call the getValueFor methods, which update
 * mSelectGroupOption and mSelectShareOption. saveUserSettings later reads those two properties
 * into the JSON body, so they must be set before a save. Both network methods run on an IO thread
 * and report to an ApiCallback on the main thread, tagged with the caller's action name.
 */
package com.norsato.features.habbit;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.habbit.HabitResModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class HabbitModel extends BaseModel<HabbitModel> {

    /**
     * Group choice sent as "soth": "1" only when the checked button's label matches str_potc,
     * otherwise "0".
     */
    public final Property<String> mSelectGroupOption = new Property<>();
    /**
     * Share choice sent as "view": "0" only when the checked button's label matches str_habbit_no,
     * otherwise "1".
     */
    public final Property<String> mSelectShareOption = new Property<>();

    /**
     * Finds the checked button through the activity by its id and compares its label, ignoring
     * case, with the str_potc string. Returns the label so callers can log or compare it.
     */
    public String getValueForGroupData(HabbitActivity activity, RadioGroup radioGpData) {

        RadioButton radioButton = activity.findViewById(radioGpData.getCheckedRadioButtonId());

        if (radioButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(com.norsato.R.string.str_potc))) {

            mSelectGroupOption.set("1");
        } else {

            mSelectGroupOption.set("0");
        }

        return radioButton.getText().toString();
    }

    public String getValueForShareData(HabbitActivity activity, RadioGroup radioGpData) {

        RadioButton radioButton = activity.findViewById(radioGpData.getCheckedRadioButtonId());

        // The test is the reverse of the group data: only the No label yields "0", and any other
        // label yields "1".
        if (radioButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(com.norsato.R.string.str_habbit_no))) {

            mSelectShareOption.set("0");
        } else {

            mSelectShareOption.set("1");
        }
        return radioButton.getText().toString();
    }

    public void saveUserSettings(final String actionName, final ApiCallback apiCallbackNew, final String scid, final String campaignCode) {

        // With no OAuthManager instance or API service, nothing is sent and the callback is never
        // invoked.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("soth", mSelectGroupOption.get());
                jsonObject.put("view", mSelectShareOption.get());
                jsonObject.put("ccode", campaignCode);

            } catch (JSONException e) {

                // On a JSON error the body is still sent with whatever keys were put before the
                // failure.
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // The request is subscribed on the IO scheduler and observed on the main thread, so
            // the callback may touch views directly.
            OAuthManager.getInstance().getApiService().saveUserSettings(scid, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<SocialIdModel
                    >() {
                @Override
                public void onSuccess(SocialIdModel socialIdModel) {

                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                    // Passing actionName back lets a single ApiCallback tell which request
                    // finished.
                    apiCallbackNew.onCallback(actionName, socialIdModel);
                }

                @Override
                public void onError(Throwable e) {

                    apiCallbackNew.onError(e.getMessage());
                    L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the stored settings for scid and delivers a HabitResModel, with the same guard,
     * threading and callback pattern as saveUserSettings.
     */
    public void getSavedUserSettings(final String actionName, final ApiCallback apiCallbackNew, final String scid) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            OAuthManager.getInstance().getApiService().getSavedUserSettings(scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<HabitResModel>() {
                        @Override
                        public void onSuccess(HabitResModel model) {

                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallbackNew.onCallback(actionName, model);
                        }

                        @Override
                        public void onError(Throwable e) {

                            apiCallbackNew.onError(e.getMessage());
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        }
                    });
        }
    }
}
