/*
 * Shows short toasts with the application context from any thread: directly on the main thread,
 * and elsewhere by posting to a main-looper Handler. A null message or an unset application shows
 * nothing.
 */
package com.mirezo.freemeso.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mirezo.freemeso.ApplicationEx;

/**
 * 短提示，可在任意线程调用
 */
public class ToastUtil {

    /**
     * Created at class load and bound to the main looper whatever thread is calling.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String message) {
        if (message == null || ApplicationEx.instance == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ApplicationEx.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ApplicationEx.instance, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
