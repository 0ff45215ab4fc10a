/*
 * Runs progress updates on the main thread: onOKProgress may be called from any thread and posts
 * each current/total pair to onProgress through one shared main-looper Handler.
 */
package com.mirezo.freemeso.http.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 上传/下载进度
 */
public abstract class OkProgressCallback {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public void onOKProgress(final long current, final long total) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(current, total);
            }
        });
    }

    public abstract void onProgress(long current, long total);
}
