// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served): makes the client and reads the account from the stand-in sign-in screen's result (an ApiException SIGN_IN_CANCELLED when it has none).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

import standin.SignInAccount;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        SignInAccount account = SignInAccount.from(data);
        if (account == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        String audience = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        String idToken = audience == null ? null : account.idToken(audience);
        String given = null, family = null;
        if (account.name != null) {
            // Given and family names come from splitting the display name at its last space, so a
            // name "A B C" gives "A B" and "C"; the real library reads them from the account's
            // profile instead.
            int space = account.name.lastIndexOf(' ');
            given = space < 0 ? account.name : account.name.substring(0, space);
            family = space < 0 ? null : account.name.substring(space + 1);
        }
        Uri photo = account.picture == null ? null : Uri.parse(account.picture);
        long expiry = System.currentTimeMillis() / 1000 + 3600;
        return Tasks.forResult(new GoogleSignInAccount(3, account.id, idToken, account.email, account.name, photo, null,
                expiry, account.id, new ArrayList<Scope>(), given, family));
    }
}
