package com.norsato.utils;

import com.norsato.components.securepreferences.SecurePreferencesManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Adds the signed-in user's bearer token to every request of an API client.
 */
public class OkHttpHelper {

    /** Uses the access token, or for the quick-measure (Java) server the Java auth token. */
    public static void addAuthorizationInterceptor(OkHttpClient.Builder builder, final boolean isQuickMeasure) {
        addBearer(builder, isQuickMeasure ? "java_auth_access_token" : "acc_token");
    }

    /** Uses the refresh token (for renewing the access token). */
    public static void addAuthorizationInterceptorToken(OkHttpClient.Builder builder) {
        addBearer(builder, "REFRESH_TOKEN");
    }

    private static void addBearer(OkHttpClient.Builder builder, final String tokenKey) {
        builder.addInterceptor(chain -> {
            String token = SecurePreferencesManager.getInstance().getSecurePreferences().getString(tokenKey, "");
            Request request = chain.request();
            if (token != null && !token.isEmpty()) {
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            return chain.proceed(request);
        });
    }
}
