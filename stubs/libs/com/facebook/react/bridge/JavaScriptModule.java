// Stand-in for React Native's JavaScriptModule (the RN runtime does not run here): a JS-side module native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
