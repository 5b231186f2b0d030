// Stand-in for Twilio Video's OpusCodec (Twilio's Android natives do not run here): the opus audio codec.
package com.twilio.video;

public class OpusCodec extends AudioCodec {
    public OpusCodec() {
        super("opus");
    }
}
