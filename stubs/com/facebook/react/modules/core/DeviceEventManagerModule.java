package com.facebook.react.modules.core;

import javax.annotation.Nullable;

/** Stand-in for React Native's DeviceEventManagerModule. */
public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
