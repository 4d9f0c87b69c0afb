package com.dravazo;

import com.facebook.soloader.SoLoader;

/** The application under Robolectric, where SoLoader loads no native library. */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
