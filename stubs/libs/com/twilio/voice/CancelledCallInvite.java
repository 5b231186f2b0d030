// Stand-in for Twilio Voice's CancelledCallInvite (Twilio's Android natives do not run here): an incoming call the caller hung up before it was answered.
package com.twilio.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelledCallInvite implements Parcelable {
    private final String mCallSid;
    private final String mFrom;

    CancelledCallInvite(String callSid, String from) {
        mCallSid = callSid;
        mFrom = from;
    }

    public String getCallSid() {
        return mCallSid;
    }

    public String getFrom() {
        return mFrom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCallSid);
        dest.writeString(mFrom);
    }

    public static final Creator<CancelledCallInvite> CREATOR = new Creator<CancelledCallInvite>() {
        @Override
        public CancelledCallInvite createFromParcel(Parcel in) {
            return new CancelledCallInvite(in.readString(), in.readString());
        }

        @Override
        public CancelledCallInvite[] newArray(int size) {
            return new CancelledCallInvite[size];
        }
    };
}
