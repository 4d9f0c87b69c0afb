package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native's WritableNativeMap. */
public class WritableNativeMap implements WritableMap {
    private final HashMap<String, Object> mValues = new HashMap<>();

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        return mValues;
    }
}
