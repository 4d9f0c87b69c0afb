package com.facebook.react.bridge;

/** Stand-in for React Native's Callback: a JavaScript function handed to a native method. */
public interface Callback {
    void invoke(Object... args);
}
