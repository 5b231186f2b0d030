// Stand-in for Twilio Video's Track (Twilio's Android natives do not run here): a named media track that can be enabled.
package com.twilio.video;

public abstract class Track {
    private final String mName;
    boolean mEnabled;

    Track(String name, boolean enabled) {
        mName = name;
        mEnabled = enabled;
    }

    public String getName() {
        return mName;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
