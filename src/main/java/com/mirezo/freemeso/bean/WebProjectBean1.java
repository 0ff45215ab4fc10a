/*
 * Wraps a list of WebProjectBean, under the name surveyProject, together with an etag string; both
 * are plain fields behind getters and setters.
 */
package com.mirezo.freemeso.bean;

import java.util.List;

public class WebProjectBean1 {

    private String etag;
    private List<WebProjectBean> surveyProject;

    public List<WebProjectBean> getSurveyProject() {
        return surveyProject;
    }

    public void setSurveyProject(List<WebProjectBean> surveyProject) {
        this.surveyProject = surveyProject;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
