/*
 * Starts the React activity with the splash screen shown first, before ReactActivity's own
 * onCreate runs.
 */
package com.dravazo;

import android.os.Bundle;

import com.dravazo.custom.SplashScreen;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
    }
}
