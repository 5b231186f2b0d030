// Stand-in for Twilio Video's VideoRenderer (Twilio's Android natives do not run here): something a video track is shown on.
package com.twilio.video;

public interface VideoRenderer {
}
