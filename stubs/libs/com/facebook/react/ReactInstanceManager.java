// Stand-in for React Native's ReactInstanceManager (the RN runtime does not run here): makes the React context and the packages' native modules when an app is started, tells the listeners, and follows the host activity; with no JS to take the back press, it goes to the activity's own back handling.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonHandler;
    private Activity mCurrentActivity;

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsMainModulePath) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mJSMainModulePath = jsMainModulePath;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Makes the context and native modules once; the listeners hear of it on the main thread. */
    void createReactContextInBackground() {
        if (mCurrentReactContext != null) return;
        final ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        for (ReactPackage reactPackage : mPackages) mNativeModules.addAll(reactPackage.createNativeModules(context));
        context.setCurrentActivity(mCurrentActivity);
        mCurrentReactContext = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) listener.onReactContextInitialized(context);
        });
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        mCurrentActivity = activity;
        mDefaultBackButtonHandler = defaultBackButtonHandler;
        if (mCurrentReactContext != null) mCurrentReactContext.setCurrentActivity(activity);
    }

    public void onHostPause() {
        mDefaultBackButtonHandler = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            if (mCurrentReactContext != null) mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public void destroy() {
        mCurrentReactContext = null;
        mNativeModules.clear();
        mCurrentActivity = null;
    }

    public void onBackPressed() {
        if (mDefaultBackButtonHandler != null) mDefaultBackButtonHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
