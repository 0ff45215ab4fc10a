/*
 * Name and URL pair for a file sent with a project upload; both are unchecked text and stay null
 * until set.
 */
package com.mirezo.freemeso.bean;

/**
 * 上传项目时附带的一个文件
 */
public class SurveyFile {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
