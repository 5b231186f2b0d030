// Stand-in for Twilio Voice's CallInvite (Twilio's Android natives do not run here): an incoming call, passed between components in intents; accepting it connects the call.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the sid and both parties through a Parcel in write order; accept ignores its context and
 * connects with no failure path.
 */
public class CallInvite implements Parcelable {
    private final String mCallSid;
    private final String mFrom;
    private final String mTo;

    CallInvite(String callSid, String from, String to) {
        mCallSid = callSid;
        mFrom = from;
        mTo = to;
    }

    public String getCallSid() {
        return mCallSid;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public Call accept(Context context, Call.Listener listener) {
        Call call = new Call(mCallSid, mFrom, mTo, listener);
        call.connected();
        return call;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCallSid);
        dest.writeString(mFrom);
        dest.writeString(mTo);
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel in) {
            return new CallInvite(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
