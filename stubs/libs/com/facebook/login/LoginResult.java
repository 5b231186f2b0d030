// Stand-in for the Facebook SDK's LoginResult (the SDK's work needs Facebook's servers): the token a login gave.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken mAccessToken;
    private final Set<String> mGranted;
    private final Set<String> mDenied;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions, Set<String> recentlyDeniedPermissions) {
        mAccessToken = accessToken;
        mGranted = recentlyGrantedPermissions;
        mDenied = recentlyDeniedPermissions;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
