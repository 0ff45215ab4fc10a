/*
 * Parses a gateway reply into one object of clazz, for servers that report code "200" and put
 * error text under message. A 2xx reply with any other code throws GatewayException with the
 * body's code; null comes back when clazz is null or data is missing. On a non-2xx reply, a JSON
 * body yields GatewayException carrying the HTTP status, otherwise HttpException.
 */
package com.mirezo.freemeso.romote;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.http.exception.GatewayException;
import com.mirezo.freemeso.http.exception.HttpException;
import com.mirezo.freemeso.http.parser.ModelParser;

import okhttp3.Response;

/**
 * 网关模型的解析器
 *
 */
public class GatewayModelParser<T> extends ModelParser<T> {


    public GatewayModelParser(Class<T> clazz){
        super(clazz);
    }

    /**
     * Only code decides success, with "200" expected; status is not looked at.
     */
    @Override
    public T parseResponse(Response response) throws Exception {
        String json = response.body().string();
        Log.d("GatewayModelParser", "=====url:" + response.request().url().toString());
        Log.d("GatewayModelParser", "=====url:" + json);
        if (response.isSuccessful()) {
            JSONObject jo = JSON.parseObject(json);
            String code = jo.getString("code");
            if (!"200".equals(code)) {
                String msg = jo.getString("message");
                throw new GatewayException(code, msg);

            }
            if (clazz == null) {
                return null;
            }else if (jo.getString("data") != null) {
                return JSON.parseObject(jo.getString("data"), clazz);
            } else {
                return null;
            }
        } else {

            if (json== null || JSON.parseObject(json) == null) {
                throw new HttpException(response.code());
            } else {
                JSONObject jo = JSON.parseObject(json);
                String msg = jo.getString("message");
                // Example: HTTP 401 with {"code":"x","message":"expired"} gives
                // GatewayException("401","expired"); the body's own code is dropped.
                throw new GatewayException("" + response.code(), msg);
            }
        }
    }
}
