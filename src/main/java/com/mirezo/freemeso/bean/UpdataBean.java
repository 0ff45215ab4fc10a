/*
 * Update info: an integer app code, the release notes and a download URL, with no logic.
 */
package com.mirezo.freemeso.bean;

/**
 * 版本更新信息
 */
public class UpdataBean {

    /**
     * An int, so codes compare numerically, e.g. 12 > 11.
     */
    private int appCode;
    private String whatsNew;
    private String appUrl;

    public int getAppCode() {
        return appCode;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
