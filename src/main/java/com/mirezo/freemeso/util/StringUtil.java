/*
 * Treats null, blank strings and the text "null" (after trimming, case-sensitive) as empty;
 * isEmpty and isNull give the same answer.
 */
package com.mirezo.freemeso.util;

/**
 * 字符串判断：null、空白和数据库中存的"null"都算空
 */
public class StringUtil {

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean notNull(String s) {
        return !isNull(s);
    }

    public static boolean isEmpty(String s) {
        return isNull(s);
    }
}
