/*
 * Entry point for REST calls. Each of post, put, get and delete records its call settings and
 * checks connectivity. When offline, it reports NO_NETWORK_MESSAGE with code 0 to the listener's
 * onInternalServerError and sends nothing; otherwise a new RequestHandler, given the shared
 * client, parser, listener and tag, performs the request. post and put first turn the parameter
 * map into a JSON string with StepperUtil.paramsTojsonObject. The class also acts as a
 * BroadcastReceiver and TokenHandler, and of the token callbacks only noInternetAvailible acts.
 */
package com.norsato.stepper.model.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norsato.BeautyApplication;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.utils.manager.NetworkManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class CallSCMApi extends BroadcastReceiver implements TokenHandler {
    private final static String TAG = "CallSCMApi";
    private ApiParser apiParser;
    private OnAPIResponseListener onApiResponseListener;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("text/plain");
    private OkHttpClient client;
    private Context context;
    private String tag;
    private String url;
    private String json;

    private boolean isEncryptionEnabled;
    private boolean isTokenRequired;
    private boolean isAsync;
    private boolean isGet;
    Request request;
    private HashMap<String, Object> params;

    /**
     * Lets Android create the receiver by reflection; it leaves the listener, parser and client
     * null, so the request methods need the four-argument constructor.
     */
    public CallSCMApi() {

    }

    public CallSCMApi(Context context, ApiParser apiParser, OnAPIResponseListener onApiResponseListener, String tag) {
        this.context = context;
        // All instances share the client returned by OkHttpSingletonClient.
        client = OkHttpSingletonClient.getOkHttpClientInstance();
        this.apiParser = apiParser;
        this.onApiResponseListener = onApiResponseListener;
        this.tag = tag;
    }

    /**
     * Null params become an empty map inside paramsTojsonObject, so the body sent is "{}". The
     * headers and Async flag go to RequestHandler unchanged.
     */
    public void post(String url, HashMap<String, Object> params, boolean isEncrypt, boolean Async, HashMap<String, String> headertoData) throws IOException {
        isAsync = Async;
        this.url = url;
        this.params = params;
        isGet = false;
        isEncryptionEnabled = isEncrypt;
        boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
        if (!isNetworkAvailible) {
            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);
            return;
        }
        JSONObject jsonObject = StepperUtil.paramsTojsonObject(this.params, isEncrypt);
        String json = jsonObject.toString();
            new RequestHandler(context, apiParser, onApiResponseListener, tag, client).setHeaderandPostData(CallSCMApi.this.url, json, headertoData, isAsync);

    }

    /**
     * Works the same as post, except that the JSON is sent through setHeaderandPutData.
     */
    public void put(String url, HashMap<String, Object> params, boolean isEncrypt, boolean Async, HashMap<String, String> headertoData) throws IOException {
        isAsync = Async;
        this.url = url;
        this.params = params;
        isGet = false;
        isEncryptionEnabled = isEncrypt;
        boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
        if (!isNetworkAvailible) {
            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);
            return;
        }
        JSONObject jsonObject = StepperUtil.paramsTojsonObject(this.params, isEncrypt);
        String json = jsonObject.toString();
        new RequestHandler(context, apiParser, onApiResponseListener, tag, client).setHeaderandPutData(CallSCMApi.this.url, json, headertoData, isAsync);

    }

    /**
     * Builds no body; only the URL, headers and async flag reach RequestHandler, and only when the
     * network check passes.
     */
    public void get(String url, boolean async, HashMap<String, String> headers) throws IOException {
        isAsync = async;
        this.url = url;
        isGet = true;
        boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
        if (!isNetworkAvailible) {
            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);

        } else {
            new RequestHandler(context, apiParser, onApiResponseListener, tag, client).setHeadersGetData(CallSCMApi.this.url, headers, isAsync);
        }
    }
    /**
     * Works like get, but through setHeadersDeleteData, and isGet stays false.
     */
    public void delete(String url, boolean async, HashMap<String, String> headers) throws IOException {
        isAsync = async;
        this.url = url;
        isGet = false;
        boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
        if (!isNetworkAvailible) {
            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);

        } else {
            new RequestHandler(context, apiParser, onApiResponseListener, tag, client).setHeadersDeleteData(CallSCMApi.this.url, headers, isAsync);
        }
    }

    @Override
    public void onReceive(Context mcontext, Intent intent) {
        boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
    }


    /**
     * Does nothing for a null or already-cancelled task; cancel(true) also interrupts the task's
     * thread if it is running.
     */
    public static void clearAsyncTask(AsyncTask<?, ?, ?> logintask) {

        if (logintask != null && !logintask.isCancelled()) {
            logintask.cancel(true);
        }
    }

    @Override
    public void getAccessAtoken(String token) {

    }

    @Override
    public void invalidToken() {

    }

    @Override
    public void noInternetAvailible() {
        // Reports the same no-network message and code 0 as the request methods, so a listener
        // handles both paths alike.
        onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);
    }


}
