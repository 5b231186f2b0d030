// Stand-in for Twilio Video's VideoCodec (Twilio's Android natives do not run here): a preferred video codec, by name.
package com.twilio.video;

public abstract class VideoCodec {
    private final String mName;

    protected VideoCodec(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
