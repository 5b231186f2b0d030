// Stand-in for Twilio Voice's CallException (Twilio's Android natives do not run here): why a call failed or ended.
package com.twilio.voice;

public class CallException extends VoiceException {
    CallException(int errorCode, String message) {
        super(errorCode, message);
    }
}
