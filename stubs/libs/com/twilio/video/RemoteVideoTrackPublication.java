// Stand-in for Twilio Video's RemoteVideoTrackPublication (Twilio's Android natives do not run here): another participant's published video track, subscribed when the room subscribes automatically.
package com.twilio.video;

public class RemoteVideoTrackPublication {
    private final String mSid;
    final RemoteVideoTrack mTrack;
    boolean mSubscribed;

    RemoteVideoTrackPublication(String sid, RemoteVideoTrack track, boolean subscribed) {
        mSid = sid;
        mTrack = track;
        mSubscribed = subscribed;
    }

    public String getTrackSid() {
        return mSid;
    }

    public String getTrackName() {
        return mTrack.getName();
    }

    public boolean isTrackEnabled() {
        return mTrack.isEnabled();
    }

    public boolean isTrackSubscribed() {
        return mSubscribed;
    }

    public RemoteVideoTrack getRemoteVideoTrack() {
        return mSubscribed ? mTrack : null;
    }
}
