package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/** Stand-in for React Native's ReactActivity: onCreate makes the packages' native modules. */
public abstract class ReactActivity extends Activity {
    private ReactApplicationContext mReactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds modules synchronously here, unlike React Native, which builds them on a
        // background thread.
        mReactContext = new ReactApplicationContext(getApplication());
        mReactContext.onHostResume(this);
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            mReactContext.nativeModules.addAll(reactPackage.createNativeModules(mReactContext));
        }
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }
}
