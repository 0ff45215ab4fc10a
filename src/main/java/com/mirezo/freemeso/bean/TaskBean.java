/*
 * Holds one survey task as the server lists it. The scalar fields are plain text, while
 * prospectDotList and prospectTrackList stay as fastjson JSONArray values so their elements can
 * later be turned into typed beans. Status, version and time all need parsing or string comparison
 * by whoever reads them.
 */
package com.mirezo.freemeso.bean;

/**
 * A survey task in the server's lists. prospectTaskStatus is "1" issued, "2" approved, other
 * refused; version is a numeric text; createTime is "yyyy-MM-dd HH:mm:ss". A self-built task also
 * carries its table fields and the survey last submitted for it.
 */
public class TaskBean {

    private String id;
    /**
     * Numeric text, so compare it with Long.parseLong: as strings "10" sorts before "9", but as
     * numbers 10 is greater.
     */
    private String version;
    private String projectName;
    private String prospectTaskType;
    /**
     * Compared as text, e.g. "1".equals(getProspectTaskStatus()); an int 1 would not match.
     */
    private String prospectTaskStatus;
    /**
     * Text in the class comment's pattern, so parsing it needs a SimpleDateFormat with exactly
     * that pattern.
     */
    private String createTime;
    private String fanModel;
    private String province;
    private String remark;
    /**
     * Raw JSON array that stays null until it is set; fastjson's toJavaList turns it into a typed
     * list.
     */
    private com.alibaba.fastjson.JSONArray prospectDotList;
    /**
     * The track points are also kept as raw JSON, like the dot list.
     */
    private com.alibaba.fastjson.JSONArray prospectTrackList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProspectTaskType() {
        return prospectTaskType;
    }

    public void setProspectTaskType(String prospectTaskType) {
        this.prospectTaskType = prospectTaskType;
    }

    public String getProspectTaskStatus() {
        return prospectTaskStatus;
    }

    public void setProspectTaskStatus(String prospectTaskStatus) {
        this.prospectTaskStatus = prospectTaskStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFanModel() {
        return fanModel;
    }

    public void setFanModel(String fanModel) {
        this.fanModel = fanModel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public com.alibaba.fastjson.JSONArray getProspectDotList() {
        return prospectDotList;
    }

    public void setProspectDotList(com.alibaba.fastjson.JSONArray prospectDotList) {
        this.prospectDotList = prospectDotList;
    }

    public com.alibaba.fastjson.JSONArray getProspectTrackList() {
        return prospectTrackList;
    }

    public void setProspectTrackList(com.alibaba.fastjson.JSONArray prospectTrackList) {
        this.prospectTrackList = prospectTrackList;
    }
}
