/*
 * Builds and sends token-bearing HTTP requests through HttpUtil, each queued asynchronously with
 * the caller's okhttp Callback and tagged with the given context. Every request method resolves
 * the token the same way: ConstantValues.CURRENT_TOKEN, or the value saved under "token" in
 * SPLightweightDBUtil when that is empty. The methods differ in verb and body: form params, a raw
 * JSON string, a map serialized to JSON, or a query string built from a JSONObject. getHeader
 * separately assembles a full header map with device details.
 */
package com.mirezo.freemeso.romote;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.forward.androids.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.ApplicationEx;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.http.HttpUtil;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.StringUtil;
import com.mirezo.freemeso.util.Utilities;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;

/**
 * 网关请求Gateway参数工具类
 */
public class GatewayUtil {

    /**
     * 获得header
     *
     * @param context 当前activity
     *
     * @return header的map
     */
    public static Map<String, String> getHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        long date = System.currentTimeMillis();
        // A device id beginning with seven zeros is replaced by a new random UUID on every call,
        // so such a device sends a different imei each time; a null id becomes an empty string.
        String imei = Utilities.getDeviceId(ApplicationEx.instance);
        if (imei == null) {
            imei = "";
        } else if (imei.startsWith("0000000")) {
            imei = UUID.randomUUID().toString();
        }
        String osVersion = Build.VERSION.RELEASE;
        String phoneName = "";
        // The model name is URL-encoded so spaces and non-ASCII characters are escaped; if
        // encoding throws, phoneName stays empty instead of failing the whole header.
        try {
            phoneName = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {

        }

        header.put("timeStamp", date + "");
        header.put("appType", "1");
        header.put("osType", "android");
        header.put("imei", imei);
        header.put("appVersion", "1.0.2");
        header.put("osVersion", osVersion);
        header.put("phoneName", phoneName);
        header.put("Content-Type", "application/json");
        // Both token headers stay empty in this map; the request methods below each add the token
        // themselves.
        header.put("token", "");
        header.put("x-authentication-token", "");
        header.put("systemKey", "gis-prospect");
        header.put("Client-Version", "1.0.2");
        header.put("Sys", "app");
        header.put("Accept", "application/json");
        Log.d("header", JSON.toJSONString(header));
        return header;
    }

    /**
     * 网关请求
     *
     * @param context        activity
     * @param url            请求地址
     * @param map            请求参数
     * @param resultCallBack 返回回调
     */
    public static void requestGateWay(Context context, String url, Map<String, String> map, Callback resultCallBack) {

        // The persisted token is read only when the in-memory one is empty; if neither exists, the
        // token header is given null.
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token = SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        // The map goes through HttpUtil's params rather than a JSON body, unlike
        // requestGateWayLast, which serializes its map.
        HttpUtil.post(url)
                .tag(context)
                .addHeader("token", token)
                .params(map)
                .enqueue(resultCallBack);
    }

    /**
     * Posts a caller-supplied JSON string as the body, with JSON content and accept headers next
     * to the token; the payload must already be serialized.
     */
    public static void requestGateWay1(Context context, String url, String body, Callback resultCallBack) {

        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token = SPLightweightDBUtil.getInstance().getStringData("token", null);
        }


        HttpUtil.post(url)
                .tag(context)
                .addHeader("Content-type", "application/json")
                .addHeader("token", token)
                .addHeader("Accept", "application/json")
                .setBodyString("application/json;charset=UTF-8", body)
                .enqueue(resultCallBack);

    }

    public static void requestDataByGet(Context context, String url, JSONObject map, Callback resultCallBack) {
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token =SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        // Each entry with a non-empty key is appended in its string form (key=value for the map's
        // entries) followed by &, then the last character is cut. Example: {page:1,size:10} gives
        // url?page=1&size=10& and then url?page=1&size=10; if every key is skipped, url? remains
        // and the cut leaves url unchanged.
        if (null != map && !map.isEmpty()) {
            String get_uri = url + "?";
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (StringUtil.notNull(entry.getKey())) {
                    get_uri += entry + "&";
                }
            }
            url = get_uri.substring(0, get_uri.length() - 1);
        }


        HttpUtil.get(url)
                .tag(context)
                .addHeader("token", token)
                .enqueue(resultCallBack);
    }

    public static void requestDeleteData(Context context, String url, JSONObject map, Callback resultCallBack) {
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token =SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        // Same query-string build as requestDataByGet, sent as a DELETE.
        if (null != map && !map.isEmpty()) {
            String delete_uri = url + "?";
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (StringUtil.notNull(entry.getKey())) {
                    delete_uri += entry + "&";
                }
            }
            url = delete_uri.substring(0, delete_uri.length() - 1);

        }


        HttpUtil.delete(url)
                .tag(context)
                .addHeader("token", token)
                .enqueue(resultCallBack);
    }

    /**
     * Serializes the whole map as a JSON body and sends the token under both token and
     * x-authentication-token, with the same systemKey value getHeader uses.
     */
    public static void requestGateWayLast(Context context, String url, Map<String, String> map, Callback resultCallBack) {
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token =SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        // Logs the outgoing parameters at error level before queuing.
        LogUtil.e("入参:" + JSON.toJSONString(map));
        HttpUtil.post(url)
                .tag(context)
                .addHeader("token", token)
                .addHeader("x-authentication-token", token)
                .addHeader("systemKey", "gis-prospect")
                .setBodyString("application/json;charset=UTF-8", JSON.toJSONString(map))
                .enqueue(resultCallBack);
    }

    /**
     * Same headers as requestGateWayLast, but the prepared body string is sent as given.
     */
    public static void requestGateWayLast1(Context context, String url, String body, Callback resultCallBack) {
        String token = ConstantValues.CURRENT_TOKEN;
        if (StringUtil.isNull(token)) {
            token =SPLightweightDBUtil.getInstance().getStringData("token", null);
        }
        LogUtil.e("入参:" + body);
        HttpUtil.post(url)
                .tag(context)
                .addHeader("token", token)
                .addHeader("x-authentication-token", token)
                .addHeader("systemKey", "gis-prospect")
                .setBodyString("application/json;charset=UTF-8", body)
                .enqueue(resultCallBack);
    }
}
