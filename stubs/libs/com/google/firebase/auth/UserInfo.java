// Stand-in for Firebase Auth's UserInfo (firebase-auth is not served): a user's id at one sign-in provider.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();
}
