/*
 * Holds the booking form's values and request parameters as Property fields and turns them into
 * API calls. Form helpers copy a checked radio label or trimmed text into the matching property.
 * Request methods read the properties at call time and send a JSON body or plain arguments through
 * OAuthManager's API service on the io scheduler. Results reach the given ApiCallback on the main
 * thread under a string key. If OAuthManager or its service is null, a request method returns
 * without ever calling back.
 */
package com.norsato.features.appointment;

import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.DoctorAvailibiltyModel;
import com.norsato.components.model.appointment.other.OtherListModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.register.UploadImage;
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

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class BookClinicAppointmentModel extends BaseModel<BookClinicAppointmentModel> {
    /**
     * The request methods read these values at the moment they run. For example, managePatient
     * sends mFirstName, mLastName, mMobileNo and mdoctorId, while deleteRelativeUser sends only
     * mId. Each one must therefore be set before the request that uses it is called.
     */
    public final Property<String> mSelectBookOption = new Property<>();
    public final Property<String> mFirstName = new Property<>();
    public final Property<String> mLastName = new Property<>();
    public final Property<String> mMobileNo = new Property<>();
    public final Property<String> mTypeSelect = new Property<>();
    public final Property<String> mdoctorId = new Property<>();
    public final Property<String> mId = new Property<>();
    public final Property<String> mfromDate = new Property<>();
    public final Property<String> mtoDate = new Property<>();

    /**
     * This is evaluated when the model instance is built, so getClass() names this model here. The
     * anonymous observers below log with this field, not with their own class.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Resolves the group's checked id through the activity's findViewById and stores the button's
     * label in mSelectBookOption before returning that same label. A button must be checked: with
     * none, getCheckedRadioButtonId gives -1, the lookup yields null and getText throws.
     */
    public String getValueFromCheckedRadio(BookClinicAppointment bookClinicAppointment, RadioGroup group) {
        RadioButton radioOptionSelect = bookClinicAppointment.findViewById(group.getCheckedRadioButtonId());
        mSelectBookOption.set(radioOptionSelect.getText().toString());
        return radioOptionSelect.getText().toString();
    }

    public boolean checkEmptyData(BookClinicAppointment bookClinicAppointment, String msg, String data) {
        // TextUtils.isEmpty already returns true for null, so both null and empty input return
        // false without touching any property. Whitespace-only input passes this test and is
        // stored with length zero after the trim.
        if (TextUtils.isEmpty(data) || data == null) {
            return false;
        } else {
            // msg chooses the target property by a case-insensitive match against the localized
            // prompt strings. For example, data "  Ann " with the first-name prompt sets
            // mFirstName to "Ann" and returns true. A msg that matches no prompt stores nothing,
            // yet the method still returns true.
            if (msg.equalsIgnoreCase(bookClinicAppointment.getString(R.string.str_enter_first_name))) {
                mFirstName.set(data.trim());
            } else if (msg.equalsIgnoreCase(bookClinicAppointment.getString(R.string.str_enter_last_name))) {
                mLastName.set(data.trim());
            } else if (msg.equalsIgnoreCase(bookClinicAppointment.getString(R.string.str_enter_mobile_no))) {
                mMobileNo.set(data.trim());
            } else if (msg.equalsIgnoreCase(bookClinicAppointment.getString(R.string.str_type_select))) {
                mTypeSelect.set(data.trim());
            }
            return true;
        }
    }

    /**
     * Asks for the doctor's availability between mfromDate and mtoDate. It also sends the device's
     * default time-zone id, such as "Asia/Kolkata", as tZ.
     */
    public void getDoctorAvailability(String actionName, ApiCallback apiCallback, String loginToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject object = new JSONObject();
            try {
                // In org.json, putting a null value removes the key. A property still holding null
                // is therefore left out of the body rather than sent as null.
                object.put("doctorId", mdoctorId.get());
                object.put("fromDate", mfromDate.get());
                object.put("toDate", mtoDate.get());
                object.put("tZ", TimeZone.getDefault().getID());

            } catch (JSONException e) {
                // A failed put is only logged here, and the request still goes out with whatever
                // keys were added before the failure.
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            // The local variable is itself named RequestBody, which hides the type inside its own
            // initializer. That is why the factory is reached through the fully qualified
            // okhttp3.RequestBody.
            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            // The network call runs on the io scheduler and both callbacks run on the Android main
            // thread. ApiCallback implementations can therefore update views directly.
            OAuthManager.getInstance().getApiService()
                    .getDoctorAvailability(loginToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<DoctorAvailibiltyModel>() {
                        @Override
                        public void onSuccess(DoctorAvailibiltyModel resultModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            // The caller's actionName is handed back with the result, which lets
                            // one ApiCallback tell several requests apart.
                            apiCallback.onCallback(actionName, resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the throwable's message is forwarded, and that message can be
                            // null for some exceptions.
                            apiCallback.onError(actionName, e.getMessage());
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Registers a patient from the trimmed form values. id is always sent as "0" and deviceType as
     * "android", while the names, phone number and doctor id come from the properties.
     */
    public void managePatient(String actionName, ApiCallback apiCallback, String loginToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject object = new JSONObject();
            try {
                object.put("id", "0");
                object.put("fName", mFirstName.get());
                object.put("lName", mLastName.get());
                object.put("phone_number", mMobileNo.get());
                object.put("deviceType", "android");
                object.put("doctorId", mdoctorId.get());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            OAuthManager.getInstance().getApiService()
                    .managePatient(loginToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(SocialIdModel resultModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            apiCallback.onError(actionName, e.getMessage());
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        }
                    });
        }
    }

    /**
     * The first parameter, named loginToken, is never sent; it only keys the callback and the log
     * lines. accessToken is the sole argument to the API, and no body is built.
     */
    public void getRelativeUsers(String loginToken, ApiCallback apiCallback, String accessToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService()
                    .getRelativeUsers(accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<OtherListModel>() {
                        @Override
                        public void onSuccess(OtherListModel resultModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + loginToken);
                            apiCallback.onCallback(loginToken, resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            apiCallback.onError(loginToken, e.getMessage());
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + loginToken + e.getMessage());
                        }
                    });

        }
    }

    public void deleteRelativeUser(String actionName, ApiCallback apiCallback, String accessToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject object = new JSONObject();
            try {
                // The body holds only mId, so mId must be set to the target's id before this call.
                object.put("id", mId.get());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody RequestBody = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            OAuthManager.getInstance().getApiService()
                    .deleteRelativeUser(accessToken, RequestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(SocialIdModel resultModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, resultModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            apiCallback.onError(actionName, throwable.getMessage());
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Unlike the JSON requests, this one passes mFirstName, mLastName and
     * BeautyBuildConfig.APP_TYPE to the API as separate arguments. loginToken again only keys the
     * callback.
     */
    public void updateProfileDataAppointment(String loginToken, ApiCallback apiCallback, String accessToken) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService()
                    .updateProfileDataAppointment(accessToken, mFirstName.get(), mLastName.get(), BeautyBuildConfig.APP_TYPE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage resultModel) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + loginToken);
                            apiCallback.onCallback(loginToken, resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + loginToken + e.getMessage());
                            apiCallback.onError(loginToken, e.getMessage());

                        }
                    });
        }
    }
}
