/*
 * Describes one surveyed point: address, time, title and type, a position as altitude, latitude
 * and longitude, road height and width, a remark, a stage version, subpart type and name strings,
 * and two lists of attached files and obstacles. All members are stored and returned as given. No
 * coordinate is checked or converted, and the list setters keep the caller's list rather than a
 * copy.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class ProspectDotBean {

    private String address;
    private String dotTime;
    private String dotTitle;
    /**
     * dotType is an int, so an unset type reads 0.
     */
    private int dotType;
    /**
     * Position and road size are doubles defaulting to 0.0, so an unset point reads as latitude 0,
     * longitude 0 rather than as missing; no range check keeps lat within -90 to 90.
     */
    private double alt;
    private double lat;
    private double lng;
    private double roadHeight;
    private double roadWidth;
    private String remark;

    /**
     * Held as text, and the class attaches no meaning to it.
     */
    private String prospectTrackStageVersion;
    /**
     * Subpart types and names are each a single String; if several are packed into one value,
     * splitting and pairing them is left to the caller.
     */
    private String subpartTypes;
    private String subpartNames;
    /**
     * Both lists are null until their setters run, so callers must check them before iterating.
     */
    private List<ProspectDotFileBean> prospectDotFileList;
    private List<ProspectDotObstacleBean> prospectDotObstacleList;

    public String getSubpartNames() {
        return subpartNames;
    }

    public void setSubpartNames(String subpartNames) {
        this.subpartNames = subpartNames;
    }

    public String getSubpartTypes() {
        return subpartTypes;
    }

    public void setSubpartTypes(String subpartTypes) {
        this.subpartTypes = subpartTypes;
    }

    public int getDotType() {
        return dotType;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDotTime() {
        return dotTime;
    }

    public void setDotTime(String dotTime) {
        this.dotTime = dotTime;
    }

    public String getDotTitle() {
        return dotTitle;
    }

    public void setDotTitle(String dotTitle) {
        this.dotTitle = dotTitle;
    }

    public String getProspectTrackStageVersion() {
        return prospectTrackStageVersion;
    }

    public void setProspectTrackStageVersion(String prospectTrackStageVersion) {
        this.prospectTrackStageVersion = prospectTrackStageVersion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public double getRoadHeight() {
        return roadHeight;
    }

    public void setRoadHeight(double roadHeight) {
        this.roadHeight = roadHeight;
    }

    public double getRoadWidth() {
        return roadWidth;
    }

    public void setRoadWidth(double roadWidth) {
        this.roadWidth = roadWidth;
    }

    public List<ProspectDotFileBean> getProspectDotFileList() {
        return prospectDotFileList;
    }

    /**
     * Stores the caller's list itself, so adding to that list afterwards also changes what
     * getProspectDotFileList returns.
     */
    public void setProspectDotFileList(List<ProspectDotFileBean> prospectDotFileList) {
        this.prospectDotFileList = prospectDotFileList;
    }

    public List<ProspectDotObstacleBean> getProspectDotObstacleList() {
        return prospectDotObstacleList;
    }

    public void setProspectDotObstacleList(List<ProspectDotObstacleBean> prospectDotObstacleList) {
        this.prospectDotObstacleList = prospectDotObstacleList;
    }
}
