// Stand-in for Twilio Voice's Call (Twilio's Android natives do not run here): a voice call; with no voice service here an outgoing call rings until it is hung up, and an accepted invite connects. Callbacks come on the main thread.
package com.twilio.voice;

import android.os.Handler;
import android.os.Looper;

/**
 * Moves from CONNECTING to RINGING or CONNECTED by posts to the main thread; disconnect sets
 * DISCONNECTED at once.
 */
public class Call {

    public enum State { CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onRinging(Call call);

        void onConnectFailure(Call call, CallException callException);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String mSid;
    private final String mFrom;
    private final String mTo;
    private final Listener mListener;
    private State mState = State.CONNECTING;
    private boolean mMuted;

    Call(String sid, String from, String to, Listener listener) {
        mSid = sid;
        mFrom = from;
        mTo = to;
        mListener = listener;
    }

    void ring() {
        MAIN.post(() -> {
            if (mState != State.CONNECTING) return;
            mState = State.RINGING;
            if (mListener != null) mListener.onRinging(this);
        });
    }

    void connected() {
        MAIN.post(() -> {
            if (mState == State.DISCONNECTED) return;
            mState = State.CONNECTED;
            if (mListener != null) mListener.onConnected(this);
        });
    }

    public String getSid() {
        return mSid;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public State getState() {
        return mState;
    }

    public void mute(boolean mute) {
        // Only records the flag; no audio is affected, unlike the real SDK.
        mMuted = mute;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public void disconnect() {
        if (mState == State.DISCONNECTED) return;
        mState = State.DISCONNECTED;
        MAIN.post(() -> {
            if (mListener != null) mListener.onDisconnected(this, null);
        });
    }
}
