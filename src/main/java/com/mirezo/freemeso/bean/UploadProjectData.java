/*
 * Bundles one project's data in a single object: one ProjectModel plus lists of point, trace,
 * media file, road line and road point models, a list of plain strings for plans, and a list of
 * SurveyFile. Every field is reached only through its getter/setter pair. Those accessors pass
 * references through unchanged, so the bean keeps no state of its own beyond the references it was
 * given.
 */
package com.mirezo.freemeso.bean;

import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.ProjectRoadPointModel;
import com.mirezo.freemeso.db.TraceModel;

import java.util.List;

public class UploadProjectData {

    /**
     * The only single-valued field; every other field in this class is a list.
     */
    private ProjectModel projectData;
    private List<ProjectPointModel> projectPointData;
    private List<TraceModel> traceData;
    private List<ProjectPointFileModel> mediaFileData;
    /**
     * Unlike the other lists, plan data is held as plain strings rather than model objects.
     */
    private List<String> projectPlanData;
    private List<ProjectRoadLineModel> roadLineData;
    private List<ProjectRoadPointModel> roadPointData;
    /**
     * Starts null like every other field, and nothing here fills in defaults, so readers have to
     * allow for any of them being unset.
     */
    private List<SurveyFile> surveyFiles;

    public List<SurveyFile> getSurveyFiles() {
        return surveyFiles;
    }

    public void setSurveyFiles(List<SurveyFile> surveyFiles) {
        this.surveyFiles = surveyFiles;
    }

    public List<ProjectRoadLineModel> getRoadLineData() {
        return roadLineData;
    }

    public void setRoadLineData(List<ProjectRoadLineModel> roadLineData) {
        this.roadLineData = roadLineData;
    }

    public List<ProjectRoadPointModel> getRoadPointData() {
        return roadPointData;
    }

    public void setRoadPointData(List<ProjectRoadPointModel> roadPointData) {
        this.roadPointData = roadPointData;
    }

    public ProjectModel getProjectData() {
        return projectData;
    }

    public void setProjectData(ProjectModel projectData) {
        this.projectData = projectData;
    }

    public List<ProjectPointFileModel> getMediaFileData() {
        return mediaFileData;
    }

    public void setMediaFileData(List<ProjectPointFileModel> mediaFileData) {
        this.mediaFileData = mediaFileData;
    }

    public List<String> getProjectPlanData() {
        return projectPlanData;
    }

    public void setProjectPlanData(List<String> projectPlanData) {
        this.projectPlanData = projectPlanData;
    }

    public List<ProjectPointModel> getProjectPointData() {
        return projectPointData;
    }

    public void setProjectPointData(List<ProjectPointModel> projectPointData) {
        this.projectPointData = projectPointData;
    }

    public List<TraceModel> getTraceData() {
        return traceData;
    }

    public void setTraceData(List<TraceModel> traceData) {
        this.traceData = traceData;
    }
}
