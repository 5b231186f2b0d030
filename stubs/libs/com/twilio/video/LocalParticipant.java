// Stand-in for Twilio Video's LocalParticipant (Twilio's Android natives do not run here): this side of a room and the tracks it publishes to the others.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps this side's tracks and passes publish, unpublish and audio mute changes to its room;
 * encoding parameters are stored but never applied, unlike the real SDK.
 */
public class LocalParticipant {
    private final String mIdentity;
    private final String mSid;
    final Room mRoom;
    final List<LocalAudioTrack> mAudioTracks = new ArrayList<>();
    final List<LocalVideoTrack> mVideoTracks = new ArrayList<>();
    private EncodingParameters mEncodingParameters;

    LocalParticipant(Room room, String identity, String sid, List<LocalAudioTrack> audio, List<LocalVideoTrack> video) {
        mRoom = room;
        mIdentity = identity;
        mSid = sid;
        for (LocalAudioTrack track : audio) {
            if (track == null) continue;
            mAudioTracks.add(track);
            track.mParticipant = this;
        }
        for (LocalVideoTrack track : video) if (track != null) mVideoTracks.add(track);
    }

    public String getIdentity() {
        return mIdentity;
    }

    public String getSid() {
        return mSid;
    }

    public boolean publishTrack(LocalVideoTrack track) {
        if (mRoom.getState() == Room.State.DISCONNECTED || mVideoTracks.contains(track)) return false;
        mVideoTracks.add(track);
        mRoom.videoTrackPublished(this, track);
        return true;
    }

    public boolean unpublishTrack(LocalVideoTrack track) {
        if (!mVideoTracks.remove(track)) return false;
        mRoom.videoTrackUnpublished(this, track);
        return true;
    }

    public void setEncodingParameters(EncodingParameters encodingParameters) {
        mEncodingParameters = encodingParameters;
    }

    void trackEnabledChanged(LocalAudioTrack track) {
        mRoom.audioTrackEnabledChanged(this, track);
    }
}
