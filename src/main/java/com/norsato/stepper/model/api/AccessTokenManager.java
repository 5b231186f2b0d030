/*
 * Fetches an access token with a form-encoded POST on a background thread and reports the outcome
 * to a TokenHandler. setHeaderandPostData builds the request from form fields and headers, stores
 * it in the request field and starts an AccessTokenTask, whose field initializer takes that stored
 * request. doInBackground runs the blocking call and reads access_token. onPostExecute then calls
 * getAccessAtoken after a parsed 2xx reply, noInternetAvailible when there was no 2xx reply and
 * the network check fails, and invalidToken otherwise.
 */
package com.norsato.stepper.model.api;

import android.content.Context;
import android.os.AsyncTask;

import com.norsato.BeautyApplication;
import com.norsato.utils.manager.NetworkManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AccessTokenManager {
    private final static String TAG = "AccessTokenManager";
    private final static MediaType JSON = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private Context context;
    private OkHttpClient client;
    private TokenHandler tokenHandler;
    private Request request;

    public AccessTokenManager(Context context, TokenHandler tokenHandler, OkHttpClient client) {
        this.context = context;
        this.tokenHandler = tokenHandler;
        this.client = client;
    }

    /**
     * Form fields and headers are both optional, and header() replaces any earlier value of the
     * same name. The request must be assigned before the task is constructed, because the task
     * copies it when it is created.
     */
    protected void setHeaderandPostData(String url, HashMap<String, String> params_given, HashMap<String, String> headertata) {

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params_given != null && params_given.size() > 0) {
            for (String key : params_given.keySet()) {
                bodyBuilder.add(key, params_given.get(key));
            }
        }
        SLog.i(TAG,"  Gettoken  url="+url);
        Request.Builder httpRequestbuider = new Request.Builder();
        if (headertata != null && headertata.size() > 0) {
            for (String key : headertata.keySet()) {
                httpRequestbuider.header(key, headertata.get(key));
            }
        }
        httpRequestbuider.url(url);
        httpRequestbuider.post(bodyBuilder.build());
        request = httpRequestbuider.build();
        new AccessTokenTask().execute();
    }

    /**
     * Uses the outer client field and the request that was current when the task was
     * created.
     */
    public class AccessTokenTask extends AsyncTask<Void, Void, Void> {

        private Response apiResponse;
        private String apiResponseString;
        private int code;
        private String errorMessage;
        private String successMessage;
        private String token;
        private String token_type;
        private String JsonResponse = "";
        private final Request taskRequest = request;


        public AccessTokenTask() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // This is a blocking call, run here because doInBackground executes off the main
                // thread.
                apiResponse = client.newCall(taskRequest).execute();

                if (apiResponse.isSuccessful()) {

                    apiResponseString = String.valueOf(apiResponse.body().string());
                    SLog.i(TAG,"  API Response received");
                    JSONObject jsonResponse = new JSONObject(apiResponseString);
                    // optString yields "" when access_token is absent, so a 2xx reply without it
                    // still reaches getAccessAtoken with an empty token; a body that is not JSON
                    // throws and sets errorMessage.
                    token = jsonResponse.optString("access_token");
                    token_type = jsonResponse.optString("token_type");
                } else {
                    errorMessage = "errormessage";
                    // Closing the unread body releases the connection.
                    apiResponse.body().close();
                }

            } catch (
                    SocketTimeoutException e){
                // A timeout leaves apiResponse null and errorMessage unset, so onPostExecute takes
                // the network-check branch.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "errormessage";
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void value) {
            // Runs on the main thread. Example: a 200 reply with a non-JSON body has set
            // errorMessage, so invalidToken is called instead of getAccessAtoken.
            super.onPostExecute(value);

            if (apiResponse != null && apiResponse.isSuccessful()) {
                try {

                    if (errorMessage == null || errorMessage.isEmpty()) {
                        tokenHandler.getAccessAtoken(token);
                    } else {
                        tokenHandler.invalidToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tokenHandler.invalidToken();
                }

            } else {
                //request failed
                boolean isNetworkAvailible = NetworkManager.getInstance().checkNetworkState(BeautyApplication.getContext());
                if (!isNetworkAvailible) {
                    tokenHandler.noInternetAvailible();
                } else {
                    tokenHandler.invalidToken();
                }
            }

        }
    }

}
