// Stand-in for Twilio Video's PcmaCodec (Twilio's Android natives do not run here): the PCMA audio codec.
package com.twilio.video;

public class PcmaCodec extends AudioCodec {
    public PcmaCodec() {
        super("PCMA");
    }
}
