// Stand-in for Twilio Video's H264Codec (Twilio's Android natives do not run here): the H264 video codec.
package com.twilio.video;

public class H264Codec extends VideoCodec {
    public H264Codec() {
        super("H264");
    }
}
