package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;

/** Replacement for okhttputils' FileCallBack. */
public abstract class FileCallBack {
    public final File file;

    /**
     * okhttputils saves the downloaded body there; this stub never writes.
     */
    public FileCallBack(String destFileDir, String destFileName) {
        file = new File(destFileDir, destFileName);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public void inProgress(float progress, long total, int id) {
    }
}
