/*
 * Persists survey projects in tab_project through the inherited basicSqliteHelper. insert looks
 * the id up and hands an existing row to update, which rewrites all twelve columns; quearyBySQL
 * rebuilds objects from a cursor under the helper's lock, and every list query goes through it.
 * The lists split rows by type and status: type 2 forms the self-built list, and the other types
 * fall into the need-do, done and refused tabs by status. The map markers never reach the table or
 * JSON.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import com.alibaba.fastjson.annotation.JSONField;
import com.mapbox.mapboxsdk.annotations.Marker;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Survey project (a task) with its status and version. Times are whole epoch seconds. The markers
 * shown for it on the map are kept in memory only.
 */
public class ProjectModel extends BaseModel {

    private static String tableName = "tab_project";

    /**
     * Random UUID plus the current milliseconds, until a stored row overwrites it when the project
     * is read back.
     */
    private String id = UUID.randomUUID().toString() + System.currentTimeMillis();
    /**
     * A numeric text: the list compares versions with Long.parseLong.
     */
    private String version = "0";
    private String name;
    private String info;
    /**
     * Whole seconds at construction: 1234567 ms becomes 1234 after the division, and the int cast
     * holds values up to 2147483647.
     */
    private int create_time = (int) (System.currentTimeMillis() / 1000);
    /**
     * Zero until setEnd_time is called; nothing in this class fills it.
     */
    private int end_time;
    /**
     * 0 标前踏勘, 1 运输前路勘, 2 自建任务.
     */
    private int type;
    /**
     * 0: the server copy must still be imported, 1: imported.
     */
    private int isNeedUpdate;
    /**
     * Written by insert and update but used by no query here, and it has no getter.
     */
    private String uid;
    /**
     * ConstantValues.CURRENT_PROJECT_STATUS_*.
     */
    private int status;
    private float miles;
    /**
     * Has no accessors, so only the SQL here carries time_length to and from the row.
     */
    private int time_length;
    /**
     * transient keeps it out of Java serialization; it is not a table column, so every project
     * read back has null markers.
     */
    private transient List<Marker> markers;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(int isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getMiles() {
        return miles;
    }

    public void setMiles(float miles) {
        this.miles = miles;
    }

    /**
     * With serialize and deserialize both false, fastjson neither writes the markers nor fills
     * them from JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<Marker> getMarkers() {
        return markers;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    /**
     * Upsert keyed on id: an existing row is updated, otherwise every column is inserted.
     */
    public static void insert(ProjectModel projectModel) {
        // An existing id sends the object to update instead, so repeated saves keep one row per
        // id.
        if (quearyBySQL("select * from " + tableName + " where id=?", projectModel.id).size() > 0) {
            update(projectModel);
            return;
        }
        // The twelve columns, twelve placeholders and the values array share one order, so a new
        // column must be added to all three.
        String sql = "insert into " + tableName + " (id,version,name,info,create_time,end_time,type,isNeedUpdate,uid,status,miles,time_length) values(?,?,?,?,?,?,?,?,?,?,?,?)";
        basicSqliteHelper.execSQL(sql, new Object[]{projectModel.id, projectModel.version, projectModel.name, projectModel.info, projectModel.create_time, projectModel.end_time, projectModel.type, projectModel.isNeedUpdate, projectModel.uid, projectModel.status, projectModel.miles, projectModel.time_length});
    }

    /**
     * Writes every column of the row with the same id.
     */
    public static void update(ProjectModel projectModel) {
        // The id is bound again as the thirteenth argument for WHERE; with no matching row nothing
        // is written and no row is created.
        String sql = "UPDATE " + tableName + " SET id=?,version=?,name=?,info=?,create_time=?,end_time=?,type=?,isNeedUpdate=?,uid=?,status=?,miles=?,time_length=? WHERE id=?";
        basicSqliteHelper.execSQL(sql, new Object[]{projectModel.id, projectModel.version, projectModel.name, projectModel.info, projectModel.create_time, projectModel.end_time, projectModel.type, projectModel.isNeedUpdate, projectModel.uid, projectModel.status, projectModel.miles, projectModel.time_length, projectModel.id});
    }

    public static void deleteByID(String id) {
        basicSqliteHelper.execSQL("delete from " + tableName + " where id=?", new Object[]{id});
    }

    public static Vector<ProjectModel> selectByID(String id) {
        // When every save goes through insert, ids stay unique, so the result holds at most one
        // project.
        return quearyBySQL("select * from " + tableName + " where id=?", id);
    }

    /**
     * Same query as selectByID.
     */
    public static Vector<ProjectModel> quearyByID(String id) {
        return selectByID(id);
    }

    /**
     * Tab 待执行: issued, finished but not uploaded, and under way. Self-built tasks (type 2) have
     * their own list.
     */
    public static Vector<ProjectModel> quearyAllByStatusNeedDo() {
        // Newest first. Together with the done and refused queries, each status from 0 to 5 lands
        // in exactly one tab, while a status such as -1 shows in none.
        return quearyBySQL("select * from " + tableName + " where type<>2 and status in (0,4,5) order by create_time desc");
    }

    /**
     * Tab 已完成: synced and approved.
     */
    public static Vector<ProjectModel> quearyAllByStatusDone() {
        return quearyBySQL("select * from " + tableName + " where type<>2 and status in (1,2) order by create_time desc");
    }

    /**
     * Tab 未通过: refused.
     */
    public static Vector<ProjectModel> quearyAllByStatusRefuse() {
        return quearyBySQL("select * from " + tableName + " where type<>2 and status=3 order by create_time desc");
    }

    public static Vector<ProjectModel> quearyAllByName(String name) {
        // The name is bound as an argument wrapped in %, so it matches anywhere in the stored
        // name; a % or _ inside it still acts as a wildcard (a_b also matches axb), and a null
        // name becomes the text %null%. There is no type filter, so self-built tasks are included.
        return quearyBySQL("select * from " + tableName + " where name like ? order by create_time desc", "%" + name + "%");
    }

    public static Vector<ProjectModel> quearyAllByNewTask() {
        // Every self-built task, whatever its status, newest first.
        return quearyBySQL("select * from " + tableName + " where type=2 order by create_time desc");
    }

    public static Vector<ProjectModel> quearyAllByType(boolean isNewTask) {
        // false gives all other types with no status filter, so done and refused projects are
        // included.
        return isNewTask ? quearyAllByNewTask()
                : quearyBySQL("select * from " + tableName + " where type<>2 order by create_time desc");
    }

    /**
     * The projects that can be surveyed: the need-do ones and every self-built task.
     */
    public static Vector<ProjectModel> quearyAllByStatusNeedDoAndNewTask() {
        // For example, a type 0 project with status 3 is left out, as is a type 2 project with
        // status -1, while a type 2 project with status 3 is kept.
        return quearyBySQL("select * from " + tableName + " where (type<>2 and status in (0,4,5)) or (type=2 and status<>-1) order by create_time desc");
    }

    /**
     * Maps every row under the helper's lock. The result is empty, never null, when nothing matches.
     */
    public static Vector<ProjectModel> quearyBySQL(String sql, String... args) {
        Vector<ProjectModel> vList = new Vector<ProjectModel>();
        // Holds the helper's monitor while the cursor is open, as OrderTaskModel does.
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql, args);
            while (cursor.moveToNext()) {
                ProjectModel item = new ProjectModel();
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                // Overwrites the default "0" with the stored text, which is null if the column is
                // NULL.
                item.version = cursor.getString(cursor.getColumnIndex("version"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                item.info = cursor.getString(cursor.getColumnIndex("info"));
                item.create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
                item.end_time = cursor.getInt(cursor.getColumnIndex("end_time"));
                item.type = cursor.getInt(cursor.getColumnIndex("type"));
                item.isNeedUpdate = cursor.getInt(cursor.getColumnIndex("isNeedUpdate"));
                item.uid = cursor.getString(cursor.getColumnIndex("uid"));
                item.status = cursor.getInt(cursor.getColumnIndex("status"));
                // A NULL miles column reads back as 0.0.
                item.miles = cursor.getFloat(cursor.getColumnIndex("miles"));
                item.time_length = cursor.getInt(cursor.getColumnIndex("time_length"));
                vList.add(item);
            }
            cursor.close();
        }
        return vList;
    }
}
