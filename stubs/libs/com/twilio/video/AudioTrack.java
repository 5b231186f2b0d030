// Stand-in for Twilio Video's AudioTrack (Twilio's Android natives do not run here): an audio track.
package com.twilio.video;

public abstract class AudioTrack extends Track {
    AudioTrack(String name, boolean enabled) {
        super(name, enabled);
    }
}
