/*
 * Stores the files attached to survey points in one SQLite table through the basicSqliteHelper
 * inherited from BaseModel. Each new instance gets a generated id and a creation time in seconds.
 * insert either writes a new row or falls back to updata when the id is already stored. Every
 * query goes through quearyBySQL, which turns cursor rows back into instances. updateID lets rows
 * follow a project whose id changes, and the per-owner lists come back oldest first by
 * create_time.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import java.util.UUID;
import java.util.Vector;

/**
 * A photo (type 0) or recording (type 1) of a point or a road line, whose id is pid. status 0 is
 * not uploaded yet, 1 uploaded; key and url are the server's file id and path, info its answer.
 */
public class ProjectPointFileModel extends BaseModel {

    private static String tableName = "tab_project_point_files";

    /**
     * A random UUID string with the current millisecond time appended, so a new instance has an id
     * without asking the server. Loading a row replaces it with the stored id.
     */
    private String id = UUID.randomUUID().toString() + System.currentTimeMillis();
    private String pid;
    private int type;
    private String path;
    private String info;
    private int status;
    private String url;
    /**
     * Creation time in whole seconds since the epoch, cast to int. There is no setter, so it
     * changes only when quearyBySQL loads a stored row. Sorting by it orders files by when their
     * instance was created.
     */
    private int create_time = (int) (System.currentTimeMillis() / 1000);
    private String key;
    private String project_id;
    /**
     * angle has no accessor here. insert, updata and quearyBySQL write it and read it back with
     * the other columns.
     */
    private int angle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * The owner under its other name: the same as setPid.
     */
    public void setPoint_id(String point_id) {
        this.pid = point_id;
    }

    /**
     * Upsert keyed on id: an existing row is updated, otherwise every column is inserted.
     */
    public static void insert(ProjectPointFileModel projectPointFileModel) {
        // A full select is used only as an existence test. A size above zero means a row with this
        // id exists, so the whole object is written over it and no second row is added.
        if (quearyBySQL("select * from " + tableName + " where id=?", projectPointFileModel.id).size() > 0) {
            updata(projectPointFileModel);
            return;
        }
        String sql = "insert into " + tableName + " (id,pid,type,path,info,status,url,create_time,key,project_id,angle) values(?,?,?,?,?,?,?,?,?,?,?)";
        // Values are bound in the same order as the column list. type, status, create_time and
        // angle go in as boxed ints.
        basicSqliteHelper.execSQL(sql, new Object[]{projectPointFileModel.id, projectPointFileModel.pid, projectPointFileModel.type, projectPointFileModel.path, projectPointFileModel.info, projectPointFileModel.status, projectPointFileModel.url, projectPointFileModel.create_time, projectPointFileModel.key, projectPointFileModel.project_id, projectPointFileModel.angle});
    }

    /**
     * Writes every column of the row with the same id.
     */
    public static void updata(ProjectPointFileModel projectPointFileModel) {
        String sql = "UPDATE " + tableName + " SET id=?,pid=?,type=?,path=?,info=?,status=?,url=?,create_time=?,key=?,project_id=?,angle=? WHERE id=?";
        // The id is bound twice: once as a SET value and once for the WHERE, so the row keeps its
        // id. If no row has that id, nothing is written.
        basicSqliteHelper.execSQL(sql, new Object[]{projectPointFileModel.id, projectPointFileModel.pid, projectPointFileModel.type, projectPointFileModel.path, projectPointFileModel.info, projectPointFileModel.status, projectPointFileModel.url, projectPointFileModel.create_time, projectPointFileModel.key, projectPointFileModel.project_id, projectPointFileModel.angle, projectPointFileModel.id});
    }

    public static void updateID(String project_id_old, String project_id_new) {
        // Rewrites project_id on every matching row. Each row's own id and pid stay as they are.
        basicSqliteHelper.execSQL("UPDATE " + tableName + " SET project_id=? WHERE project_id=?", new Object[]{project_id_new, project_id_old});
    }

    public static void deleteByPath(String path) {
        // Deletes every row with this path, so two records pointing at the same file both go.
        basicSqliteHelper.execSQL("delete from " + tableName + " where path=?", new Object[]{path});
    }

    public static Vector<ProjectPointFileModel> quearyAllByTypeAndPId(int type, String pid) {
        // type is turned into text because quearyBySQL binds only strings. Files of one owner come
        // back ordered by create_time.
        return quearyBySQL("select * from " + tableName + " where type=? and pid=? order by create_time", String.valueOf(type), pid);
    }

    public static Vector<ProjectPointFileModel> quearyAllByProjectIdandStatus(String project_id, int status) {
        // For example, status 0 gives the files of a project that still wait to be uploaded.
        return quearyBySQL("select * from " + tableName + " where project_id=? and status=?", project_id, String.valueOf(status));
    }

    public static Vector<ProjectPointFileModel> quearyAllByPId(String pid) {
        return quearyBySQL("select * from " + tableName + " where pid=? order by create_time", pid);
    }

    /**
     * Maps every row under the helper's lock. The result is empty, never null, when nothing matches.
     */
    public static Vector<ProjectPointFileModel> quearyBySQL(String sql, String... args) {
        Vector<ProjectPointFileModel> vList = new Vector<ProjectPointFileModel>();
        synchronized (basicSqliteHelper) {
            // The query, the walk over every row and the close all run while holding the helper's
            // monitor, so two quearyBySQL calls on the same helper do not interleave.
            Cursor cursor = basicSqliteHelper.query(sql, args);
            while (cursor.moveToNext()) {
                ProjectPointFileModel item = new ProjectPointFileModel();
                // Columns are looked up by name, so the select must return each of these columns,
                // which select * does. An empty result leaves the loop at once.
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                item.pid = cursor.getString(cursor.getColumnIndex("pid"));
                item.type = cursor.getInt(cursor.getColumnIndex("type"));
                item.path = cursor.getString(cursor.getColumnIndex("path"));
                item.info = cursor.getString(cursor.getColumnIndex("info"));
                item.status = cursor.getInt(cursor.getColumnIndex("status"));
                item.url = cursor.getString(cursor.getColumnIndex("url"));
                item.create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
                item.key = cursor.getString(cursor.getColumnIndex("key"));
                item.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                item.angle = cursor.getInt(cursor.getColumnIndex("angle"));
                vList.add(item);
            }
            cursor.close();
        }
        return vList;
    }
}
