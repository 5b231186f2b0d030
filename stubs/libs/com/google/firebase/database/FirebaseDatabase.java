// Stand-in for Firebase Realtime Database's FirebaseDatabase (library not served): entry to the in-process database of the default FirebaseApp, kept in a JSON file of the app's own files.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;

public class FirebaseDatabase {
    private final Repo mRepo;

    private FirebaseDatabase(Repo repo) {
        mRepo = repo;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(Repo.forApp(FirebaseApp.getInstance()));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(mRepo, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(mRepo, DatabaseReference.parsePath(Collections.<String>emptyList(), path));
    }
}
