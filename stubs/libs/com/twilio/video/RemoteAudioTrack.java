// Stand-in for Twilio Video's RemoteAudioTrack (Twilio's Android natives do not run here): another participant's audio.
package com.twilio.video;

public class RemoteAudioTrack extends AudioTrack {
    RemoteAudioTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    /** Remote audio is played out as long as the app does not turn it off (it never does). */
    public boolean isPlaybackEnabled() {
        return true;
    }
}
