// Stand-in for Firebase Realtime Database's Query (library not served): a location that child listeners are added to.
package com.google.firebase.database;

import java.util.List;

public class Query {
    protected final Repo mRepo;
    protected final List<String> mPath;

    Query(Repo repo, List<String> path) {
        mRepo = repo;
        mPath = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mRepo.addChildListener(getRef(), listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        mRepo.removeListener(listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(mRepo, mPath);
    }
}
