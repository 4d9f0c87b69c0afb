/*
 * Lets JavaScript, under the module name Android_uvModule, start an update that parses update
 * JSON, downloads the APK to a fixed folder on external storage and then opens the system
 * installer. Progress goes back as DravaZo_Android_up events whose UpDataType is 0 at start, 2
 * with a percentage, 1 on completion and 3 on error. upDataUri sets apkFilePath before the
 * download and installApk reads it afterwards, so the two share that field. The progress callbacks
 * share progressOld.
 */
package com.dravazo.javaModel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.dravazo.JSonEntity.UpdateInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import javax.annotation.Nullable;

import okhttp3.Call;

public class AppUpDataModule extends ReactContextBaseJavaModule {

    Activity currentActivity;


    private static final String REACT_CLASS = "Android_uvModule";
    ReactApplicationContext mContext;

    Gson gson;
    private Callback mCallback;

    /**
     * progressOld holds the last percentage sent to JavaScript so the same multiple of 20 is not
     * sent twice; it starts at 0.
     */
    private int progress, progressOld;
    private boolean interceptFlag;
    private String updateMsg = "";
    private String versionN = "";
    private String savePath = "";
    private String apkFilePath = "";
    private String tmpFilePath = "";
    private String apkFileSize;
    private String tmpFileSize;
    private final int DOWN_NOSDCARD = 0;
    private final int DOWN_UPDATE = 1;
    private final int DOWN_OVER = 2;


    public AppUpDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        gson = new Gson();

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @ReactMethod
    private void upDataUri(String updateJSON) {
        // Gson fills UpdateInfo's public fields by matching key names, and keys that are absent
        // leave those fields null or 0. The file name embeds versionName, so 3.1.0 gives
        // dravaZo_3.1.0.apk.
        UpdateInfo appUpEntity = gson.fromJson(updateJSON, UpdateInfo.class);
        String apkUrl = appUpEntity.getUpdateUrl();
        String apkName = "dravaZo_" + appUpEntity.getVersionName() + ".apk";
        apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dravaZo/update/" + apkName;

        WritableMap writableMaps = new WritableNativeMap();
        // Type 0 tells JavaScript the download is starting, before any request is made.
        writableMaps.putInt("UpDataType", 0);
        sendTransMisson(mContext, "DravaZo_Android_up", writableMaps);

        Log.e("======>", updateJSON + "");

        OkHttpUtils
                .get()
                .url(apkUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dravaZo/update/", apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("错误", "错误内容：" + e.toString());
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putInt("UpDataType", 3);
                        sendTransMisson(mContext, "DravaZo_Android_up", writableMap);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                    }

                    /**
                     * 下载进度回调
                     *
                     * @param progress
                     * @param total
                     * @param id
                     */
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        // progress is a fraction from 0 to 1 and the cast truncates, so 0.2037
                        // becomes 20 and 0.5 becomes 50.
                        int pro = (int) (progress * 100);

                        // Many callbacks truncate to the same value, so only a multiple of 20 that
                        // differs from the last one is sent: at most 20, 40, 60, 80 and 100, with
                        // 0 skipped at first because progressOld starts at 0.
                        if ((pro % 20) == 0 && progressOld != pro) {
                            progressOld = pro;
                            WritableMap writableMapP = new WritableNativeMap();
                            writableMapP.putInt("UpDataType", 2);
                            writableMapP.putInt("progress", pro);
                            sendTransMisson(mContext, "DravaZo_Android_up", writableMapP);
                            Log.e("=======》下载进度", "下载进度" + pro);
                        }

                        // Completion is detected here, from the fraction reaching exactly 1,
                        // rather than in onResponse, which is empty; installing starts as soon as
                        // a callback reports 100.
                        if (progress * 100 == 100) {
                            WritableMap writableMap = new WritableNativeMap();
                            writableMap.putInt("UpDataType", 1);
                            sendTransMisson(mContext, "DravaZo_Android_up", writableMap);
                            installApk();
                        }
                    }
                });


    }


    /**
     * 发送监听
     *
     * @param reactContext
     * @param eventName
     * @param params
     */

    public void sendTransMisson(ReactContext reactContext, String eventName,
                                @Nullable WritableMap params) {

        // Emits through RCTDeviceEventEmitter, so JavaScript receives it by listening for
        // eventName on the device event emitter; params may be null.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


    /**
     * Returns silently if no file exists at apkFilePath; otherwise starts the installer from the
     * application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    private void installApk() {
        File apkFile = new File(apkFilePath);

        if (!apkFile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //修复 android7.0以上无法安装
            apkUri = FileProvider.getUriForFile(mContext, "com.hinong_bao.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }

        i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }
}
