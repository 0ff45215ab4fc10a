/*
 * Plain holder for a local plan file; time is in epoch milliseconds, since getCreatTime hands it
 * straight to Date.
 */
package com.mirezo.freemeso.bean;

/**
 * 本地方案文件：名称、路径和修改时间
 */
public class FileBean {

    private String name;
    private String path;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** 修改时间，如 2026-12-01 10:00 */
    public String getCreatTime() {
        // A new formatter is built on each call, in the device's default time zone, so time 0
        // gives the epoch instant shown in that zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
    }
}
