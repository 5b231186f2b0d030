// Stand-in for Firebase Realtime Database's DatabaseError (library not served): why a listener was cancelled. The in-process database never cancels one, so none is made here.
package com.google.firebase.database;

public class DatabaseError {
    private final String mMessage;

    private DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
