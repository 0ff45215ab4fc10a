/*
 * Follows the same flow as GatewayModelParser but for servers that use code "0" and put error text
 * under msg. On success, data is parsed into clazz unless its text holds no "{", in which case the
 * raw text is returned. Non-2xx replies become GatewayException with the HTTP status when the body
 * is JSON, else HttpException.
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
public class GatewayModelParser1<T> extends ModelParser<T> {


    public GatewayModelParser1(Class<T> clazz){
        super(clazz);
    }

    @Override
    public T parseResponse(Response response) throws Exception {
        String json = response.body().string();
        Log.d("GatewayModelParser", "=====url:" + response.request().url().toString());
        Log.d("GatewayModelParser", "=====url:" + json);
        if (response.isSuccessful()) {
            JSONObject jo = JSON.parseObject(json);
            String code = jo.getString("code");
            if (!"0".equals(code)) {
                String msg = jo.getString("msg");
                throw new GatewayException(code, msg);

            }
            if (clazz == null) {
                return null;
            }else if (jo.getString("data") != null) {
                // Example: data "abc" or [1,2] comes back as that text, cast unchecked to T, so T
                // has to be String for such replies; data {"id":1} is parsed into clazz.
                String dataString = jo.getString("data");
                // 非 JSON 对象的数据直接按字符串返回
                if(!dataString.contains("{"))
                {
                    return (T) dataString;
                }
                return JSON.parseObject(dataString, clazz);
            } else {
                return null;
            }
        } else {

            if (json== null || JSON.parseObject(json) == null) {
                throw new HttpException(response.code());
            } else {
                // The HTTP status, not the body's code, becomes the exception code, with the
                // body's msg as text.
                JSONObject jo = JSON.parseObject(json);
                String msg = jo.getString("msg");
                throw new GatewayException("" + response.code(), msg);
            }
        }
    }
}
