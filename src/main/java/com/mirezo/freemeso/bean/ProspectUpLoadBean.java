/*
 * Groups an id, a version, a modifying account id and the actual prospect time as text with lists
 * of dot beans and track beans. Each ProspectTrackBean in the track list carries its own point
 * list, so this bean is the top of a three-level tree.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class ProspectUpLoadBean {

    private String actualProspectTime;
    private String id;
    private String modifiedAccountId;
    private String version;
    /**
     * Both lists start null, and the setters store the given references without copying, so an
     * empty list and an unset list stay distinct for any code that reads them.
     */
    private List<ProspectDotBean> prospectDotList;
    private List<ProspectTrackBean> prospectTrackList;

    public String getActualProspectTime() {
        return actualProspectTime;
    }

    public void setActualProspectTime(String actualProspectTime) {
        this.actualProspectTime = actualProspectTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifiedAccountId() {
        return modifiedAccountId;
    }

    public void setModifiedAccountId(String modifiedAccountId) {
        this.modifiedAccountId = modifiedAccountId;
    }

    public List<ProspectDotBean> getProspectDotList() {
        return prospectDotList;
    }

    public void setProspectDotList(List<ProspectDotBean> prospectDotList) {
        this.prospectDotList = prospectDotList;
    }

    public List<ProspectTrackBean> getProspectTrackList() {
        return prospectTrackList;
    }

    public void setProspectTrackList(List<ProspectTrackBean> prospectTrackList) {
        this.prospectTrackList = prospectTrackList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
