// Stand-in for Firebase Storage's FirebaseStorage (library not served): the app only declares fields of this type and never stores a file through it (chat images go through the app's own upload call).
package com.google.firebase.storage;

public class FirebaseStorage {
    private FirebaseStorage() {
    }
}
