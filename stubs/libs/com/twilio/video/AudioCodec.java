// Stand-in for Twilio Video's AudioCodec (Twilio's Android natives do not run here): a preferred audio codec, by name.
package com.twilio.video;

public abstract class AudioCodec {
    private final String mName;

    protected AudioCodec(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
