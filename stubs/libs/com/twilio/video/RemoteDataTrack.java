// Stand-in for Twilio Video's RemoteDataTrack (Twilio's Android natives do not run here): another participant's data track; no participant here publishes one.
package com.twilio.video;

public class RemoteDataTrack extends Track {
    private RemoteDataTrack(String name) {
        super(name, true);
    }
}
