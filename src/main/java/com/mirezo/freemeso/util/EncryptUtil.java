/*
 * Decodes a Base64 string, trimmed of surrounding whitespace, into UTF-8 text through one shared
 * instance. Malformed Base64 makes Base64.decode throw IllegalArgumentException.
 */
package com.mirezo.freemeso.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 任务详情的解码：服务端以Base64传输详情的JSON
 */
public class EncryptUtil {

    private static final EncryptUtil instance = new EncryptUtil();

    public static EncryptUtil getInstance() {
        return instance;
    }

    public String decryptDecode(String data) {
        return new String(Base64.decode(data.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
