/*
 * Hands React the app's native modules, an AppUpDataModule and a SplashScreenModule, both built on
 * the context React passes in; no other module is registered.
 */
package com.dravazo.javaModel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new AppUpDataModule(reactContext), new SplashScreenModule(reactContext));
    }
}
