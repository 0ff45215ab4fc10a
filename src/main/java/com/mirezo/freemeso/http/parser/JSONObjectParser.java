/*
 * Parses a successful response body as a fastjson JSONObject; for codes outside 200–299 it returns
 * null and leaves the body unread.
 */
package com.mirezo.freemeso.http.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

public class JSONObjectParser extends BaseParser<JSONObject> {
    @Override
    protected JSONObject parse(Response response) throws Exception {
        JSONObject jsonObject = null;
        if (response.isSuccessful()) {
            jsonObject = JSON.parseObject(response.body().string());
        }
        return jsonObject;
    }
}
