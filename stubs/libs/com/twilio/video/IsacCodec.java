// Stand-in for Twilio Video's IsacCodec (Twilio's Android natives do not run here): the isac audio codec.
package com.twilio.video;

public class IsacCodec extends AudioCodec {
    public IsacCodec() {
        super("isac");
    }
}
