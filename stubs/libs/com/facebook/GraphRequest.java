// Stand-in for the Facebook SDK's GraphRequest (the SDK's work needs Facebook's servers): the "me" request, answered on the main thread from the account the access token names, with the fields asked for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.SignInAccount;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (mCallback != null) mCallback.onCompleted(response.getJSONObject(), response);
        });
    }

    private GraphResponse execute() {
        // The account comes from the token string itself, not from Facebook's Graph API; without
        // one the callback gets a null object and the response carries only an error text.
        SignInAccount account = mAccessToken == null ? null : SignInAccount.fromIdToken(mAccessToken.getToken());
        if (account == null) return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        String fields = mParameters.getString("fields", "id,name");
        try {
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (name.startsWith("picture")) {
                    if (account.picture != null) {
                        // Only url and is_silhouette are given, without the width and height that
                        // the Graph API's picture data also has.
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("url", account.picture).put("is_silhouette", false)));
                    }
                } else if (name.equals("id")) {
                    me.put("id", account.id);
                } else if (name.equals("name") && account.name != null) {
                    me.put("name", account.name);
                } else if (name.equals("first_name") && account.name != null) {
                    int space = account.name.lastIndexOf(' ');
                    me.put("first_name", space < 0 ? account.name : account.name.substring(0, space));
                } else if (name.equals("last_name") && account.name != null) {
                    int space = account.name.lastIndexOf(' ');
                    me.put("last_name", space < 0 ? "" : account.name.substring(space + 1));
                } else if (name.equals("email") && account.email != null) {
                    me.put("email", account.email);
                }
            }
            return new GraphResponse(me, null);
        } catch (Exception e) {
            return new GraphResponse(null, e.getMessage());
        }
    }
}
