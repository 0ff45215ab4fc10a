package com.mirezo.freemeso.db;

/**
 * A point along a road line (tab_route_point), whose road_id is the line's id. It is carried in
 * UploadProjectData and has no queries of its own.
 */
public class ProjectRoadPointModel extends BaseModel {

    private String id;
    private String road_id;
    private int is_obstructive;
    private float lon;
    private float lat;
    private float alt;
    private int type;
    private String label;
    private String desc;
    private int status;
    private int create_time;
    private String project_id;
}
