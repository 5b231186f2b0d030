// Stand-in for Twilio Video's RemoteDataTrackPublication (Twilio's Android natives do not run here): another participant's data track; no participant here publishes one.
package com.twilio.video;

public class RemoteDataTrackPublication {
    private final String mSid;
    private final String mName;

    private RemoteDataTrackPublication(String sid, String name) {
        mSid = sid;
        mName = name;
    }

    public String getTrackSid() {
        return mSid;
    }

    public String getTrackName() {
        return mName;
    }

    public boolean isTrackEnabled() {
        return true;
    }

    public boolean isTrackSubscribed() {
        return false;
    }
}
