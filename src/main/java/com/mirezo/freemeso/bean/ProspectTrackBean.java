/*
 * Holds one track: its name, a stage version, start and end times as text, a total mileage and the
 * ordered list of its points. Each field is read and written through a plain getter/setter pair
 * with no checks or conversion.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class ProspectTrackBean {

    private String endTime;
    private String prospectTrackName;
    private String prospectTrackStageVersion;
    private String startTime;
    /**
     * A primitive float, so it reads 0.0 until set and cannot be null, unlike the String fields
     * beside it.
     */
    private float totalMileage;
    private List<ProspectTrackPointBean> prospectTrackPointList;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProspectTrackName() {
        return prospectTrackName;
    }

    public void setProspectTrackName(String prospectTrackName) {
        this.prospectTrackName = prospectTrackName;
    }

    public String getProspectTrackStageVersion() {
        return prospectTrackStageVersion;
    }

    public void setProspectTrackStageVersion(String prospectTrackStageVersion) {
        this.prospectTrackStageVersion = prospectTrackStageVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public List<ProspectTrackPointBean> getProspectTrackPointList() {
        return prospectTrackPointList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getProspectTrackPointList; a null argument leaves the field null.
     */
    public void setProspectTrackPointList(List<ProspectTrackPointBean> prospectTrackPointList) {
        this.prospectTrackPointList = prospectTrackPointList;
    }
}
