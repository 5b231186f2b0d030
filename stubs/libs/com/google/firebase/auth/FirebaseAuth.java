// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served): signs in, without a server, the account a Google ID token of the stand-in Google sign-in names; a token it cannot read fails the sign-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import standin.SignInAccount;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;
    private FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) sInstance = new FirebaseAuth();
        return sInstance;
    }

    public void signOut() {
        mCurrentUser = null;
    }

    /**
     * Firebase checks the credential on its server; this stub only reads a Google ID token
     * locally, and any other credential or an unreadable token fails.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        SignInAccount account = credential instanceof GoogleAuthProvider.GoogleCredential
                ? SignInAccount.fromIdToken(((GoogleAuthProvider.GoogleCredential) credential).idToken) : null;
        if (account == null) return Tasks.forException(new FirebaseException("The supplied auth credential is malformed."));
        final FirebaseUser user = new User(firebaseUid(account.id), account);
        mCurrentUser = user;
        return Tasks.forResult(() -> user);
    }

    /** A stable 28-character user id for a provider account, as Firebase gives each user its own. */
    private static String firebaseUid(String providerUid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("google.com:" + providerUid).getBytes(StandardCharsets.UTF_8));
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder uid = new StringBuilder();
            // Each of the first 28 digest bytes picks one of 62 characters by remainder, so one
            // Google id always yields the same uid; real Firebase assigns uids on its server
            // instead.
            for (int i = 0; i < 28; i++) uid.append(chars.charAt((digest[i] & 0xFF) % chars.length()));
            return uid.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Info implements UserInfo {
        private final String mUid, mProviderId;

        Info(String uid, String providerId) {
            mUid = uid;
            mProviderId = providerId;
        }

        @Override
        public String getUid() {
            return mUid;
        }

        @Override
        public String getProviderId() {
            return mProviderId;
        }
    }

    private static final class User extends FirebaseUser {
        private final String mUid;
        private final SignInAccount mAccount;

        User(String uid, SignInAccount account) {
            mUid = uid;
            mAccount = account;
        }

        @Override
        public String getUid() {
            return mUid;
        }

        @Override
        public String getProviderId() {
            return "firebase";
        }

        @Override
        public String getDisplayName() {
            return mAccount.name;
        }

        @Override
        public String getEmail() {
            return mAccount.email;
        }

        @Override
        public Uri getPhotoUrl() {
            return mAccount.picture == null ? null : Uri.parse(mAccount.picture);
        }

        @Override
        public List<? extends UserInfo> getProviderData() {
            return Arrays.asList(new Info(mUid, "firebase"), new Info(mAccount.id, GoogleAuthProvider.PROVIDER_ID));
        }
    }
}
