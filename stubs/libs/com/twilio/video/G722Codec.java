// Stand-in for Twilio Video's G722Codec (Twilio's Android natives do not run here): the G722 audio codec.
package com.twilio.video;

public class G722Codec extends AudioCodec {
    public G722Codec() {
        super("G722");
    }
}
