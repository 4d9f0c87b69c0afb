package com.dravazo;

import com.facebook.soloader.SoLoader;

/** The application under Robolectric: SoLoader loads no native library here, so Fresco starts in its test mode. */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
