// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served): what a provider's sign-in hands to Firebase.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
