/*
 * A single text field, so codes are compared as strings, e.g. "2".equals(getCode()).
 */
package com.mirezo.freemeso.bean;

/**
 * 登录用户的角色，code：1、3为用户，2为货主
 */
public class RoleBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
