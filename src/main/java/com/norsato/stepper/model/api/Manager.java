/*
 * Base class for API callers. A subclass stores headers with setTokenParms, then calls a request
 * helper with a tag, a URL and a body map. Each helper records the tag and builds a new CallSCMApi
 * from the application context, the parser and the listener. It then hands that object the URL,
 * the flags and the accumulated headers. An exception thrown by that call is printed and reported
 * through the listener's onRequestFormatException with the same tag. cancelCall uses a tag to find
 * a running Call in OkHttpSingletonClient's shared map.
 */
package com.norsato.stepper.model.api;

import android.text.TextUtils;

import com.norsato.BeautyApplication;

import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;

public abstract class Manager {

    private String TAG = Manager.class.getSimpleName();
    private CallSCMApi callScamApi;//Interface to call the Api
    private ApiParser apiParser; //Parser
    private OnAPIResponseListener onApiResponseListener;//Interface to implement response from API
    /**
     * Headers sent with every request from this instance. setTokenParms only adds or overwrites
     * keys and nothing clears the map, so a header set once stays for all later requests.
     */
    private HashMap<String, String> headerParam = new HashMap<>();
    /**
     * Tag of the latest request; each helper overwrites it first.
     */
    private String requesttag;

    /**
     * Leaves the parser and listener null, so they reach CallSCMApi and the catch blocks as null.
     */
    public Manager() {
    }


    public Manager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
        this.onApiResponseListener = onApiResponseListener;
        this.apiParser = apiParser;
    }

    /**
     * Merges the given headers into headerParam, and a repeated key replaces its old value; a null
     * map is ignored. Call it before a request helper, since each helper passes headerParam along
     * when it runs.
     */
    public void setTokenParms(HashMap<String, String> headerToken) {

        if (headerToken != null) {
            headerParam.putAll(headerToken);
        }
    }

    public void postData(String requesttag, String requestParams, String url, HashMap<String, Object> paramMap, boolean isNetworkChanged, boolean isUseAlternateUrl) {

        this.requesttag = requesttag;
        // A fresh caller is built for every request with this request's tag, while the parser and
        // listener are shared by all of them.
        callScamApi = new CallSCMApi(BeautyApplication.getInstance().getApplicationContext(), apiParser, onApiResponseListener, requesttag);

        try {
            if (isUseAlternateUrl) {
                callScamApi.post(url, paramMap, isNetworkChanged, false, headerParam);
            } else {
                callScamApi.post(url, paramMap, isNetworkChanged, false, headerParam);
            }

        } catch (Exception e) {
            // The listener gets the fixed request-params message, not the exception text, together
            // with this request's tag.
            e.printStackTrace();
            onApiResponseListener.onRequestFormatException("Something wrong with request Params", requesttag);
        }

    }

    public void putData(String requesttag, String requestParams, String url, HashMap<String, Object> paramMap, boolean isNetworkChanged, boolean isUseAlternateUrl) {

        this.requesttag = requesttag;
        callScamApi = new CallSCMApi(BeautyApplication.getInstance().getApplicationContext(), apiParser, onApiResponseListener, requesttag);

        try {
            if (isUseAlternateUrl) {
                callScamApi.put(url, paramMap, isNetworkChanged, false, headerParam);
            } else {
                callScamApi.put(url, paramMap, isNetworkChanged, false, headerParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiResponseListener.onRequestFormatException("Something wrong with request Params", requesttag);
        }

    }

    /**
     * Same as postData except that post gets true as its fourth argument, and a failure is
     * reported with NO_NETWORK_MESSAGE instead of the request-params message.
     */
    public void asyncPostData(String requesttag, String requestParams, String url, HashMap<String, Object> paramMap, boolean isNetworkChanged, boolean isUseAlternateUrl) {
        this.requesttag = requesttag;
        callScamApi = new CallSCMApi(BeautyApplication.getInstance().getApplicationContext(), apiParser, onApiResponseListener, requesttag);

        try {// we use this Async call for token parallel call to get concurrent api call
            if (isUseAlternateUrl) {
                callScamApi.post(url, paramMap, isNetworkChanged, true, headerParam);
            } else {
                callScamApi.post(url, paramMap, isNetworkChanged, true, headerParam);
            }
        } catch (Exception e) {

            e.printStackTrace();
            onApiResponseListener.onRequestFormatException(MessageConstants.NO_NETWORK_MESSAGE, requesttag);
        }
    }

    /**
     * Takes no body map; only the URL, false and the headers reach get, and failures are reported
     * with NO_NETWORK_MESSAGE.
     */
    public void getData(String requesttag, String requestParams, String url, boolean isNetworkChanged, boolean isUseAlternateUrl) {
        this.requesttag = requesttag;
        callScamApi = new CallSCMApi(BeautyApplication.getInstance().getApplicationContext(), apiParser, onApiResponseListener, requesttag);
        try {
            if (isUseAlternateUrl) {
                callScamApi.get(url, false, headerParam);
            } else {
                callScamApi.get(url, false, headerParam);
            }
        } catch (Exception e) {

            e.printStackTrace();

            onApiResponseListener.onRequestFormatException(MessageConstants.NO_NETWORK_MESSAGE, requesttag);
        }
    }

    public void deleteData(String requesttag, String requestParams, String url, boolean isNetworkChanged, boolean isUseAlternateUrl) {
        this.requesttag = requesttag;
        callScamApi = new CallSCMApi(BeautyApplication.getInstance().getApplicationContext(), apiParser, onApiResponseListener, requesttag);
        try {
            if (isUseAlternateUrl) {
                callScamApi.delete(url, false, headerParam);
            } else {
                callScamApi.delete(url, false, headerParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiResponseListener.onRequestFormatException(MessageConstants.NO_NETWORK_MESSAGE, requesttag);
        }
    }

    /**
     * URL-form-encodes text as UTF-8, so "a b&c" becomes "a+b%26c"; on any exception the input is
     * returned unchanged.
     */
    public static String encodeText(String text) {

        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Cancels the Call registered under tag in the shared map; a null or empty tag, or a tag with
     * no entry, does nothing.
     */
    public void cancelCall(String tag) {

        if (!TextUtils.isEmpty(tag)) {
            Call call = OkHttpSingletonClient.getCallsMap().get(tag);
            if (null != call) {
                // An already canceled call is left in the map; otherwise the entry is removed
                // before cancel so the map no longer lists it.
                if (!call.isCanceled()) {
                    OkHttpSingletonClient.getCallsMap().remove(tag);
                    call.cancel();
                }
            }
        }
    }
}
