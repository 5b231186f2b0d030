// Stand-in for Firebase Realtime Database's DataSnapshot (library not served): a copy of the data at a location, read as plain values (maps, lists, strings, longs, doubles, booleans) or mapped onto an app class.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference mRef;
    private final Object mNode;

    DataSnapshot(DatabaseReference ref, Object node) {
        mRef = ref;
        mNode = node;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    public boolean exists() {
        return mNode != null;
    }

    public Object getValue() {
        return CustomClassMapper.toReadValue(mNode);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(CustomClassMapper.toReadValue(mNode), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
