// Stand-in for Twilio Video's RemoteAudioTrackPublication (Twilio's Android natives do not run here): another participant's published audio track, subscribed when the room subscribes automatically.
package com.twilio.video;

public class RemoteAudioTrackPublication implements AudioTrackPublication {
    private final String mSid;
    final RemoteAudioTrack mTrack;
    boolean mSubscribed;

    RemoteAudioTrackPublication(String sid, RemoteAudioTrack track, boolean subscribed) {
        mSid = sid;
        mTrack = track;
        mSubscribed = subscribed;
    }

    @Override
    public String getTrackSid() {
        return mSid;
    }

    @Override
    public String getTrackName() {
        return mTrack.getName();
    }

    @Override
    public boolean isTrackEnabled() {
        return mTrack.isEnabled();
    }

    public boolean isTrackSubscribed() {
        return mSubscribed;
    }

}
