/*
 * Persists survey points in their own table through the shared basicSqliteHelper, using the same
 * pattern as the file table. A new instance carries a generated id and creation time. insert
 * writes all seventeen columns, or turns into update when the id is already stored. quearyBySQL
 * maps each returned row back to an instance. updateID moves the points of one project to another
 * project id, and the project list queries return points oldest first by create_time.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import java.util.UUID;
import java.util.Vector;

/**
 * Survey point of a project. type is 1 路勘点, 2 高速口, 3 道路分界点; subparts are codes and names
 * joined with ";". trace_id is the road line the point was taken on.
 */
public class ProjectPointModel extends BaseModel {

    private static String tableName = "tab_project_point";

    /**
     * Same id scheme as the file model: UUID text plus the current milliseconds, so a point can be
     * created without a server id. Loading a row replaces it.
     */
    private String id = UUID.randomUUID().toString() + System.currentTimeMillis();
    private String trace_id;
    private String subpartTypes;
    private String subpartNames;
    /**
     * Coordinates and sizes are floats. Near a longitude of 116 a float step is about 0.0000076,
     * so values are kept only to that precision.
     */
    private float lon;
    /**
     * is_obstructive, status and not_arrived have no accessors here. They move between the table
     * and instances only through insert, update and quearyBySQL.
     */
    private int is_obstructive;
    private float lat;
    private float alt;
    private float width;
    private float height;
    private int type;
    private String label;
    private String desc;
    private int status;
    private int not_arrived;
    /**
     * Seconds since the epoch as an int. Unlike the file model, this one has a setter, so a caller
     * can give a point a time other than its creation.
     */
    private int create_time = (int) (System.currentTimeMillis() / 1000);
    private String project_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getSubpartTypes() {
        return subpartTypes;
    }

    public void setSubpartTypes(String subpartTypes) {
        this.subpartTypes = subpartTypes;
    }

    public String getSubpartNames() {
        return subpartNames;
    }

    public void setSubpartNames(String subpartNames) {
        this.subpartNames = subpartNames;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getAlt() {
        return alt;
    }

    public void setAlt(float alt) {
        this.alt = alt;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * Upsert keyed on id: an existing row is updated, otherwise every column is inserted.
     */
    public static void insert(ProjectPointModel projectPointModel) {
        // The existence check by id decides between update and a new row. Calling insert twice
        // with one instance therefore leaves a single row.
        if (quearyBySQL("select * from " + tableName + " where id=?", projectPointModel.id).size() > 0) {
            update(projectPointModel);
            return;
        }
        String sql = "insert into " + tableName + " (id,trace_id,subpartTypes,subpartNames,lon,is_obstructive,lat,alt,width,height,type,label,desc,status,not_arrived,create_time,project_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The array follows the column list exactly. Adding a column means changing the list, the
        // placeholder count and this array together.
        basicSqliteHelper.execSQL(sql, new Object[]{projectPointModel.id, projectPointModel.trace_id, projectPointModel.subpartTypes, projectPointModel.subpartNames, projectPointModel.lon, projectPointModel.is_obstructive, projectPointModel.lat, projectPointModel.alt, projectPointModel.width, projectPointModel.height, projectPointModel.type, projectPointModel.label, projectPointModel.desc, projectPointModel.status, projectPointModel.not_arrived, projectPointModel.create_time, projectPointModel.project_id});
    }

    /**
     * Writes every column of the row with the same id.
     */
    public static void update(ProjectPointModel projectPointModel) {
        String sql = "UPDATE " + tableName + " SET id=?,trace_id=?,subpartTypes=?,subpartNames=?,lon=?,is_obstructive=?,lat=?,alt=?,width=?,height=?,type=?,label=?,desc=?,status=?,not_arrived=?,create_time=?,project_id=? WHERE id=?";
        // The last id fills the WHERE placeholder, and the first rewrites id with the same value.
        // Nothing changes when no row has this id.
        basicSqliteHelper.execSQL(sql, new Object[]{projectPointModel.id, projectPointModel.trace_id, projectPointModel.subpartTypes, projectPointModel.subpartNames, projectPointModel.lon, projectPointModel.is_obstructive, projectPointModel.lat, projectPointModel.alt, projectPointModel.width, projectPointModel.height, projectPointModel.type, projectPointModel.label, projectPointModel.desc, projectPointModel.status, projectPointModel.not_arrived, projectPointModel.create_time, projectPointModel.project_id, projectPointModel.id});
    }

    public static void deleteByID(String id) {
        // An id that matches no row leaves the table unchanged.
        basicSqliteHelper.execSQL("delete from " + tableName + " where id=?", new Object[]{id});
    }

    /**
     * Moves every point of project_id_old to project_id_new.
     */
    public static void updateID(String project_id_old, String project_id_new) {
        // Every row still carrying the old project id takes the new one. Point ids and trace_id
        // are untouched.
        basicSqliteHelper.execSQL("UPDATE " + tableName + " SET project_id=? WHERE project_id=?", new Object[]{project_id_new, project_id_old});
    }

    public static Vector<ProjectPointModel> quearyAllByID(String id) {
        // Normally this returns zero or one row, since insert never adds a second row with an id
        // already stored.
        return quearyBySQL("select * from " + tableName + " where id=?", id);
    }

    public static Vector<ProjectPointModel> quearyAllByProjectID(String project_id) {
        // Points of the project come back oldest first by create_time.
        return quearyBySQL("select * from " + tableName + " where project_id=? order by create_time", project_id);
    }

    /**
     * Same query as quearyAllByProjectID.
     */
    public static Vector<ProjectPointModel> quearyAllByProjectID1(String project_id) {
        // Delegates directly, so both names return the same list in the same order.
        return quearyAllByProjectID(project_id);
    }

    /**
     * Maps every row under the helper's lock. The result is empty, never null, when nothing matches.
     */
    public static Vector<ProjectPointModel> quearyBySQL(String sql, String... args) {
        Vector<ProjectPointModel> vList = new Vector<ProjectPointModel>();
        synchronized (basicSqliteHelper) {
            // Same locking as the file table: the query, the walk over each row and the close all
            // run while holding basicSqliteHelper's monitor.
            Cursor cursor = basicSqliteHelper.query(sql, args);
            while (cursor.moveToNext()) {
                ProjectPointModel item = new ProjectPointModel();
                // Each column is found by name, so the select must include all seventeen columns,
                // which select * does. No match gives an empty Vector.
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                item.trace_id = cursor.getString(cursor.getColumnIndex("trace_id"));
                item.subpartTypes = cursor.getString(cursor.getColumnIndex("subpartTypes"));
                item.subpartNames = cursor.getString(cursor.getColumnIndex("subpartNames"));
                item.lon = cursor.getFloat(cursor.getColumnIndex("lon"));
                item.is_obstructive = cursor.getInt(cursor.getColumnIndex("is_obstructive"));
                item.lat = cursor.getFloat(cursor.getColumnIndex("lat"));
                item.alt = cursor.getFloat(cursor.getColumnIndex("alt"));
                item.width = cursor.getFloat(cursor.getColumnIndex("width"));
                item.height = cursor.getFloat(cursor.getColumnIndex("height"));
                item.type = cursor.getInt(cursor.getColumnIndex("type"));
                item.label = cursor.getString(cursor.getColumnIndex("label"));
                item.desc = cursor.getString(cursor.getColumnIndex("desc"));
                item.status = cursor.getInt(cursor.getColumnIndex("status"));
                item.not_arrived = cursor.getInt(cursor.getColumnIndex("not_arrived"));
                item.create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
                item.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                vList.add(item);
            }
            cursor.close();
        }
        return vList;
    }
}
