// Stand-in for Twilio Video's Room (Twilio's Android natives do not run here): a room of this process, joined by name; the participants in it see each other connect, publish video, mute and leave. Callbacks come on the main thread.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Rooms of one name share a list in a static registry; joining gives each pair of members a view
 * of the other, and later changes are posted to the main thread and replayed on those views.
 */
public class Room {

    public enum State { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        /**
         * Reconnecting and recording callbacks are never called in this stub, unlike the real SDK.
         */
        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mName;
    private final String mSid = "RM" + newSid();
    private final Listener mListener;
    private final ConnectOptions mOptions;
    private final String mIdentity;
    private State mState = State.CONNECTING;
    private LocalParticipant mLocalParticipant;
    private final Map<Room, RemoteParticipant> mRemoteParticipants = new LinkedHashMap<>();

    Room(ConnectOptions options, String identity, Listener listener) {
        mOptions = options;
        mName = options.roomName == null || options.roomName.isEmpty() ? mSid : options.roomName;
        mIdentity = identity;
        mListener = listener;
    }

    static String newSid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void connect() {
        MAIN.post(() -> {
            if (mState != State.CONNECTING) return;
            // Only a missing or empty token fails; its contents are not checked, whereas the real
            // service rejects invalid tokens.
            if (mOptions.accessToken == null || mOptions.accessToken.isEmpty()) {
                mState = State.DISCONNECTED;
                mListener.onConnectFailure(this, new TwilioException(53000, "Signaling connection error: no access token"));
                return;
            }
            mLocalParticipant = new LocalParticipant(this, mIdentity, "PA" + newSid(), mOptions.audioTracks, mOptions.videoTracks);
            if (mOptions.encodingParameters != null) mLocalParticipant.setEncodingParameters(mOptions.encodingParameters);
            List<Room> members = ROOMS.get(mName);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(mName, members);
            }
            for (Room other : members) {
                mRemoteParticipants.put(other, new RemoteParticipant(other.mLocalParticipant, mOptions.automaticSubscription));
                RemoteParticipant me = new RemoteParticipant(mLocalParticipant, other.mOptions.automaticSubscription);
                other.mRemoteParticipants.put(this, me);
                other.mListener.onParticipantConnected(other, me);
            }
            members.add(this);
            mState = State.CONNECTED;
            mListener.onConnected(this);
        });
    }

    public String getName() {
        return mName;
    }

    public String getSid() {
        return mSid;
    }

    public State getState() {
        return mState;
    }

    public LocalParticipant getLocalParticipant() {
        return mLocalParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(mRemoteParticipants.values());
    }

    public void disconnect() {
        if (mState == State.DISCONNECTED) return;
        final boolean wasConnected = mState == State.CONNECTED;
        mState = State.DISCONNECTED;
        MAIN.post(() -> {
            List<Room> members = ROOMS.get(mName);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) ROOMS.remove(mName);
                for (Room other : members) {
                    RemoteParticipant me = other.mRemoteParticipants.remove(this);
                    if (me != null) other.mListener.onParticipantDisconnected(other, me);
                }
            }
            mRemoteParticipants.clear();
            if (wasConnected) mListener.onDisconnected(this, null);
        });
    }

    /** The other participants of the room see this side's new video. */
    void videoTrackPublished(LocalParticipant source, LocalVideoTrack track) {
        forEachView(view -> {
            RemoteVideoTrackPublication publication = view.addVideo(track);
            if (view.mListener == null) return;
            view.mListener.onVideoTrackPublished(view, publication);
            if (publication.isTrackSubscribed()) view.mListener.onVideoTrackSubscribed(view, publication, publication.mTrack);
        });
    }

    void videoTrackUnpublished(LocalParticipant source, LocalVideoTrack track) {
        forEachView(view -> {
            RemoteVideoTrackPublication publication = view.mVideo.remove(track);
            if (publication == null || view.mListener == null) return;
            if (publication.isTrackSubscribed()) view.mListener.onVideoTrackUnsubscribed(view, publication, publication.mTrack);
            view.mListener.onVideoTrackUnpublished(view, publication);
        });
    }

    void audioTrackEnabledChanged(LocalParticipant source, LocalAudioTrack track) {
        forEachView(view -> {
            RemoteAudioTrackPublication publication = view.mAudio.get(track);
            if (publication == null) return;
            publication.mTrack.mEnabled = track.isEnabled();
            if (view.mListener == null) return;
            if (track.isEnabled()) {
                view.mListener.onAudioTrackEnabled(view, publication);
            } else {
                view.mListener.onAudioTrackDisabled(view, publication);
            }
        });
    }

    private interface ViewAction {
        void apply(RemoteParticipant view);
    }

    /** Runs on the main thread for this side's participant as each other member of the room sees it. */
    private void forEachView(ViewAction action) {
        MAIN.post(() -> {
            List<Room> members = ROOMS.get(mName);
            if (members == null || mState != State.CONNECTED) return;
            for (Room other : new ArrayList<>(members)) {
                RemoteParticipant view = other.mRemoteParticipants.get(this);
                if (view != null) action.apply(view);
            }
        });
    }
}
