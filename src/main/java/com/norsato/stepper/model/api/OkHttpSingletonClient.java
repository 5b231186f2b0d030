/*
 * Holds one process-wide OkHttpClient, built lazily with four-minute connect and read timeouts. It
 * also holds a concurrent map from request tag to Call, which Manager.cancelCall reads and removes
 * from.
 */
package com.norsato.stepper.model.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpSingletonClient {

    String[] strings = {};
    private static final Object lock = new Object();

    private static volatile OkHttpClient okHttpClient;
    private static Map<String, Call> mCallHashMap = new ConcurrentHashMap<>();

    public static OkHttpClient getOkHttpClientInstance() {

        if (okHttpClient == null) {
            synchronized (lock) {
                // The second check under the lock stops two threads that both saw null from
                // building two clients; the volatile field makes the finished client visible to
                // the unlocked first check.
                if (okHttpClient == null) {
                    OkHttpClient.Builder okhttpBuilder = new OkHttpClient().newBuilder();
                    okhttpBuilder.connectTimeout(4, TimeUnit.MINUTES).readTimeout(4, TimeUnit.MINUTES);
                    okHttpClient = okhttpBuilder.build();
                }
            }
        }
        return okHttpClient;

    }

    public static Map<String, Call> getCallsMap() {
        if (mCallHashMap == null) {
            mCallHashMap = new ConcurrentHashMap<>();
        }
        return mCallHashMap;
    }
}
