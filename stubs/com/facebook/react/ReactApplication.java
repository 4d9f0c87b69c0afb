package com.facebook.react;

/** Stand-in for React Native's ReactApplication (the bridge can't run here): the application that hands its ReactNativeHost to ReactActivity. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
