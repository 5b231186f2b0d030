// Stand-in for React Native's NativeModule (the RN runtime does not run here): a native module offered to JS by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
