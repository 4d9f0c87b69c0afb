package com.dravazo;

import static com.dravazo.TestMainApplication.idleMainLooperUntil;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches MainActivity as Android does, then does what the app's JavaScript would:
 * hides the splash and calls Android_uvModule.upDataUri with -DupdateUrl and -DversionName.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("splash showing: " + splash.isShowing());
        ReactContext js = activity.getReactContext();
        js.invoke("SplashScreen", "hide");
        TextView splashTime = (TextView) splash.findViewById(R.id.SplashTime);
        for (int second = 1; second <= 4; second++) {
            idleMainLooperUntil(() -> false, 1000);
            System.out.println(second + "s: SplashTime " + (splashTime.isShown() ? splashTime.getText() : "hidden") + ", splash showing: " + splash.isShowing()
                    + ", guide pages: " + (splash.findViewById(R.id.vp_) != null));
        }

        String record = "{\"updateUrl\":\"" + System.getProperty("updateUrl") + "\",\"versionName\":\"" + System.getProperty("versionName") + "\"}";
        System.out.println("upDataUri(" + record + ")");
        js.invoke("Android_uvModule", "upDataUri", record);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleMainLooperUntil(() -> app.peekNextStartedActivity() != null || !ShadowLog.getLogsForTag("错误").isEmpty(), 60000);
        for (Object[] event : js.events) {
            System.out.println("event " + event[0] + " " + ((WritableNativeMap) event[1]).toHashMap());
        }
        for (ShadowLog.LogItem error : ShadowLog.getLogsForTag("错误")) {
            System.out.println("log " + error.msg);
        }
        Intent installer = app.getNextStartedActivity();
        System.out.println("installer: " + (installer == null ? "none" : installer + " " + installer.getData()));
    }
}
