package com.facebook.react.bridge;

/** Stand-in for React Native's WritableMap. */
public interface WritableMap {
    void putInt(String key, int value);
}
