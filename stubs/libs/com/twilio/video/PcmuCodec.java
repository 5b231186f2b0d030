// Stand-in for Twilio Video's PcmuCodec (Twilio's Android natives do not run here): the PCMU audio codec.
package com.twilio.video;

public class PcmuCodec extends AudioCodec {
    public PcmuCodec() {
        super("PCMU");
    }
}
