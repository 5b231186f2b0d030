// Stand-in for Twilio Video's RemoteParticipant (Twilio's Android natives do not run here): another participant of the room as this side sees it, with the tracks it published.
package com.twilio.video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One room member's view of another member's local participant, keyed by that member's local
 * tracks so the room can find the matching publication when a track changes.
 */
public class RemoteParticipant {
    private final String mIdentity;
    private final String mSid;
    final boolean mSubscribe;
    final Map<LocalAudioTrack, RemoteAudioTrackPublication> mAudio = new LinkedHashMap<>();
    final Map<LocalVideoTrack, RemoteVideoTrackPublication> mVideo = new LinkedHashMap<>();
    Listener mListener;

    public interface Listener {
        void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack);

        void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException);

        void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack);

        void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);

        void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException);

        void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);

        void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack);

        void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException);

        void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack);

        void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        default void onNetworkQualityLevelChanged(RemoteParticipant remoteParticipant, NetworkQualityLevel networkQualityLevel) {
        }
    }

    /** The view of another side's local participant, with its published tracks (subscribed if asked). */
    RemoteParticipant(LocalParticipant source, boolean subscribe) {
        mIdentity = source.getIdentity();
        mSid = source.getSid();
        mSubscribe = subscribe;
        for (LocalAudioTrack track : source.mAudioTracks) addAudio(track);
        for (LocalVideoTrack track : source.mVideoTracks) addVideo(track);
    }

    RemoteAudioTrackPublication addAudio(LocalAudioTrack track) {
        RemoteAudioTrackPublication publication = new RemoteAudioTrackPublication("MT" + Room.newSid(),
                new RemoteAudioTrack(track.getName(), track.isEnabled()), mSubscribe);
        mAudio.put(track, publication);
        return publication;
    }

    /**
     * Each viewer makes its own track sid, so two members see different sids for the same track,
     * whereas the real service gives a track one sid.
     */
    RemoteVideoTrackPublication addVideo(LocalVideoTrack track) {
        RemoteVideoTrackPublication publication = new RemoteVideoTrackPublication("MT" + Room.newSid(),
                new RemoteVideoTrack(track.getName(), track.isEnabled()), mSubscribe);
        mVideo.put(track, publication);
        return publication;
    }

    public String getIdentity() {
        return mIdentity;
    }

    public String getSid() {
        return mSid;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return new ArrayList<>(mVideo.values());
    }

    public List<AudioTrackPublication> getAudioTracks() {
        return new ArrayList<AudioTrackPublication>(mAudio.values());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
