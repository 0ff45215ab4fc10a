/*
 * Small helpers for phone number checks, device IMEI lookup, degree formatting and rounding.
 */
package com.mirezo.freemeso.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Utilities {

    /**
     * Anchored pattern: exactly 11 digits with a leading 1, so 12345678901 matches but the
     * 10-digit 1234567890 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** 11位、以1开头的手机号 */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 设备IMEI，无权限或取不到时为null */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** 十进制度转为度分秒文字，如 116°23'29.76" */
    public static String DDtoDMS(double dd) {
        String sign = dd < 0 ? "-" : "";
        double abs = Math.abs(dd);
        // Trace: 116.3916 gives degree 116, minutes 23.496 and so minute 23, then seconds 29.76.
        // The sign is applied once, in front.
        int degree = (int) abs;
        double minutes = (abs - degree) * 60;
        int minute = (int) minutes;
        double second = (minutes - minute) * 60;
        return sign + degree + "°" + minute + "'" + new BigDecimal(second).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "\"";
    }

    public static int dip2px(int dp) {
        return DeviceUtil.dp2px(dp);
    }

    /** 保留三位小数 */
    public static String formatDouble(double d) {
        // For example, 2 gives "2.000". Rounding applies to the exact binary value of d.
        return new BigDecimal(d).setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
