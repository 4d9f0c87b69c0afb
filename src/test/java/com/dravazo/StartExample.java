/*
 * Runs the start as the app's JavaScript would. It launches MainActivity, hides the splash and
 * prints what it shows each second. It then calls upDataUri with the updateUrl and versionName
 * system properties and prints the events and any installer intent. Its static helpers also drive
 * MainActivityTest.
 */
package com.dravazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

/** The start (README): launches MainActivity, then does what the app's JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ReactContext js = Robolectric.setupActivity(MainActivity.class).getReactContext();
        System.out.println("after hide, each second: " + hide(js, ShadowDialog.getLatestDialog()));
        // From here on, log output goes to standard out, so the update's log lines are printed.
        ShadowLog.stream = System.out;
        // An unset property comes through as null and is written into the JSON as the text null.
        upDataUri(js, System.getProperty("updateUrl"), System.getProperty("versionName"));
        js.events.forEach(event -> System.out.println(event[0] + " " + event[1]));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("installer: " + (installer == null ? "none" : installer.toUri(0)));
    }

    /** Hides the splash as JavaScript does; tells what it shows each second. */
    static List<String> hide(ReactContext js, Dialog splash) throws Exception {
        TextView splashTime = splash.findViewById(R.id.SplashTime);
        js.invoke("SplashScreen", "hide");
        List<String> shown = new ArrayList<>();
        // Samples fall 0.5, 1.5, 2.5 and 3.5 s after hide, half a second off each whole-second
        // mark.
        for (int second = 0; second < 4; second++) {
            idleMainLooperUntil(() -> false, second == 0 ? 500 : 1000);
            // Checks run in order: a closed dialog first, then the guide pager, whose view is
            // found only once it is in the dialog, and otherwise the countdown text.
            shown.add(!splash.isShowing() ? "closed" : splash.findViewById(R.id.vp_) != null ? "guide pages" : splashTime.getText().toString());
        }
        return shown;
    }

    /** Calls upDataUri as JavaScript does; waits for the installer or the error. */
    static void upDataUri(ReactContext js, String url, String versionName) throws Exception {
        js.invoke("Android_uvModule", "upDataUri", "{\"updateUrl\":\"" + url + "\",\"versionName\":\"" + versionName + "\"}");
        // Waits up to 30 s for a started activity or a log under the error tag; peeking leaves the
        // intent for callers to take.
        idleMainLooperUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !ShadowLog.getLogsForTag("错误").isEmpty(), 30000);
    }

    /** Runs the main Looper as real time passes, until done or timeout. */
    static void idleMainLooperUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The looper runs once before the first check, so a zero timeout or a done that already
        // holds still runs queued work once.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Real sleeps let other threads, such as a download, post work that the next idle then
            // runs.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
