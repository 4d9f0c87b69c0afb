package com.facebook.react.uimanager;

/** Stand-in for React Native's ViewManager: named by ReactPackage; no view is managed here. */
public abstract class ViewManager {
}
