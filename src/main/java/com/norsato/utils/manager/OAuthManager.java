/*
 * Builds Retrofit clients for the server and runs the login, sign-up and user-exists requests,
 * turning each server reply into a CompletableEmitter signal and stored session data in secure
 * preferences. One shared instance holds mutable state: the current Retrofit, the public
 * apiInterface proxy, and the template and active calls that cancelCurrentCall stops. login and
 * userExist send through whatever apiInterface holds, so initClient, getApiService or
 * getApiServiceQuickMeasure must have built it first. The sign-up methods build their own default
 * client before sending. On an accepted reply the user data is written to preferences, the
 * response is posted on EventBus and the emitter completes.
 */
package com.norsato.utils.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.AuthenticationCode;
import com.norsato.components.model.login.Allclinic;
import com.norsato.components.model.login.LastClinicInfo;
import com.norsato.components.model.login.UserLoginModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.DeviceUtils;
import com.norsato.utils.L;
import com.norsato.utils.OkHttpHelper;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class to manage OAuth
 *
 * The OAuth class does define the OAuth access to the server.
 */
public class OAuthManager implements ObservableOnSubscribe<AuthenticationCode> {

    /**
     * Log tag prefix taken from the runtime class name, so log lines read "OAuthManager - Login"
     * and similar.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The single shared instance. Whichever factory method runs first creates it, and the context
     * arguments of all later factory calls are ignored.
     */
    private static OAuthManager instance;

    /**
     * Static so that the no-argument getInstance can build the instance later with the last
     * context the constructor received. The callbacks also use it for toasts and string resources.
     */
    private static Context mContext;

    /**
     * Main Retrofit, replaced by initClient, createApiInterFace and getApiServiceQuickMeasure.
     * createLoginClient and getTokenApiService build local Retrofit objects and leave this field
     * unchanged.
     */
    Retrofit mRetrofit;

    /**
     * Replaced with a fresh CallbackApi each time the main client is rebuilt, which drops any
     * pending callback type and parameter list.
     */
    CallbackApi mCallbackApi;

    /**
     * Shared service proxy. The last builder decides where it points: SERVER_URL after initClient,
     * createApiInterFace or createLoginClient, and SERVER_URL_PORT after
     * getApiServiceQuickMeasure. login and userExist send through it as it stands.
     */
    public ApiInterface apiInterface;

    //Profile image part for registration with media
    private MultipartBody.Part body;

    /**
     * Cached Base64 form of the device MAC address. getState fills it on first use.
     */
    private String state;

    /**
     * Call created for the latest login, sign-up or exists request. It serves as a template: only
     * clones of it are enqueued, and the object itself is only cancelled.
     */
    private Call mRetrofitCall;

    /**
     * Clone of the most recent request that was actually enqueued, kept for cancelCurrentCall.
     */
    private Call mActiveCall;

    /**
     * Static flag set when getApiServiceQuickMeasure has pointed apiInterface at the port URL.
     * getApiService reads it to switch back to the default client, and createApiInterFace clears
     * it.
     */
    public static boolean isHitapi = false;

    public static boolean isPaymentPost = false;

    /**
     * Call callbacks (login, sign-up, userExist) touch views, so they are delivered on the main
     * thread, as Retrofit does on Android by default.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    // constructor
    private OAuthManager(Context context) {
        // Writes the static context, so it changes only when a new instance is actually created.
        mContext = context;
    }

    /**
     * Get the OAuthManager instance.
     *
     * @return the existing instance or initialize a new instance.
     * Model: Singleton
     */
    public static OAuthManager createInstance(Context context) {
        // Lazy creation with no locking. If an instance already exists, the given context is not
        // stored.
        if (instance == null) {
            instance = new OAuthManager(context);
        }
        return instance;
    }

    /**
     * Builds the instance with the stored static context. That context is null if no
     * context-taking factory has run yet.
     */
    public static OAuthManager getInstance() {
        if (instance == null) {
            instance = new OAuthManager(mContext);
        }
        return instance;
    }

    /**
     * Same lazy creation as createInstance. The context is used only when no instance exists yet.
     */
    public static OAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OAuthManager(context);
        }
        return instance;
    }


    /**
     * Full request and response bodies are logged only when the application context exists and its
     * ApplicationInfo flags include FLAG_DEBUGGABLE. For example, flags with that bit set give
     * BODY, and in every other case nothing is logged.
     */
    private static HttpLoggingInterceptor.Level httpLogLevel() {
        if (BeautyApplication.getContext() != null
                && (BeautyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return HttpLoggingInterceptor.Level.BODY;
        }
        return HttpLoggingInterceptor.Level.NONE;
    }

    /**
     * Sets up the default client: the authorization interceptor with false, then logging, a 180 s
     * read timeout, a 60 s connect timeout, SERVER_URL, the Gson converter and the RxJava2
     * adapter. The authorization interceptor is added before logging, so the logged request
     * already carries whatever headers that interceptor adds.
     */
    public void initClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(httpLogLevel());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpHelper.addAuthorizationInterceptor(builder, false);
        builder.addInterceptor(logging);
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(BeautyBuildConfig.SERVER_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();

        // The previous callback holder is dropped so that no callback type or parameters from the
        // old client survive the rebuild.
        mCallbackApi = null;
        mCallbackApi = new CallbackApi();

        apiInterface = mRetrofit.create(ApiInterface.class);
    }

    /**
     * Rebuilds the default client in two cases: the port client is active (isHitapi), or no proxy
     * exists yet. Otherwise it returns the cached proxy. For example, right after
     * getApiServiceQuickMeasure the next call rebuilds it for SERVER_URL and clears the flag, and
     * the call after that returns that cached proxy. An exception during the rebuild is only
     * printed, and the current field value is returned.
     */
    public ApiInterface getApiService() {

        try {
            if (isHitapi && apiInterface != null) {
                createApiInterFace();
            } else if (apiInterface == null) {
                createApiInterFace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiInterface;
    }

    /**
     * Always rebuilds, pointing the shared proxy at SERVER_URL_PORT with the authorization
     * interceptor flag set to true. Because the shared field changes, later login and userExist
     * calls also go to the port URL until getApiService or initClient switch back. Any pending
     * login or sign-up call is cancelled first.
     */
    public ApiInterface getApiServiceQuickMeasure() {

        try {

            cancelCurrentCall();
            // Cleared before the rebuild, so if building throws the method returns null rather
            // than the previous proxy.
            apiInterface = null;

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(httpLogLevel());

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpHelper.addAuthorizationInterceptor(builder, true);
            builder.addInterceptor(logging);
            builder.readTimeout(180, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);

            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BeautyBuildConfig.SERVER_URL_PORT)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();

            mCallbackApi = null;
            mCallbackApi = new CallbackApi();

            apiInterface = mRetrofit.create(ApiInterface.class);

            // Records the switch so the next getApiService call restores the default client.
            isHitapi = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiInterface;
    }

    /**
     * Builds a new, independent client with the token authorization interceptor and SERVER_URL on
     * each call. It touches none of mRetrofit, apiInterface or isHitapi, so callers get a separate
     * proxy every time.
     */
    public ApiInterface getTokenApiService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(httpLogLevel());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpHelper.addAuthorizationInterceptorToken(builder);
        builder.addInterceptor(logging);
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BeautyBuildConfig.SERVER_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();

        return retrofit.create(ApiInterface.class);
    }

    /**
     * Same configuration as initClient, used by getApiService. It also resets isHitapi, so further
     * getApiService calls reuse this proxy.
     */
    private void createApiInterFace() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(httpLogLevel());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpHelper.addAuthorizationInterceptor(builder, false);
        builder.addInterceptor(logging);
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(BeautyBuildConfig.SERVER_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();

        mCallbackApi = null;
        mCallbackApi = new CallbackApi();

        apiInterface = mRetrofit.create(ApiInterface.class);
        // Cleared last, so the flag is reset only once the default proxy is in place.
        isHitapi = false;
    }

    /**
     * Starts one login request and reports through the emitter. When BaseActivity.isLoginFrom is
     * set it sends updateScid with the stored user id, role id and campaign id, and no password.
     * Otherwise it sends doLogin with the password. apiInterface must already be built by one of
     * the client methods.
     */
    public void login(final CompletableEmitter e, String userName, String password) {

        try {

            // Cancels the previous request first. Its callback then receives onFailure, so two
            // replies cannot both store session data.
            cancelCurrentCall();


            //Device Token
            String deviceTokens = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            String scids = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

            // A stored device token takes priority. Otherwise the Firebase token is used, which
            // can be null until Firebase has issued one; the check below then ends with "Token
            // created Failed ".
            if (deviceTokens == null || deviceTokens.equalsIgnoreCase("")) {
                deviceTokens = FirebaseInstanceId.getInstance().getToken();
            }

            // Dermatologist builds fall back to "1" when no scid is stored. Other builds send the
            // stored scid only for the isLoginFrom path and an empty string otherwise. For
            // example, a stored "12" with isLoginFrom false is sent as "".
            if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                if (scids == null || scids.equalsIgnoreCase("")) {
                    scids = "1";
                }
                L.d(TAG + " - Login", "Scid: " + scids);
            } else {
                if (BaseActivity.isLoginFrom) {
                } else {
                    scids = "";
                }
            }

            // Without a usable device token no request is sent, and the emitter gets an error from
            // the else branch.
            if (deviceTokens != null && !deviceTokens.equalsIgnoreCase("")) {
                L.d(TAG + " - Login", "Device Token: " + deviceTokens);

                if (BaseActivity.isLoginFrom) {


                    String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");

                    String roleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");

                    String campaignId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("campaignId", "");

                    mRetrofitCall = apiInterface.updateScid(scids, userId,
                            "CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            userName,
                            roleId,
                            deviceTokens,
                            "android",
                            BeautyBuildConfig.APP_TYPE,
                            campaignId);
                } else {

                    mRetrofitCall = apiInterface.doLogin(scids, "CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER",
                            userName, password, deviceTokens,
                            "android",
                            BeautyBuildConfig.APP_TYPE);
                }

                // A Retrofit Call can run only once. Enqueueing a clone keeps the template
                // unexecuted, and the clone is recorded so cancelCurrentCall can stop it.
                Call<UserLoginModel> call = mRetrofitCall.clone();
                mActiveCall = call;
                call.enqueue(new Callback<UserLoginModel>() {
                    @Override
                    public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {

                        // A reply counts as a login only if it passes four checks in order: HTTP
                        // 2xx, body success equal to "true" ignoring case, a non-empty access
                        // token and user UUID, and handleResponse returning true after storing the
                        // data.
                        if (response.isSuccessful()) {
                            if (e != null) {
                                try {
                                    UserLoginModel loginModel = response.body();
                                    if (loginModel != null) {
                                        if (loginModel.getSuccess() != null && loginModel.getSuccess().equalsIgnoreCase("true")) {
                                            L.d(TAG, loginModel.getSuccess());

                                            // When success is "true", the nested response and its
                                            // user are dereferenced directly. If either is null,
                                            // the exception is caught below and emitted as an
                                            // error.
                                            com.norsato.components.model.login.Response res = loginModel.getResponse();
                                            if (res.getAccessToken() != null && !res.getAccessToken().isEmpty()) {

                                                if (res.getUser().getUuid() != null && !res.getUser().getUuid().isEmpty()) {

                                                    boolean success = handleResponse(res);

                                                    L.d(TAG, "Normal login response handle: " + success);

                                                    // The response is posted on EventBus before
                                                    // onComplete, so EventBus subscribers receive the
                                                    // session data in the same callback that completes
                                                    // the emitter.
                                                    if (success) {
                                                        EventBus.getDefault().post(res);
                                                        e.onComplete();
                                                    } else {
                                                        // The toast can be shown directly because Retrofit
                                                        // delivers this callback on the main thread. The
                                                        // emitter still gets an error afterwards.
                                                        if (mContext != null) {
                                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.str_server_pls_try_again), Toast.LENGTH_LONG).show();
                                                        } else {
                                                            L.d(TAG, "Context : " + mContext);
                                                        }
                                                        e.onError(new Throwable("Login response could not be stored"));
                                                    }

                                                } else {
                                                    // A missing UUID gives the localized no_record_found
                                                    // message on the isLoginFrom path and a fixed text
                                                    // message otherwise. The same pair is used below for
                                                    // a missing access token.
                                                    if (BaseActivity.isLoginFrom) {
                                                        e.onError(new Throwable(mContext.getResources().getString(R.string.no_record_found)));
                                                    } else {
                                                        e.onError(new Throwable("Access Token or UUID is null 8888"));
                                                    }
                                                }

                                            } else {
                                                if (BaseActivity.isLoginFrom) {
                                                    e.onError(new Throwable(mContext.getResources().getString(R.string.no_record_found)));
                                                } else {
                                                    e.onError(new Throwable("Access Token or UUID is null 8888"));
                                                }
                                            }
                                        } else {
                                            L.d(TAG, "Server Response : " + loginModel.getSuccess());

                                            // When the body carries response code "204", the error
                                            // message is exactly "204", so subscribers can tell it
                                            // apart. Any other refusal passes on the server's
                                            // description text.
                                            if (loginModel.getResponseCode().equalsIgnoreCase("204")) {
                                                e.onError(new Throwable(loginModel.getResponseCode()));
                                            } else {
                                                com.norsato.components.model.login.Response rs = loginModel.getResponse();
                                                e.onError(new Throwable(rs.getDescription()));
                                            }
                                        }
                                    } else {
                                        L.d(TAG, "UserLoginModel is null");
                                    }
                                } catch (Exception eb) {
                                    e.onError(new Throwable(eb.getMessage()));
                                    eb.printStackTrace();
                                }
                            }
                        } else {
                            if (e != null) {

                                try {
                                    // A non-2xx response passes the raw error body text on as the
                                    // message. If reading that body fails, the read error is emitted.
                                    e.onError(new Throwable(response.errorBody().string()));
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    e.onError(ex);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginModel> call, Throwable t) {
                        if (e != null) {
                            e.onError(t);
                        }
                    }
                });
            } else {
                // No device token was found in preferences or from Firebase, so the login fails
                // before any request is made.
                if (e != null) {
                    e.onError(new Throwable("Token created Failed "));
                }
                L.d(TAG + " - Login", "Device Token: " + deviceTokens);
            }
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Builds a default SERVER_URL client with the same settings as initClient, but replaces only
     * apiInterface. mRetrofit, mCallbackApi and isHitapi keep their values. The sign-up methods
     * call it so they always target SERVER_URL, even after the port client was installed.
     */
    private void createLoginClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(httpLogLevel());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpHelper.addAuthorizationInterceptor(builder, false);
        builder.addInterceptor(logging);
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BeautyBuildConfig.SERVER_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        this.apiInterface = retrofit.create(ApiInterface.class);
    }


    /**
     * Cancels both the template call and its enqueued clone, and does nothing if neither exists.
     * Cancelling the enqueued clone makes its callback receive onFailure.
     */
    public void cancelCurrentCall() {
        if (mRetrofitCall != null) {
            mRetrofitCall.cancel();
            L.d("OauthReq ", "OAuthManager cancelCurrentCall() | ongoing service call was canceled!");
        }
        if (mActiveCall != null) {
            mActiveCall.cancel();
        }
    }

    /**
     * Method helper to encode the state string.
     *
     * @param state
     * @return base64 string
     */

    private String createRandomString(String state) {
        // Base64-encodes the string's bytes in the platform default charset, with NO_WRAP so the
        // result has no line breaks. The output depends only on the input, for example "ab" gives
        // "YWI=".
        return Base64.encodeToString(state.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Computed at most once while the result is non-empty. TextUtils.isEmpty treats both null and
     * "" as unset, so an empty encoding would be recomputed on every call.
     */
    public String getState() {
        if (TextUtils.isEmpty(state)) {
            String macAddress = DeviceUtils.getDeviceMacAddress(BeautyApplication.getContext());
            state = createRandomString(macAddress);
        }

        return state;
    }

    /**
     * Holds one pending callback type and a private copy of its parameters. makeCallBack must run
     * before executeCallBack, because executeCallBack clears the list without a null check and
     * then sets it to null.
     */
    class CallbackApi {
        protected int CURRENT_CALLBACK;
        protected final int CALLBACK_REGISRATION = 100;
        protected final int DEFAULT = 107;

        protected List<Object> mParamList;

        void makeCallBack(int CurrentCallback, List<Object> mParamsList) {
            // The old list is this holder's own copy, so clearing it affects no caller's list.
            if (this.mParamList != null) {
                this.mParamList.clear();
            }

            CURRENT_CALLBACK = CurrentCallback;
            // Copied so later changes to the caller's list do not show here. A null argument makes
            // the ArrayList constructor throw.
            this.mParamList = new ArrayList<>(mParamsList);
        }

        /**
         * Resets to the empty state: callback type 0 and no list. A second call before the next
         * makeCallBack fails on the null list.
         */
        void executeCallBack() {
            mParamList.clear();
            CURRENT_CALLBACK = 0;
            mParamList = null;
        }

    }

    /**
     * Method will create an account
     */
    public void createAccount(final CompletableEmitter emitter, String mccode, String user_fname,
                              String user_lname, String dob, String user_age, String user_password,
                              String user_gender, String user_email, String user_name,
                              String user_profile_pic_path, Integer user_colortype,
                              String user_living_enviroments, String user_city) {

        // Registers an account with or without a profile picture and reports through the emitter.
        // It cancels any pending request and installs a fresh default client before building the
        // request. An empty scid becomes "1" here for every build type, unlike in login.
        cancelCurrentCall();
        // Replaces apiInterface with a SERVER_URL proxy, so registration never goes through the
        // port client.
        createLoginClient();

        try {
            //Scid
            String scids = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

            if (scids == null || scids.equalsIgnoreCase("")) {
                scids = "1";
            }

            L.d(TAG + " - Register", "Scid: " + scids);

            //Device Token
            String deviceTokens = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            if (deviceTokens == null || deviceTokens.equalsIgnoreCase("")) {
                deviceTokens = FirebaseInstanceId.getInstance().getToken();
            }
            // Without a device token no registration is sent, and the emitter receives "Token
            // created Failed ".
            if (deviceTokens != null && !deviceTokens.equalsIgnoreCase("")) {
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);

                if (user_profile_pic_path != null && !user_profile_pic_path.isEmpty()) {
                    File imageFile = new File(user_profile_pic_path);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
                    body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestBody);

                    mRetrofitCall = apiInterface.registerUserWithMedia(
                            scids,
                            user_email,
                            user_name,
                            user_age,
                            mccode,
                            user_lname,
                            user_gender,
                            "Android",
                            user_fname,
                            user_password,
                            "end_user",
                            dob,
                            user_colortype,
                            user_living_enviroments,
                            "CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            mccode,
                            deviceTokens,
                            "android",
                            BeautyBuildConfig.APP_TYPE,
                            user_city,
                            body);

                    Call<UserLoginModel> call = mRetrofitCall.clone();
                    mActiveCall = call;
                    call.enqueue(new Callback<UserLoginModel>() {
                        @Override
                        public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {

                            try {
                                Log.d("res", response.errorBody().string());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The HTTP status is read so that a refusal is reported as "Token
                            // created Failed " followed by the code, for example "Token created
                            // Failed 409".
                            int statusCode = response.code();

                            // Successful replies go through handleApiResponse, which stores the
                            // session data and completes or fails the emitter.
                            if (response.isSuccessful()) {
                                if (emitter != null) {
                                    try {

                                        handleApiResponse(response, emitter);

                                    } catch (Exception e) {
                                        L.d(TAG, e.getMessage());
                                        emitter.onError(new Throwable(e.getMessage()));
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (emitter != null) {
                                    L.d(TAG, "Token created Failed " + statusCode);
                                    emitter.onError(new Throwable("Token created Failed " + statusCode));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UserLoginModel> call, Throwable t) {
                            if (emitter != null) {
                                L.d(TAG, t.getMessage());
                                emitter.onError(t);
                            }
                        }
                    });
                } else {
                    // Same fields in the same order as the media variant, without the file part.
                    mRetrofitCall = apiInterface.registerUserWithOutMedia(
                            scids,
                            user_email,
                            user_name,
                            user_age,
                            mccode,
                            user_lname,
                            user_gender,
                            "Android",
                            user_fname,
                            user_password,
                            "end_user",
                            dob,
                            user_colortype,
                            user_living_enviroments,
                            "CLIENT_ID_PLACEHOLDER",
                            "CLIENT_SECRET_PLACEHOLDER",
                            mccode,
                            deviceTokens,
                            "android",
                            BeautyBuildConfig.APP_TYPE,
                            user_city);

                    Call<UserLoginModel> call = mRetrofitCall.clone();
                    mActiveCall = call;
                    call.enqueue(new Callback<UserLoginModel>() {
                        @Override
                        public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {

                            try {
                                Log.d("res", response.errorBody().string());
                            } catch (Exception ex) {

                            }

                            int statusCode = response.code();

                            if (response.isSuccessful()) {
                                if (emitter != null) {
                                    try {
                                        handleApiResponse(response, emitter);
                                    } catch (Exception e) {
                                        L.d(TAG, e.getMessage());
                                        emitter.onError(new Throwable(e.getMessage()));
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Non-2xx replies produce the same status-code message as the
                                // media branch.
                                try {
                                    if (emitter != null) {
                                        L.d(TAG, "Token created Failed " + statusCode);
                                        emitter.onError(new Throwable("Token created Failed " + statusCode));
                                    }
                                } catch (Exception e) {
                                    L.d(TAG, e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UserLoginModel> call, Throwable t) {
                            if (emitter != null) {
                                L.d(TAG, t.getMessage());
                                emitter.onError(t);
                            }
                        }
                    });
                }
            } else {
                if (emitter != null) {
                    emitter.onError(new Throwable("Token created Failed "));
                }
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);
            }
        } catch (Exception ex) {

            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Registers a user from a social account by sending one JSON body, with the scid as a separate
     * argument, to clinicSocialRegister. The flow is the same as signUpUser, plus the stored
     * social login type and the social id. The caller supplies the client id and secret.
     */
    public void signUpSocialUser(final CompletableEmitter emitter, String mccode, String user_fname,
                                 String user_lname, String dob, String user_age, String user_password,
                                 String user_gender, String user_email, String user_name,
                                 String client_id, String client_secret, String referralCode,
                                 String socialId) {
        cancelCurrentCall();
        // The shared proxy is replaced with a SERVER_URL client before the request is created, so
        // this sign-up does not follow a port-client switch.
        createLoginClient();
        try {
            String scids = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

            if (scids == null || scids.equalsIgnoreCase("")) {
                scids = "1";
            }

            L.d(TAG + " - Register", "Scid: " + scids);

            //Device Token
            String deviceTokens = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            if (deviceTokens == null || deviceTokens.equalsIgnoreCase("")) {
                deviceTokens = FirebaseInstanceId.getInstance().getToken();
            }

            if (deviceTokens != null && !deviceTokens.equalsIgnoreCase("")) {
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);

                //Social Login Type
                String loginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", "facebook");
                // The type defaults to "facebook" when nothing is stored and is always lowercased,
                // for example "Google" becomes "google".
                loginType = loginType.toLowerCase();
                // With org.json, putting a null value removes the key, so any null argument is
                // simply left out of the JSON sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ccode", mccode);
                    jsonObject.put("fName", user_fname);
                    jsonObject.put("lName", user_lname);
                    jsonObject.put("dob", dob);
                    jsonObject.put("age", user_age);
                    jsonObject.put("password", user_password);
                    jsonObject.put("gender", user_gender);
                    jsonObject.put("email", user_email);
                    jsonObject.put("username", user_name);
                    jsonObject.put("client_id", client_id);
                    jsonObject.put("client_secret", client_secret);
                    jsonObject.put("referralCode", referralCode);
                    jsonObject.put("devicetoken", deviceTokens);
                    jsonObject.put("loginType", loginType);
                    jsonObject.put("socialId", socialId);
                    jsonObject.put("devicetype", "android");
                    jsonObject.put("appType", BeautyBuildConfig.APP_TYPE);

                } catch (JSONException e) {
                    L.i(getClass(), e.getMessage());
                    e.printStackTrace();
                }

                // The JSON is sent as a UTF-8 application/json body.
                RequestBody bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                mRetrofitCall = apiInterface.clinicSocialRegister(scids, bodyRequest);

                // Clone-and-record, as in login, so cancelCurrentCall can stop this request.
                Call<UserLoginModel> call = mRetrofitCall.clone();
                mActiveCall = call;
                call.enqueue(new Callback<UserLoginModel>() {
                    @Override
                    public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {

                        try {
                            Log.d("res", response.errorBody().string());
                        } catch (Exception ex) {

                        }

                        int statusCode = response.code();

                        // Replies are handled as in createAccount: a success goes through
                        // handleApiResponse, and a refusal reports the HTTP status code.
                        if (response.isSuccessful()) {
                            if (emitter != null) {
                                try {
                                    handleApiResponse(response, emitter);
                                } catch (Exception e) {
                                    L.d(TAG, e.getMessage());
                                    emitter.onError(new Throwable(e.getMessage()));
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (emitter != null) {
                                    L.d(TAG, "Token created Failed " + statusCode);
                                    emitter.onError(new Throwable("Token created Failed " + statusCode));
                                }
                            } catch (Exception e) {
                                L.d(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginModel> call, Throwable t) {
                        if (emitter != null) {
                            L.d(TAG, t.getMessage());
                            emitter.onError(t);
                        }
                    }
                });
            } else {
                if (emitter != null) {
                    emitter.onError(new Throwable("Token created Failed "));
                }
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);
            }
        } catch (Exception ex) {

            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Registers a user with a JSON body sent to signUpUser. The body has the same fields as the
     * social variant but no login type or social id. Any pending request is cancelled and the
     * default client is installed first.
     */
    public void signUpUser(final CompletableEmitter emitter, String mccode, String user_fname,
                           String user_lname, String dob, String user_age, String user_password,
                           String user_gender, String user_email, String user_name,
                           String client_id, String client_secret, String referralCode) {
        cancelCurrentCall();
        createLoginClient();
        try {

            //Scid
            String scids = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

            if (scids == null || scids.equalsIgnoreCase("")) {
                scids = "1";
            }

            L.d(TAG + " - Register", "Scid: " + scids);

            //Device Token
            String deviceTokens = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

            if (deviceTokens == null || deviceTokens.equalsIgnoreCase("")) {
                deviceTokens = FirebaseInstanceId.getInstance().getToken();
            }
            // Only the token gate decides whether a request is sent, and its failure message
            // matches the other sign-up methods.
            if (deviceTokens != null && !deviceTokens.equalsIgnoreCase("")) {
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ccode", mccode);
                    jsonObject.put("fName", user_fname);
                    jsonObject.put("lName", user_lname);
                    jsonObject.put("dob", dob);
                    jsonObject.put("age", user_age);
                    jsonObject.put("password", user_password);
                    jsonObject.put("gender", user_gender);
                    jsonObject.put("email", user_email);
                    jsonObject.put("username", user_name);
                    jsonObject.put("client_id", client_id);
                    jsonObject.put("client_secret", client_secret);
                    jsonObject.put("referralCode", referralCode);
                    jsonObject.put("devicetoken", deviceTokens);
                    jsonObject.put("devicetype", "android");
                    jsonObject.put("appType", BeautyBuildConfig.APP_TYPE);
                } catch (JSONException e) {
                    L.i(getClass(), e.getMessage());
                    e.printStackTrace();
                }

                // The scid goes as its own argument next to the JSON body, as in the social
                // variant.
                RequestBody bodyRequest = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                mRetrofitCall = apiInterface.signUpUser(scids, bodyRequest);

                Call<UserLoginModel> call = mRetrofitCall.clone();
                mActiveCall = call;
                call.enqueue(new Callback<UserLoginModel>() {
                    @Override
                    public void onResponse(Call<UserLoginModel> call, Response<UserLoginModel> response) {

                        try {
                            Log.d("res", response.errorBody().string());
                        } catch (Exception ex) {

                        }

                        int statusCode = response.code();

                        // Same outcome handling as the other sign-ups, so subscribers see one set
                        // of error messages for all three.
                        if (response.isSuccessful()) {
                            if (emitter != null) {
                                try {
                                    handleApiResponse(response, emitter);
                                } catch (Exception e) {
                                    L.d(TAG, e.getMessage());
                                    emitter.onError(new Throwable(e.getMessage()));
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (emitter != null) {
                                    L.d(TAG, "Token created Failed " + statusCode);
                                    emitter.onError(new Throwable("Token created Failed " + statusCode));
                                }
                            } catch (Exception e) {
                                L.d(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginModel> call, Throwable t) {
                        if (emitter != null) {
                            L.d(TAG, t.getMessage());
                            emitter.onError(t);
                        }
                    }
                });
            } else {
                if (emitter != null) {
                    emitter.onError(new Throwable("Token created Failed "));
                }
                L.d(TAG + " - Register", "Device Token: " + deviceTokens);
            }
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Turns a sign-up reply into an emitter signal for all three sign-up methods. It matches
     * login's checks, except that any refusal passes the server description with no "204" special
     * case. Data is stored through handleResponseRes rather than handleResponse.
     */
    private void handleApiResponse(Response<UserLoginModel> response, CompletableEmitter emitter) {
        UserLoginModel loginModel = response.body();

        if (loginModel != null) {
            if (loginModel.getSuccess() != null && loginModel.getSuccess().equalsIgnoreCase("true")) {
                L.d(TAG, loginModel.getSuccess());

                com.norsato.components.model.login.Response res = loginModel.getResponse();
                // The access token and user UUID are checked in one condition here, so either
                // missing value gives the same fixed error text.
                if (res.getAccessToken() != null
                        && !res.getAccessToken().isEmpty()
                        && res.getUser().getUuid() != null
                        && !res.getUser().getUuid().isEmpty()) {

                    boolean success = handleResponseRes(res);
                    L.d(TAG, "SignUp response handle: " + success);

                    // As in login, the response is posted on EventBus before the emitter
                    // completes.
                    if (success) {
                        EventBus.getDefault().post(res);
                        emitter.onComplete();
                    } else {
                        if (mContext != null) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.str_server_pls_try_again), Toast.LENGTH_LONG).show();
                        } else {
                            L.d(TAG, "Context : " + mContext);
                        }
                        emitter.onError(new Throwable("SignUp response could not be stored"));
                    }
                } else {
                    L.d(TAG, "failure");
                    emitter.onError(new Throwable("Access Token or UUID is null 8888"));
                }
            } else {
                // A reply whose success is not "true" fails with the server's description. If the
                // nested response is null, the resulting exception is caught by the sign-up
                // callback.
                L.d(TAG, "Server Response : " + loginModel.getSuccess());
                com.norsato.components.model.login.Response resd = loginModel.getResponse();
                emitter.onError(new Throwable(resd.getDescription()));
            }
        } else {
            L.d(TAG, "Sign Up UserLoginModel is null");
        }
    }

    /**
     * Writes the role first and reads it back as strings. Everything else is stored only if the
     * pair matches role id "4" with "END_USER" or role id "5" with "DOCTOR", ignoring case.
     * Optional fields are written only when present, so values from an earlier session stay when
     * the server omits them. Returns true only after all writes succeed.
     */
    private boolean handleResponseRes(com.norsato.components.model.login.Response res) {

        try {
            // These two keys are written before the role check, so they keep the server's values
            // even when the method returns false.
            SecurePreferencesManager.getInstance().putString("USER_ROLE_ID", res.getUser().getRole().getRoleId().toString());
            SecurePreferencesManager.getInstance().putString("ROLE", res.getUser().getRole().getName());

            // Read back so the comparison uses the stored text. For example, a role id Integer 4
            // is stored as "4" and a name "end_user" matches "END_USER".
            String userRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
            if ((userRoleId != null && userRole != null) && (userRoleId.equalsIgnoreCase("4") && userRole.equalsIgnoreCase("END_USER"))
                    || (userRoleId.equalsIgnoreCase("5") && userRole.equalsIgnoreCase("DOCTOR"))) {
                L.d(TAG, "User RoleId " + userRoleId + " and User Role : " + userRole);

                SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
                SecurePreferencesManager.getInstance().putString("email", res.getUser().getEmail());
                SecurePreferencesManager.getInstance().putString("USER_ID", String.valueOf(res.getUser().getUserId()));
                SecurePreferencesManager.getInstance().putString("USER_UUID", res.getUser().getUuid());
                SecurePreferencesManager.getInstance().putString("acc_token", res.getAccessToken());
                SecurePreferencesManager.getInstance().putString("REFRESH_TOKEN", res.getRefresh_token());
                SecurePreferencesManager.getInstance().putString("referralCode", res.getUser().getUniqueCode());
                SecurePreferencesManager.getInstance().putString("clinicType", res.getUser().getClinicType());
                SecurePreferencesManager.getInstance().putString("specializationType", res.getUser().getSpecializationType());

                // Set before the optional fields. If one of them throws, the method returns false,
                // but this flag and the earlier keys stay written.
                SecurePreferencesManager.getInstance().putBoolean("IS_LOGGEDIN", true);

                SecurePreferencesManager.getInstance().putString("fname", res.getUser().getfName());
                SecurePreferencesManager.getInstance().putString("lname", res.getUser().getlName());

                if (res.getUser().getPhoneNumber() != null) {
                    SecurePreferencesManager.getInstance().putString("phoneNumber", res.getUser().getPhoneNumber());
                }

                if (res.getUser().getResidentCity() != null) {
                    SecurePreferencesManager.getInstance().putString("U_CITY", String.valueOf(res.getUser().getResidentCity()));
                }

                if (res.getUser().getUserName() != null) {
                    SecurePreferencesManager.getInstance().putString("USER_NAME", res.getUser().getUserName());
                }

                if (res.getUser().getColorType() != null) {
                    SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", res.getUser().getColorType());
                }


                // Gender and living environment are skipped when empty, not only when null, unlike
                // the other optional fields.
                if (res.getUser().getGender() != null && !res.getUser().getGender().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_GENDER", res.getUser().getGender());
                }

                if (res.getUser().getLivingEnvironment() != null && !res.getUser().getLivingEnvironment().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT", res.getUser().getLivingEnvironment());
                }

                if (res.getUser().getAge() != null) {
                    SecurePreferencesManager.getInstance().putInt("USER_AGE", res.getUser().getAge().intValue());
                }

                if (res.getUser().getProfileImage() != null) {
                    SecurePreferencesManager.getInstance().putString("Profile Image", res.getUser().getProfileImage());
                }

                if (res.getUser().getLastClinicInfo() != null) {

                    // The clinic is stored as scid and ccode only when its id is present and not
                    // 1. For example, id 7 with code "X" stores scid "7", while id 1 leaves any
                    // stored scid in place.
                    if (res.getUser().getLastClinicInfo().getClinicId() != null && res.getUser().getLastClinicInfo().getClinicId().intValue() != 1) {
                        LastClinicInfo clinicInfo = res.getUser().getLastClinicInfo();

                        String clinicId = String.valueOf(clinicInfo.getClinicId());
                        String clinicCode = clinicInfo.getClinicCode();

                        SecurePreferencesManager.getInstance().putString("scid", clinicId);
                        SecurePreferencesManager.getInstance().putString("ccode", clinicCode);
                    }
                }

                // Marks the session as a normal login for every user this method accepts,
                // including social sign-ups.
                SecurePreferencesManager.getInstance().putString("LOGIN_TYPE", "normal");

                return true;
            } else {
                L.d(TAG, "User RoleId " + userRoleId + " and User Role : " + userRole);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Used by login and userExist. It stores the same keys under the same role check as
     * handleResponseRes. The only difference is clinic data: instead of the last clinic, it stores
     * the first entry of the user's clinic list as the doctor clinic id and doctor id.
     */
    private boolean handleResponse(com.norsato.components.model.login.Response res) {
        try {
            SecurePreferencesManager.getInstance().putString("USER_ROLE_ID", res.getUser().getRole().getRoleId().toString());
            SecurePreferencesManager.getInstance().putString("ROLE", res.getUser().getRole().getName());

            String userRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String userRoleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
            // The same role pair check as the sign-up variant: "4" with END_USER or "5" with
            // DOCTOR, ignoring case.
            if ((userRoleId != null && userRole != null) && (userRoleId.equalsIgnoreCase("4") && userRole.equalsIgnoreCase("END_USER"))
                    || (userRoleId.equalsIgnoreCase("5") && userRole.equalsIgnoreCase("DOCTOR"))) {
                L.d(TAG, "User RoleId " + userRoleId + " and User Role : " + userRole);

                SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
                SecurePreferencesManager.getInstance().putString("email", res.getUser().getEmail());
                SecurePreferencesManager.getInstance().putString("USER_ID", String.valueOf(res.getUser().getUserId()));
                SecurePreferencesManager.getInstance().putString("USER_UUID", res.getUser().getUuid());
                SecurePreferencesManager.getInstance().putString("acc_token", res.getAccessToken());
                SecurePreferencesManager.getInstance().putString("REFRESH_TOKEN", res.getRefresh_token());
                SecurePreferencesManager.getInstance().putString("referralCode", res.getUser().getUniqueCode());
                SecurePreferencesManager.getInstance().putString("clinicType", res.getUser().getClinicType());
                SecurePreferencesManager.getInstance().putString("specializationType", res.getUser().getSpecializationType());

                // Like the sign-up variant, this flag is written before the optional fields, so a
                // later exception leaves it set while the method returns false.
                SecurePreferencesManager.getInstance().putBoolean("IS_LOGGEDIN", true);

                SecurePreferencesManager.getInstance().putString("fname", res.getUser().getfName());
                SecurePreferencesManager.getInstance().putString("lname", res.getUser().getlName());

                if (res.getUser().getPhoneNumber() != null) {
                    SecurePreferencesManager.getInstance().putString("phoneNumber", res.getUser().getPhoneNumber());
                }

                if (res.getUser().getResidentCity() != null) {
                    SecurePreferencesManager.getInstance().putString("U_CITY", String.valueOf(res.getUser().getResidentCity()));
                }

                if (res.getUser().getUserName() != null) {
                    SecurePreferencesManager.getInstance().putString("USER_NAME", res.getUser().getUserName());
                }

                if (res.getUser().getColorType() != null) {
                    SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", res.getUser().getColorType());
                }


                if (res.getUser().getGender() != null && !res.getUser().getGender().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_GENDER", res.getUser().getGender());
                }

                if (res.getUser().getLivingEnvironment() != null && !res.getUser().getLivingEnvironment().equalsIgnoreCase("")) {
                    SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT", res.getUser().getLivingEnvironment());
                }

                if (res.getUser().getAge() != null) {
                    SecurePreferencesManager.getInstance().putInt("USER_AGE", res.getUser().getAge().intValue());
                }

                if (res.getUser().getProfileImage() != null) {
                    SecurePreferencesManager.getInstance().putString("Profile Image", res.getUser().getProfileImage());
                }

                // Only the first clinic is used. A null or empty list writes nothing and leaves
                // previously stored doctor clinic values in place.
                if (res.getUser().getAllclinic() != null && !res.getUser().getAllclinic().isEmpty()) {
                    Allclinic allclinic = res.getUser().getAllclinic().get(0);

                    SecurePreferencesManager.getInstance().putString("Doctor_clinic_id", String.valueOf(allclinic.getClinicId()));

                    SecurePreferencesManager.getInstance().putString("Doctor_clinic_docid", String.valueOf(allclinic.getDoctorId()));
                }

                // Login always records the normal type, whichever request path in login produced
                // the reply.
                SecurePreferencesManager.getInstance().putString("LOGIN_TYPE", "normal");

                return true;
            } else {
                L.d(TAG, "User RoleId " + userRoleId + " and User Role : " + userRole);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * Sends the given body to isUserExists through the shared proxy, so that proxy must already be
     * built. A 2xx reply posts the response on EventBus and passes it to handleResponse. The
     * emitter then completes whether or not handleResponse stored anything.
     */
    public void userExist(final CompletableEmitter emitter, RequestBody user_name) {
        mRetrofitCall = apiInterface.isUserExists(user_name);

        // The clone is recorded as the active call, so a later cancelCurrentCall stops this
        // request.
        Call<com.norsato.components.model.login.Response> call = mRetrofitCall.clone();
        mActiveCall = call;
        call.enqueue(new Callback<com.norsato.components.model.login.Response>() {
            @Override
            public void onResponse(Call<com.norsato.components.model.login.Response> call,
                                   Response<com.norsato.components.model.login.Response> response) {

                if (response.isSuccessful()) {
                    if (emitter != null) {
                        try {
                            com.norsato.components.model.login.Response res = response.body();
                            // The response is posted before it is stored, so EventBus subscribers
                            // may read preferences before handleResponse has written them.
                            EventBus.getDefault().post(res);

                            handleResponse(res);

                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(new Throwable(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (emitter != null) {
                        try {
                            // A non-2xx reply passes the raw error body text on as the message. If
                            // reading that body fails, the read error itself is emitted.
                            emitter.onError(new Throwable(response.errorBody().string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.norsato.components.model.login.Response> call, Throwable t) {
                // Transport failures and cancellations are passed to the emitter unchanged.
                if (emitter != null) {
                    emitter.onError(t);
                }
            }
        });
    }

    @Override
    public void subscribe(ObservableEmitter<AuthenticationCode> e) throws Exception {

    }
}
