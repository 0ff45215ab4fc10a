/*
 * Carries a server-side error code, kept either as an int or as a string, plus an optional message
 * and JSON payload.
 */
package com.mirezo.freemeso.http.exception;

import com.alibaba.fastjson.JSONObject;

/**
 * <br>描述：服务端错误异常，非业务结果异常
 */
public class ServiceException extends Exception {

    /**
     * Left at 0 by the String constructors.
     */
    private int code;
    private String codeStr;
    private JSONObject data;

    public ServiceException(int code) {
        this.code = code;
    }

    public ServiceException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ServiceException(int code, String detailMessage, JSONObject data){
        super(detailMessage);
        this.code = code;
        this.data = data;
    }

    public ServiceException(String code) {
        this.codeStr = code;
    }

    public ServiceException(String code, String detailMessage) {
        super(detailMessage);
        this.codeStr = code;
    }

    public ServiceException(String code, String detailMessage, JSONObject data){
        super(detailMessage);
        this.codeStr = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Falls back to the int code as text, so new ServiceException(404) gives "404"; a string code
     * wins when set.
     */
    public String getStrCode() {
        if(codeStr == null){
            return "" + code;
        }
        return codeStr;
    }

    /**
     * Null unless a three-argument constructor supplied it.
     */
    public JSONObject getData() {
        return data;
    }

}
