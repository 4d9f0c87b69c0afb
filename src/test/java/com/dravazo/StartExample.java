package com.dravazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** The start (README): launches MainActivity, then does what the app's JavaScript would, as the tests do through it. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ReactContext js = Robolectric.setupActivity(MainActivity.class).getReactContext();
        Dialog splash = ShadowDialog.getLatestDialog();
        TextView splashTime = (TextView) splash.findViewById(R.id.SplashTime);
        js.invoke("SplashScreen", "hide");
        for (int second = 0; second < 5; second++) {
            System.out.println(second + "s: splash " + splash.isShowing() + ", SplashTime " + (splashTime.isShown() ? splashTime.getText() : "hidden")
                    + ", guide pages " + (splash.findViewById(R.id.vp_) != null));
            idleMainLooperUntil(() -> false, 1000);
        }
        ShadowLog.stream = System.out;
        upDataUri(js, System.getProperty("updateUrl"), System.getProperty("versionName"));
        for (Object[] event : js.events) {
            System.out.println(event[0] + " " + ((WritableNativeMap) event[1]).toHashMap());
        }
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("installer: " + (installer == null ? "none" : installer.toUri(0)));
    }

    /** Calls upDataUri as JavaScript does, and waits for the installer or the error. */
    static void upDataUri(ReactContext js, String url, String versionName) throws Exception {
        js.invoke("Android_uvModule", "upDataUri", "{\"updateUrl\":\"" + url + "\",\"versionName\":\"" + versionName + "\"}");
        idleMainLooperUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !ShadowLog.getLogsForTag("错误").isEmpty(), 30000);
    }

    /** Runs the main Looper's tasks as real time passes, until done or timeoutMillis is over. */
    static void idleMainLooperUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
