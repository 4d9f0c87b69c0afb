package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.*;

import okhttp3.*;

/** Replacement for okhttputils (served by no registry here), through okhttp3. */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private String mUrl;

    /**
     * Returns this helper as both builder and call, unlike okhttputils, where get gives a
     * GetBuilder and build gives a RequestCall.
     */
    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        mUrl = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    /** Callbacks run on the main thread. */
    public void execute(final FileCallBack callback) {
        final Call call = CLIENT.newCall(new Request.Builder().url(mUrl).build());
        new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                callback.file.getParentFile().mkdirs();
                long total = response.body().contentLength(), sum = 0;
                byte[] buffer = new byte[2048];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(callback.file)) {
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                        float progress = (sum += len) * 1f / total;
                        post(() -> callback.inProgress(progress, total, 0));
                    }
                }
                post(() -> callback.onResponse(callback.file, 0));
            } catch (IOException e) {
                post(() -> callback.onError(call, e, 0));
            }
        }).start();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
