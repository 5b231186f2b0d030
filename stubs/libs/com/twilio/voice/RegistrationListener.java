// Stand-in for Twilio Voice's RegistrationListener (Twilio's Android natives do not run here): the outcome of registering.
package com.twilio.voice;

public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
