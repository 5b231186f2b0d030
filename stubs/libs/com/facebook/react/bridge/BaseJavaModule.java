// Stand-in for React Native's BaseJavaModule (the RN runtime does not run here): base of the app's native modules.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
}
