// Stand-in for Twilio Video's AudioTrackPublication (Twilio's Android natives do not run here): a published audio track.
package com.twilio.video;

public interface AudioTrackPublication {
    String getTrackSid();

    String getTrackName();

    boolean isTrackEnabled();
}
