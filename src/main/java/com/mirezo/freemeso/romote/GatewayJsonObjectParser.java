/*
 * Turns a gateway reply into its data object: on an HTTP 2xx the body must say status "success"
 * and code "200", or a GatewayException carries the body's code and message. Any other HTTP status
 * becomes an HttpException with that status, whatever the body holds. The body is read once and
 * logged with the request URL.
 */
package com.mirezo.freemeso.romote;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirezo.freemeso.http.exception.GatewayException;
import com.mirezo.freemeso.http.exception.HttpException;
import com.mirezo.freemeso.http.parser.BaseParser;

import okhttp3.Response;

public class GatewayJsonObjectParser extends BaseParser<JSONObject> {

    @Override
    protected JSONObject parse(Response response) throws Exception {

        String json = response.body().string();

        Log.d("GatewayJsonObjectParser","=====url:" + response.request().url().toString());
        Log.d("GatewayJsonObjectParser","=====resp:" + json);

        if(response.isSuccessful()) {
            JSONObject jo = JSON.parseObject(json);
            String status = jo.getString("status");
            String code = jo.getString("code");
            if (!"success".equals(status) || !"200".equals(code)) {
                String message = jo.getString("message");
                throw new GatewayException(code, message);
            }
            // A reply without a data key gives null here rather than an error.
            return jo.getJSONObject("data");
        } else {
            Log.d("GatewayJsonObjectParser","===" + response.code());
            throw new HttpException(response.code());
        }
    }
}
