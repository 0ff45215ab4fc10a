/*
 * Turns a gateway reply whose data is a JSON array into a List of clazz. Success needs an HTTP 2xx
 * and body code "0", with error text taken from msg. The body is parsed before the HTTP status is
 * checked, so a failed reply's JSON can still supply code and msg.
 */
package com.mirezo.freemeso.romote;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.http.exception.GatewayException;
import com.mirezo.freemeso.http.exception.HttpException;
import com.mirezo.freemeso.http.parser.BaseParser;
import com.mirezo.freemeso.util.StringUtil;

import java.util.List;

import okhttp3.Response;

/**
 * 网关模型返回数组的解析器
 *
 */
public class GatewayModelArrayParser1<T> extends BaseParser<List<T>> {

    /**
     * Element type for JSON.parseArray; when null, a successful reply yields null instead of a
     * list.
     */
    protected Class<T> clazz;

    public GatewayModelArrayParser1(Class<T> clazz){
        this.clazz = clazz;
    }

    @Override
    public List<T> parse(Response response) throws Exception {
        String json = response.body().string();
        Log.d("GatewayModelArrayParser", "=====url:" + response.request().url().toString());
        Log.d("GatewayModelArrayParser", "=====resp:" + json);
        String code = "";
        String msg = "";
        String data = "";
        JSONObject jo = null;
        try {
            jo = JSON.parseObject(json);
        } catch (Exception e) {
            // A failed response may carry no JSON; its HTTP code is reported below.
            if (response.isSuccessful()) throw e;
        }
        if (jo != null) {
            code = jo.getString("code");
            msg = jo.getString("msg");
            data = jo.getString("data");
        }
        if (response.isSuccessful()) {
            // A missing code reads as null and fails this check too.
            if (!"0".equals(code)) {
                throw new GatewayException(code, msg);

            }
            // A null clazz returns null only after the code check, so the reply is still
            // validated.
            if (clazz == null) {
                return null;
            }else{
                return JSON.parseArray(data, clazz);
            }
        } else {
            // On a failed HTTP reply a msg found in the body wins: HTTP 500 with
            // {"code":"E1","msg":"busy"} throws GatewayException("E1","busy"); without a usable
            // msg, HttpException(500) is thrown.
            if (StringUtil.notNull(msg)) {
                throw new GatewayException(code, msg);
            } else {
                throw new HttpException(response.code());
            }
        }
    }
}
