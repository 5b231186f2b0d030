// Stand-in for Twilio Voice's Voice (Twilio's Android natives do not run here): registering for incoming calls succeeds (no voice service sends any here), and an outgoing call rings until it is hung up.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class Voice {

    public enum RegistrationChannel { FCM, GCM }

    public static Call connect(Context context, ConnectOptions connectOptions, Call.Listener listener) {
        Call call = new Call("CA" + UUID.randomUUID().toString().replace("-", ""), null, connectOptions.params.get("to"), listener);
        call.ring();
        return call;
    }

    public static void register(String accessToken, RegistrationChannel channel, String fcmToken, RegistrationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null || accessToken.isEmpty()) {
                listener.onError(new RegistrationException(20101, "Invalid Access Token"), accessToken, fcmToken);
            } else {
                listener.onRegistered(accessToken, fcmToken);
            }
        });
    }
}
