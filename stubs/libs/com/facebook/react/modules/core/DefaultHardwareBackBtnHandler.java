// Stand-in for React Native's DefaultHardwareBackBtnHandler (the RN runtime does not run here): the activity's own back handling, used when JS does not take the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
