/*
 * Sends the doctor-side network requests through the API service held by OAuthManager. Each
 * request runs on the io scheduler and delivers its result on the Android main thread to a
 * callback supplied by the caller, tagged with the caller's key. Request inputs come from the
 * arguments, from secure preferences (scid, email, filterScid, USER_ID) and from the device's
 * default time zone ID. Every subscription is stored in the shared mDisposable property.
 * getConsultStatus reads mdoctorId, mpatientId and mconsultId, so callers set those properties
 * before calling it.
 */
package com.norsato.doctor.presenter;

import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorPresenter;
import com.norsato.doctor.model.cliniclisting.ClinicListing;
import com.norsato.doctor.model.newlist.AllContactListModel;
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

public class DoctorModel extends BaseModel<DoctorModel> {
    @AutoDispose
    Property<Disposable> mDisposable;
    public final Property<Integer> mpatientId = new Property<>();
    public final Property<Integer> mdoctorId = new Property<>();
    public final Property<Integer> mconsultId = new Property<>();

    /**
     * Posts {"email": doctorEmail} with scid to getDoctorClinicList and passes the ClinicListing
     * to doctorPresenter.onCallback under key. On failure it passes the exception message, not the
     * key, to onError.
     */
    public void getDoctorDetail(final DoctorPresenter doctorPresenter, final String key, String doctorEmail) {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // When no scid is stored, the getString default "" falls through to here and "1" is sent
        // instead.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("email", doctorEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Body is the JSON object's text sent as UTF-8 JSON, for example
        // {"email":"<doctorEmail>"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // When either the manager or its API service is null, nothing is sent and the presenter
        // gets neither callback.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // Work runs on the io thread, and observeOn moves onSuccess and onError to the main
            // thread so callbacks may touch views.
            mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorClinicList(scid, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ClinicListing>() {
                @Override
                public void onSuccess(ClinicListing value) {
                    doctorPresenter.onCallback(key, value);
                }

                @Override
                public void onError(Throwable e) {
                    doctorPresenter.onError(e.getMessage());
                }
            }));
        }
    }

    /**
     * Fetches a ConsultStatus, passing token as the first argument and a JSON body built from the
     * three id properties and the time zone. If a property yields null, that key is left out of
     * the body, because JSONObject.put with a null value removes the name.
     */
    public void getConsultStatus(final ApiCallback apiCallback, final String key, String token) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("doctorId", mdoctorId.get());
                object.put("patientId", mpatientId.get());
                object.put("consultId", mconsultId.get());
                // tZ is the device's zone ID string, such as "Asia/Kolkata", not an offset.
                object.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException exception) {
                L.d(getClass(), exception.getMessage());
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

            mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(token, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
                        @Override
                        public void onSuccess(ConsultStatus value) {
                            apiCallback.onCallback(key, value);
                            L.e(getClass(), value.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the key reaches the callback on failure, so the caller learns
                            // which request failed but not why.
                            apiCallback.onError(key);
                            L.e(getClass(), e.getMessage());
                        }
                    }));
        }

    }


    /**
     * Requests one page of contacts. scid falls back to "1" as above, page is sent as text (2
     * becomes "2"), and email and filterScid go as stored, empty if absent. Results and failures
     * are reported under parentlist.
     */
    public void hitApiToGetAllContactsListing(final ApiCallback apiCallback, final String parentlist, String doctorId, int page, String searchText) {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            TimeZone tz = TimeZone.getDefault();
            mDisposable.set(OAuthManager.getInstance().getApiService().getAllContactList(scid, doctorId, email, String.valueOf(page), filterScid, searchText, tz.getID()).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<AllContactListModel>() {
                        @Override
                        public void onSuccess(AllContactListModel value) {
                            apiCallback.onCallback(parentlist, value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            apiCallback.onError(parentlist);
                            L.e(getClass() + "Failure", e.getMessage());
                        }

                    }));
        }

    }

    /**
     * Patient-list counterpart of the contacts request. It sends clinicId in place of scid, the
     * stored USER_ID in place of a doctor id, and a fixed "0" argument. Preference values are read
     * only once the service is known to exist.
     */
    public void hitApiToGetAllPatientList(final ApiCallback apiCallback, final String parentlist, String clinicId, int page, String searchText) {

        if (OAuthManager.getInstance()!=null && OAuthManager.getInstance().getApiService()!=null) {
            String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
            String filterScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");
            String userid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
            TimeZone tz = TimeZone.getDefault();
            mDisposable.set(OAuthManager.getInstance().getApiService().getChatListUser(clinicId, userid, email, String.valueOf(page), filterScid, searchText, "0", tz.getID()).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableSingleObserver<AllContactListModel>() {
                        @Override
                        public void onSuccess(AllContactListModel value) {
                            apiCallback.onCallback(parentlist, value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            apiCallback.onError(parentlist);
                        }

                    }));

        }
    }

}
