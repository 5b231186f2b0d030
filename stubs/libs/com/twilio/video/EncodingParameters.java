// Stand-in for Twilio Video's EncodingParameters (Twilio's Android natives do not run here): maximum audio and video bitrates.
package com.twilio.video;

public class EncodingParameters {
    public final int maxAudioBitrate;
    public final int maxVideoBitrate;

    public EncodingParameters(int maxAudioBitrate, int maxVideoBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;
        this.maxVideoBitrate = maxVideoBitrate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EncodingParameters && ((EncodingParameters) o).maxAudioBitrate == maxAudioBitrate
                && ((EncodingParameters) o).maxVideoBitrate == maxVideoBitrate;
    }

    @Override
    public int hashCode() {
        return 31 * maxAudioBitrate + maxVideoBitrate;
    }
}
