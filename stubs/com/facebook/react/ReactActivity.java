package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Stand-in for React Native's ReactActivity, doing the host's part of the bridge (which can't run here):
 * onCreate creates a ReactApplicationContext over the application, with this activity as current
 * activity, and the native modules of the packages that the application's ReactNativeHost lists.
 */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = new ReactApplicationContext(getApplication());
        mReactContext.onHostResume(this);
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mReactContext.addNativeModule(module);
            }
        }
    }

    /** The context through which a caller reaches the native modules and the events sent to JavaScript. */
    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
