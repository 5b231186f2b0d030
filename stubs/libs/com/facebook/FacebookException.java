// Stand-in for the Facebook SDK's FacebookException (the SDK's work needs Facebook's servers): a failed Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
