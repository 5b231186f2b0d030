// Stand-in for Twilio Voice's RegistrationException (Twilio's Android natives do not run here): why registering for incoming calls failed.
package com.twilio.voice;

public class RegistrationException extends VoiceException {
    RegistrationException(int errorCode, String message) {
        super(errorCode, message);
    }
}
