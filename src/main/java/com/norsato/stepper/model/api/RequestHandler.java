/*
 * Sends JSON HTTP requests through a shared OkHttp client and turns each server reply into exactly
 * one of the listener's callbacks. Each setter (POST, PUT, GET, DELETE) builds a Request tagged
 * with a ResponseTagAndCallBackData that carries the listener and the API tag. The flag argument
 * chooses the path. When it is false, RunApiTask runs the call synchronously on an AsyncTask
 * thread. When it is true, handleAsyncRequest enqueues the call and ParseAsyncResponse parses the
 * reply. Both paths walk the JSON envelope ("error", "result"/"responsestatus",
 * "Status"/"Data"/"Message"), hand the chosen payload to apiParser, and report on the main thread.
 * RunApiTask also registers its Call in OkHttpSingletonClient's calls map under the tag while it
 * runs.
 */
package com.norsato.stepper.model.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norsato.BeautyApplication;
import com.norsato.utils.manager.NetworkManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestHandler {

    private static final String TAG = "RequestHandler";
    /**
     * Content type for the POST and PUT bodies; the utf-8 charset also decides how the String body
     * is encoded into bytes.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    /**
     * Overwritten by every setter on this instance; RunApiTask reads it only for its log lines,
     * when the response arrives, so it shows whichever url was set last.
     */
    private String url;
    /**
     * Last request built by a setter; RunApiTask's field initializer copies it, but each setter
     * also assigns the task's request explicitly.
     */
    private Request request;
    /**
     * Static, so GET and DELETE builds are serialised across all handlers; postlock does the same
     * for POST and PUT, and the two groups never block each other.
     */
    private static final Object getlock = new Object();
    private static final Object postlock = new Object();
    private ApiParser apiParser;
    /**
     * Only the most recently started synchronous task is kept; each setter with flag false
     * replaces it.
     */
    private RunApiTask runApiTask;
    /**
     * Goes into every request tag, and is also the fallback listener when RunApiTask fails before
     * it can read the tag back.
     */
    private OnAPIResponseListener onApiResponseListener;
    /**
     * Identifies the API call: a suffix of "_SAP" changes how RunApiTask parses, and the value is
     * the key in the shared calls map.
     */
    private String tag;
    private Context context;

    /**
     * Only stores its arguments; nothing is sent until one of the setHeader methods runs.
     */
    public RequestHandler(Context context, ApiParser apiParser, final OnAPIResponseListener onApiResponseListener, String tag, OkHttpClient client) {
        this.context = context;
        this.apiParser = apiParser;
        this.onApiResponseListener = onApiResponseListener;
        this.tag = tag;
        this.client = client;
    }

    protected void setHeaderandPostData(String url, String postData, HashMap<String, String> headermap, boolean flag) {
        // The lock is static, so it is shared by every RequestHandler. It serialises building the
        // request and assigning the url and request fields. RunApiTask later reads url from its
        // background thread and keeps its own copy of the request it was given.
        synchronized (postlock) {
            SLog.i(TAG, " Post  TAG==" + tag + "  url=" + url + " params== " + postData + " header ==" + headermap);
            this.url = url;
            // postData is sent as given, with no JSON validation; an invalid string still goes out
            // and only the server rejects it.
            RequestBody body = RequestBody.create(JSON, postData);
            Request.Builder builder = new Request.Builder();
            // A null or empty header map simply adds no headers; builder.header replaces an
            // earlier value for the same name rather than adding a second one.
            if (headermap != null && headermap.size() > 0) {
                for (String key : headermap.keySet()) {
                    String value = headermap.get(key);
                    builder.header(key, value);
                }
            }
            builder.url(url);
            // The listener and tag travel inside the request itself, so the task or callback can
            // recover them from call.request().tag() without touching this handler's mutable
            // fields.
            ResponseTagAndCallBackData responseTagAndCallBackData = new ResponseTagAndCallBackData(onApiResponseListener, tag);
            builder.tag(responseTagAndCallBackData);
            builder.post(body);
            Request built = builder.build();
            request = built;

            // false runs a blocking call inside RunApiTask; true uses OkHttp's own enqueue and
            // dispatcher threads.
            if (!flag) {
                runApiTask = new RunApiTask();
                runApiTask.taskRequest = built;
                // execute() uses AsyncTask's serial executor, so POST and PUT tasks from the whole
                // app run one at a time in submission order, unlike GET and DELETE below.
                runApiTask.execute();
            } else {
                handleAsyncRequest(built, tag);
            }
        }
    }

    /**
     * Same flow as setHeaderandPostData but sends the body with the PUT method; it shares postlock
     * and the serial executor with POST.
     */
    protected void setHeaderandPutData(String url, String postData, HashMap<String, String> headermap, boolean flag) {
        synchronized (postlock) {
            SLog.i(TAG, " Put  TAG==" + tag + "  url=" + url + " params== " + postData + " header ==" + headermap);
            this.url = url;
            RequestBody body = RequestBody.create(JSON, postData);
            Request.Builder builder = new Request.Builder();
            if (headermap != null && headermap.size() > 0) {
                for (String key : headermap.keySet()) {
                    String value = headermap.get(key);
                    builder.header(key, value);
                }
            }
            builder.url(url);
            ResponseTagAndCallBackData responseTagAndCallBackData = new ResponseTagAndCallBackData(onApiResponseListener, tag);
            builder.tag(responseTagAndCallBackData);
            builder.put(body);
            Request built = builder.build();
            request = built;

            if (!flag) {
                runApiTask = new RunApiTask();
                runApiTask.taskRequest = built;
                runApiTask.execute();
            } else {
                handleAsyncRequest(built, tag);
            }
        }
    }

    /**
     * Sends no body; tasks go to AsyncTask.THREAD_POOL_EXECUTOR, so several GETs can be in flight
     * at once, and their callbacks can arrive in any order.
     */
    protected void setHeadersGetData(String url, HashMap<String, String> headermap, boolean flag) {
        synchronized (getlock) {
            SLog.i(TAG, "  Get TAG==" + tag + "  url=" + url + " header " + headermap);
            this.url = url;
            Request.Builder builder = new Request.Builder();
            if (headermap != null && headermap.size() > 0) {
                for (String key : headermap.keySet()) {
                    String value = headermap.get(key);
                    builder.header(key, value);
                }
            }
            ResponseTagAndCallBackData responseTagAndCallBackData = new ResponseTagAndCallBackData(onApiResponseListener, tag);
            builder.tag(responseTagAndCallBackData);
            builder.url(url);
            builder.get();
            Request built = builder.build();
            request = built;
            if (!flag) {
                runApiTask = new RunApiTask();
                runApiTask.taskRequest = built;
                runApiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                handleAsyncRequest(built, tag);
            }
        }
    }

    /**
     * Same flow as setHeadersGetData with builder.delete(); it shares getlock and the thread-pool
     * executor.
     */
    protected void setHeadersDeleteData(String url, HashMap<String, String> headermap, boolean flag) {
        synchronized (getlock) {
            SLog.i(TAG, "  Get TAG==" + tag + "  url=" + url + " header " + headermap);
            this.url = url;
            Request.Builder builder = new Request.Builder();
            if (headermap != null && headermap.size() > 0) {
                for (String key : headermap.keySet()) {
                    String value = headermap.get(key);
                    builder.header(key, value);
                }
            }
            ResponseTagAndCallBackData responseTagAndCallBackData = new ResponseTagAndCallBackData(onApiResponseListener, tag);
            builder.tag(responseTagAndCallBackData);
            builder.url(url);
            builder.delete();
            Request built = builder.build();
            request = built;
            if (!flag) {
                runApiTask = new RunApiTask();
                runApiTask.taskRequest = built;
                runApiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                handleAsyncRequest(built, tag);
            }
        }
    }

    /**
     * Performs the blocking call in doInBackground and only records the outcome in fields.
     * onPostExecute, on the main thread, then reads those fields and picks the callback. AsyncTask
     * makes the background writes visible to onPostExecute.
     */
    public class RunApiTask extends AsyncTask<Void, Void, Void> {
        Response apiResponse;
        String apiResponseString = "";
        /**
         * Empty means no error; any non-empty value set while parsing outranks the parsed data
         * when the result is delivered.
         */
        String errorMessage = "";
        /**
         * Stays null unless the result has Status "1", a null Data and a usable Message; it is
         * then delivered with code 1 instead of the data.
         */
        String successMessage;
        int code;
        /**
         * Filled from the request tag once the Call exists; every catch block below falls back to
         * the outer tag field.
         */
        private String Tag = "";
        /**
         * Set only when the IOException message is "Canceled", which is what OkHttp reports for a
         * cancelled call; onPostExecute then sends no callback at all.
         */
        private boolean isCallCanceled;
        private boolean isParseFailed;
        /**
         * Read at construction time from the outer field; the setters overwrite it right after
         * with the request they just built.
         */
        Request taskRequest = request;
        OnAPIResponseListener onApiResponseListener;
        AppData appdata;
        /**
         * Becomes true only in the SSLHandshakeException catch, which makes onPostExecute report
         * "Please Update App".
         */
        private boolean isCertificateExpired;
        /**
         * Optional Message sent alongside Data; it is copied onto the parsed AppData.
         */
        String message;

        public RunApiTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Long startTime = System.currentTimeMillis();
                Call call = client.newCall(taskRequest);
                ResponseTagAndCallBackData responseTagAndCallBackData = null;
                Request callRequest = call.request();
                // The cast relies on every setter having tagged the request with a
                // ResponseTagAndCallBackData; any other tag throws ClassCastException, which the
                // final catch absorbs.
                responseTagAndCallBackData = (ResponseTagAndCallBackData) callRequest.tag();
                Tag = responseTagAndCallBackData.getTag();
                // Registered before the blocking execute(), so other code can look the call up by
                // tag and cancel it while it waits for the server.
                OkHttpSingletonClient.getCallsMap().put(Tag, call);
                apiResponse = call.execute();
                // Read only after execute() returns, so when execute() throws, each catch block
                // must assign the listener from the outer field instead.
                onApiResponseListener = responseTagAndCallBackData.getOnAPIResponseListener();

                // isSuccessful() is true for HTTP codes 200 to 299; every other code takes the
                // error branch at the bottom.
                if (apiResponse.isSuccessful()) {

                    // For a TLS connection, the pin of each peer certificate ("sha256/" plus a
                    // base64 hash) is only logged. Both branches leave isCertificateExpired false,
                    // so parsing always continues.
                    if (apiResponse.handshake() != null) {
                        isCertificateExpired = false;
                        for (Certificate certificate : apiResponse.handshake().peerCertificates()) {
                            SLog.e("TAG", CertificatePinner.pin(certificate));
                        }
                    } else {
                        isCertificateExpired = false;
                    }

                    if (!isCertificateExpired) {
                        // string() reads the whole body into memory; the body can be consumed only
                        // once, which is why the rest of the method works on apiResponseString.
                        apiResponseString = apiResponse.body().string();
                        SLog.d(TAG, String.format("TAG %s %s URL: %s", Tag, "", url));

                        apiResponse.body().close();
                        Long endTime = System.currentTimeMillis();
                        // The measured time runs from before newCall until the body has been read,
                        // so it includes the body download.
                        SLog.e(TAG, "By API->" + Tag + " and Time taken ->" + (endTime - startTime) + " miliseconds");

                        SLog.d(TAG, "TAG " + Tag + "  Server Response : " + apiResponseString);

                        try {
                            // Throws JSONException when the body is not a JSON object, for example
                            // a top-level array or plain text; the catch below then hands the raw
                            // text to the parser.
                            JSONObject responseJson = new JSONObject(apiResponseString);

                            // For tags ending in "_SAP", the whole raw body goes to the parser
                            // whatever the status value is; the envelope handling below is
                            // skipped.
                            if (Tag.endsWith("_SAP")) {

                                String status = responseJson.optString("status");

                                if (status.equalsIgnoreCase("success")) {
                                    appdata = apiParser.parseApiResponse(apiResponseString, Tag);
                                } else {
                                    appdata = apiParser.parseApiResponse(apiResponseString, Tag);
                                }
                            } else {

                                // "Message" is preferred over "StatusMessage". If the error object
                                // has neither, errorMessage stays empty and appdata stays null, so
                                // the listener gets onAPIResponse(null, Tag).
                                if (responseJson.has("error")) {
                                    JSONObject errorObj = responseJson.getJSONObject("error");
                                    if (errorObj.has("Message")) {
                                        errorMessage = errorObj.getString("Message");
                                    } else if (errorObj.has("StatusMessage")) {
                                        errorMessage = errorObj.getString("StatusMessage");
                                    }

                                } else if (responseJson.has("result")) {

                                    // optString returns "" rather than null for a missing key, so
                                    // an absent responsestatus matches none of "1", "-1" or "0";
                                    // nothing is set, and the listener receives null data.
                                    String responseStatus = responseJson.optString("responsestatus");


                                    if (responseStatus != null && responseStatus.equalsIgnoreCase("1")) {

                                        // getString gives the JSON text of the result, and the
                                        // tokenizer turns that into a JSONObject, a JSONArray or a
                                        // primitive. A primitive result matches neither branch, so
                                        // appdata stays null.
                                        Object json = new JSONTokener(responseJson.getString("result")).nextValue();

                                        if (json instanceof JSONObject) {

                                            JSONObject resultObj = responseJson.getJSONObject("result");
                                            if (resultObj.has("Status")) {
                                                // This takes the message route when Status is not
                                                // "1", when Data is missing, or when Data reads as
                                                // "null" (a JSON null reads back as "null" through
                                                // getString), unless getBlockedTag lets the tag
                                                // through.
                                                if (!getBlockedTag().contains(TAG) && (!resultObj.getString("Status").equalsIgnoreCase("1") || !resultObj.has("Data") || resultObj.getString("Data").equalsIgnoreCase("null"))) {

                                                    // Example:
                                                    // {"Status":"1","Data":null,"Message":"Saved"} sets
                                                    // successMessage to "Saved", which is delivered with
                                                    // code 1. {"Status":"0","Message":"Invalid"} falls
                                                    // to the next branch and becomes an error.
                                                    if (resultObj.getString("Status").equalsIgnoreCase("1") && resultObj.has("Data") && resultObj.getString("Data").equalsIgnoreCase("null") && resultObj.has("Message") && !resultObj.getString("Message").equalsIgnoreCase("null") && !resultObj.getString("Message").isEmpty()) {
                                                        successMessage = resultObj.getString("Message");
                                                    } else if (resultObj.has("Message") && !resultObj.getString("Message").equalsIgnoreCase("null") && !resultObj.getString("Message").isEmpty()) {
                                                        errorMessage = resultObj.getString("Message");
                                                    } else {
                                                        // Used when Message is missing, empty or the text
                                                        // "null", so the listener always gets a non-empty
                                                        // error string.
                                                        errorMessage = "No Internet";
                                                    }

                                                } else {

                                                    /* message sent along with the data */
                                                    if (resultObj.has("Message")) {
                                                        message = resultObj.optString("Message");
                                                    }

                                                    // Data may be nested JSON or a string that contains
                                                    // JSON text. Tokenising decides object or array, and
                                                    // the instanceof check on the raw value decides
                                                    // whether to pass the string as is or to
                                                    // re-serialise the nested value.
                                                    Object dataValue = new JSONTokener(resultObj.getString("Data")).nextValue();
                                                    if (dataValue instanceof JSONObject) {
                                                        if (resultObj.get("Data") instanceof String) {
                                                            appdata = apiParser.parseApiResponse(resultObj.getString("Data"), Tag);
                                                        } else {
                                                            appdata = apiParser.parseApiResponse(resultObj.getJSONObject("Data").toString(), Tag);
                                                        }
                                                    } else if (dataValue instanceof JSONArray) {
                                                        if (resultObj.get("Data") instanceof String) {
                                                            appdata = apiParser.parseApiResponse(resultObj.getString("Data"), Tag);
                                                        } else {
                                                            appdata = apiParser.parseApiResponse(resultObj.getJSONArray("Data").toString(), Tag);
                                                        }
                                                    } else {
                                                        // A primitive Data, such as a number or plain
                                                        // string, is passed as its string form.
                                                        appdata = apiParser.parseApiResponse(resultObj.getString("Data").toString(), Tag);
                                                    }

                                                    // The Message is attached only when it carries real
                                                    // text, so an empty value or the literal "null"
                                                    // never reaches the AppData.
                                                    if (message != null && !message.equalsIgnoreCase("null") && !message.isEmpty())
                                                        appdata.setMessage(message);

                                                }

                                            } else {
                                                // A result object without Status is treated as the
                                                // payload itself.
                                                appdata = apiParser.parseApiResponse(responseJson.getJSONObject("result").toString(), Tag);
                                            }


                                        } else if (json instanceof JSONArray) {

                                            // An empty array becomes an error only if the
                                            // top-level "message" has text. An empty array with no
                                            // message leaves everything unset, so the listener
                                            // gets onAPIResponse with null data.
                                            JSONArray resultObj = responseJson.getJSONArray("result");
                                            if (resultObj.length() == 0) {
                                                if (responseJson.optString("message") != null && !responseJson.optString("message").isEmpty() && !responseJson.optString("message").equalsIgnoreCase("null")) {
                                                    errorMessage = responseJson.optString("message");
                                                }
                                            } else {
                                                appdata = apiParser.parseApiResponse(resultObj.toString(), Tag);
                                            }


                                        }

                                    } else if (responseStatus != null && responseStatus.equalsIgnoreCase("-1")) {

                                        // The -1 and 0 statuses both take Message from the result
                                        // object. getJSONObject throws if result is not an object,
                                        // which sends control to the raw-body fallback below.
                                        errorMessage = responseJson.getJSONObject("result").optString("Message");
                                    } else if (responseStatus != null && responseStatus.equalsIgnoreCase("0")) {

                                        errorMessage = responseJson.getJSONObject("result").optString("Message");
                                    }

                                } else {
                                    // A body with neither "error" nor "result" is passed to the
                                    // parser unchanged.
                                    appdata = apiParser.parseApiResponse(apiResponseString, Tag);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            try {
                                appdata = apiParser.parseApiResponse(apiResponseString, Tag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                isParseFailed = true;
                            }

                        }
                    }
                } else {

                    // For a non-2xx reply, a body that is not a JSON object makes the constructor
                    // below throw. That JSONException is caught by the final catch, leaving
                    // errorMessage empty.
                    code = apiResponse.code();
                    apiResponseString = apiResponse.body().string();
                    SLog.d(TAG, String.format("TAG %s %s URL: %s", Tag, "", url));
                    // stringifyRequestBody writes the outgoing body again so it can be logged next
                    // to the failing response.
                    SLog.d(TAG, String.format("TAG %s %s Request_Body: %s", Tag, " ", stringifyRequestBody(taskRequest)));
                    SLog.d(TAG, String.format("TAG %s %s Response : %s", Tag, " ", apiResponseString));
                    SLog.d(TAG, "TAG " + Tag + "  Server Response : " + apiResponseString);

                    JSONObject responseJson = new JSONObject(apiResponseString);

                    if (responseJson.has("error")) {
                        JSONObject errorObj = responseJson.getJSONObject("error");
                        if (errorObj.has("Message")) {
                            errorMessage = errorObj.getString("Message");
                        } else if (errorObj.has("StatusMessage")) {
                            errorMessage = errorObj.getString("StatusMessage");
                        }

                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // The listener and Tag come from the outer handler because the failure may have
                // happened before they were read from the request tag.
                onApiResponseListener = RequestHandler.this.onApiResponseListener;
                Tag = tag;

            } catch (SSLHandshakeException e) {
                isCertificateExpired = true;
                e.printStackTrace();
                onApiResponseListener = RequestHandler.this.onApiResponseListener;
                Tag = tag;
            } catch (IOException e) {
                onApiResponseListener = RequestHandler.this.onApiResponseListener;
                Tag = tag;
                // Only the exact message "Canceled", compared without regard to case, counts as a
                // cancellation; a null or empty message is treated as an ordinary failure.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equalsIgnoreCase("Canceled")) {
                    isCallCanceled = true;

                } else {
                    isCallCanceled = false;

                }
            } catch (Exception e) {
                e.printStackTrace();
                onApiResponseListener = RequestHandler.this.onApiResponseListener;
                Tag = tag;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SLog.e("APITask", "Call Cancelled: " + isCallCanceled);

            if (Tag.isEmpty()) {
                Tag = "";
            }

            // A missing listener or a cancelled call only logs. In that case the call's entry in
            // the calls map is not removed here either.
            if (onApiResponseListener != null && !isCallCanceled) {

                if (!TextUtils.isEmpty(Tag)) {
                    // Removes the finished call so the map no longer holds it under this tag.
                    if (OkHttpSingletonClient.getCallsMap().get(Tag) != null) {
                        OkHttpSingletonClient.getCallsMap().remove(Tag);
                    }

                }

                if (!isCertificateExpired) {

                    // apiResponse is null when execute() threw, for example on a timeout, and then
                    // the network-state branch below is used.
                    if (apiResponse != null && apiResponse.isSuccessful()) {
                        try {

                            // Delivery order is: parse failure, then success message (third argument 1), then error
                            // message (0), then parsed data through onAPIResponse. Any message set
                            // during parsing therefore suppresses the data.
                            if (isParseFailed) {

                                onApiResponseListener.onAPIParsingException(null, Tag);
                            } else if (successMessage != null && !successMessage.isEmpty()) {

                                onApiResponseListener.onInternalServerError(successMessage, Tag, 1);

                            } else if (errorMessage != null && !errorMessage.isEmpty()) {

                                onApiResponseListener.onInternalServerError(errorMessage, Tag, 0);
                            } else {

                                onApiResponseListener.onAPIResponse(appdata, Tag);
                            }

                        } catch (Exception e) {
                            // Also catches exceptions thrown by the listener itself. A listener
                            // that throws in onAPIResponse, for example, then receives
                            // onAPIParsingException as a second callback.
                            e.printStackTrace();
                            onApiResponseListener.onAPIParsingException(null, Tag);

                        }
                    } else {

                        // The device's network state is checked first: when offline,
                        // NO_NETWORK_MESSAGE wins over any server error text. When online, a
                        // failure with no message (such as a timeout) is reported as "No
                        // Internet".
                        if (!NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext())) {
                            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, Tag, 0);
                        } else if (errorMessage != null && !errorMessage.isEmpty()) {

                            onApiResponseListener.onInternalServerError(errorMessage, Tag, 0);
                        } else {
                            onApiResponseListener.onInternalServerError("No Internet", Tag, 0);
                        }
                    }

                } else {
                    onApiResponseListener.onInternalServerError("Please Update App", Tag, 0);
                }

            } else {
                SLog.e("Hide Dialog", "From: RunApiTask");
            }
        }
    }

    /**
     * Enqueues the call on OkHttp's dispatcher. onFailure notifies the listener directly on that
     * background thread. onResponse hands the open response to ParseAsyncResponse, which parses in
     * the background and reports on the main thread. This path does not register the call in the
     * calls map.
     */
    private void handleAsyncRequest(Request request, String tag) {
        Long time = System.currentTimeMillis();
        Long startTime = time;

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseTagAndCallBackData responseTagAndCallBackData = null;
                Request callRequest = call.request();
                responseTagAndCallBackData = (ResponseTagAndCallBackData) callRequest.tag();
                Long endTime = System.currentTimeMillis();
                SLog.e(TAG, "By API->" + responseTagAndCallBackData.getTag() + " and Time taken ->" + (endTime - startTime) + " miliseconds");
                // This reads the same tag object again; the listener and tag both come from the
                // request, not from this handler's fields.
                ResponseTagAndCallBackData responseTagAndCallBackData1 = (ResponseTagAndCallBackData) callRequest.tag();
                OnAPIResponseListener onApiResponseListener = responseTagAndCallBackData1.getOnAPIResponseListener();

                if (!NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext())) {
                    onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, responseTagAndCallBackData1.getTag(), 0);
                } else {
                    onApiResponseListener.onInternalServerError("No Internet", responseTagAndCallBackData1.getTag(), 0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseTagAndCallBackData responseTagAndCallBackData = null;
                Request callRequest = call.request();
                responseTagAndCallBackData = (ResponseTagAndCallBackData) callRequest.tag();
                Long endTime = System.currentTimeMillis();
                SLog.e(TAG, "By API->" + responseTagAndCallBackData.getTag() + " and Time taken ->" + (endTime - startTime) + " miliseconds");
                new ParseAsyncResponse(responseTagAndCallBackData.getTag(), responseTagAndCallBackData.getOnAPIResponseListener()).execute(response);
            }
        });
    }

    /**
     * Applies the same envelope rules as RunApiTask without the "_SAP" and getBlockedTag handling
     * or the Data-with-Message copy. Only a Data value that is an object or an array is parsed, so
     * a primitive Data leaves appdata null.
     */
    public class ParseAsyncResponse extends AsyncTask<Response, Void, Void> {

        Response apiResponse;
        String apiResponseString = "";
        String errorMessage = "";
        String successMessage;

        String tag;
        OnAPIResponseListener onApiResponseListener;

        AppData appdata;
        int code;
        private boolean isCertificateExpired;
        private boolean isParseFailed;

        public ParseAsyncResponse(String tag, OnAPIResponseListener onApiResponseListener) {
            this.tag = tag;
            this.onApiResponseListener = onApiResponseListener;
        }

        @Override
        protected Void doInBackground(Response... params) {
            try {
                // Exactly one response is expected; it is stored first, so apiResponse is non-null
                // whenever onPostExecute runs.
                apiResponse = params[0];

                if (apiResponse.isSuccessful()) {

                    if (apiResponse.handshake() != null) {
                        isCertificateExpired = false;
                        for (Certificate certificate : apiResponse.handshake().peerCertificates()) {
                            SLog.e("TAG", CertificatePinner.pin(certificate));
                        }
                    } else {
                        isCertificateExpired = false;
                    }

                    if (!isCertificateExpired) {
                        apiResponseString = apiResponse.body().string();
                        apiResponse.body().close();

                        SLog.d(TAG, "TAG " + tag + "  Server Response : " + apiResponseString);

                        try {
                            JSONObject responseJson = new JSONObject(apiResponseString);

                            if (responseJson.has("error")) {
                                JSONObject errorObj = responseJson.getJSONObject("error");
                                if (errorObj.has("Message")) {
                                    errorMessage = errorObj.getString("Message");
                                } else if (errorObj.has("StatusMessage")) {
                                    errorMessage = errorObj.getString("StatusMessage");
                                }

                            } else if (responseJson.has("result")) {

                                String responseStatus = responseJson.optString("responsestatus");


                                if (responseStatus != null && responseStatus.equalsIgnoreCase("1")) {

                                    Object json = new JSONTokener(responseJson.getString("result")).nextValue();
                                    if (json instanceof JSONObject) {

                                        JSONObject resultObj = responseJson.getJSONObject("result");

                                        if (resultObj.has("Status")) {
                                            // The successful case is checked first here. For
                                            // example, {"Status":"1","Data":{...}} is parsed,
                                            // while {"Status":"1","Data":null,"Message":"Done"}
                                            // falls to the success-message branch.
                                            if (resultObj.getString("Status").equalsIgnoreCase("1") && resultObj.has("Data") && !resultObj.getString("Data").equalsIgnoreCase("null")) {

                                                Object dataValue = new JSONTokener(resultObj.getString("Data")).nextValue();
                                                if (dataValue instanceof JSONObject) {
                                                    // If Data is a string that holds JSON text,
                                                    // getJSONObject or getJSONArray throws. The catch
                                                    // then parses the whole raw body instead.
                                                    appdata = apiParser.parseApiResponse(resultObj.getJSONObject("Data").toString(), tag);
                                                } else if (dataValue instanceof JSONArray) {
                                                    appdata = apiParser.parseApiResponse(resultObj.getJSONArray("Data").toString(), tag);
                                                }
                                            } else if (resultObj.getString("Status").equalsIgnoreCase("1") && resultObj.has("Data") && resultObj.getString("Data").equalsIgnoreCase("null") && resultObj.has("Message") && !resultObj.getString("Message").equalsIgnoreCase("null") && !resultObj.getString("Message").isEmpty()) {
                                                successMessage = resultObj.getString("Message");
                                            } else if (resultObj.has("Message") && !resultObj.getString("Message").equalsIgnoreCase("null") && !resultObj.getString("Message").isEmpty()) {
                                                errorMessage = resultObj.getString("Message");
                                            } else {
                                                errorMessage = "No Internet";
                                            }

                                        } else {
                                            // A result object without Status is parsed as it
                                            // stands.
                                            appdata = apiParser.parseApiResponse(responseJson.getJSONObject("result").toString(), tag);
                                        }

                                    } else if (json instanceof JSONArray) {

                                        JSONArray resultObj = responseJson.getJSONArray("result");
                                        if (resultObj.length() == 0) {
                                            if (responseJson.optString("message") != null && !responseJson.optString("message").isEmpty() && !responseJson.optString("message").equalsIgnoreCase("null")) {
                                                errorMessage = responseJson.optString("message");
                                            }

                                        } else {
                                            appdata = apiParser.parseApiResponse(resultObj.toString(), tag);
                                        }


                                    }

                                } else if (responseStatus != null && responseStatus.equalsIgnoreCase("-1")) {

                                    // The -1 and 0 statuses both read Message from the result
                                    // object; if it is missing, optString leaves errorMessage
                                    // empty.
                                    errorMessage = responseJson.getJSONObject("result").optString("Message");

                                } else if (responseStatus != null && responseStatus.equalsIgnoreCase("0")) {

                                    errorMessage = responseJson.getJSONObject("result").optString("Message");
                                }
                            } else {
                                appdata = apiParser.parseApiResponse(apiResponseString, tag);
                            }
                        } catch (JSONException e) {
                            try {
                                appdata = apiParser.parseApiResponse(apiResponseString, tag);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                isParseFailed = true;
                            }

                        }
                    }
                } else {
                    // Error replies are parsed only for an "error" object; a body that is not JSON
                    // throws and leaves errorMessage empty.
                    code = apiResponse.code();
                    apiResponseString = apiResponse.body().string();
                    SLog.d(TAG, "TAG " + tag + "  Server Response : " + apiResponseString);

                    JSONObject responseJson = new JSONObject(apiResponseString);

                    if (responseJson.has("error")) {
                        JSONObject errorObj = responseJson.getJSONObject("error");
                        if (errorObj.has("Message")) {
                            errorMessage = errorObj.getString("Message");
                        } else if (errorObj.has("StatusMessage")) {
                            errorMessage = errorObj.getString("StatusMessage");
                        }

                    }

                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (onApiResponseListener != null) {
                if (!isCertificateExpired) {

                    // The delivery order matches RunApiTask: parse failure, then success message
                    // (1), then error message (0), then data.
                    if (apiResponse != null && apiResponse.isSuccessful()) {
                        try {
                            if (isParseFailed) {
                                onApiResponseListener.onAPIParsingException(null, tag);
                            } else if (successMessage != null && !successMessage.isEmpty()) {
                                onApiResponseListener.onInternalServerError(successMessage, tag, 1);

                            } else if (errorMessage != null && !errorMessage.isEmpty()) {
                                onApiResponseListener.onInternalServerError(errorMessage, tag, 0);

                            } else {
                                onApiResponseListener.onAPIResponse(appdata, tag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onApiResponseListener.onAPIParsingException(null, tag);

                        }
                    } else {

                        // As in RunApiTask, an offline device gets NO_NETWORK_MESSAGE before any
                        // server-provided error text is considered.
                        if (!NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext())) {
                            onApiResponseListener.onInternalServerError(MessageConstants.NO_NETWORK_MESSAGE, tag, 0);
                        } else if (errorMessage != null && !errorMessage.isEmpty()) {
                            onApiResponseListener.onInternalServerError(errorMessage, tag, 0);
                        } else {
                            onApiResponseListener.onInternalServerError("No Internet", tag, 0);

                        }
                    }
                } else {
                    onApiResponseListener.onInternalServerError("Please Update App", tag, 0);
                }

            } else {
                SLog.e("Hide Dialog", "From: ParseAsyncResponse");
            }
        }
    }


    /* Tags listed here have their Data parsed regardless of the Status value */
    private ArrayList getBlockedTag() {

        ArrayList<String> tagList = new ArrayList<String>();

        return tagList;
    }

    /**
     * Returns the request body as UTF-8 text for logging, or "" when there is no body, as for a
     * GET, or when writing it fails.
     */
    private String stringifyRequestBody(Request request) {

        if (request.body() != null) {
            try {
                final Request copy = request.newBuilder().build();
                final Buffer buffer = new Buffer();
                // writeTo serialises the body into an in-memory okio Buffer; a body built from a
                // String can be written again this way after it has been sent.
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                SLog.e(TAG, "Failed to stringify request body: " + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }
}
