// Stand-in for vincan's MediaLoader (library not served): no caching proxy runs here, so the video view gets the address itself (a local path stays local, a remote one is streamed by the view).
package com.vincan.medialoader;

import android.content.Context;

public class MediaLoader {
    private static MediaLoader sInstance;

    private MediaLoader() {
    }

    public static synchronized MediaLoader getInstance(Context context) {
        if (sInstance == null) sInstance = new MediaLoader();
        return sInstance;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
