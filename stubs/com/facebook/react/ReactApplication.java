package com.facebook.react;

/** Stand-in for React Native's ReactApplication (its bridge can't run here). */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
