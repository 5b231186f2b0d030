// Stand-in for Facebook's SoLoader (React Native's native libraries are not on this host): nothing native is loaded.
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
        Log.d("SoLoader", "init: no native libraries to load here");
    }
}
