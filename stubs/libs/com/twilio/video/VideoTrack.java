// Stand-in for Twilio Video's VideoTrack (Twilio's Android natives do not run here): a video track and the views it is shown on.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoTrack extends Track {
    private final List<VideoRenderer> mRenderers = new ArrayList<>();

    VideoTrack(String name, boolean enabled) {
        super(name, enabled);
    }

    public void addRenderer(VideoRenderer renderer) {
        if (!mRenderers.contains(renderer)) mRenderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        mRenderers.remove(renderer);
    }

    public List<VideoRenderer> getRenderers() {
        return new ArrayList<>(mRenderers);
    }
}
