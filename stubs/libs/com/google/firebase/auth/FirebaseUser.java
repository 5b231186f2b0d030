// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served): the signed-in user with the accounts that the provider's token named.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

public abstract class FirebaseUser implements UserInfo {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract List<? extends UserInfo> getProviderData();
}
