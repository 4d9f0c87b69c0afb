/*
 * Robolectric tests of the start-up splash and the update download. Before each test the activity
 * is launched, which shows the splash, and the latest dialog is taken as that splash. Splash tests
 * call hide through the SplashScreen module and sample the dialog over time. Update tests serve
 * random APK bytes from a local HTTP server, call upDataUri, and then compare the emitted events,
 * the saved file and the started installer.
 */
package com.dravazo;

import static com.dravazo.StartExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravazo.JSonEntity.UpdateInfo;
import com.dravazo.custom.SplashScreen;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ReactContext js;
    private Dialog splash;
    private TextView splashTime;

    @Before
    public void start() {
        // Launching runs MainActivity.onCreate, so the splash is already showing and the native
        // modules are registered on the returned context.
        js = Robolectric.setupActivity(MainActivity.class).getReactContext();
        splash = ShadowDialog.getLatestDialog();
        splashTime = splash.findViewById(R.id.SplashTime);
    }

    /**
     * Taps the countdown text right after hide, with no looper run in between, so the tap acts
     * before any countdown tick.
     */
    private void hideAndTap() throws Exception {
        js.invoke("SplashScreen", "hide");
        splashTime.performClick();
    }

    @Test
    public void startShowsSplashWithItsImage() {
        assertTrue(splash.isShowing());
        assertTrue(splash.findViewById(R.id.Hi_simp).isShown());
    }

    @Test
    public void firstStartCountsDownThenOpensGuidePages() throws Exception {
        // hide samples the dialog at 0.5, 1.5, 2.5 and 3.5 s. The text is empty at first, then
        // counts down from 2s to 1s, and by the fourth sample the guide pages are up.
        assertEquals("[, 2s 跳过, 1s 跳过, guide pages]", hide(js, splash).toString());
        assertFalse(splash.findViewById(R.id.Hi_simp).isShown());
        // The guide pager holds four pages, and showing them clears the first-open flag.
        assertEquals(4, ((ViewPager) splash.findViewById(R.id.vp_)).getAdapter().getCount());
        assertFalse(SplashScreen.isFirstOpenSoftWare());
        splash.findViewById(R.id.tang_btn_skip).performClick();
        assertFalse(splash.isShowing());
    }

    @Test
    public void loginOnLastPageClosesSplash() throws Exception {
        hideAndTap();
        ((ViewPager) splash.findViewById(R.id.vp_)).setCurrentItem(3);
        // Page 3 is the last of the four. A done check that already holds makes this run the
        // looper exactly once, which settles the page change before the login tap.
        idleMainLooperUntil(() -> true, 0);
        splash.findViewById(R.id.tang_btn_login).performClick();
        assertFalse(splash.isShowing());
    }

    @Test
    public void tapOnLaterStartClosesAtOnceAndDissMissThenFails() throws Exception {
        // Marks this as a later start, so the tap closes the splash instead of opening guide
        // pages.
        SplashScreen.setFirstOpenSoftWare(false);
        hideAndTap();
        assertFalse(splash.isShowing());
        // done never holds, so this runs for 1.5 s of real time; the text staying empty shows that
        // no countdown runs once the splash is closed.
        idleMainLooperUntil(() -> false, 1500);
        assertEquals("", splashTime.getText().toString());

        // Standard output is swapped for a UTF-8 buffer while DissMiss runs on the already closed
        // splash, so the failure message it prints can be compared.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        SplashScreen.DissMiss();
        System.setOut(out);
        assertEquals("myDialog取消，失败！", printed.toString("UTF-8").trim());
    }

    private final byte[] apk = new byte[1000003];

    private List<Object> update(String path) throws Exception {
        // Seed 7 gives the same bytes on every run, and the saved file is later compared byte for
        // byte with this array.
        new Random(7).nextBytes(apk);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /app.apk has a handler; any other path, such as /missing.apk, gets the server's 404
        // response.
        server.createContext("/app.apk", exchange -> {
            // Sending the exact length lets the download know its total, which progress is
            // computed against.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        upDataUri(js, "http://127.0.0.1:" + server.getAddress().getPort() + path, "3.0.1");
        server.stop(0);
        List<Object> events = new ArrayList<>();
        // Every event must be named DravaZo_Android_up; only the values of its map are kept for
        // comparison.
        for (Object[] event : js.events) {
            assertEquals("DravaZo_Android_up", event[0]);
            events.add(((Map<?, ?>) event[1]).values());
        }
        return events;
    }

    @Test
    public void updateDownloadsReportsProgressAndOpensInstaller() throws Exception {
        // The expected sequence is [0] first, then five progress events from 20 to 100, each
        // paired with 2, then [1] once the file is complete.
        assertEquals("[[0], [20, 2], [40, 2], [60, 2], [80, 2], [100, 2], [1]]", update("/app.apk").toString());
        // The APK is saved under external storage as dravaZo/update/dravaZo_ plus the version name
        // plus .apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "dravaZo/update/dravaZo_3.0.1.apk").toPath()));
        // The installer intent opens a content URI for that file with the APK MIME type; launch
        // flags 0x10000001 combine FLAG_ACTIVITY_NEW_TASK and FLAG_GRANT_READ_URI_PERMISSION.
        assertEquals("content://com.hinong_bao.fileprovider/update/dravaZo_3.0.1.apk#Intent;type=application/vnd.android.package-archive;"
                + "launchFlags=0x10000001;end", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0));
    }

    @Test
    public void updateFromFailedUrlReportsErrorAndOpensNoInstaller() throws Exception {
        // A 404 gives [0] and then [3], with no progress events in between.
        assertEquals("[[0], [3]]", update("/missing.apk").toString());
        // The error is logged under the same tag that upDataUri waits on.
        assertTrue(ShadowLog.getLogsForTag("错误").get(0).msg.startsWith("错误内容："));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updateRecordVersionCodeIsTheNumberOrZero() {
        Gson gson = new Gson();
        // versionCode is read from a JSON string: "12" gives 12, while a missing or empty value
        // gives 0.
        assertEquals(12, gson.fromJson("{\"versionCode\":\"12\"}", UpdateInfo.class).getVersionCode());
        assertEquals(0, gson.fromJson("{}", UpdateInfo.class).getVersionCode());
        assertEquals(0, gson.fromJson("{\"versionCode\":\"\"}", UpdateInfo.class).getVersionCode());
    }
}
