// Stand-in for React Native's WritableMap (the RN runtime does not run here): a map of values sent to JS.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);
}
