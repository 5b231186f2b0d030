/*
 * User-facing message texts and a JSON key, held as interface constants. NO_NETWORK_MESSAGE comes
 * from a static method call, so it is not a compile-time constant: it is not inlined into callers
 * and cannot label a switch case.
 */
package com.norsato.stepper.model.api;

public interface MessageConstants {


    String SOMETHING_WRONG = "No Internet";
    String MESSAGE_KEY = "message";
    String noMultilingual = "Seems like there is a problem with your internet connection. Check your network and try again.";
    String someErrorMsg = "No Internet";
    String internetMessage = "No Internet";
    String someErrorMsgNoML = "We apologize for the inconvenience but the service is currently unavailable, please try again later.";
    String APP_UPDATE_MESSAGE = "Please Update App";
    String NO_NETWORK_MESSAGE = noNetworkMessage();

    static String noNetworkMessage() {
        return "No Internet";
    }

}
