/*
 * Track point from server data with every value as text; ProspectTrackPointBean holds alt, lat and
 * lng as doubles, so moving a point across needs Double.parseDouble, which throws on non-numeric
 * text.
 */
package com.mirezo.freemeso.bean;

/**
 * 服务端任务数据中轨迹的一个点
 */
public class WebTraceBean {

    private String alt;
    private String lat;
    private String lng;
    private String time;

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
