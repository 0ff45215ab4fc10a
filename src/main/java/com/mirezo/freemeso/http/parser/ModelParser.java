/*
 * Turns the whole response body into an instance of clazz with fastjson's parseObject.
 */
package com.mirezo.freemeso.http.parser;

import com.alibaba.fastjson.JSON;

import okhttp3.Response;

/**
 * 将响应体解析为指定类型的模型
 */
public class ModelParser<T> extends BaseParser<T> {

    protected Class<T> clazz;

    public ModelParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    protected T parse(Response response) throws Exception {
        // string() consumes the body, so a response can be parsed only once.
        return JSON.parseObject(response.body().string(), clazz);
    }
}
