package com.mirezo.freemeso.bean;

/**
 * A survey task in the server's lists. prospectTaskStatus is "1" issued, "2" approved, other
 * refused; version is a numeric text; createTime is "yyyy-MM-dd HH:mm:ss".
 */
public class TaskBean {

    private String id;
    private String version;
    private String projectName;
    private String prospectTaskType;
    private String prospectTaskStatus;
    private String createTime;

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
}
