/*
 * Shows a launch dialog that cannot be cancelled over an activity. On hide it runs a short visible
 * countdown that ends either in dismissal or, on the first launch, in a paged guide inside the
 * same dialog. The dialog and the guide pager are static fields, so each show replaces the earlier
 * dialog, and hide works only on whatever dialog show last created. hide does nothing unless that
 * dialog exists and is showing, so show must come first. A first-launch flag in shared preferences
 * picks the outcome and is cleared once the guide appears.
 */
package com.dravazo.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.UiThreadUtil;
import com.dravazo.MainApplication;
import com.dravazo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen {
    /**
     * Shared by show, hide, DissMiss and the guide buttons; set to null by the countdown's dismiss
     * path, the skip-label click and the first guide page's button.
     */
    private static Dialog mSplashDialog;
    private static WeakReference<Activity> mActivity;
    private static ViewPager mVp;


    /**
     * Returns early on a null activity; the dialog is built inside runOnUiThread, so when called
     * off the main thread it may not exist yet when this method returns.
     */
    public static void show(final Activity activity, final boolean fullScreen) {

        if(activity == null){
            return;
        }
        mActivity = new WeakReference<Activity>(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is created for an activity that is finishing; mSplashDialog then keeps
                // its previous value.
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity, fullScreen ? R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme);
                    mSplashDialog.setContentView(R.layout.launch_screen);
                    mSplashDialog.setCancelable(false);

                    if (!mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });


    }

    /**
     * Dismisses at once, with no countdown; any exception, such as a NullPointerException when no
     * dialog has been created, is caught and only printed, and the field stays set.
     */
    public static void DissMiss() {
        try {
            mSplashDialog.dismiss();

        } catch (Exception e) {
            System.out.println("myDialog取消，失败！");
        }
    }


    public static void show(final Activity activity) {
        show(activity, false);
    }

    public static void hide(Activity activity) {
        if(activity == null){
            return;
        }
        // 倒计时秒数
        final int[] countdown = {2};
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    // Swaps the image view for the countdown label, which from here on also acts
                    // as the skip control.
                    final TextView SplashTime = mSplashDialog.findViewById(R.id.SplashTime);

                    final SimpleDraweeView Hi_simp = mSplashDialog.findViewById(R.id.Hi_simp);
                    Hi_simp.setVisibility(View.GONE);
                    SplashTime.setVisibility(View.VISIBLE);

                    // The first tick fires after 1000 ms and then every 1000 ms on the Timer's own
                    // thread, so each tick posts its UI work back to the main thread; ticks show
                    // 2, 1 and 0 while countdown drops to 1, 0 and -1.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SplashTime.setText(Integer.toString(countdown[0]--) + "s 跳过");
                                    // Met on the third tick, about three seconds after hide; the
                                    // timer is cancelled first so no later tick touches a dialog
                                    // that has been dismissed or turned into the guide.
                                    if (countdown[0] == -1) {
                                        if (null != timer) {
                                            timer.cancel();

                                        }
                                        if (isFirstOpenSoftWare()) {
                                            // Inflates the guide from the ViewStub, hides the ad
                                            // image and the label, starts the pager at page 0 and
                                            // clears the first-launch flag, so later launches take
                                            // the dismiss branch.
                                            ViewStub viewStub = mSplashDialog.findViewById(R.id.Hi_viewstub);
                                            viewStub.inflate();
                                            SimpleDraweeView guanggao_bg = mSplashDialog.findViewById(R.id.guanggao_bg);
                                            guanggao_bg.setVisibility(View.GONE);
                                            mVp = mSplashDialog.findViewById(R.id.vp_);
                                            mVp.setAdapter(new GuiderAdapter(getPages(activity)));
                                            mVp.setCurrentItem(0);
                                            SplashTime.setVisibility(View.GONE);
                                            setFirstOpenSoftWare(false);
                                        } else {
                                            mSplashDialog.dismiss();
                                            mSplashDialog = null;
                                        }

                                    }
                                }

                            });
                        }
                    }, 1000, 1000);

                    // Tapping the label skips the rest of the countdown: it cancels the timer and
                    // takes the same two branches the countdown takes at -1.
                    SplashTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            timer.cancel();
                            if (isFirstOpenSoftWare()) {
                                SimpleDraweeView guanggao_bg = mSplashDialog.findViewById(R.id.guanggao_bg);
                                guanggao_bg.setVisibility(View.GONE);

                                SplashTime.setVisibility(View.GONE);
                                ViewStub viewStub = mSplashDialog.findViewById(R.id.Hi_viewstub);
                                viewStub.inflate();
                                mVp = mSplashDialog.findViewById(R.id.vp_);
                                mVp.setAdapter(new GuiderAdapter(getPages(activity)));
                                mVp.setCurrentItem(0);
                                setFirstOpenSoftWare(false);

                            } else {
                                mSplashDialog.dismiss();
                                mSplashDialog = null;
                            }

                        }
                    });
                }
            }
        });
    }

    private static final String KEY_CONFIG = "appConfig"; // 配置文件的key
    private static final String KEY_IS_FIRST = "isFirst";

    /**
     * Returns true when the flag has never been written, so a fresh install counts as a first
     * launch.
     */
    public static boolean isFirstOpenSoftWare() {
        SharedPreferences sp = getSharedPreferences(KEY_CONFIG);
        return sp.getBoolean(KEY_IS_FIRST, true);
    }

    private static SharedPreferences getSharedPreferences(String key) {
        Context context = MainApplication.getInstance();
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static void setFirstOpenSoftWare(boolean isFirst) {
        SharedPreferences sp = getSharedPreferences(KEY_CONFIG);
        // commit writes synchronously, so the flag is stored before this method returns.
        sp.edit().putBoolean(KEY_IS_FIRST, isFirst).commit();
    }

    /**
     * Builds the four guide pages in display order. The first page's skip button and the last
     * page's login button each dismiss the dialog only if it is still showing, and only the skip
     * button also clears mSplashDialog; the middle two pages get no handlers here.
     */
    private static List<View> getPages(Activity activity) {
        List<View> views = new ArrayList<>();

        View view1 = View.inflate(activity, R.layout.item_guider_fisrst, null);
        Button tang_btn_skip = view1.findViewById(R.id.tang_btn_skip);
        tang_btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                    mSplashDialog = null;
                }
            }
        });
        views.add(view1);

        View view2 = View.inflate(activity, R.layout.item_guider_sec, null);
        views.add(view2);

        View view3 = View.inflate(activity, R.layout.item_guider_thre, null);
        views.add(view3);

        View view = View.inflate(activity, R.layout.item_guider, null);

        Button tang_btn_login = view.findViewById(R.id.tang_btn_login);
        tang_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
            }
        });
        views.add(view);
        return views;

    }


}
