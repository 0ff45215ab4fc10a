/*
 * One track point of a survey submission: altitude and coordinates as doubles, with the timestamp
 * kept as text.
 */
package com.mirezo.freemeso.bean;

/**
 * 提交路勘时轨迹的一个点，time为"yyyy-MM-dd HH:mm:ss"
 */
public class ProspectTrackPointBean {

    private double alt;
    /**
     * These are primitives, so an unset coordinate is 0.0, not null.
     */
    private double lat;
    private double lng;
    /**
     * Stored as given; nothing here parses it or checks the pattern.
     */
    private String time;

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
