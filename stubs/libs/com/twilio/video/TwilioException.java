// Stand-in for Twilio Video's TwilioException (Twilio's Android natives do not run here): a failed room operation.
package com.twilio.video;

public class TwilioException extends Exception {
    private final int mCode;

    TwilioException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
