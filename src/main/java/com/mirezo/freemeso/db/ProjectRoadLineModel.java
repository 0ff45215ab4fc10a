/*
 * Keeps the road lines of a project in tab_road_line, one row per line, holding its endpoints as
 * longitude and latitude, its drawing width and colour, its size, its times and a status. Rows are
 * keyed by id and linked to a parent through pid. insert reads by id and becomes update when a row
 * exists, so it works as a save. updateID moves every line from one parent pid to another. All
 * reads use quearyBySQL, which locks the shared helper while copying columns into new objects.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.UUID;
import java.util.Vector;

public class ProjectRoadLineModel extends BaseModel {
    private static String tableName = "tab_road_line";

    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    /**
     * The default key is a random UUID followed by the current millisecond count, so a new line
     * has an id before it is saved.
     */
    private String id = UUID.randomUUID().toString()+System.currentTimeMillis();
    private String name;
    private String pid;
    private int type;
    private int line_width;
    private String line_color;
    /**
     * Coordinates are kept as float, not double, and are read back with getFloat, so precision
     * beyond float is lost on each save and load.
     */
    private float start_lon;
    private float start_lat;
    private float end_lon;
    private float end_lat;
    /**
     * Set to whole seconds when the object is built: 5,250 milliseconds divided by 1000 gives 5.
     * end_time has no default and stays 0 until it is set.
     */
    private int start_time = (int) (System.currentTimeMillis() / 1000);
    private int end_time;
    private int road_length;
    private int road_width;
    private String desc;
    private int status;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getLine_width() {
        return line_width;
    }
    public void setLine_width(int line_width) {
        this.line_width = line_width;
    }
    public String getLine_color() {
        return line_color;
    }
    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }
    public float getStart_lon() {
        return start_lon;
    }
    public void setStart_lon(float start_lon) {
        this.start_lon = start_lon;
    }
    public float getStart_lat() {
        return start_lat;
    }
    public void setStart_lat(float start_lat) {
        this.start_lat = start_lat;
    }
    public float getEnd_lon() {
        return end_lon;
    }
    public void setEnd_lon(float end_lon) {
        this.end_lon = end_lon;
    }
    public float getEnd_lat() {
        return end_lat;
    }
    public void setEnd_lat(float end_lat) {
        this.end_lat = end_lat;
    }
    public int getStart_time() {
        return start_time;
    }
    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
    public int getEnd_time() {
        return end_time;
    }
    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
    public int getRoad_length() {
        return road_length;
    }
    public void setRoad_length(int road_length) {
        this.road_length = road_length;
    }
    public int getRoad_width() {
        return road_width;
    }
    public void setRoad_width(int road_width) {
        this.road_width = road_width;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * Saves by id. A read for that id runs first, and any match sends the object to update instead
     * of adding a second row.
     */
    public static void insert(ProjectRoadLineModel lineModel) {
        Vector<ProjectRoadLineModel> list = quearyAllByID(lineModel.getId());
        if (list != null && list.size() > 0) {
            update(lineModel);
        }else {

            String sql = "insert into "
                    + tableName
                    + " (id,name,pid,type,line_width,line_color,start_lon,start_lat,end_lon,end_lat,start_time,end_time,road_length,road_width,desc,status) values("
                    + sqlText(lineModel.getId()) + "," + sqlText(lineModel.getName()) + "," + sqlText(lineModel.getPid())
                    + "," + lineModel.getType() + "," + lineModel.getLine_width() + ","
                    + sqlText(lineModel.getLine_color()) + ","
                    + lineModel.getStart_lon() + "," + lineModel.getStart_lat() + ","
                    + lineModel.getEnd_lon()+ ","
                    + lineModel.getEnd_lat() + "," + lineModel.getStart_time() + ","
                    + lineModel.getEnd_time()+ ","
                    + lineModel.getRoad_length() + "," + lineModel.getRoad_width() + ","
                    + sqlText(lineModel.getDesc()) + "," + lineModel.getStatus()
                    + ")";
            basicSqliteHelper.execSQL(sql);
        }
    }

    /**
     * Writes all columns for the row with this id. Setting id to its own value changes nothing,
     * since the WHERE clause picks the row by that same id. No row changes when the id is unknown.
     */
    public static void update(ProjectRoadLineModel lineModel) {
        String sql = "UPDATE  "
                + tableName
                + "  SET  id =" + sqlText(lineModel.getId()) + ",name=" + sqlText(lineModel.getName())
                + ",pid=" + sqlText(lineModel.getPid())
                + ",type=" + lineModel.getType() + ",line_width=" + lineModel.getLine_width()
                + ",line_color=" + sqlText(lineModel.getLine_color()) + ",start_lon=" + lineModel.getStart_lon()
                + ",start_lat=" + lineModel.getStart_lat() + ",end_lon=" + lineModel.getEnd_lon()
                + ",end_lat=" + lineModel.getEnd_lat()+ ",start_time=" + lineModel.getStart_time()
                + ",end_time=" + lineModel.getEnd_time()+ ",road_length=" + lineModel.getRoad_length()
                + ",road_width=" + lineModel.getRoad_width() + ",status=" + lineModel.getStatus()
                + ",desc=" + sqlText(lineModel.getDesc())
                + " WHERE id=" + sqlText(lineModel.getId());

        basicSqliteHelper.execSQL(sql);
    }

    /**
     * Moves every line whose pid equals oid to the parent id, in one statement.
     */
    public static void updateID(String oid, String id) {
        String sql = "UPDATE " + tableName + " SET  pid=" + sqlText(id)
                + "  WHERE pid=" + sqlText(oid);

        basicSqliteHelper.execSQL(sql);
    }

    /**
     * Runs a lookup first and issues the delete only when at least one row has this id. When there
     * is no such row, nothing is written.
     */
    public static void deleteByID(String id) {
        if(quearyAllByID(id).size()>0){
            String sql = "delete  from " + tableName + " where id =" + sqlText(id);
            basicSqliteHelper.execSQL(sql);
        }
    }

    public static Vector<ProjectRoadLineModel> quearyAllByID(String id) {
        String sql = "select * from " + tableName + " where id=" + sqlText(id);
        return quearyBySQL(sql);
    }

    /**
     * Status is an int and is placed in the SQL without quotes. Every row with that exact value is
     * returned.
     */
    public static Vector<ProjectRoadLineModel> quearyByStatus(int status) {
        String sql = "select * from " + tableName + " where status=" + status;
        return quearyBySQL(sql);
    }

    public static Vector<ProjectRoadLineModel> quearyAllByProjectID(String project_id) {
        String sql = "select * from " + tableName + " where pid="
                + sqlText(project_id);
        return quearyBySQL(sql);
    }

    public static Vector<ProjectRoadLineModel> quearyAll() {
        return quearyBySQL("select * from " + tableName);
    }

    /**
     * Builds one object per row, reading the int, float and string columns with the matching
     * getters. Every column named below must be in the result, so it serves select * on this
     * table. The lock on basicSqliteHelper covers the query and all row copies.
     */
    public static Vector<ProjectRoadLineModel> quearyBySQL(String sql) {

        Vector<ProjectRoadLineModel> vList = new Vector<ProjectRoadLineModel>();
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                ProjectRoadLineModel item = new ProjectRoadLineModel();
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                item.pid = cursor.getString(cursor.getColumnIndex("pid"));
                item.type =cursor.getInt(cursor.getColumnIndex("type"));
                item.line_width=cursor.getInt(cursor.getColumnIndex("line_width"));
                item.line_color=cursor.getString(cursor.getColumnIndex("line_color"));
                item.start_lon=cursor.getFloat(cursor.getColumnIndex("start_lon"));
                item.start_lat=cursor.getFloat(cursor.getColumnIndex("start_lat"));
                item.end_lon=cursor.getFloat(cursor.getColumnIndex("end_lon"));
                item.end_lat=cursor.getFloat(cursor.getColumnIndex("end_lat"));
                item.start_time=cursor.getInt(cursor.getColumnIndex("start_time"));
                item.end_time=cursor.getInt(cursor.getColumnIndex("end_time"));
                item.road_length=cursor.getInt(cursor.getColumnIndex("road_length"));
                item.road_width=cursor.getInt(cursor.getColumnIndex("road_width"));
                item.status=cursor.getInt(cursor.getColumnIndex("status"));
                item.desc = cursor.getString(cursor.getColumnIndex("desc"));
                vList.add(item);
            }
            cursor.close();

        }
        return vList;
    }

}
