package com.facebook.react.bridge;

/** Stand-in for React Native's Callback. */
public interface Callback {
    void invoke(Object... args);
}
