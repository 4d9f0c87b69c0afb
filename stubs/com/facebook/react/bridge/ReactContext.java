package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.*;

/** Stand-in for React Native's ReactContext: invoke and events play JavaScript's part. */
public class ReactContext extends ContextWrapper {
    public final List<NativeModule> nativeModules = new ArrayList<>();
    public final List<Object[]> events = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Emitted events are only recorded in events, unlike React Native, where they reach
        // JavaScript.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> events.add(new Object[]{eventName, data});
        return jsInterface.cast(emitter);
    }

    /**
     * invoke has no React Native counterpart; arguments pass through unconverted.
     */
    public Object invoke(String moduleName, String methodName, Object... args) throws Exception {
        for (NativeModule module : nativeModules) {
            for (Method method : module.getClass().getDeclaredMethods()) {
                if (module.getName().equals(moduleName) && method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                    method.setAccessible(true);
                    return method.invoke(module, args);
                }
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
