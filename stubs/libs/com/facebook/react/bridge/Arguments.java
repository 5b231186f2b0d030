// Stand-in for React Native's Arguments (the RN runtime does not run here): makes the maps native code sends to JS, kept as plain Java maps.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    private static final class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> mValues = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            mValues.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            mValues.put(key, value);
        }

        @Override
        public String toString() {
            return mValues.toString();
        }
    }
}
