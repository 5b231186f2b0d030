// Stand-in for Twilio Voice's VoiceException (Twilio's Android natives do not run here): a failed voice operation.
package com.twilio.voice;

public class VoiceException extends Exception {
    private final int mErrorCode;

    VoiceException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
