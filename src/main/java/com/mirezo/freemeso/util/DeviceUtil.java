/*
 * Reads display metrics for dp conversion and screen size from the application's resources, or
 * from system resources before the application instance is set.
 */
package com.mirezo.freemeso.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.mirezo.freemeso.ApplicationEx;

/**
 * 屏幕尺寸与单位换算
 */
public class DeviceUtil {

    private static DisplayMetrics metrics() {
        Resources res = ApplicationEx.instance != null ? ApplicationEx.instance.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel and never returns less than 1: dp 10 at density 2.75 gives
        // 28, and dp 0 gives 1.
        return Math.max(1, (int) (dp * metrics().density + 0.5f));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
