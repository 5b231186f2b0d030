// Stand-in for the Facebook SDK's LoginBehavior (the SDK's work needs Facebook's servers): where login is done.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
