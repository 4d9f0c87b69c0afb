package com.dravazo.custom;

import static com.dravazo.TestMainApplication.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravazo.MainActivity;
import com.dravazo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private MainActivity activity;
    private Dialog splash;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        splash = ShadowDialog.getLatestDialog();
    }

    private void hide() throws Exception {
        activity.getReactContext().invoke("SplashScreen", "hide");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsSplashWithItsImage() {
        assertTrue(splash.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.Hi_simp).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.SplashTime).getVisibility());
    }

    @Test
    public void firstStartCountsDownThenOpensGuidePages() throws Exception {
        hide();
        TextView splashTime = (TextView) splash.findViewById(R.id.SplashTime);
        assertEquals(View.GONE, splash.findViewById(R.id.Hi_simp).getVisibility());
        List<String> shown = new ArrayList<>();
        idleMainLooperUntil(() -> {
            String text = splashTime.getText().toString();
            if (!text.isEmpty() && !shown.contains(text) && splashTime.getVisibility() == View.VISIBLE) {
                shown.add(text);
            }
            return splash.findViewById(R.id.vp_) != null;
        }, 6000);
        assertEquals("[2s 跳过, 1s 跳过, 0s 跳过]", shown.toString());
        ViewPager pages = (ViewPager) splash.findViewById(R.id.vp_);
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(splash.isShowing());
        assertFalse(SplashScreen.isFirstOpenSoftWare());
        splash.findViewById(R.id.tang_btn_skip).performClick();
        assertFalse(splash.isShowing());
    }

    @Test
    public void lastPageLoginClosesSplash() throws Exception {
        hide();
        splash.findViewById(R.id.SplashTime).performClick();
        ViewPager pages = (ViewPager) splash.findViewById(R.id.vp_);
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewById(R.id.tang_btn_login).performClick();
        assertFalse(splash.isShowing());
    }

    @Test
    public void tapOnLaterStartClosesAtOnce() throws Exception {
        SplashScreen.setFirstOpenSoftWare(false);
        hide();
        splash.findViewById(R.id.SplashTime).performClick();
        assertFalse(splash.isShowing());
        idleMainLooperUntil(() -> false, 1500);
        assertEquals("", ((TextView) splash.findViewById(R.id.SplashTime)).getText().toString());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SplashScreen.DissMiss();
        } finally {
            System.setOut(out);
        }
        assertEquals("myDialog取消，失败！", printed.toString("UTF-8").trim());
    }

    @Test
    public void dissMissClosesSplash() {
        SplashScreen.DissMiss();
        assertFalse(splash.isShowing());
    }
}
