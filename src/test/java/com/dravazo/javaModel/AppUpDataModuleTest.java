package com.dravazo.javaModel;

import static com.dravazo.TestMainApplication.idleMainLooperUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dravazo.MainActivity;
import com.facebook.react.bridge.WritableNativeMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AppUpDataModuleTest {
    private final byte[] apk = new byte[1000003];
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Calls upDataUri as JavaScript does and returns the events sent back, as "UpDataType/progress". */
    private List<String> upDataUri(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        activity.getReactContext().invoke("Android_uvModule", "upDataUri", "{\"updateUrl\":\"" + url + "\",\"versionName\":\"3.0.1\"}");
        idleMainLooperUntil(() -> events().contains("1/null") || !ShadowLog.getLogsForTag("错误").isEmpty(), 20000);
        return events();
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Object[] event : activity.getReactContext().events) {
            assertEquals("DravaZo_Android_up", event[0]);
            java.util.Map<String, Object> map = ((WritableNativeMap) event[1]).toHashMap();
            events.add(map.get("UpDataType") + "/" + map.get("progress"));
        }
        return events;
    }

    @Test
    public void downloadsReportsProgressAndOpensInstaller() throws Exception {
        assertEquals("[0/null, 2/20, 2/40, 2/60, 2/80, 2/100, 1/null]", upDataUri("/app.apk").toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "dravaZo/update/dravaZo_3.0.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
        assertEquals("content://com.hinong_bao.fileprovider/update/dravaZo_3.0.1.apk", installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void failedUrlLogsErrorAndOpensNoInstaller() throws Exception {
        assertEquals("[0/null]", upDataUri("/missing.apk").toString());
        assertTrue(ShadowLog.getLogsForTag("错误").get(0).msg.startsWith("错误内容："));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
