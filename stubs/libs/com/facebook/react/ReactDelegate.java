// Stand-in for React Native's ReactDelegate (the RN runtime does not run here): loads a React app into a root view and passes the host activity's life cycle, back presses and results to the instance manager.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactDelegate {
    private final Activity mActivity;
    private final ReactNativeHost mReactNativeHost;
    private final String mMainComponentName;
    private final Bundle mLaunchOptions;
    private ReactRootView mReactRootView;

    public ReactDelegate(Activity activity, ReactNativeHost reactNativeHost, String appKey, Bundle launchOptions) {
        mActivity = activity;
        mReactNativeHost = reactNativeHost;
        mMainComponentName = appKey;
        mLaunchOptions = launchOptions;
    }

    /**
     * Unlike React Native's ReactDelegate, which throws IllegalStateException when a root view
     * already exists, calling this again here makes a new root view and starts the app in it
     * again.
     */
    public void loadApp() {
        mReactRootView = new ReactRootView(mActivity);
        mReactRootView.startReactApplication(mReactNativeHost.getReactInstanceManager(), mMainComponentName, mLaunchOptions);
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void onHostResume() {
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onHostResume(mActivity,
                    mActivity instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) mActivity : null);
        }
    }

    public void onHostPause() {
        if (mReactNativeHost.hasInstance()) mReactNativeHost.getReactInstanceManager().onHostPause();
    }

    public void onHostDestroy() {
        if (mReactNativeHost.hasInstance()) mReactNativeHost.getReactInstanceManager().onHostDestroy(mActivity);
    }

    public boolean onBackPressed() {
        if (mReactNativeHost.hasInstance()) {
            mReactNativeHost.getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        if (mReactNativeHost.hasInstance() && shouldForwardToReactInstance) {
            mReactNativeHost.getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }
}
