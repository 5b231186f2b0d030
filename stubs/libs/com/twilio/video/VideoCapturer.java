// Stand-in for Twilio Video's VideoCapturer (Twilio's Android natives do not run here): a source of video frames.
package com.twilio.video;

public interface VideoCapturer {
}
