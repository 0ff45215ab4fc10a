/*
 * Parses a successful response body as a fastjson JSONArray; for codes outside 200–299 it returns
 * null without reading the body.
 */
package com.mirezo.freemeso.http.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import okhttp3.Response;

public class JSONArrayParser extends BaseParser<JSONArray> {

    @Override
    protected JSONArray parse(Response response) throws Exception {
        JSONArray jsonArray = null;
        if (response.isSuccessful()) {
            jsonArray = JSON.parseArray(response.body().string());
        }
        return jsonArray;
    }
}
