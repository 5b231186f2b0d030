// Stand-in for Firebase Realtime Database's DatabaseReference (library not served): a location in the in-process database, with children, push keys, writes and removal.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long sLastPushTime;
    private static final int[] LAST_RANDOM_CHARS = new int[12];

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, Collections.unmodifiableList(path));
    }

    static List<String> parsePath(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (part.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            out.add(part);
        }
        return out;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mRepo, parsePath(mPath, pathString));
    }

    /** A child at a new key that sorts after every key pushed before (time first, then random). */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == sLastPushTime;
        sLastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(new String(timeChars));
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) LAST_RANDOM_CHARS[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && LAST_RANDOM_CHARS[i] == 63; i--) LAST_RANDOM_CHARS[i] = 0;
            if (i >= 0) LAST_RANDOM_CHARS[i]++;
        }
        for (int i = 0; i < 12; i++) id.append(PUSH_CHARS.charAt(LAST_RANDOM_CHARS[i]));
        return id.toString();
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        mRepo.setValue(mPath, CustomClassMapper.convertToPlainJavaTypes(value));
        // The returned task is already complete, unlike Firebase, where it completes only once the
        // server has committed the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        mRepo.setValue(mPath, null);
        return Tasks.forResult(null);
    }

    List<String> getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).mRepo == mRepo
                && ((DatabaseReference) other).mPath.equals(mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        // Prints the data file's URI, then "#/" and the path, unlike Firebase, which prints the
        // database's https URL followed by the path.
        return mRepo.getUrl() + "#/" + String.join("/", mPath);
    }
}
