/*
 * Sends the entered mobile number to the server in four request shapes. Each reply is routed to a
 * presenter or ApiCallback under the action string the caller passed. passmobilnumber stores the
 * number in mMobile and every request reads it from there, so that call must come first. Each
 * request runs on the IO scheduler and delivers on the main thread. Its subscription is parked in
 * one of the AutoDispose properties, and smsMobileVerify and smsVerify share
 * mCreateAccountDisposable. Failures reach the receiver only as the throwable's message.
 */
package com.norsato.features.verify;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import android.net.Uri;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class MobVerificationModel extends BaseModel<MobVerificationModel> {

    /**
     * Source of the number for every request body. Only passmobilnumber writes it in this class.
     */
    public final Property<String> mMobile = new Property<>();

    /**
     * Written by both smsMobileVerify and smsVerify, so a later call of either replaces the
     * subscription stored by the earlier one.
     */
    @AutoDispose
    Property<Disposable> mCreateAccountDisposable;

    @AutoDispose
    Property<Disposable> mPhoneExistsDisposable;

    @AutoDispose
    Property<Disposable> mRegisterOtpDisposable;

    /**
     * Posts the stored number as phone_number JSON to sendOtp for the given scid. The
     * SocialIdModel reply goes to the presenter under the given action.
     */
    public void smsMobileVerify(MobVerificationPresenter mobVerificationPresenter, final String action, final String smsOtp, String scid) {

        JSONObject jsonObject = new JSONObject();
        // A failing put is only logged. The request is still sent, then with an empty JSON object.
        try {
            jsonObject.put("phone_number", mMobile.get());
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // subscribeOn moves the network call to the IO pool, and observeOn brings the result back
        // to the main thread so the presenter can touch views.
        mCreateAccountDisposable.set(OAuthManager.getInstance().getApiService()
                .sendOtp(scid, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                    @Override
                    public void onSuccess(SocialIdModel socialIdModel) {
                        mobVerificationPresenter.onCallback(action, socialIdModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mobVerificationPresenter.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Builds a text message containing smsOtp and sends it as a query URL on SERVER_URL with the
     * auth key, number and sender. On success it hands back smsOtp itself, not the server reply.
     */
    public void smsVerify(MobVerificationPresenter mobVerificationPresenter, final String action, final String smsOtp) {

        final String authKey = BeautyBuildConfig.SMS_TOKKEN;
        String message = "Your OTP for Mobile Registration on " + "Glowcare Mate" + " is " + smsOtp + " and valid for 10 minutes only.";
        String msgTxt = message;

        mCreateAccountDisposable.set(OAuthManager.getInstance().getApiService()
                .smsVerification(BeautyBuildConfig.SERVER_URL + "api/send_http.php?authkey=" + authKey +
                        "&mobiles=" + Uri.encode(mMobile.get()) + "&message=" + Uri.encode(msgTxt) + "&sender=GlowMt&route=B")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {

                    @Override
                    public void onSuccess(String s) {
                        // The reply string is ignored. Success only means the call completed.
                        mobVerificationPresenter.onCallback(action, smsOtp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mobVerificationPresenter.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Asks whether the stored number is registered. The number is posted under the camel-case key
     * phoneNumber, unlike the other two bodies, and the MobileVerificationResponse is passed to
     * apiCallback.
     */
    public void isPhoneNumberExists(final String action, ApiCallback apiCallback, String scid) {
        // Returns silently when the client is unavailable. The callback then never fires, so a
        // progress indicator the caller already showed stays up.
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNumber", mMobile.get());

        } catch (JSONException e) {

            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        mPhoneExistsDisposable.set(OAuthManager.getInstance().getApiService().isPhoneNumberExists(scid, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {
                    @Override
                    public void onSuccess(MobileVerificationResponse response) {
                        apiCallback.onCallback(action, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Requests a registration OTP for the stored number. The reply is parsed as RegisterOtpModel
     * and passed on unchanged.
     */
    public void sendRegisterOtp(final String action, ApiCallback apiCallback, String scid) {
        if (OAuthManager.getInstance() == null || OAuthManager.getInstance().getApiService() == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone_number", mMobile.get());

        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        mRegisterOtpDisposable.set(OAuthManager.getInstance().getApiService().sendRegisterOtp(scid,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RegisterOtpModel>() {
                    @Override
                    public void onSuccess(RegisterOtpModel model) {
                        apiCallback.onCallback(action, model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                    }
                }));

    }

    /**
     * Only writes mMobile and sends nothing, so one of the request methods must follow.
     */
    public void passmobilnumber(MobVerificationPresenter mobVerificationPresenter, String mobilnumber) {
        mMobile.set(mobilnumber);
    }


}
