// Stand-in for Twilio Video's Vp9Codec (Twilio's Android natives do not run here): the VP9 video codec.
package com.twilio.video;

public class Vp9Codec extends VideoCodec {
    public Vp9Codec() {
        super("VP9");
    }
}
