// Stand-in for the Facebook SDK's LoginButton (the SDK's work needs Facebook's servers): a button that starts the stand-in Facebook login with its permissions, or logs out when an account is signed in.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> mPermissions = new ArrayList<>();
    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private String mAuthType = "rerequest";

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The text is set only here and after a logout, so it keeps the login text after a login,
        // unlike the SDK's button, which follows token changes.
        setText(AccessToken.getCurrentAccessToken() == null ? "Continue with Facebook" : "Log out");
        setOnClickListener(v -> {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
                setText("Continue with Facebook");
                return;
            }
            Activity activity = activityOf(getContext());
            if (activity != null) LoginManager.getInstance().logIn(activity, mPermissions);
        });
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setPermissions(List<String> permissions) {
        mPermissions = new ArrayList<>(permissions);
    }

    /**
     * The value is stored but never read here, unlike in the SDK's button.
     */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
