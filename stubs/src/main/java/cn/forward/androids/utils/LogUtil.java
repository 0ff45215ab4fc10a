/*
 * Stand-in for the LogUtil of the "androids" utility library (cn.forward.androids.utils), which no
 * registry serves: a small working replacement with only the calls the app makes, logging through
 * android.util.Log.
 */
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
