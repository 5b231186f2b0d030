// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not served): its sign-in intent opens the stand-in sign-in screen, which answers with the account the settings name.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.SignInActivity;

public class GoogleSignInClient {
    static final String EXTRA_SERVER_CLIENT_ID = "standin.signin.serverClientId";
    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(mContext, SignInActivity.class);
        if (mOptions.isIdTokenRequested()) intent.putExtra(EXTRA_SERVER_CLIENT_ID, mOptions.getServerClientId());
        return intent;
    }

    /** Nothing is kept between sign-ins here, so signing out has nothing to clear. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
