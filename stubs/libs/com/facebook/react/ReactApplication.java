// Stand-in for React Native's ReactApplication (the RN runtime does not run here): an Application that hosts React.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
