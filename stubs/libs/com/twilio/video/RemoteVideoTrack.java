// Stand-in for Twilio Video's RemoteVideoTrack (Twilio's Android natives do not run here): another participant's video.
package com.twilio.video;

public class RemoteVideoTrack extends VideoTrack {
    RemoteVideoTrack(String name, boolean enabled) {
        super(name, enabled);
    }
}
