/*
 * Wraps the home screen's REST calls. Each public method turns its arguments into path values, a
 * query map or a JSON body and asks OAuthManager's api service for an RxJava Single. It subscribes
 * on the io scheduler, observes on the Android main thread, and hands the single result or error
 * to the caller's ApiCallback or presenter under the given actionName, so one callback object can
 * tell many requests apart. Most network methods keep their Disposable in one of the @AutoDispose
 * Property slots, several of which are shared, so each write replaces what the slot held. The
 * consult-status and skin-type calls read the public Property fields, which must be set first,
 * while getPostalCodeByCoordinates is a synchronous Geocoder lookup that does not use the api
 * service.
 */
package com.norsato.features.home;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.blogdetail.BlogDetailRetroModel;
import com.norsato.components.model.clinicpermission.ClinicPermissionModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.home.BlogCategoriesRetro;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.HoroscopeModel;
import com.norsato.components.model.home.RecArticleRetroModel;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.home.WeatherModel;
import com.norsato.components.model.home.beautytips.BeautyTipsModel;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.notification.SendPushNotification;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.fragment.HomeFragmentPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Utilities;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class HomeModel extends BaseModel<HomeModel> {

    /**
     * mpatientId, mdoctorId and mconsultId are read only by the ApiCallback overload of
     * getConsultStatus, where they become patientId, doctorId and consultId. A null from get()
     * makes JSONObject.put remove that key, so an id that was never set is left out of the body
     * rather than sent as null.
     */
    public final Property<Integer> mpatientId = new Property<>();
    public final Property<Integer> mdoctorId = new Property<>();
    public final Property<Integer> mconsultId = new Property<>();
    /**
     * Read only by updateProfileDataSkinType, which takes no colour argument of its own, so this
     * must hold the intended value before that method is called.
     */
    public final Property<Integer> mColorType = new Property<>();

    /**
     * Written only by fetchWeatherDetail.
     */
    @AutoDispose
    Property<Disposable> mWeatherDisposable;
    /**
     * Used only by getBeautyTips.
     */
    @AutoDispose
    Property<Disposable> mBeautyTipsDisposable;
    /**
     * Shared slot written by fetchAllBlog, getPatientPointDetails, getAllFollowedBlogs, both
     * getConsultStatus overloads, getConsultingStatus, fetchShortlistedBlog, likeUnlikeBlog,
     * getConsultDoctorListData, getClinicPermissionByScid, getSpecialPackageList, logout and
     * getBlogDetail; each call overwrites the subscription stored by the previous one.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Shared by favouriteBlog, getHoroscopeByName and sendPushByUid, so each of those replaces the
     * subscription stored by the others.
     */
    @AutoDispose
    Property<Disposable> mDeleteDisposable;
    /**
     * Shared by fetchBlogCategories and getRecommendedArticles.
     */
    @AutoDispose
    Property<Disposable> mCateDisposable;
    /**
     * Shared by getmobstatus and getBlogFollowStatus.
     */
    @AutoDispose
    Property<Disposable> mStatusDisposable;


    List<EnhancementPlans> mList=null;
    boolean isDelete;


    /**
     * Passes the caller's query map unchanged to fetchAllBlogs and returns the parsed blog list
     * through apiCallback.onCallback. If OAuthManager or its api service is missing, nothing is
     * sent and neither callback method ever runs, so a caller waiting on a reply would wait
     * indefinitely in that case.
     */
    public void fetchAllBlog(final String actionName, final ApiCallback apiCallback, Map<String, Object> params) {
        // getInstance() is tested before getApiService() is called on it, so a missing manager
        // short-circuits before any dereference.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // subscribeOn(io) runs the HTTP call off the main thread and observeOn(mainThread)
            // delivers onSuccess and onError on the UI thread, so callbacks may touch views
            // directly; subscribeWith returns the observer itself, which is the Disposable stored
            // in the slot.
            mDisposable.set(OAuthManager.getInstance().getApiService().fetchAllBlogs(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<BlogRetroModel>>() {

                        @Override
                        public void onSuccess(List<BlogRetroModel> response) {
                            // The success log is the shared prefix plus actionName, so log lines
                            // can be matched to the request that produced them.
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);

                            // A Single emits once, so the observer receives exactly one of
                            // onSuccess or onError per subscription and the callback fires at most
                            // once per call.
                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // Only the message reaches onError here, not actionName, so a callback
                            // shared by several requests cannot tell from the arguments alone
                            // which request failed.
                            apiCallback.onError(throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Sends mobno to verifyPhoneNumber and forwards the MobileVerificationResponse under
     * actionName; failures pass only the message.
     */
    public void getmobstatus(final String actionName, final ApiCallback apiCallback,  String mobno) {

        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        if(scid.equalsIgnoreCase("")){
            scid="1";
        }

        Log.d("MOKA",mobno);
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // The subscription overwrites mStatusDisposable, which getBlogFollowStatus also
            // writes.
            mStatusDisposable.set(OAuthManager.getInstance().getApiService().verifyPhoneNumber(mobno)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<MobileVerificationResponse>() {

                        @Override
                        public void onSuccess(MobileVerificationResponse response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);

                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Loads the profile for userId and hands it to the fragment presenter's profiPicleData. On
     * failure it only calls dismissDialog, so no error text reaches the presenter. The returned
     * Disposable is not stored in any field.
     */
    public void fetchProfileDataa(final HomeFragmentPresenter homeFragmentPresenter, String userId) {
                    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().getUserProfileData(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ProfileData>() {

                @Override
                public void onSuccess(ProfileData profileModel) {
                    {
                        homeFragmentPresenter.profiPicleData(profileModel);

                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // The throwable is neither logged nor forwarded; dismissing the dialog is the
                    // only reaction to a failed profile load.
                    homeFragmentPresenter.dismissDialog();
                }
            });
        }
    }

    /**
     * Fetches the SBPointModel for patientId and forwards it under actionName.
     */
    public void getPatientPointDetails(final String actionName, final ApiCallback apiCallback, String patientId) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getPatientPointDetails(patientId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SBPointModel>() {

                        @Override
                        public void onSuccess(SBPointModel response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);

                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // Unlike fetchAllBlog, this error path uses the two-argument onError,
                            // so the callback learns which action failed as well as why.
                            apiCallback.onError(actionName,throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * The guard calls the activity-taking getInstance overload, then the no-argument form to reach
     * the service. The category list for scid is delivered under actionName, and errors also carry
     * actionName.
     */
    public void fetchBlogCategories(final BaseActivity activity, final String actionName, final ApiCallback apiCallback, String scid) {
        if (OAuthManager.getInstance(activity) != null && OAuthManager.getInstance().getApiService() != null) {
            mCateDisposable.set(OAuthManager.getInstance().getApiService().fetchBlogsCategories(scid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<BlogCategoriesRetro>>() {

                        @Override
                        public void onSuccess(List<BlogCategoriesRetro> response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(actionName,throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Posts the caller's params to getBlogFollowStatus and parses the reply as UploadImage, the
     * same type used for the skin-type update and logout replies; failures pass only the message.
     */
    public void getBlogFollowStatus(final String actionName, final ApiCallback apiCallback, Map<String, Object> params) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mStatusDisposable.set(OAuthManager.getInstance().getApiService().getBlogFollowStatus(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, response);
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());
                        }
                    }));
        }
    }

    /**
     * Same flow as fetchAllBlog but for the followed-blogs endpoint, including the message-only
     * error and the write to mDisposable.
     */
    public void getAllFollowedBlogs(final String actionName, final ApiCallback apiCallback, Map<String, Object> params) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getAllFollowedBlogs(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<BlogRetroModel>>() {
                        @Override
                        public void onSuccess(List<BlogRetroModel> response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, response);
                        }
                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());
                        }
                    }));
        }
    }

    /**
     * Posts the three id properties plus the device time-zone id with scid. Nothing here takes the
     * ids as arguments, so they must be set on this shared model beforehand. Example: with doctor
     * 7, patient 12 and consult 3 on a device set to Europe/Berlin, the body holds doctorId 7,
     * patientId 12, consultId 3 and tZ "Europe/Berlin".
     */
    public void getConsultStatus(final ApiCallback homePresenter, final String actionName, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("doctorId", mdoctorId.get());
                jsonObject.put("patientId", mpatientId.get());
                jsonObject.put("consultId", mconsultId.get());
                // The zone id is read at call time, so a zone change on the device between two
                // calls is reflected in the second request.
                jsonObject.put("tZ", TimeZone.getDefault().getID());


            } catch (JSONException ex) {
                // put throws only for a null key or a non-finite number, and neither can occur
                // with these literal keys; the catch just logs, and whatever keys were added are
                // still sent.
                L.d(this.getClass(), ex.getMessage());
            }

            // The media type makes OkHttp encode the string as UTF-8 and send it with the
            // application/json content type.
            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {

                        @Override
                        public void onSuccess(ConsultStatus model) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            // The parsed ConsultStatus is forwarded unchanged under actionName.
                            homePresenter.onCallback(actionName, model);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // Only actionName goes back on failure; the throwable's message is
                            // logged but not forwarded.
                            homePresenter.onError(actionName);
                        }

                    }));
        }
    }

    /**
     * Same request shape as the ApiCallback getConsultStatus, but sent to getConsultingStatus. The
     * three ids are always empty strings here rather than values from the properties, and the
     * reply is a ConsultingModel.
     */
    public void getConsultingStatus(final ApiCallback homePresenter, final String actionName, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("doctorId", "");
                jsonObject.put("patientId", "");
                jsonObject.put("consultId", "");
                jsonObject.put("tZ", TimeZone.getDefault().getID());


            } catch (JSONException ex) {
                L.d(this.getClass(), ex.getMessage());
            }

            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // Writes mDisposable, replacing whatever a previous consult call stored there.
            mDisposable.set(OAuthManager.getInstance().getApiService().getConsultingStatus(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {

                        @Override
                        public void onSuccess(ConsultingModel model) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            homePresenter.onCallback(actionName, model);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            homePresenter.onError(actionName);
                        }

                    }));
        }
    }

    /**
     * Chosen when the argument's static type is HomeFragmentPresenter. It posts to the same
     * getConsultStatus endpoint as the ApiCallback overload but sends empty-string ids instead of
     * the property values, and reports through the fragment presenter's onCallback and
     * onError(actionName).
     */
    public void getConsultStatus(final HomeFragmentPresenter homeFragmentPresenter, final String actionName, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("doctorId", "");
                jsonObject.put("patientId", "");
                jsonObject.put("consultId", "");
                jsonObject.put("tZ", TimeZone.getDefault().getID());


            } catch (JSONException ex) {
                L.d(this.getClass(), ex.getMessage());
            }

            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {

                        @Override
                        public void onSuccess(ConsultStatus model) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            // Success reaches the fragment presenter with the parsed ConsultStatus
                            // under actionName.
                            homeFragmentPresenter.onCallback(actionName, model);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // As in the other consult calls, only actionName is reported on
                            // failure.
                            homeFragmentPresenter.onError(actionName);
                        }

                    }));
        }
    }

    /**
     * Fetches the shortlisted blogs, passing userId before scid to the service. There is no null
     * guard on the manager here: if getInstance() or getApiService() returns null, the chained
     * call throws NullPointerException synchronously on the caller's thread.
     */
    public void fetchShortlistedBlog(final String actionName, final ApiCallback apiCallback, String scid, String userId) {
        mDisposable.set(OAuthManager.getInstance().getApiService().fetchShortlistedBlog(userId, scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<BlogRetroModel>>() {

                    @Override
                    public void onSuccess(List<BlogRetroModel> response) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);

                        apiCallback.onCallback(actionName, response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));

    }

    /**
     * Passes scid, appid, units and the first two entries of latlong, index 0 then index 1, to
     * getWeatherDetail. latlong must have at least two elements: a shorter array throws
     * ArrayIndexOutOfBoundsException before any request, and entries past index 1 are ignored.
     * Example: {"10.5", "20.25"} sends "10.5" then "20.25".
     */
    public void fetchWeatherDetail(final String actionName, final ApiCallback apiCallback, String appid, String units, String[] latlong, String scid) {

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mWeatherDisposable.set(OAuthManager.getInstance().getApiService().getWeatherDetail(scid, appid, units, latlong[0], latlong[1])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WeatherModel>() {

                        @Override
                        public void onSuccess(WeatherModel response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // Errors carry actionName and the message, and the subscription lives
                            // in mWeatherDisposable alone.
                            apiCallback.onError(actionName,throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Sets only the like flag through the blogLikeCommentShortlist endpoint, sending doesLike "1"
     * or "0" and fixing isShortlisted at "-1"; favouriteBlog mirrors this for the shortlist flag.
     * Example: id 42 with blogLiked false gives blogId "42", isShortlisted "-1", doesLike "0". The
     * manager is not null-checked.
     */
    public void likeUnlikeBlog(final String actionName, final ApiCallback apiCallback, Integer id, boolean blogLiked, String scid) {

        JSONObject jsonObject = new JSONObject();

        try {

            // String.valueOf on an Integer yields its decimal text, and a null id becomes the text
            // "null" rather than throwing.
            jsonObject.put("blogId", String.valueOf(id));
            jsonObject.put("isShortlisted", "-1");
            if (blogLiked)
                jsonObject.put("doesLike", "1");
            else
                jsonObject.put("doesLike", "0");

        } catch (JSONException ex) {
            L.d(this.getClass(), ex.getMessage());
        }

        RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The raw ResponseBody is forwarded unparsed; the receiver reads it if needed.
        mDisposable.set(OAuthManager.getInstance().getApiService().blogLikeCommentShortlist(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody model) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, model);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));
    }

    /**
     * Sends isShortlisted "1" or "0" with doctorId absent and doesLike fixed at "-1", to the same
     * endpoint as likeUnlikeBlog. Example: id 42 with shortlistedBlog true gives blogId "42",
     * isShortlisted "1", doesLike "-1".
     */
    public void favouriteBlog(final String actionName, final ApiCallback apiCallback, Integer id, boolean shortlistedBlog, String scid) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("blogId", String.valueOf(id));
            if (shortlistedBlog)
                jsonObject.put("isShortlisted", "1");
            else
                jsonObject.put("isShortlisted", "0");
            jsonObject.put("doesLike", "-1");

        } catch (JSONException ex) {
            L.d(this.getClass(), ex.getMessage());
        }

        RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // This call writes mDeleteDisposable rather than mDisposable, so a like and a favourite in
        // flight together sit in different slots.
        mDeleteDisposable.set(OAuthManager.getInstance().getApiService().blogLikeCommentShortlist(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody model) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, model);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));
    }

    /**
     * Synchronously asks the platform Geocoder for up to five addresses near the point and returns
     * {postal code, locality} from the first address that has a postal code. It returns null if
     * the lookup throws IOException or the list is null or empty. If addresses come back but none
     * has a postal code, it returns a two-element array of nulls. The lookup blocks whichever
     * thread calls it.
     */
    public String[] getPostalCodeByCoordinates(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;

        // The default locale sets the language of the returned address fields, such as the
        // locality name.
        geocoder = new Geocoder(context, Locale.getDefault());
        String zipCode[] = new String[2];
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 5);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address address = null;
                    // Example: results [A without postal code, B with postal code P and locality
                    // L, C with postal code Q] return {P, L}; C is never read because of the
                    // break.
                    for (int i = 0; i < addresses.size(); i++) {
                        address = addresses.get(i);

                        if (address.getPostalCode() != null) {
                            zipCode[0] = address.getPostalCode();
                            // The locality is copied even if null; only the postal code decides
                            // which address is chosen.
                            zipCode[1] = address.getLocality();
                            L.d(this.getClass(), "Postal code: " + address.getPostalCode());

                            break;
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            L.d(this.getClass(), e.getMessage());
            // IOException from the lookup is logged and turned into a null return, the same as an
            // empty result.
            return null;
        }
        return zipCode;
    }

    /**
     * Requests the horoscope with zodiacName first and scid second and forwards the
     * HoroscopeModel. It writes mDeleteDisposable and has no manager null check, so the manager
     * and service must already exist.
     */
    public void getHoroscopeByName(final String actionName, final ApiCallback apiCallback, String scid, String zodiacName) {

        mDeleteDisposable.set(OAuthManager.getInstance().getApiService().getHoroscopeByName(zodiacName, scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<HoroscopeModel>() {

                    @Override
                    public void onSuccess(HoroscopeModel model) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, model);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));
    }

    /**
     * Takes the concrete HomePresenter rather than ApiCallback because failure goes to its
     * onMedicalRecordError with the message, while success goes through onCallback with the
     * ConsultDoctorModel. There is no manager null check here.
     */
    public void getConsultDoctorListData(final HomePresenter homePresenter, final String actionName, String scid) {

        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultDoctorList(scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ConsultDoctorModel>() {

                    @Override
                    public void onSuccess(ConsultDoctorModel consultDoctorModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        homePresenter.onCallback(actionName, consultDoctorModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        homePresenter.onMedicalRecordError(throwable.getMessage());
                    }

                }));
    }

    public void sendPushByUid(final String actionName, final ApiCallback apiCallback, String uid, String bannerUrl, String scid) {

        // uid and bannerUrl pass to the service unchanged with scid; the SendPushNotification
        // reply is forwarded, and this writes mDeleteDisposable.
        mDeleteDisposable.set(OAuthManager.getInstance().getApiService().sendPushNotification(scid, uid, bannerUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SendPushNotification>() {

                    @Override
                    public void onSuccess(SendPushNotification sendPushNotification) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, sendPushNotification);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));
    }

    /**
     * Loads the ClinicPermissionModel for scid; errors reach the callback with actionName and the
     * message.
     */
    public void getClinicPermissionByScid(final ApiCallback homePresenter, final String actionName, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getClinicPermissionByScid(scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ClinicPermissionModel>() {

                        @Override
                        public void onSuccess(ClinicPermissionModel clinicPermissionModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            homePresenter.onCallback(actionName, clinicPermissionModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            homePresenter.onError(actionName, throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Same flow as getClinicPermissionByScid but for BeautyTipsModel.
     */
    public void getBeautyTips(final ApiCallback homePresenter, final String actionName, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mBeautyTipsDisposable.set(OAuthManager.getInstance().getApiService().getBeautyTips(scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<BeautyTipsModel>() {

                        @Override
                        public void onSuccess(BeautyTipsModel beautyTipsModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            homePresenter.onCallback(actionName, beautyTipsModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            homePresenter.onError(actionName, throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * The default time zone is read before the manager check, and its id is sent with scid. The
     * returned Disposable is not kept in any field.
     */
    public void getWaterDrinkingSurvey(final ApiCallback apiCallback, final String actionName, String scid) {

        TimeZone tZ = TimeZone.getDefault();
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().getWaterDrinkingSurvey(scid, tZ.getID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<WaterDrinkSurveyModel>() {
                        @Override
                        public void onSuccess(WaterDrinkSurveyModel doctorReferralModel) {
                            // The model's getSuccess() value is logged at error level before the
                            // callback runs.
                            L.e(getClass() + actionName, doctorReferralModel.getSuccess() + "");
                            apiCallback.onCallback(actionName, doctorReferralModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(actionName, throwable.getMessage());
                        }

                    });
        }
    }

    /**
     * Posts the caller's params and forwards a List<SpecialCampModel>; errors carry actionName and
     * the message.
     */
    public void getSpecialPackageList(final String actionName, final ApiCallback apiCallback, Map<String, Object> params) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getSpecialPackageList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<SpecialCampModel>>() {

                        @Override
                        public void onSuccess(List<SpecialCampModel> response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);

                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The error log tag combines the class with actionName, and the
                            // message is concatenated with "" so a null message prints as "null".
                            L.e(getClass() + actionName, throwable.getMessage() + "");
                            apiCallback.onError(actionName, throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Posts type "current", index set to pageNo, nor fixed at "10", date from the current time
     * formatted by Utilities, and the device zone id. Example: pageNo 2 sends index 2 with nor
     * "10". The Disposable is not stored.
     */
    public void checkUserAppointments(final String actionName, final ApiCallback apiCallback, String scid,int pageNo) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("type", "current");
                // pageNo is written as a JSON number while nor is a JSON string, so the two
                // serialize differently.
                jsonParam.put("index", pageNo);
                jsonParam.put("nor", "10");
                // The clock is read once, when the request is built, so the date follows the
                // device clock at that moment.
                jsonParam.put("date", Utilities.getYYYY_MM_DD_Formate(System.currentTimeMillis()));
                jsonParam.put("tZ", TimeZone.getDefault().getID());
            } catch (JSONException ex) {
                L.i(this.getClass(), ex.getMessage());
                ex.printStackTrace();
            }
            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString());
            OAuthManager.getInstance().getApiService().getUserAppointments(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<AppointHistoryModel>() {
                        @Override
                        public void onSuccess(AppointHistoryModel appointHistoryModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, appointHistoryModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            // Only the message is forwarded on failure.
                            apiCallback.onError(throwable.getMessage());
                        }

                    });
        }
    }

    /**
     * Posts the referral code as the single key referralCode with the stored scid. A null code
     * makes put drop the key, so the body becomes "{}".
     */
    public void addUserReferralCode(final String actionName, final ApiCallback apiCallback, String code) {


        // getString defaults to "", which the next check maps to "1", so a missing and an empty
        // stored scid both end up as "1".
        String scid=SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        if(scid.equalsIgnoreCase("")){
            scid="1";
        }

        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("referralCode", code);
            } catch (JSONException ex) {
                L.i(this.getClass(), ex.getMessage());
                ex.printStackTrace();
            }
            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString());
            // The Disposable is not stored in any field, and the raw ResponseBody goes to the
            // callback.
            OAuthManager.getInstance().getApiService().addUserReferralCode(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody uploadImage) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, uploadImage);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(throwable.getMessage());
                        }

                    });
        }
    }

    /**
     * Sends scid, the current mColorType value and BeautyBuildConfig.APP_TYPE to
     * updateProfileDataSkinType. Because the colour comes from the shared property, set mColorType
     * first. The UploadImage reply is forwarded, and errors carry actionName.
     */
    public void updateProfileDataSkinType(final String actionName, final ApiCallback apiCallback, String scid) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().updateProfileDataSkinType(scid, mColorType.get(), BeautyBuildConfig.APP_TYPE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage uploadImage) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, uploadImage);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(actionName, throwable.getMessage());
                        }

                    });
        }
    }

    /**
     * Logs out with scid, the app type and the stored devicetoken, which is an empty string when
     * none is stored. There is no manager null check.
     */
    public void logout(final ApiCallback apiCallback, final String actionName, String scid) {

        String devicetoken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken","");
        mDisposable.set(OAuthManager.getInstance().getApiService().logout(scid, BeautyBuildConfig.APP_TYPE,devicetoken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage uploadImage) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, uploadImage);
                        // Cleared only after a successful logout and only after the callback has
                        // run, so code inside onCallback still sees the old value; a failed logout
                        // leaves the flag unchanged.
                        BaseActivity.checkAppVersion = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                }));

    }

    /**
     * Reads the stored USER_ID, which is empty when absent, and posts it as uId with scid. The
     * body is built before the manager check, so it is built even when no request is sent.
     */
    public void getCouponList(final String actionName, final ApiCallback apiCallback, String scid) {

        String patientID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID","");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uId", patientID);
        }
        catch (JSONException ex) {
            L.i(this.getClass(), ex.getMessage());
            ex.printStackTrace();
        }
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString());
            OAuthManager.getInstance().getApiService().getCouponList(scid,jsonParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<CouponModel>() {

                        @Override
                        public void onSuccess(CouponModel couponModel) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, couponModel);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The callback is told of the failure before the log line is written,
                            // and the log uses debug level.
                            apiCallback.onError(throwable.getMessage());
                            L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        }

                    });
        }
    }

    public void getBlogDetail(final String id, String scid) {

        mDisposable.set(OAuthManager.getInstance().getApiService().getBlogDetail(id,scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BlogDetailRetroModel>() {

                    @Override
                    public void onSuccess(BlogDetailRetroModel model) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                }));

    }

    /**
     * Loads recommended articles for id, using the same activity-overload guard as
     * fetchBlogCategories and sharing mCateDisposable with it.
     */
    public void getRecommendedArticles(final BaseActivity activity, final String actionName, final ApiCallback apiCallback, String id) {
        if (OAuthManager.getInstance(activity) != null && OAuthManager.getInstance().getApiService() != null) {
            mCateDisposable.set(OAuthManager.getInstance().getApiService().getRecommendedArticles(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<RecArticleRetroModel>() {

                        @Override
                        public void onSuccess(RecArticleRetroModel response) {
                            L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                            apiCallback.onCallback(actionName, response);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                            apiCallback.onError(actionName, throwable.getMessage());
                        }

                    }));
        }
    }

    /**
     * Loads the CASetting for scid with no manager check and no stored Disposable; errors carry
     * actionName and the message.
     */
    public void getClinicAppointmentSetting(final String actionName, final ApiCallback apiCallback, String scid) {
        OAuthManager.getInstance().getApiService().getClinicAppointmentSetting(scid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CASetting>() {
                    @Override
                    public void onSuccess(CASetting clinicPermissionModel) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, clinicPermissionModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(actionName, throwable.getMessage());
                    }

                });
    }

    /**
     * Reads scid with "1" as the default for a missing key. Unlike addUserReferralCode, a stored
     * empty string is kept as is. The raw ResponseBody is forwarded without logging.
     */
    public void getHomeScreenBannerByScid(final ApiCallback apiCallback, final String actionName) {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","1");
            JSONObject jsonParam = new JSONObject();

            // No keys are ever added to jsonParam, so the body is always "{}".
            RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toString());
            OAuthManager.getInstance().getApiService().getHomeScreenBannerByScid(scid, jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            apiCallback.onCallback(actionName, responseBody);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Failures carry actionName and the message, and nothing is logged
                            // here.
                            apiCallback.onError(actionName, throwable.getMessage());
                        }

                    });
        }
    }

    /**
     * Serializes the caller's JSONObject as the body, so body must be non-null: toString() on null
     * throws before any request. The reply stays a Gson JsonObject for the caller to read, and
     * errors pass only the message.
     */
    public void getEnhanceProductByCategory(final ApiCallback apiCallback, final String actionName, String scid, JSONObject body) {

        RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        OAuthManager.getInstance().getApiService().getEnhanceProductByCategory(scid, jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, jsonObject);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The failure is logged at debug level, unlike the error-level logs used
                        // by most other methods.
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                });
    }

    /**
     * Same flow as getEnhanceProductByCategory but posted to addToCart with the caller's body and
     * scid. There is no manager check and no stored Disposable.
     */
    public void addToCart(final ApiCallback apiCallback, final String actionName, String scid, JSONObject body) {

        RequestBody jsonParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        OAuthManager.getInstance().getApiService().addToCart(scid, jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, jsonObject);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + actionName + throwable.getMessage());
                        apiCallback.onError(throwable.getMessage());
                    }

                });
    }

}
