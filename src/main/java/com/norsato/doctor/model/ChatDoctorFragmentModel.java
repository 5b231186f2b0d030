/*
 * Sends the doctor-side chat requests: patient chat lists, reading and updating a consult's doctor
 * response time, changing a patient's priority, starting a free consultation, disconnecting a chat
 * and loading a patient profile. Each method takes values from its arguments or from secure
 * preferences and builds either query values or a JSON request body. It then calls the shared API
 * service on an IO thread and delivers the result on the Android main thread. Results go back to a
 * presenter or callback together with a string key chosen by the caller, so one receiver can tell
 * the responses apart. Every method except patientProfile stores its subscription in the one
 * auto-disposed property.
 */
package com.norsato.doctor.model;

import android.util.Log;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.doctorresponstimeupdate.GetDoctorResponseTimeUpdateCall;
import com.norsato.components.model.freeconsult.FreeConsultModel;
import com.norsato.components.model.getdoctorresponsetime.GetDoctorResponseTimeRes;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.DoctorChatFragmentPresnter;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.newlist.AllContactListModel;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.presenter.ChatDoctorFragmentPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a singleton model, so every caller shares this instance and its one mDisposable
 * holder.
 */
@Singleton
public class ChatDoctorFragmentModel extends BaseModel<ChatDoctorFragmentModel> {

    /**
     * Success logs append "Success" to this tag, giving for example
     * "ChatDoctorFragmentModel.classSuccess".
     */
    private String TAG = "ChatDoctorFragmentModel.class";

    /**
     * Each request except patientProfile places its subscription here; the annotation marks the
     * property for automatic disposal.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    // To Get ChatList
    public void hitApiToGetAllPatientList(final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String parentlist, String Id, int priority,String searchKey) {
        // Returns without calling either presenter method when the OAuth manager or its API
        // service is not available.
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        // A missing preference key gives an empty string, and that empty string is sent as it is.
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");
        String loggedinDoctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        String seldoctor=Id;
        // The device's default time zone id (for example "Asia/Kolkata") is passed as the last
        // value of the request.
        TimeZone tz = TimeZone.getDefault();
        // Argument order matters: selected doctor id, logged-in doctor id, email, priority as
        // text, filter scid, search key, a fixed "0", then the time zone id.
        mDisposable.set(OAuthManager.getInstance().getApiService().getChatListUser( seldoctor,loggedinDoctorId, email, String.valueOf(priority), filterScid,
                searchKey, "0",tz.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AllContactListModel>() {

                    @Override
                    public void onSuccess(AllContactListModel baseDTPJSONResponse) {

                        // The response goes to the presenter under the parentlist key, so the
                        // presenter knows which list arrived.
                        chatDoctorFragmentPresenter.onCallback(parentlist, baseDTPJSONResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the key is passed, so the presenter learns which request
                        // failed but not why.
                        chatDoctorFragmentPresenter.onError(parentlist);
                    }
                }));

    }

    /**
     * Posts a body of the form {"consultId": ...} and hands the parsed response time to the
     * presenter under the doctorresponstime key.
     */
    public void getDoctorResponseTime(final DoctorChatFragmentPresnter chatDoctorFragmentPresnter, final String doctorresponstime,String Id,String consultId) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        String scId="";
        scId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty scid, meaning the key is missing from preferences, falls back to "1" before the
        // request is built.
        if(scId.equalsIgnoreCase("")){
            scId="1";
        }
        JSONObject objParam = new JSONObject();
        // If put throws, the error is only printed and the request still goes out with whatever
        // fields were already set.
        try {
            objParam.put("consultId", consultId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is sent as a UTF-8 application/json request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objParam.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorResponseTime(scId,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetDoctorResponseTimeRes>() {
                    @Override
                    public void onSuccess(GetDoctorResponseTimeRes roomPacket) {
                        chatDoctorFragmentPresnter.onCallback(doctorresponstime, roomPacket);

                        Log.d(TAG+"Success", roomPacket.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresnter.onError(doctorresponstime);
                        // Inside the anonymous observer, getClass() returns the observer's own
                        // class, so that class name prefixes the failure log.
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }

    /**
     * Follows the same steps as getDoctorResponseTime, but the body carries both fields, for
     * example {"consultId":"42","doctorResponseTime":"15"}.
     */
    public void getDoctorResponseTimeUpdate(final DoctorChatFragmentPresnter chatDoctorFragmentPresnter, final String doctorresponstime,String Id,String consultId, String doctorResponseTime) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        String scId="";
        scId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // Same fallback as in getDoctorResponseTime: a missing scid becomes "1".
        if(scId.equalsIgnoreCase("")){
           scId="1";
        }
        JSONObject objParam = new JSONObject();
        try {
            objParam.put("consultId", consultId);
            objParam.put("doctorResponseTime", doctorResponseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objParam.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorResponseTimeUpdate(scId,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetDoctorResponseTimeUpdateCall>() {
                    @Override
                    public void onSuccess(GetDoctorResponseTimeUpdateCall roomPacket) {
                        // Success and failure both report under the same doctorresponstime key
                        // that the caller passed in.
                        chatDoctorFragmentPresnter.onCallback(doctorresponstime, roomPacket);

                        Log.d(TAG+"Success", roomPacket.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresnter.onError(doctorresponstime);
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));

    }


    // To Get ChatList According to priority
    public void hitApiToGetAllPatientAccordingtoPriority(final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String parentlistwithpriority, String Id, String allcontact, Integer Priority,String searchKey) {

        // Email and filter scid come from secure preferences; the selected doctor id comes from
        // the Id argument.
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");
        String loggedinDoctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        String seldoctor=Id;
        TimeZone tz = TimeZone.getDefault();
        // allcontact goes first, then the selected doctor. If Priority is null, String.valueOf
        // returns "null" and that text is sent.
        mDisposable.set(OAuthManager.getInstance().getApiService().getChatListUserByPriority(allcontact,
                seldoctor, email, String.valueOf(Priority), filterScid, searchKey, "0",tz.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AllContactListModel>() {
                    @Override
                    public void onSuccess(AllContactListModel chatUsers) {

                        // The presenter receives the wrapped contact-list model under the
                        // parentlistwithpriority key.
                        chatDoctorFragmentPresenter.onCallback(parentlistwithpriority, chatUsers);
                        Log.d(TAG+"Success", chatUsers.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the presenter receives the exception message, which may be
                        // null, instead of the request key.
                        chatDoctorFragmentPresenter.onError(e.getMessage());
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }

    /**
     * Fetches a patient's chat list by allcontact, user id and stored email. The response is
     * parsed as a plain List of ChatUsers rather than a wrapper model.
     */
    public void hitApiToGetAllPatientListAccordingtoPriority(final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String parentlistwithpriority, String Id, String allcontact) {
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String userId=Id;

        mDisposable.set(OAuthManager.getInstance().getApiService().getPatientChatListByPriority(allcontact,
                userId, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<ChatUsers>>() {
                    @Override
                    public void onSuccess(List<ChatUsers> chatUsers) {

                        // The raw list is passed under parentlistwithpriority; an empty list is
                        // delivered the same way as a filled one.
                        chatDoctorFragmentPresenter.onCallback(parentlistwithpriority, chatUsers);
                        Log.d(TAG+"Success", chatUsers.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresenter.onError(e.getMessage());
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }


    // Update Patient Priority
    public void hitApiToUpdatePriority(String Id, String patientId, final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String SavetoQueue,String cid) {

        // The full URL is built by string concatenation. For example, Id "2", cid "1" and
        // patientId "7" give the server base followed by
        // apilanding.php?priorityId=2&api=updatePatientPriority&scid=1&patientId=7.
        mDisposable.set(OAuthManager.getInstance().getApiService().updatePatientPriority(BeautyBuildConfig.SERVER_URL+"apilanding.php?priorityId="+Id+"&api=updatePatientPriority"+"&scid="+cid+"&patientId="+ patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UpdatePriority>() {
                    @Override
                    public void onSuccess(UpdatePriority chatUsers) {

                        // The presenter receives the response's string form under SavetoQueue, not
                        // the UpdatePriority object itself.
                        chatDoctorFragmentPresenter.onCallback(SavetoQueue, chatUsers.toString());
                        Log.d("Success", chatUsers.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresenter.onError(e.getMessage());
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }

    /**
     * Starts a free consultation by posting a JSON body with the fields doctorId, patientId and tZ
     * to the endpoint for the given scid.
     */
    public void updatestartFreeConsultion(String consultId, String patientId, final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String savestartfreechatconsultion, String filterScid, Integer skipBalance) {
       // filterScid must not be null, because equalsIgnoreCase is called on it. An empty value
       // falls back to "1".
       if (filterScid.equalsIgnoreCase("")){
           filterScid="1";
       }
        JSONObject objParam = new JSONObject();
        try {
            // The doctorId field takes the value of skipBalance. If skipBalance is null, the
            // Android org.json put leaves the key out.
            objParam.put("doctorId",skipBalance);
            objParam.put("patientId", patientId);
            // The time zone id goes into the body here, while the list calls above send it as a
            // call argument.
            objParam.put("tZ", TimeZone.getDefault().getID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objParam.toString());


        mDisposable.set(OAuthManager.getInstance().getApiService().startFreeConsultion(filterScid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FreeConsultModel>() {
                    @Override
                    public void onSuccess(FreeConsultModel responseBase) {
                        // The parsed FreeConsultModel is passed under the
                        // savestartfreechatconsultion key.
                        chatDoctorFragmentPresenter.onCallback(savestartfreechatconsultion, responseBase);
                        Log.d("Success", responseBase.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresenter.onError(e.getMessage());
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }

    // Disconnect Patient Through Doctor
    public void hitApidisconnectUserFromChat(String userId, String loggedUserId, String CancelledBy, final ChatDoctorFragmentPresenter chatDoctorFragmentPresenter, final String disconnectedbyAdmin,String cid) {

        // cid comes first, followed by the user being disconnected, the logged-in user and the
        // CancelledBy value.
        mDisposable.set(OAuthManager.getInstance().getApiService().userDisconnectChat(cid,userId, loggedUserId, CancelledBy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage savedisconnectedbyAdmin) {
                        // As with the priority update, the presenter receives the string form of
                        // the response under the disconnectedbyAdmin key.
                        chatDoctorFragmentPresenter.onCallback(disconnectedbyAdmin, savedisconnectedbyAdmin.toString());
                        Log.d("Success", savedisconnectedbyAdmin.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatDoctorFragmentPresenter.onError(e.getMessage());
                        L.e(getClass() + "Failure", e.getMessage());
                    }
                }));
    }
    /**
     * Loads one patient's profile for a doctor, authorised by the passed access token, and reports
     * through a general ApiCallback instead of a presenter.
     */
    public void patientProfile(ApiCallback apiCallback, String patientprofile, String loginAccessToken, Integer patientId, Integer userId) {
        JSONObject objParam = new JSONObject();
        try {
            // Both ids are Integer, so they are stored as JSON numbers, for example
            // {"patientId":7,"doctorId":3}.
            objParam.put("patientId", patientId);
            objParam.put("doctorId", userId);
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), objParam.toString());
        // Unlike the other requests, this one does not check the OAuth manager for null, and its
        // subscription is not stored in mDisposable.
        OAuthManager.getInstance().getApiService().getUserProfileInfo(loginAccessToken, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PatientProfileModel>() {
                    @Override
                    public void onSuccess(PatientProfileModel patientFullInfo) {
                        // Logs the shared success prefix followed by the request key, then hands
                        // the profile to the callback under that key.
                        L.d(TAG,Constants.STR_SUCESS_RESPONSE+patientprofile);
                        apiCallback.onCallback(patientprofile, patientFullInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG,Constants.STR_FAILIURE_RESPONSE+patientprofile+e.getMessage());
                        // The callback receives only the exception message; the request key
                        // appears only in the log line above.
                        apiCallback.onError(e.getMessage());
                    }
                });
    }

}
