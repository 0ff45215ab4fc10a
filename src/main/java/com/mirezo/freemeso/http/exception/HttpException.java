/*
 * Checked exception for an HTTP status code. For example, 404 gives the message 网络请求失败(404).
 */
package com.mirezo.freemeso.http.exception;

/**
 * HTTP状态码异常
 */
public class HttpException extends Exception {

    private int statusCode;

    public HttpException(int statusCode) {
        super("网络请求失败(" + statusCode + ")");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
