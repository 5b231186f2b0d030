// Stand-in for the Facebook SDK's LoginManager (the SDK's work needs Facebook's servers): opens the stand-in sign-in screen and turns its answer into a token for the account the settings name, or a cancel when none is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.SignInAccount;
import standin.SignInActivity;

public class LoginManager {
    private static final String EXTRA_PERMISSIONS = "standin.facebook.permissions";
    private static LoginManager sInstance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) sInstance = new LoginManager();
        return sInstance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions == null ? new String[0] : permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
            return true;
        }
        SignInAccount account = SignInAccount.from(data);
        if (account == null) {
            if (callback != null) callback.onError(new FacebookException("Unexpected login result"));
            return true;
        }
        AccessToken token = new AccessToken(account.idToken("facebook"), null, account.id);
        AccessToken.setCurrentAccessToken(token);
        String[] asked = data.getStringArrayExtra(EXTRA_PERMISSIONS);
        Set<String> granted = new HashSet<>();
        // Every permission found in the result is reported as granted and none as denied, whereas
        // the SDK reports what the user actually accepted and declined.
        if (asked != null) Collections.addAll(granted, asked);
        if (callback != null) callback.onSuccess(new LoginResult(token, granted, new HashSet<String>()));
        return true;
    }
}
