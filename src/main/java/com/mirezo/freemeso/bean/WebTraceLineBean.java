/*
 * Holds one track line: an id, a stage version, a name, start and end times, a total mileage and a
 * path to the original track file, all as String, plus the list of WebTraceBean points. Accessors
 * store and return values unchanged.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class WebTraceLineBean {

    private String id;
    private String prospectTrackStageVersion;
    private String prospectTrackName;
    private String startTime;
    private String endTime;
    /**
     * Mileage is a String here, whereas ProspectTrackBean holds it as a float and
     * TaskDetailBean.ProspectTrackListItem as an int. Moving a value between them needs a parse or
     * a format step.
     */
    private String totalMileage;
    private String originalTrackFilePath;


    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private List<WebTraceBean> prospectTrackPointList;

    public List<WebTraceBean> getProspectTrackPointList() {
        return prospectTrackPointList;
    }

    public void setProspectTrackPointList(List<WebTraceBean> prospectTrackPointList) {
        this.prospectTrackPointList = prospectTrackPointList;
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

    public String getProspectTrackName() {
        return prospectTrackName;
    }

    public void setProspectTrackName(String prospectTrackName) {
        this.prospectTrackName = prospectTrackName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    /**
     * Returns only the stored path text; nothing here opens or checks the file.
     */
    public String getOriginalTrackFilePath() {
        return originalTrackFilePath;
    }

    public void setOriginalTrackFilePath(String originalTrackFilePath) {
        this.originalTrackFilePath = originalTrackFilePath;
    }
}
