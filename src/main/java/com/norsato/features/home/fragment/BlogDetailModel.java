/*
 * Sends the network requests behind a blog, notice, doctor and campaign detail screen, and hands
 * each result to a BlogDetailFragmentPresenter or an ApiCallback under the caller's action string.
 * Each method follows one path: it may build a JSON or map request body, then calls a method on
 * the API service from OAuthManager, subscribes on the RxJava io scheduler and observes on the
 * Android main thread. Success goes to onCallback with the action; failure goes to one of several
 * onError forms. The public Property fields carry state between calls, so mBlogId, mdoctorId,
 * mUserId and misFollow must be set before the methods that read them run. Every request stores
 * its subscription in mDisposable through set.
 */
package com.norsato.features.home.fragment;

import android.util.Log;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.blogdetail.BlogDetailRetroModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.ecommerce.ProductModel;
import com.norsato.components.model.feedback.FeedBackStatus;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.offlinecoupon.OffliceCouponResponse;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.spcialpackages.GetSpecialPackageDetailResponse;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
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

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailModel extends BaseModel<BlogDetailModel> {
    public final Property<String> testTxt = new Property<>();
    /**
     * Read as the blog id by getBlogDetail and getNoticeDetailsById, and sent as campaignId by
     * campaignParticipate, shareCampaign, verifyPassword and verifyOfflineCoupon, so it must be
     * set before any of them is called.
     */
    public final Property<String> mBlogId = new Property<>();
    /**
     * Read by getDoctorDetail as the doctor to look up and by postFollowUnFollow as the authorId
     * value.
     */
    public final Property<String> mdoctorId = new Property<>();
    /**
     * Sent as the userId entry by postFollowUnFollow.
     */
    public final Property<String> mUserId = new Property<>();
    /**
     * Sent as is_follow by postFollowUnFollow; a null here still goes into the map, because
     * HashMap accepts null values.
     */
    public final Property<Boolean> misFollow = new Property<>();
    /**
     * Written with set by every request method in this class, so it refers to the subscription of
     * whichever request started last.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    @AutoDispose
    Property<Disposable> mloginDisposable;

    /**
     * Sends a like or unlike for one blog to the shared like/comment/shortlist endpoint and hands
     * the raw ResponseBody to apiCallback under action.
     */
    public void likeUnlikeBlog(final String action, final ApiCallback apiCallback, Integer mBlogID, boolean isLiked, String header) {


        JSONObject request_params = new JSONObject();
        try {

            // Integer goes through the Object overload of String.valueOf, so a null mBlogID is
            // sent as the text "null"; for example mBlogID 42 with isLiked true gives
            // {"blogId":"42","isShortlisted":"-1","doesLike":"1"}.
            request_params.put("blogId", String.valueOf(mBlogID));
            // isShortlisted is fixed at "-1" here, while favouriteBlog fixes doesLike at "-1"; the
            // two methods share one endpoint and differ only in which flag carries 1 or 0.
            request_params.put("isShortlisted", "-1");
            request_params.put("doesLike", isLiked ? "1" : "0");


        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever keys were
            // added before the failure.
            L.d(getClass(), e.getMessage());
        }
        // The JSON text becomes the request body with a UTF-8 JSON media type; this pattern
        // repeats in every method that posts a JSONObject.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));


        // The call runs on the io scheduler and both observer methods run on the Android main
        // thread, so apiCallback may update views directly.
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .blogLikeCommentShortlist(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody resultResponse) {
                        // The ResponseBody is handed over unread; reading and closing it, as
                        // OkHttp expects, is left to apiCallback.
                        apiCallback.onCallback(action, resultResponse);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Only the message reaches the callback on failure; the action string is
                        // not passed along.
                        apiCallback.onError(e.getMessage());
                    }


                })
        );
    }

    /**
     * Shortlists or un-shortlists a blog through the same endpoint as likeUnlikeBlog; for example
     * mBlogID 7 with isShortlisted false gives {"blogId":"7","isShortlisted":"0","doesLike":"-1"}.
     */
    public void favouriteBlog(final String action, final ApiCallback apiCallback, Integer mBlogID, boolean isShortlisted, String header) {

        JSONObject request_params = new JSONObject();
        try {
            request_params.put("blogId", String.valueOf(mBlogID));
            request_params.put("isShortlisted", isShortlisted ? "1" : "0");
            request_params.put("doesLike", "-1");
        } catch (JSONException e) {
            L.d(getClass(), e.getMessage());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

        mDisposable.set(OAuthManager.getInstance().getApiService()
                .blogLikeCommentShortlist(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody resultResponse) {
                        apiCallback.onCallback(action, resultResponse);
                    }


                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                    }


                })
        );
    }

    /**
     * Applies a coupon to a special package campaign and passes the parsed SocialIdModel to
     * apiCallback; when OAuthManager has no instance or no API service, nothing is sent and no
     * callback fires.
     */
    public void applyPromoCode1(ApiCallback apiCallback, final String action, String header, String promocode, String campaignId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("coupon", promocode);
                // serviceType is fixed, so this method only covers special packages; the coupon
                // and campaign id come from the arguments.
                request_params.put("serviceType", "special_package");
                // Android's JSONObject.put removes the key when the value is null, so a null
                // campaignId or promocode leaves that key out of the body rather than sending
                // null.
                request_params.put("campaignId", campaignId);
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .applyPromoCode(header, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {

                        @Override
                        public void onSuccess(SocialIdModel resultResponse) {
                            // The log line reads getSuccess() before the callback runs, so the
                            // result is logged before apiCallback sees it.
                            L.i(getClass() + action, resultResponse.getSuccess() + "");
                            apiCallback.onCallback(action, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.i(getClass() + action, e.getMessage());
                            // Failures here use the two-argument onError, so the callback gets
                            // both the action and the message, unlike the blog like and shortlist
                            // methods.
                            apiCallback.onError(action, e.getMessage());
                        }
                    }));
        }

    }

    /**
     * Requests the feedback status for a blog; the user id string comes from the secure preference
     * USER_ID, or "" when it is absent, while the userID argument is passed separately as the last
     * parameter.
     */
    public void getFeedbackStatus(ApiCallback apiCallback, final String action, String bearer, Integer userID, Integer mBlogID) {
        String id = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID","");
        // Unlike the guarded methods below, no null check on OAuthManager or its API service comes
        // before this call.
        mDisposable.set(OAuthManager.getInstance().getApiService().getFeedbackStatus(bearer, id,
                String.valueOf(mBlogID), userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FeedBackStatus>() {
                    @Override
                    public void onSuccess(FeedBackStatus feedBackStatus) {
                        // The callback runs before the log line, so anything logged here appears
                        // after apiCallback has handled the status.
                        apiCallback.onCallback(action, feedBackStatus);
                        L.e(getClass(), feedBackStatus.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        apiCallback.onError(e.getMessage());
                        L.e(getClass(), e.getMessage());
                    }
                }));
    }

    /**
     * Fetches the blog whose id is in mBlogId and reports it to the presenter under action;
     * mBlogId must be set first or the service receives whatever value the Property holds at that
     * moment.
     */
    public void getBlogDetail(final BlogDetailFragmentPresenter blogDetailPresenter, final String action, final String header) {

        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getBlogDetail(header, mBlogId.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BlogDetailRetroModel>() {

                    @Override
                    public void onSuccess(BlogDetailRetroModel resultResponse) {
                        blogDetailPresenter.onCallback(action, resultResponse);

                    }


                    @Override
                    public void onError(Throwable e) {

                        blogDetailPresenter.onError(e.getMessage());

                    }
                })
        );
    }
    /**
     * Fetches a special package by the mServiceId argument; no field of this model is read, so it
     * can be called before any Property is set.
     */
    public void getSpecialPackageDetail(final ApiCallback apiCallback, final String action, String mServiceId, String header) {

        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getSpecialpackagedetail(header, mServiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetSpecialPackageDetailResponse>() {

                    @Override
                    public void onSuccess(GetSpecialPackageDetailResponse result) {
                        apiCallback.onCallback(action, result);
                    }

                    @Override
                    public void onError(Throwable e) {

                        apiCallback.onError(e.getMessage());

                    }
                })
        );
    }

    /**
     * Fetches a notice and sends two ids: the string in mBlogId and the Integer mBlogID argument,
     * as separate parameters of the service call; the logs record both outcomes under the class
     * and action.
     */
    public void getNoticeDetailsById(final BlogDetailFragmentPresenter blogDetailPresenter, final String action, final String header, Integer mBlogID) {
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getNoticeDetailsById(header, mBlogId.get(), mBlogID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BlogDetailRetroModel>() {

                    @Override
                    public void onSuccess(BlogDetailRetroModel resultResponse) {
                        L.i(getClass() + action, resultResponse + "");
                        blogDetailPresenter.onCallback(action, resultResponse);
                    }


                    @Override
                    public void onError(Throwable e) {
                        L.i(getClass() + action, e.getMessage());
                        blogDetailPresenter.onError(e.getMessage());
                    }


                })
        );
    }

    /**
     * Looks up the doctor in mdoctorId, sending the stored scid and the device time zone, and
     * reports the DoctorListModel to the presenter.
     */
    public void getDoctorDetail(final BlogDetailFragmentPresenter blogDetailPresenter, final String action) {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // Only an empty stored value matches, so a missing preference (default "") is sent as "1",
        // while a stored "5" is sent unchanged.
        if(scid.equalsIgnoreCase("")){
            scid= "1";
        }
        // The ID of the device's current default zone is sent as the last argument to
        // getDoctorDetail.
        TimeZone tz = TimeZone.getDefault();
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getDoctorDetail(scid, mdoctorId.get(),tz.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DoctorListModel>() {

                    @Override
                    public void onSuccess(DoctorListModel doctorListModel) {
                        blogDetailPresenter.onCallback(action, doctorListModel);
                    }


                    @Override
                    public void onError(Throwable e) {
                        blogDetailPresenter.onError(e.getMessage());
                    }


                })
        );
    }

    /**
     * Same request and scid fallback as getDoctorDetail, but the doctor comes from the doctorId
     * argument instead of mdoctorId, so that field need not be set.
     */
    public void getDoctorDetail1(final BlogDetailFragmentPresenter blogDetailPresenter, final String action, String doctorId) {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(scid.equalsIgnoreCase("")){
            scid= "1";
        }
        TimeZone tz = TimeZone.getDefault();
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getDoctorDetail(scid, doctorId,tz.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DoctorListModel>() {

                    @Override
                    public void onSuccess(DoctorListModel doctorListModel) {
                        blogDetailPresenter.onCallback(action, doctorListModel);
                    }


                    @Override
                    public void onError(Throwable e) {
                        blogDetailPresenter.onError(e.getMessage());
                    }


                })
        );
    }

    /**
     * Follows or unfollows an author by sending a map built from the scId argument and the
     * mUserId, mdoctorId and misFollow fields; unlike most methods here, no authorization header
     * is passed.
     */
    public void postFollowUnFollow(final BlogDetailFragmentPresenter blogDetailPresenter, final String action, String scId) {
        // Raw HashMap creation gives an unchecked assignment to Map<String, Object>; values are a
        // String for scid and whatever the Property fields hold.
        Map<String, Object> userParams = new HashMap();
        userParams.put("scid", scId);
        userParams.put("userId", mUserId.get());
        userParams.put("authorId", mdoctorId.get());
        userParams.put("is_follow", misFollow.get());
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .postFollowUnFollow(userParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {

                    @Override
                    public void onSuccess(UploadImage productModel) {
                        // The UploadImage result is passed on as is and then logged through its
                        // toString.
                        blogDetailPresenter.onCallback(action, productModel);
                        Log.d("Success", productModel.toString());
                    }


                    @Override
                    public void onError(Throwable e) {
                        // On failure the presenter receives the action string rather than the
                        // error message, and the message goes only to the log.
                        blogDetailPresenter.onError(action);
                        L.e(getClass() + "Failure", e.getMessage());
                    }


                })
        );
    }
    /**
     * Registers participation in the campaign whose id is in mBlogId; when OAuthManager or its API
     * service is null the method returns without calling apiCallback.
     */
    public void campaignParticipate(ApiCallback apiCallback, final String action, String header) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                // The body is {"campaignId": mBlogId}; with a null mBlogId, put removes the key
                // and the body is sent as {}.
                request_params.put("campaignId",  mBlogId.get());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .campaignParticipate(header, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {

                        @Override
                        public void onSuccess(SocialIdModel resultResponse) {
                            L.i(getClass() + action, resultResponse + "");
                            apiCallback.onCallback(action, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.i(getClass() + action, e.getMessage());
                            apiCallback.onError(e.getMessage());
                        }
                    }));
        }
    }

    /**
     * Sends the same {"campaignId": mBlogId} body as campaignParticipate to the share endpoint and
     * passes the SocialIdModel to apiCallback, with the same silent skip when no API service
     * exists.
     */
    public void shareCampaign (ApiCallback apiCallback, final String action, String header) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("campaignId",  mBlogId.get());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .shareCampaign(header, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {

                        @Override
                        public void onSuccess(SocialIdModel resultResponse) {
                            L.i(getClass() + action, resultResponse.getSuccess() + "");
                            apiCallback.onCallback(action, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.i(getClass() + action, e.getMessage());
                            apiCallback.onError(e.getMessage());
                        }
                    }));
        }
    }

    /**
     * Checks a password for the campaign in mBlogId by posting both in one JSON body and passing
     * the SocialIdModel result to apiCallback; it is skipped without a callback when no API
     * service exists.
     */
    public void verifyPassword (ApiCallback apiCallback, final String action, String header, String paswrd) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("campaignId",  mBlogId.get());
                // A null paswrd removes the password key from the body, as with any null value in
                // put.
                request_params.put("password", paswrd);
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .verifyPassword(header, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {

                        @Override
                        public void onSuccess(SocialIdModel resultResponse) {
                            L.i(getClass() + action, resultResponse.getSuccess() + "");
                            apiCallback.onCallback(action, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.i(getClass() + action, e.getMessage());
                            apiCallback.onError(e.getMessage());
                        }
                    }));
        }
    }
    /**
     * Posts the campaign id from mBlogId to the offline coupon endpoint and parses the reply as
     * OffliceCouponResponse; the same null guard skips the request without a callback.
     */
    public void verifyOfflineCoupon(ApiCallback apiCallback, final String action, String header) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("campaignId",  mBlogId.get());
            } catch (JSONException e) {
                L.i(getClass(), e.getMessage());
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .offlinecoupon(header , body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver< OffliceCouponResponse>() {

                        @Override
                        public void onSuccess(OffliceCouponResponse resultResponse) {
                            // getSuccess() is read for logging before apiCallback receives the
                            // response.
                            L.i(getClass() + action, resultResponse.getSuccess() + "");
                            apiCallback.onCallback(action, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.i(getClass() + action, e.getMessage());
                            apiCallback.onError(e.getMessage());
                        }
                    }));
        }
    }
    /**
     * Sends a caller-built map unchanged to the follow status endpoint, with no header argument,
     * and passes the UploadImage result to apiCallback under action.
     */
    public void getBlogFollowStatus(final String action, final ApiCallback apiCallback, Map<String, Object> map) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .getBlogFollowStatus(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {

                        @Override
                        public void onSuccess(UploadImage bearerToken) {
                            apiCallback.onCallback(action, bearerToken);
                            // The success log carries the fixed text "True", not anything read
                            // from the response.
                            L.i(getClass() + action, "Api Response :" + "True");
                        }


                        @Override
                        public void onError(Throwable e) {
                            apiCallback.onError(e.getMessage());
                            L.i(getClass() + action, e.getMessage());
                        }
                    }));
        }
    }

/**
 * Sends the mobile number to the phone verification endpoint with no header and passes the
 * MobileVerificationResponse to apiCallback; nothing is sent when OAuthManager or its API service
 * is null.
 */
public void getmobstatus(final String action, final ApiCallback apiCallback, String mobile) {
    String scId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
    boolean isScIdEmpty = scId.equalsIgnoreCase("");
    Log.d("MOKA", mobile);
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .verifyPhoneNumber(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {

                    @Override
                    public void onSuccess(MobileVerificationResponse bearerToken) {
                        apiCallback.onCallback(action, bearerToken);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Failure passes only the message, without the action.
                        apiCallback.onError(e.getMessage());
                    }


                }));
    }
}



    /**
     * Posts doctorId, patientId and consultId as empty strings, so only the bearer header differs
     * between calls; the ConsultStatus result goes to apiCallback under actionName.
     */
    public void getConsultStatus(final ApiCallback apiCallback, final String actionName, String bearer) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("doctorId", "");
                request_params.put("patientId", "");
                request_params.put("consultId", "");


            } catch (JSONException e) {
                L.d(getClass(), e.getMessage());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .getConsultStatus(bearer, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {

                        @Override
                        public void onSuccess(ConsultStatus consultStatus) {
                            apiCallback.onCallback(actionName, consultStatus);
                            L.e(getClass(), consultStatus.toString());

                        }


                        @Override
                        public void onError(Throwable e) {
                            // On failure the callback receives actionName in place of a message;
                            // the throwable's message is only logged.
                            apiCallback.onError(actionName);
                            L.e(getClass(), e.getMessage());
                        }


                    }));
        }
    }

    /**
     * Same empty-id body and null guard as getConsultStatus, but posts to the consulting status
     * endpoint and parses ConsultingModel; the callback argument is any ApiCallback despite its
     * name.
     */
    public void getConsultingStatus(final ApiCallback homePresenter, final String actionName, String bearer) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject request_params = new JSONObject();
            try {
                request_params.put("doctorId", "");
                request_params.put("patientId", "");
                request_params.put("consultId", "");


            } catch (JSONException e) {
                L.d(getClass(), e.getMessage());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));

            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .getConsultingStatus(bearer, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {

                        @Override
                        public void onSuccess(ConsultingModel consultStatus) {
                            homePresenter.onCallback(actionName, consultStatus);
                            L.e(getClass(), consultStatus.toString());

                        }


                        @Override
                        public void onError(Throwable e) {
                            // As in getConsultStatus, failure hands over actionName and logs the
                            // message separately.
                            homePresenter.onError(actionName);
                            L.e(getClass(), e.getMessage());
                        }


                    }));
        }
    }

    /**
     * Requests the water drinking survey with the header and the device's default time zone ID;
     * the zone is read even when the null guard then skips the request.
     */
    public void getWaterDrinkingSurvey( final ApiCallback apiCallback,  final String actionName, String header) {
        TimeZone tz = TimeZone.getDefault();
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService()
                    .getWaterDrinkingSurvey(header,tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableSingleObserver<WaterDrinkSurveyModel>() {

                        @Override
                        public void onSuccess(WaterDrinkSurveyModel resultResponse) {
                            L.e(getClass()+actionName,resultResponse.getSuccess()+"");

                            apiCallback.onCallback(actionName, resultResponse);
                        }


                        @Override
                        public void onError(Throwable e) {
                            L.e(getClass()+actionName,e.getMessage());
                            // Failures use the two-argument onError, giving the callback both
                            // actionName and the message.
                            apiCallback.onError(actionName,e.getMessage());
                        }
                    }));
        }
    }
    /**
     * Posts a caller-built JSONObject for recommended products; a null request_params throws at
     * toString before any request starts, and no OAuthManager guard is applied.
     */
    public void getBlogRecommendedProducts(final ApiCallback apiCallback, final String actionName, String header, JSONObject request_params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getBlogRecommendedProducts(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProductModel>() {

                    @Override
                    public void onSuccess(ProductModel resultResponse) {
                        // The log tag is the simple class name, and the message joins a success
                        // prefix from Constants with the action name.
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, resultResponse);
                    }


                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        apiCallback.onError(actionName, e.getMessage());
                    }
                }));
    }

    /**
     * Posts a caller-built JSONObject to the wishlist endpoint; whether an item is added or
     * deleted is decided entirely by request_params, which is sent unchanged.
     */
    public void addAndDeleteWishlist(final ApiCallback apiCallback, final String actionName, String header, JSONObject request_params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (request_params.toString()));
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .addAndDeleteWishlist(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {

                    @Override
                    public void onSuccess(SocialIdModel resultResponse) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, resultResponse);
                    }


                    @Override
                    public void onError(Throwable e) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        // Failure uses the two-argument onError with actionName and the message,
                        // after logging both with the failure prefix from Constants.
                        apiCallback.onError(actionName, e.getMessage());
                    }
                }));
    }

}
