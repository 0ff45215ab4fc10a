/*
 * Builds and sends okhttp requests through a chain of calls. A static post, get or delete fixes
 * the method. The chained calls collect a tag, headers, form parameters and an optional string or
 * multipart body. enqueue then assembles the request from that collected state and hands it to
 * okhttp, which runs it off the calling thread. All instances share one client with 30 second
 * timeouts, and a per-request write timeout derives a client from it.
 */
package com.mirezo.freemeso.http;

import com.mirezo.freemeso.http.callback.OkCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp请求构建：HttpUtil.post(url).tag(..).addHeader(..).params(..).enqueue(callback)
 */
public class HttpUtil {

    /**
     * Shared by every request. Clients made with newBuilder reuse its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String method;
    private final String url;
    private final Request.Builder builder = new Request.Builder();
    /**
     * LinkedHashMap keeps parameters in insertion order, so form fields are sent in the order
     * given. A later value for the same key replaces the earlier one.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private RequestBody body;
    private MultipartBody.Builder multipart;
    private int writeTimeOut;

    private HttpUtil(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static HttpUtil post(String url) {
        return new HttpUtil("POST", url);
    }

    public static HttpUtil get(String url) {
        return new HttpUtil("GET", url);
    }

    public static HttpUtil delete(String url) {
        return new HttpUtil("DELETE", url);
    }

    /** 请求标记，可按标记取消请求 */
    public HttpUtil tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    /** 值为null的请求头不发送 */
    public HttpUtil addHeader(String name, String value) {
        if (value != null) {
            builder.addHeader(name, value);
        }
        return this;
    }

    /** 表单参数，值为null的不发送 */
    public HttpUtil params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public HttpUtil setBodyString(String mediaType, String content) {
        // A null content becomes an empty body. This body is used only when no file part was
        // added, because buildBody checks multipart first.
        body = RequestBody.create(MediaType.parse(mediaType), content == null ? "" : content);
        return this;
    }

    public HttpUtil setWriteTimeOut(int seconds) {
        writeTimeOut = seconds;
        return this;
    }

    /** 添加文件，请求体改为multipart */
    public HttpUtil addFormDataPart(String name, String fileName, String mediaType, String filePath) {
        if (multipart == null) {
            // The multipart builder is created on the first file only, so later calls add more
            // parts to the same body.
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        // okhttp reads the file when it writes the body, so the path must still exist when the
        // request is sent.
        multipart.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse(mediaType), new File(filePath)));
        return this;
    }

    private RequestBody buildBody() {
        // Precedence is as follows. Multipart wins and takes in the form parameters as text parts.
        // Next comes an explicit string body, which leaves params out. Last is a url-encoded form
        // of params, which may be empty.
        if (multipart != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            return multipart.build();
        }
        if (body != null) {
            return body;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    public void enqueue(Callback callback) {
        builder.url(url);
        if ("GET".equals(method)) {
            builder.get();
        } else {
            // A DELETE with nothing to send gets a null body. Every other non-GET request gets
            // buildBody, so a POST without params still sends an empty form, which okhttp requires
            // for POST.
            builder.method(method, "DELETE".equals(method) && body == null && multipart == null && params.isEmpty() ? null : buildBody());
        }
        // Only a positive write timeout derives a new client. Zero, the default, keeps the shared
        // 30 seconds.
        OkHttpClient client = writeTimeOut > 0
                ? sClient.newBuilder().writeTimeout(writeTimeOut, TimeUnit.SECONDS).build() : sClient;
        // onStart runs on the calling thread, before the call is queued.
        if (callback instanceof OkCallback) {
            ((OkCallback<?>) callback).onStart();
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
