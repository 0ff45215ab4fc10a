/*
 * Checked exception that carries a string result code from a gateway answer alongside its message.
 */
package com.mirezo.freemeso.http.exception;

/**
 * 网关业务结果异常
 */
public class GatewayException extends Exception {

    private String code;

    public GatewayException(String code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
