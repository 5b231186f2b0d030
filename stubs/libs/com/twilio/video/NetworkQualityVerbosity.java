// Stand-in for Twilio Video's NetworkQualityVerbosity (Twilio's Android natives do not run here): how much network quality is reported.
package com.twilio.video;

public enum NetworkQualityVerbosity {
    NETWORK_QUALITY_VERBOSITY_NONE,
    NETWORK_QUALITY_VERBOSITY_MINIMAL
}
