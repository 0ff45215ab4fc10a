/*
 * Holds one point: its address, coordinates, time, title, type, road width and height and a
 * remark, all kept as String, plus lists of file beans and obstacle beans attached to it.
 * Accessors only store and return values, so no parsing of coordinates or type happens here. It
 * shares most field names with TaskDetailBean.ProspectDotListItem, but that class uses int for
 * alt, lat, lng, dotType and the road sizes.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class WebPointBean {

    private String address;
    private String alt;
    private String dotTime;
    private String dotTitle;
    private String dotType;
    private String id;
    /**
     * Coordinates as strings keep whatever text was set, so any numeric use needs a parse step
     * outside this class.
     */
    private String lat;
    private String lng;
    private String prospectTrackStageVersion;
    private String remark;
    private String roadHeight;
    private String roadWidth;

    /**
     * Both lists are null until set and are stored by reference, so the file and obstacle beans
     * stay shared with whoever passed the lists in.
     */
    private List<WebFileBean> prospectDotFileList;
    private List<WebObstacleBean> prospectDotObstacleList;

    public String getDotType() {
        return dotType;
    }

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProspectTrackStageVersion() {
        return prospectTrackStageVersion;
    }

    public void setProspectTrackStageVersion(String prospectTrackStageVersion) {
        this.prospectTrackStageVersion = prospectTrackStageVersion;
    }

    public String getDotTitle() {
        return dotTitle;
    }

    public void setDotTitle(String dotTitle) {
        this.dotTitle = dotTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getDotTime() {
        return dotTime;
    }

    public void setDotTime(String dotTime) {
        this.dotTime = dotTime;
    }

    public String getRoadWidth() {
        return roadWidth;
    }

    public void setRoadWidth(String roadWidth) {
        this.roadWidth = roadWidth;
    }

    public String getRoadHeight() {
        return roadHeight;
    }

    public void setRoadHeight(String roadHeight) {
        this.roadHeight = roadHeight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<WebObstacleBean> getProspectDotObstacleList() {
        return prospectDotObstacleList;
    }

    /**
     * Each element is a WebObstacleBean, whose price fields are also text.
     */
    public void setProspectDotObstacleList(List<WebObstacleBean> prospectDotObstacleList) {
        this.prospectDotObstacleList = prospectDotObstacleList;
    }

    public List<WebFileBean> getProspectDotFileList() {
        return prospectDotFileList;
    }

    public void setProspectDotFileList(List<WebFileBean> prospectDotFileList) {
        this.prospectDotFileList = prospectDotFileList;
    }
}
