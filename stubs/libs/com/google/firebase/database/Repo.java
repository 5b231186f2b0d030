// Stand-in for Firebase Realtime Database's Repo (library not served): the data tree of the in-process database, its JSON file, and the child listeners it tells of each change (on the main thread).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Repo {
    private static final String TAG = "FirebaseDatabase";
    private static Repo sCurrent;

    private final File mFile;
    private final String mUrl;
    private Map<String, Object> mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final DatabaseReference ref;
        final ChildEventListener listener;
        Map<String, Object> lastChildren;

        Registration(DatabaseReference ref, ChildEventListener listener, Map<String, Object> children) {
            this.ref = ref;
            this.listener = listener;
            this.lastChildren = children;
        }
    }

    /** The database of an app: one per files folder, so each app install (and each test run) has its own. */
    static synchronized Repo forApp(FirebaseApp app) {
        File file = new File(app.getApplicationContext().getFilesDir(), "firebase-database.json");
        if (sCurrent == null || !sCurrent.mFile.equals(file)) {
            sCurrent = new Repo(file);
        }
        return sCurrent;
    }

    private Repo(File file) {
        mFile = file;
        mUrl = file.toURI().toString();
        mRoot = load();
    }

    /** Where the data is kept (a local file): references print themselves under it. */
    String getUrl() {
        return mUrl;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> load() {
        if (mFile.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(mFile), StandardCharsets.UTF_8)) {
                JsonElement json = JsonParser.parseReader(reader);
                Object root = CustomClassMapper.fromJson(json);
                if (root instanceof Map) return (Map<String, Object>) root;
            } catch (Exception e) {
                Log.w(TAG, "cannot read " + mFile, e);
            }
        }
        return new TreeMap<>(CustomClassMapper.KEY_ORDER);
    }

    private void save() {
        mFile.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mFile), StandardCharsets.UTF_8)) {
            new Gson().toJson(mRoot, writer);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + mFile, e);
        }
    }

    private Object nodeAt(List<String> path) {
        Object node = mRoot;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> childrenAt(List<String> path) {
        Object node = nodeAt(path);
        Map<String, Object> copy = new TreeMap<>(CustomClassMapper.KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                copy.put(e.getKey(), CustomClassMapper.deepCopy(e.getValue()));
            }
        }
        return copy;
    }

    /** Writes a plain value (null deletes) at a path, drops emptied parents, saves and tells the listeners. */
    @SuppressWarnings("unchecked")
    synchronized void setValue(List<String> path, Object value) {
        if (path.isEmpty()) {
            // A value written at the root that is not a map leaves an empty tree, unlike Firebase,
            // which can store a plain value at the root.
            mRoot = value instanceof Map ? (Map<String, Object>) value : new TreeMap<String, Object>(CustomClassMapper.KEY_ORDER);
        } else {
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = mRoot;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    if (value == null) return;
                    next = new TreeMap<String, Object>(CustomClassMapper.KEY_ORDER);
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                node.remove(last);
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.put(last, value);
            }
        }
        // Every write goes to the file and is read back on the next start, whereas Firebase keeps
        // data across restarts only when disk persistence is turned on.
        save();
        fireEvents();
    }

    synchronized void addChildListener(DatabaseReference ref, ChildEventListener listener) {
        Map<String, Object> children = childrenAt(ref.getPath());
        final Registration registration = new Registration(ref, listener, children);
        mRegistrations.add(registration);
        String previous = null;
        for (Map.Entry<String, Object> e : children.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(ref.child(e.getKey()), e.getValue());
            final String prev = previous;
            post(registration, () -> listener.onChildAdded(snapshot, prev));
            previous = e.getKey();
        }
    }

    synchronized void removeListener(Object listener) {
        // Drops the listener from every location it was added to, unlike Firebase, which removes
        // it only from the location that removeEventListener is called on.
        for (int i = mRegistrations.size() - 1; i >= 0; i--) {
            if (mRegistrations.get(i).listener == listener) mRegistrations.remove(i);
        }
    }

    private void post(final Registration registration, final Runnable event) {
        mMainHandler.post(() -> {
            boolean registered;
            synchronized (Repo.this) {
                registered = mRegistrations.contains(registration);
            }
            if (registered) event.run();
        });
    }

    /** Compares each listener's location with what it was last told, and tells it the differences. */
    private void fireEvents() {
        // No listener here is ever told onCancelled, unlike Firebase, which cancels a listener
        // when reading its location is denied.
        for (final Registration r : new ArrayList<>(mRegistrations)) {
            Map<String, Object> now = childrenAt(r.ref.getPath());
            Map<String, Object> before = r.lastChildren;
            r.lastChildren = now;
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(r.ref.child(e.getKey()), e.getValue());
                    post(r, () -> r.listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(r.ref.child(e.getKey()), e.getValue());
                final String prev = previous;
                if (!before.containsKey(e.getKey())) {
                    post(r, () -> r.listener.onChildAdded(snapshot, prev));
                } else if (!before.get(e.getKey()).equals(e.getValue())) {
                    post(r, () -> r.listener.onChildChanged(snapshot, prev));
                }
                previous = e.getKey();
            }
        }
    }
}
