/*
 * Blocking HTTP helpers that send a GET or a form-encoded POST and return the response body as one
 * string. Both read the body line by line with the line breaks dropped, and both close the readers
 * in finally. httpGet passes every failure on to the caller. httpPost throws only for an empty
 * URL; otherwise it logs the request and response and returns whatever body was read, which may be
 * empty. Network I/O runs inline, so callers must stay off the main thread.
 */
package com.mirezo.freemeso.base.update;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {
    /**
     * http get请求数据
     */
    public static String httpGet(String url) throws Exception {
        HttpURLConnection mConn = (HttpURLConnection) new URL(url).openConnection();
        mConn.setRequestMethod("GET");
        mConn.setRequestProperty("Accept-Charset", "UTF-8");
        mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        mConn.setConnectTimeout(10000);
        mConn.setReadTimeout(10000);
        // readLine strips line terminators, so a multi-line body comes back joined with no
        // separators.
        StringBuffer buffer = new StringBuffer();

        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = mConn.getInputStream();
            // The body is decoded with the platform default charset, not by the Accept-Charset
            // header.
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }

        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return buffer.toString();
    }


    /**
     * http post请求数据
     */
    public static String httpPost(String url, Map<String, Object> params) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new Exception("----- HttpURLStack httpPost url is null-----");
        }
        StringBuffer pp = new StringBuffer();
        // Builds key=value pairs joined by &. Values are URL-encoded as UTF-8, keys are written as
        // given, and a null value becomes the text null. Example: {a=1, b="x y"} gives "a=1&b=x+y"
        // in the map's iteration order.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                pp.append(entry.getKey());
                pp.append("=");
                pp.append(URLEncoder.encode(entry.getValue() + "", "UTF-8"));
                pp.append("&");
            }
            // Drops the trailing & left by the last pair.
            pp.deleteCharAt(pp.length() - 1);
        }
        Log.i("update","升级检查的入参"+pp.toString());
        byte[] postData = pp.toString().getBytes();

        HttpURLConnection mConn = (HttpURLConnection) new URL(url).openConnection();
        mConn.setDoOutput(true);
        mConn.setRequestMethod("POST");
        mConn.setRequestProperty("Accept-Charset", "UTF-8");
        mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The length is the byte count of the encoded body.
        mConn.setRequestProperty("Content-Length", postData.length + "");
        mConn.setConnectTimeout(10000);
        mConn.setReadTimeout(10000);
        StringBuffer buffer = new StringBuffer();

        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            OutputStream out = mConn.getOutputStream();
            out.write(postData);
            out.flush();


            inputStream = mConn.getInputStream();
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        Log.i("update","升级检查的出参"+buffer.toString());
        return buffer.toString();

    }
}
