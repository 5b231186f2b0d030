/*
 * Wraps the backend calls behind a doctor's contacts screen: listing contacts or patients by
 * priority, changing a priority, disconnecting a chat, loading consultations and patient profiles,
 * submitting, cancelling and looking up appointments, searching users, listing clinics and
 * starting a free consultation. Every method builds its request from stored secure preferences, a
 * URL, plain parameters or a JSON body, subscribes to the api service's Single on the io scheduler
 * and delivers the outcome on the Android main thread. Results go back through either an
 * AllContactsFragmentPresenter or an ApiCallback, tagged with a caller-supplied name so one
 * receiver can tell responses apart. Some subscriptions are stored in the shared mDisposable
 * property and others are not kept.
 */
package com.norsato.doctor.model;

import android.util.Log;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.freeconsult.FreeConsultModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.model.cliniclisting.ClinicListing;
import com.norsato.doctor.model.newlist.AllContactListModel;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.model.prioritylistmodel.PatientModel;
import com.norsato.doctor.presenter.AllContactsFragmentPresenter;
import com.norsato.features.doctor.appointment.model.AppointmentConstultModel;
import com.norsato.features.doctor.appointment.model.AppointmentModel;
import com.norsato.features.doctor.appointment.model.DoctorAppointTimeModel;
import com.norsato.features.doctor.appointment.model.PurposeResModel;
import com.norsato.features.doctor.appointment.model.UsersNameModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AllContactsFragmentModel extends BaseModel <AllContactsFragmentModel>{


/**
 * Holds the subscription of the most recent call that stores one; six of the methods here set it,
 * and the rest keep no handle to their subscription.
 */
@AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Log tag used by the list and profile calls; concatenated with "Success" it reads
     * "AllContactsFragmentModel.classSuccess".
     */
    private String TAG = "AllContactsFragmentModel.class";

    /**
     * Loads one page of all contacts for the given profession and category; skip is the paging
     * offset and goes to the server as text, so 20 becomes "20". The success and failure both
     * reach the presenter under the same getAllConatctList name, so the presenter must branch on
     * that name.
     */
    public void getAllContactList(final com.norsato.doctor.presenter.AllContactsFragmentPresenter allContactsFragmentPresenter, final String getAllConatctList, final String profession, int skip, String categoryId) {

        // scid, email and filterScid are read fresh on every call, so a change saved to secure
        // preferences applies to the next request; a missing key yields an empty string.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");

        // An empty stored scid is replaced with "1" before it is sent; equalsIgnoreCase("") is
        // simply an emptiness test here.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // If the manager or its api service is not ready, the method returns without sending
        // anything and neither presenter callback fires.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // The device's default zone ID, for example "Europe/Berlin", is sent so the server can
            // interpret times for this user.
            TimeZone tz = TimeZone.getDefault();

            mDisposable.set(OAuthManager.getInstance().getApiService().getAllContactList(scid, profession, email,
                    String.valueOf(skip), filterScid, categoryId, tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AllContactListModel>() {
                        @Override
                        public void onSuccess(AllContactListModel response) {
                            // The presenter is notified before the response is logged, so logging
                            // never delays the screen update.
                            allContactsFragmentPresenter.onCallback(getAllConatctList, response);
                            Log.d(TAG + "Success", response.toString());
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Only the callback name is passed on failure, not the error;
                            // getClass() inside this observer refers to the anonymous observer
                            // class, not this model.
                            allContactsFragmentPresenter.onError(getAllConatctList);
                            L.e(getClass() + "Failure", error.getMessage());
                        }
                    }));
        }
    }

    /**
     * Same inputs, preference reads, scid fallback and readiness check as getAllContactList, but
     * asks the priority-ordered patient endpoint and delivers a PatientModel under the given
     * callback name instead of an AllContactListModel.
     */
    public void hitApiToGetAllContactsListing(final AllContactsFragmentPresenter allContactsFragmentPresenter, final String getAllConatctList,
                                              final String profession, int skip, String categoryId) {

        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");

        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            TimeZone tz = TimeZone.getDefault();

            // Storing this subscription in mDisposable replaces whatever handle the list call
            // above left there, since both share the one property.
            mDisposable.set(OAuthManager.getInstance().getApiService().getPatientListByPriority(scid, profession, email,
                    String.valueOf(skip), filterScid, categoryId, tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<PatientModel>() {
                        @Override
                        public void onSuccess(PatientModel response) {
                            allContactsFragmentPresenter.onCallback(getAllConatctList, response);
                            Log.d(TAG + "Success", response.toString());
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Failure reports only the callback name, matching the contact list
                            // call so the presenter can treat both the same way.
                            allContactsFragmentPresenter.onError(getAllConatctList);
                            L.e(getClass() + "Failure", error.getMessage());
                        }
                    }));
        }
    }

    /**
     * Sends a priority change as a full URL rather than separate parameters; unlike the list calls
     * there is no readiness check, so the manager and its api service must already exist.
     */
    public void hitApiToUpdatePriority(String priorityType, String userId,
                                       final AllContactsFragmentPresenter mAllContactsFragmentPresenter, final String callbackName, String scid) {



        // The scid, user ID and priority are joined with slashes after the query, so scid "5",
        // userId "12" and priorityType "high" produce
        // "...apilanding.php?api=updatePatientPriority&scid=5/12/high".
        mDisposable.set(OAuthManager.getInstance().getApiService().updatePatientPriority(BeautyBuildConfig.SERVER_URL+"apilanding.php?api=updatePatientPriority&scid="+scid+"/" + userId + "/" + priorityType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UpdatePriority>() {
                    @Override
                    public void onSuccess(UpdatePriority response) {

                        // The presenter receives the response's string form rather than the
                        // UpdatePriority object itself.
                        mAllContactsFragmentPresenter.onCallback(callbackName, response.toString());
                        Log.d("Success", response.toString());
                    }

                    // On failure the error is only logged; the presenter gets no callback, so the
                    // screen is not told the update failed.
                    @Override

                    public void onError(Throwable error) {
                        L.e(getClass() + "Failure", error.getMessage());
                    }
                }));

    }

    /**
     * Asks the server to disconnect a user from chat, passing detector and method through
     * untouched; no readiness check is done before using the api service.
     */
    public void hitApidisconnectUserFromChat(String userId, String detector, String method, final AllContactsFragmentPresenter mAllContactsFragmentPresenter, final String callbackName, String scid) {


        mDisposable.set(OAuthManager.getInstance().getApiService().userDisconnectChat(scid,userId,detector, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage response) {

                        // As with the priority update, the presenter receives the UploadImage
                        // response converted to a string.
                        mAllContactsFragmentPresenter.onCallback(callbackName, response.toString());
                        Log.d("Success", response.toString());

                    }

                    // Here the presenter's onError gets the error message itself, while the list
                    // calls pass their callback name, so the presenter sees two kinds of value in
                    // that argument.
                    @Override

                    public void onError(Throwable error) {

                        mAllContactsFragmentPresenter.onError(error.getMessage());
                        L.e(getClass() + "Failure", error.getMessage());

                    }
                }));

    }

    /**
     * Fetches consultation data for one patient and doctor, posting email, patient, doctor, record
     * id and time zone as a JSON body; results go to the ApiCallback tagged with taskName.
     */
    public void getConsultationate(String taskName, ApiCallback apiCallback, String scid, String email,
                                   String patientId, String doctorId, String id){

        // Skips the whole request when the manager or api service is missing; the callback then
        // never fires, so a caller waiting on it must not block.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject requestData = new JSONObject();
            // A JSONException only logs; the body is still built from whatever keys were added
            // before the failure.
            try {
                requestData.put("email", email);
                requestData.put("patientId", patientId);
                requestData.put("doctor_id", doctorId);
                requestData.put("id", id);
                requestData.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            // Every JSON request in this class uses the same UTF-8 JSON media type, and the body
            // is the JSONObject's string form.
            RequestBody body = RequestBody.create(okhttp3.MediaType
                    .parse("application/json; charset=utf-8"), requestData.toString());

            // This subscription is not stored in mDisposable, so nothing here keeps a handle to it
            // and it is not replaced by later calls.
            OAuthManager.getInstance().getApiService().getConsultationate(scid,body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppointmentConstultModel>() {
                        @Override
                        public void onSuccess(AppointmentConstultModel appointmentConstultModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + taskName);
                            apiCallback.onCallback(taskName,appointmentConstultModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());                        }
                    });
        }
    }

    /**
     * Loads a patient's profile for a given doctor; the IDs are boxed Integers, and putting a null
     * value into a JSONObject drops that key, so a null ID is simply absent from the body.
     */
    public void patientProfile(ApiCallback apiCallback, String taskName, String scid, Integer patientId, Integer doctorId) {

        // No readiness check precedes this request, so the api service must already exist when it
        // is called.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("patientId", patientId);
            requestData.put("doctorId", doctorId);
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());

        // The PatientProfileModel goes to the callback unchanged; failures pass only the error
        // message, without the task name.
        OAuthManager.getInstance().getApiService().getUserProfileInfo(scid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PatientProfileModel>() {
                    @Override
                    public void onSuccess(PatientProfileModel profileModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + taskName);
                        apiCallback.onCallback(taskName,profileModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }
                });

    }


    /**
     * Posts a caller-built appointment JSON as is; requestData must be non-null because its string
     * form becomes the body, and nothing here adds the time zone.
     */
    public void submitAppointment(ApiCallback apiCallback, String taskName, String scid, JSONObject requestData) {

         RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());
        // The AppointmentModel result and any error message go straight to the ApiCallback; this
        // call is not stored in mDisposable.
        OAuthManager.getInstance().getApiService().submitAppointment(scid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<AppointmentModel>() {
                    @Override
                    public void onSuccess(AppointmentModel callBackResponse) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + taskName);
                        apiCallback.onCallback(taskName, callBackResponse);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Searches users by name: the typed text goes under "value", and elementId tells the shared
     * search endpoint which field is being searched.
     */
    public void searchUsers(ApiCallback apiCallback, String taskName, String scid, String value) {

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("value", value);
            // The fixed "patientNameSearch" marker is the only difference from searchUsersMobile,
            // which posts to the same endpoint.
            requestData.put("elementId", "patientNameSearch");
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());
        OAuthManager.getInstance().getApiService().searchUsers(scid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UsersNameModel>() {
                    @Override
                    public void onSuccess(UsersNameModel usersNameModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + taskName);
                        apiCallback.onCallback(taskName, usersNameModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Same search endpoint and callback handling as searchUsers, but marks the value as a mobile
     * number.
     */
    public void searchUsersMobile(ApiCallback apiCallback, String taskName, String scid, String value) {

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("value", value);
            // "mobileNumberSearch" selects the phone search on the server; the result type is the
            // same UsersNameModel.
            requestData.put("elementId", "mobileNumberSearch");
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());
        OAuthManager.getInstance().getApiService().searchUsers(scid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UsersNameModel>() {
                    @Override
                    public void onSuccess(UsersNameModel mUsersNameModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + taskName);
                        apiCallback.onCallback(taskName, mUsersNameModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Cancels one appointment by ID, sending the device time zone with it; a null appointmentId
     * leaves "apptId" out of the body.
     */
    public void cancelAppointment(String taskName, ApiCallback apiCallback, String scid, Integer appointmentId) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("apptId", appointmentId);
                requestData.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(okhttp3.MediaType
                    .parse("application/json; charset=utf-8"), requestData.toString());

            // The cancel response is parsed as a SocialIdModel and passed on unchanged under
            // taskName.
            OAuthManager.getInstance().getApiService().cancelAppointment(scid, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(SocialIdModel socialIdModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + taskName);
                            apiCallback.onCallback(taskName,socialIdModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());                        }
                    });
        }
    }

    /**
     * Posts a caller-prepared JSON query for appointments at a date and time and returns a
     * PurposeResModel; requestData must be non-null.
     */
    public void getDoctorAppointmentByDatetime(String taskName, ApiCallback apiCallback, String scid, JSONObject requestData) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            RequestBody body = RequestBody.create(okhttp3.MediaType
                    .parse("application/json; charset=utf-8"), requestData.toString());

            // As in the other readiness-guarded calls, nothing is sent and no callback fires when
            // the api service is missing.
            OAuthManager.getInstance().getApiService().getDoctorAppointmentByDatetime(scid, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<PurposeResModel>() {
                        @Override
                        public void onSuccess(PurposeResModel purposeResModal) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + taskName);
                            apiCallback.onCallback(taskName,purposeResModal);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + taskName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());                        }
                    });
        }
    }

    /**
     * Loads the clinic list for a doctor identified by email; scid comes from secure preferences
     * with the same "1" fallback as the list calls.
     */
    public void getDoctorDetail(ApiCallback apiCallback, String taskName, String email){
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        // The fallback happens before the body is built, so the request always carries a non-empty
        // scid.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());

        // The body is built even when the api service turns out to be missing, in which case it is
        // discarded and no callback fires.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorClinicList(scid,body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ClinicListing>() {
                        @Override
                        public void onSuccess(ClinicListing clinicListing) {
                            apiCallback.onCallback(taskName, clinicListing);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // This failure path uses the two-argument onError, passing both the
                            // task name and the message.
                            apiCallback.onError(taskName,e.getMessage());
                        }
                    }));
        }

    }

    /**
     * Starts a free consultation and reports to the presenter; scid is checked for null as well as
     * empty before the "1" fallback, unlike the preference-based calls.
     */
    public void updatestartFreeConsultion(String patientName, String docName, final com.norsato.doctor.presenter.AllContactsFragmentPresenter allContactsFragmentPresenter, final String callbackName, String scid, Integer docId,String aptId) {
        // A null or empty scid both become "1", so the path argument below is never null.
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // The body carries the doctor ID, the device time zone, the fixed device type "android"
        // and the previous consultation ID; a null docId leaves "doctorId" out.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("doctorId", docId);
            requestData.put("patientId", docName);
            requestData.put("tZ", TimeZone.getDefault().getID());
            requestData.put("deviceType","android");
            requestData.put("lastConsultId",aptId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(okhttp3.MediaType
                .parse("application/json; charset=utf-8"), requestData.toString());

        // No readiness check is made before this call, and its subscription replaces the handle in
        // mDisposable.
        mDisposable.set(OAuthManager.getInstance().getApiService().startFreeConsultion(scid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FreeConsultModel>() {
                    @Override
                    public void onSuccess(FreeConsultModel response) {
                        allContactsFragmentPresenter.onCallback(callbackName,response);
                        Log.d("Success", response.toString());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The presenter's onError receives the error message here, not the
                        // callback name.
                        allContactsFragmentPresenter.onError(error.getMessage());
                        L.e(getClass() + "Failure", error.getMessage());
                    }
                }));

    }

    /**
     * Looks up a doctor's appointment slots on a date for a clinic; the filterScid argument is
     * what goes to the server as the scid parameter.
     */
    public void getDoctorAppointmentByDate(String callBackName, ApiCallback userCallback, String filterScid, String
            email, String cid, String date, Integer doctorId) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("email", email);
                requestData.put("cid", cid);
                requestData.put("date", date);
                requestData.put("docId", doctorId);
                // The time zone is added last so the server can read the date in the device's
                // zone, for example "Europe/Berlin".
                requestData.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(okhttp3.MediaType
                    .parse("application/json; charset=utf-8"), requestData.toString());

            // The DoctorAppointTimeModel result goes to userCallback under callBackName; this
            // subscription is not stored.
            OAuthManager.getInstance().getApiService().getDoctorAppointmentByDate(filterScid, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<DoctorAppointTimeModel>() {
                        @Override
                        public void onSuccess(DoctorAppointTimeModel mDoctorAppointTimeModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + callBackName);
                            userCallback.onCallback(callBackName,mDoctorAppointTimeModel);
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + callBackName + throwable.getMessage());
                            // Prefixing with "" turns a null error message into the text "null",
                            // so the callback always receives a non-null string.
                            userCallback.onError(callBackName, "" + throwable.getMessage());
                        }
                    });
        }
    }
}
