/*
 * Id and project name of one entry in the server's project list; plain fields, both null until
 * set.
 */
package com.mirezo.freemeso.bean;

/**
 * 服务端"我的项目"列表中的一个项目
 */
public class WebProjectBean {

    private String id;
    private String projectName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
