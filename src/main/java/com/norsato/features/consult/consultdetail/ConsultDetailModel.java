/*
 * Runs three network requests through the API service from OAuthManager and hands each result or
 * error message back to the caller. Each request runs on an IO thread and reports on the Android
 * main thread. The doctor detail and testimonial requests both store their subscription in
 * mDisposable, while phone verification keeps its own slot in mMobStatusDisposable. Both doctor
 * requests read a stored "scid" value and fall back to "1" when it is missing or empty.
 */
package com.norsato.features.consult.consultdetail;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.consultdetail.pojo.TestimonialModel;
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

public class ConsultDetailModel extends BaseModel<ConsultDetailModel> {

    /**
     * Shared by getDoctorDetail and getDoctorTestimonial, so it holds whichever of the two was
     * started last.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Holds the subscription from the latest getmobstatus call.
     */
    @AutoDispose
    Property<Disposable> mMobStatusDisposable;

    public void getDoctorDetail(final ConsultDetailPresenter presenter, final String nameApi,
                                Integer docId) {


        // The default "" makes a missing key and an empty stored value take the same path below.
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        // Any empty scid becomes "1", so the request always carries a value.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // The device zone's ID string, such as "Europe/Paris", is sent so the server can express
        // times in the caller's zone.
        TimeZone tz = TimeZone.getDefault();

        // docId.toString() throws a NullPointerException on a null id before any request is made.
        mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorDetail(scid, docId.toString(), tz.getID())

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DoctorListModel>() {
                    @Override
                    public void onSuccess(DoctorListModel response) {
                        presenter.onCallback(nameApi, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is reported under the same nameApi as a success, with only
                        // the throwable's message.
                        presenter.onError(nameApi, e.getMessage());
                    }
                }));
    }

    public void getDoctorTestimonial(final ConsultDetailPresenter presenter, final String nameApi,
                                     String email, final int start) {

        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // The request body is {"doctorEmail": email, "pageNo": start}, with start used as the page
        // number.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorEmail", email);
            jsonObject.put("pageNo", start);

        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }
        // The object is sent as its JSON text, with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mDisposable.set(OAuthManager.getInstance().getApiService().getDoctorTestimonials(scid, requestBody)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<TestimonialModel>() {
                    @Override
                    public void onSuccess(TestimonialModel response) {
                        presenter.onCallback(nameApi, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike getDoctorDetail, this calls the one-argument onError, so the API
                        // name is not passed with the failure.
                        presenter.onError(e.getMessage());
                    }
                }));
    }

    public void getmobstatus(final String nameAPi, final ApiCallback apiCallback,String number) {


        // If the manager or its API service is missing, the method returns without calling either
        // callback method, so the caller gets no reply.
        if ((OAuthManager.getInstance()) == null || (OAuthManager.getInstance().getApiService()) == null) {
            return;
        }
        mMobStatusDisposable.set(OAuthManager.getInstance().getApiService().verifyPhoneNumber(number)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {
                    @Override
                    public void onSuccess(MobileVerificationResponse response) {

                        // Success and failure are both logged with the API name before the
                        // callback runs.
                        L.d(this.getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + nameAPi);
                        apiCallback.onCallback(nameAPi, response);


                    }

                    @Override
                    public void onError(Throwable e) {

                        L.d(this.getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + nameAPi + e.getMessage());
                        apiCallback.onError(e.getMessage());
                    }
                }));
    }


}
