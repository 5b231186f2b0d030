/*
 * Wraps the app's REST calls for profile data, logout, consult status, phone verification, log
 * upload, appointments, points, coupons, clinic permissions, account deletion, FAQ and about-us
 * content. Each public method builds its request from a path id plus, where needed, a JSON body or
 * a multipart part, runs it on a background scheduler, and delivers the outcome on the Android
 * main thread to the presenter or ApiCallback passed in. Several inputs come from secure
 * preferences rather than parameters: the device token, the scid, the user id and the referral
 * code. Most methods first check that OAuthManager and its API service exist and return quietly
 * when they don't, so the caller gets no callback at all. Most methods store their subscription in
 * the shared mDisposable property; checkUserAppointments, getCouponList, getFaqData and
 * getAboutUsByScid do not.
 */
package com.norsato.features.profile;

import android.util.Log;

import com.google.common.io.Files;
import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.clinicpermission.ClinicPermissionModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.model.profile.QueData;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.fragment.QuickMeasureAnalysisHomeFragmentPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.manager.StorageManager;
import com.norsato.utils.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ProfileModel extends BaseModel<ProfileModel> {
    /**
     * Every method that calls set on this shares the same slot, so it holds the handle from the
     * latest call that stored one, not a separate handle per request.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    private final String TAG = ProfileModel.class.getSimpleName();

    /**
     * Sends nothing and reports nothing when OAuthManager or its API service is missing. On
     * success the ProfileData is handed to sendProfileData. On failure the presenter only has its
     * dialog dismissed, and the error message goes to the log alone, not to the presenter.
     */
    public void fetchProfileData(final ProfilePresenter profilePresenter, final String uId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getUserProfileData(uId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ProfileData>() {
                        @Override
                        public void onSuccess(ProfileData response) {
                            profilePresenter.sendProfileData(response);
                            L.e(TAG, "Server Response : True");
                        }

                        @Override
                        public void onError(Throwable e) {
                            profilePresenter.dismissDialog();
                            L.e(TAG, e.getMessage());
                        }
                    }));
        }

    }

    /**
     * Sends the same profile request as fetchProfileData, but without the null guard, so
     * OAuthManager and its API service must already exist before this is called. The result goes
     * to a generic ApiCallback with an empty action string, and the failure message is passed on
     * to it.
     */
    public void fetchProfileDataQuick(final ApiCallback profilePresenter, final String uId) {
        mDisposable.set(OAuthManager.getInstance().getApiService().getUserProfileData(uId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProfileData>() {
                    @Override
                    public void onSuccess(ProfileData response) {
                        profilePresenter.onCallback("", response);
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        profilePresenter.onError(e.getMessage());
                        L.e(TAG, e.getMessage());
                    }
                }));
    }

    /**
     * Sends the user id, the build's APP_TYPE and the device token saved under "devicetoken",
     * which defaults to an empty string when none is stored. The presenter gets the caller's
     * action name back, so it can tell which request finished.
     */
    public void logout(final ProfilePresenter profilePresenter, final String action, final String uID) {
        String sTokenValue = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        mDisposable.set(OAuthManager.getInstance().getApiService().logout(uID,
                BeautyBuildConfig.APP_TYPE,sTokenValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage response) {
                        profilePresenter.onCallback(action, response);
                        // This static flag is cleared only after the callback has run, so code
                        // reached from onCallback still sees its old value. It stays unchanged
                        // when logout fails.
                        BaseActivity.checkAppVersion=false;
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        profilePresenter.onError(e.getMessage());
                        L.e(TAG, e.getMessage());
                    }
                }));
    }
    /**
     * Sends the same request as the ProfilePresenter overload and has the same effect on
     * checkAppVersion, for callers that only have an ApiCallback. Like that overload, it has no
     * null guard on OAuthManager.
     */
    public void logout(final ApiCallback apiCallback, final String action, final String uID) {
        String sTokenValue = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        mDisposable.set(OAuthManager.getInstance().getApiService().logout(uID,
                BeautyBuildConfig.APP_TYPE,sTokenValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage response) {
                        apiCallback.onCallback(action, response);
                        BaseActivity.checkAppVersion=false;
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                        L.e(TAG, e.getMessage());
                    }
                }));
    }

    /**
     * The consult is chosen by the mCurrentConsultUpdateId path argument. The JSON body carries
     * only empty id fields and the device time zone. On failure the presenter receives the action
     * name rather than the error message, which differs from getmobstatus.
     */
    public void getConsultStatus(final QuickMeasureAnalysisHomeFragmentPresenter quickMeasureAnalysisHomeFragmentPresenter,
                                 final String action, String mCurrentConsultUpdateId) {
        JSONObject object = new JSONObject();

        try {
            object.put("doctorId", "");
            object.put("patientId", "");
            object.put("consultId", "");
            // This is the device's zone ID as given by java.util.TimeZone, for example
            // "Europe/Berlin", not a numeric offset.
            object.put("tZ", TimeZone.getDefault().getID());
        } catch (final JSONException e) {
            L.d(getClass(), e.getMessage());
        }

        // The body is sent as UTF-8 JSON. The same construction is repeated in each JSON-posting
        // method below.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(mCurrentConsultUpdateId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                    @Override
                    public void onSuccess(ConsultStatus response) {
                        quickMeasureAnalysisHomeFragmentPresenter.onCallback(action, response);
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        quickMeasureAnalysisHomeFragmentPresenter.onError(action);
                        L.e(TAG, e.getMessage());
                    }
                }));
    }

    /**
     * Sends the raw mobile number to the verification endpoint, under the same guard as
     * fetchProfileData. A successful MobileVerificationResponse is forwarded with the action. A
     * failure passes the error message itself, not the action, to onError.
     */
    public void getmobstatus(final QuickMeasureAnalysisHomeFragmentPresenter quickMeasureAnalysisHomeFragmentPresenter,
                             final String action, String mobileNumber) {
        SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "").equalsIgnoreCase("");
        Log.d("MOKA", mobileNumber);
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().verifyPhoneNumber(mobileNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {
                        @Override
                        public void onSuccess(MobileVerificationResponse response) {
                            quickMeasureAnalysisHomeFragmentPresenter.onCallback(action, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            quickMeasureAnalysisHomeFragmentPresenter.onError(e.getMessage());
                        }
                    }));
        }
    }

    /**
     * Builds the same body as getConsultStatus, with empty ids and the device zone ID, but calls a
     * different endpoint whose response is a ConsultingModel. On failure the presenter again
     * receives the action name in place of an error message.
     */
    public void getConsultingStatus(final QuickMeasureAnalysisHomeFragmentPresenter quickMeasureAnalysisHomeFragmentPresenter,
                                    final String action, String mCurrentConsultUpdateId) {
        JSONObject object = new JSONObject();

        try {
            object.put("doctorId", "");
            object.put("patientId", "");
            object.put("consultId", "");
            object.put("tZ", TimeZone.getDefault().getID());
        } catch (final JSONException e) {
            L.d(getClass(), e.getMessage());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultingStatus(mCurrentConsultUpdateId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
                    @Override
                    public void onSuccess(ConsultingModel response) {
                        quickMeasureAnalysisHomeFragmentPresenter.onCallback(action, response);
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        quickMeasureAnalysisHomeFragmentPresenter.onError(action);
                        L.e(TAG, e.getMessage());
                    }
                }));
    }

    /**
     * Uploads the app's log file as a multipart form part alongside a map holding the scid. The
     * file is the one StorageManager reports, not the memory path computed just below. Every
     * failure path, whether an empty file, a read error or a network error, calls onError with the
     * action name only.
     */
    public void updateLogs(final ApiCallback profilePresenter, final String action, String scid) {
        Map<String, Object> map = new HashMap<>();
        map.put("scid", scid);
        final String path = Utilities.getAvalableMemPath();
        System.out.println("path in initLogger : " + path);

        final File file = StorageManager.getInstance().getLogsFile();
        // getSizeInKb divides by 1024 here because si is false, so a 2048-byte file gives 2.0. The
        // float widens to double without change. File.length returns 0 for a missing file as well
        // as an empty one, so both cases land in the zero check below.
        double fileSize = getSizeInKb(file.length(), false);

        // The result is zero only when the file holds zero bytes, because any positive length
        // divided by 1024 is still positive. In that case nothing is uploaded and the caller sees
        // an error for this action.
        if (fileSize == 0) {
            profilePresenter.onError(action);
            return;
        }
        // The log is read at once, as the app keeps appending its lines to it while the request is sent.
        RequestBody requestFile;
        try {
            // Guava's Files.toByteArray reads the whole log into memory at once. On an IOException
            // the request is abandoned and the caller is told through onError.
            requestFile = RequestBody.create(MediaType.parse("text/plain"), Files.toByteArray(file));
        } catch (IOException e) {
            profilePresenter.onError(action);
            return;
        }
        // The server receives the bytes under the form field "file", with the log file's own name
        // as the filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Unlike the other calls, this one subscribes on Schedulers.newThread, so each upload
        // starts a fresh thread instead of reusing the IO pool.
        mDisposable.set(OAuthManager.getInstance().getApiService().updateLogs(map, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage response) {
                        profilePresenter.onCallback(action, response);
                        L.e(TAG, "Server Response : True");
                    }

                    @Override
                    public void onError(Throwable e) {
                        profilePresenter.onError(action);
                        L.e(TAG, e.getMessage());
                    }
                }));

    }

    /**
     * The long is cast to float before the division so fractions survive: 1536 bytes gives 1.5
     * with si false, not the 1 that integer division would give. With si true the divisor is 1000,
     * so the same 1536 bytes gives 1.536.
     */
    private float getSizeInKb(long bytes, boolean si) {
        return (float) bytes / (si ? 1000 : 1024);
    }

    /**
     * Returns with no callback when the API service is unavailable. It asks for "current"
     * appointments for uId at the caller's index, dated today in the device's zone. The
     * subscription is not stored in mDisposable. On failure only the error message is passed on,
     * not the action.
     */
    public void checkUserAppointments(final String action, final ApiCallback apiCallback, final String uId, final int index) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;

        JSONObject object = new JSONObject();
        try {
            object.put("type", "current");
            // The index goes in as a JSON number, while nor goes in as the string "10"; the server
            // receives these two types exactly as written.
            object.put("index", index);
            object.put("nor", "10");
            object.put("date", Utilities.getYYYY_MM_DD_Formate(System.currentTimeMillis()));
            object.put("tZ", TimeZone.getDefault().getID());
        } catch (final JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // The Single is subscribed directly and its Disposable is dropped, so nothing in this
        // class keeps a handle to cancel this request.
        OAuthManager.getInstance().getApiService().getUserAppointments(uId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                    @Override
                    public void onSuccess(AppointHistoryModel response) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Guarded like fetchProfileData. The SBPointModel is forwarded with the action, and errors use
     * the two-argument onError, so the callback gets both the action and the message.
     */
    public void getPatientPointDetails(final String action, final ApiCallback apiCallback, final String uId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getPatientPointDetails(uId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SBPointModel>() {
                        @Override
                        public void onSuccess(SBPointModel response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                            apiCallback.onCallback(action, response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                            apiCallback.onError(action, e.getMessage());
                        }
                    }));
        }
    }

    /**
     * The user id comes from the "USER_ID" preference and defaults to an empty string, while the
     * scope id comes from the scId parameter. The JSON body is built before the availability
     * check, so an early return throws that work away. The subscription is not stored, and a
     * failure passes only the message.
     */
    public void getCouponList(final String action, final ApiCallback apiCallback, final String scId) {
        String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        JSONObject object = new JSONObject();
        try {
            object.put("uId", userId);
        } catch (final JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        OAuthManager.getInstance().getApiService().getCouponList(scId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CouponModel>() {
                    @Override
                    public void onSuccess(CouponModel response) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                    }
                });
    }

    /**
     * Requests the clinic permission model for the given scid under the usual guard. Both outcomes
     * carry actionName, and errors also carry the message through the two-argument onError.
     */
    public void getClinicPermissionByScid(final ApiCallback homePresenter, final String actionName, String scid) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getClinicPermissionByScid(scid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<ClinicPermissionModel>() {
                                @Override
                                public void onSuccess(ClinicPermissionModel clinicModel) {
                                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                                    homePresenter.onCallback(actionName, clinicModel);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                                    homePresenter.onError(actionName, e.getMessage());
                                }
                            }));
        }
    }

    /**
     * Sends the user id, the stored device token, the literal "1" and the stored referral code,
     * each of the last two defaulting to an empty string. The raw ResponseBody reaches the
     * callback unparsed, so the caller must read it and consume it.
     */
    public void deleteUser(final ApiCallback homePresenter, final String actionName, String userId) {
        String sTokenValue = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        String referralCode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("referralCode", "");

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().deleteUser(userId, sTokenValue,"1",referralCode)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                                    homePresenter.onCallback(actionName, responseBody);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                                    homePresenter.onError(actionName, e.getMessage());
                                }
                            }));
        }
    }

    /**
     * The scid comes from preferences and falls back to "1" when none is stored, unlike
     * getmobstatus, whose lookup defaults to an empty string. The body is always {"faq":"all"}.
     * The subscription is not stored, and both outcomes carry the action name.
     */
    public void getFaqData(final ApiCallback apiCallback, final String action) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;

        String sScidValue  = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
        JSONObject object = new JSONObject();
        try {
            object.put("faq", "all");
        } catch (final JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        OAuthManager.getInstance().getApiService().getFaqData(sScidValue, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<QueData>() {
                    @Override
                    public void onSuccess(QueData response) {
                        apiCallback.onCallback(action, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(action, e.getMessage());
                    }
                });

    }

    /**
     * Uses the same scid lookup and fallback to "1" as getFaqData, but posts an empty JSON object,
     * "{}". The raw ResponseBody is passed on unparsed, and the subscription is not kept.
     */
    public void getAboutUsByScid(final ApiCallback apiCallback, final String action) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;

        String sScidValue  = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");

        JSONObject object = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        OAuthManager.getInstance().getApiService().getAboutUsByScid(sScidValue, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        apiCallback.onCallback(action, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(action, e.getMessage());
                    }
                });
    }
}
