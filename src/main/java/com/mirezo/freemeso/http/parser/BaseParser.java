/*
 * Base for response parsers: parseResponse is the public entry and hands the response straight to
 * the subclass's parse.
 */
package com.mirezo.freemeso.http.parser;

import okhttp3.Response;

/**
 * 响应解析器基类
 */
public abstract class BaseParser<T> {

    /**
     * 供回调调用的解析入口
     */
    public T parseResponse(Response response) throws Exception {
        return parse(response);
    }

    protected abstract T parse(Response response) throws Exception;
}
