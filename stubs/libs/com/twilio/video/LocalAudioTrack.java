// Stand-in for Twilio Video's LocalAudioTrack (Twilio's Android natives do not run here): the microphone track; muting it tells the other participants of the room.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack extends AudioTrack {
    LocalParticipant mParticipant;

    private LocalAudioTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    public static LocalAudioTrack create(Context context, boolean enabled, String name) {
        return new LocalAudioTrack(name, enabled);
    }

    public void enable(boolean enabled) {
        if (mEnabled == enabled) return;
        mEnabled = enabled;
        if (mParticipant != null) mParticipant.trackEnabledChanged(this);
    }

    public void release() {
        mEnabled = false;
    }
}
