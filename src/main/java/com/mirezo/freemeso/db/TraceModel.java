/*
 * Records position samples, longitude, latitude and altitude, in tab_trace, stamped with a time in
 * seconds and tagged with a user, project, phase and status. Each insert adds a new row; there is
 * no key or save check. Reads select by project, by project and time range, or by age, and all go
 * through quearyBySQL under a lock on the shared helper. updateID retags every sample of one
 * project id with another.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mirezo.freemeso.config.ConstantValues;

import java.util.Date;
import java.util.Vector;

public class TraceModel extends BaseModel {
    private static String tableName = "tab_trace";

    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    private double lon;
    private double lat;
    private double alt;
    /**
     * Seconds since the epoch at construction. The queries below compare the time column against
     * values in seconds.
     */
    private int time =(int) (System.currentTimeMillis()/1000);
    /**
     * uid and project_id copy the values in ConstantValues at the moment the object is built. A
     * later change to those constants does not reach objects that already exist.
     */
    private String uid= ConstantValues.CURRENT_UID;
    private String project_id= ConstantValues.CURRENT_PROJECT_ID;
    private String phase_id;
    private int status=0;

    public String getPhase_id() {
        return phase_id;
    }

    public void setPhase_id(String phase_id) {
        this.phase_id = phase_id;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The coordinates, time and status are written unquoted as numbers. The three ids are quoted
     * with sqlText, so a missing phase_id is stored as the text null.
     */
    public static void insert(TraceModel traceModel) {

        String sql = "insert into "
                + tableName
                + " (lon,lat,alt,time,uid,phase_id,project_id,status) values("
                + traceModel.getLon() + "," + traceModel.getLat()+ "," + traceModel.getAlt()
                + "," + traceModel.getTime() + "," + sqlText(traceModel.getUid()) + ","
                + sqlText(traceModel.getPhase_id()) + "," + sqlText(traceModel.getProject_id()) + ","
                + traceModel.getStatus()  + ")";
        basicSqliteHelper.execSQL(sql);
    }

    /**
     * Retags every sample of the old project with the new project id in one statement, so samples
     * follow a project whose id changes.
     */
    public static void updateID(String project_id_old, String project_id_new) {
        String sql = "UPDATE " + tableName + " SET  project_id=" + sqlText(project_id_new)
                + " WHERE project_id=" + sqlText(project_id_old);

        basicSqliteHelper.execSQL(sql);
    }

    public static Vector<TraceModel> quearyByProjectId(String project_id_new) {
        String sql = "select * from " + tableName + " where project_id =" + sqlText(project_id_new);
        return quearyBySQL(sql);
    }

    /**
     * BETWEEN includes both ends, so with start 100 and end 200 the samples stamped 100 and 200
     * are both returned. Results come in ascending time order; the other queries here set no
     * order.
     */
    public static Vector<TraceModel> quearyByStartTimeAndEndTime(String project_id, int start_time, int end_time) {
        String sql = "select * from " + tableName + " where project_id =" + sqlText(project_id)
                + " and  time Between " + start_time + " and  " + end_time + " order by time";
        return quearyBySQL(sql);
    }

    /**
     * intervalTime is in milliseconds. With 60,000 and a current time of 1,000,000 ms, the cutoff
     * is 940,000 / 1000 = 940 seconds, and only rows with time above 940 are returned. Samples
     * from every project qualify.
     */
    public static Vector<TraceModel> quearyByTime(long intervalTime) {
        long currentTime = (new Date()).getTime();
        String sql = "select * from " + tableName + " where time >" + (currentTime - intervalTime) / 1000;
        return quearyBySQL(sql);
    }

    public static Vector<TraceModel> quearyAll() {
        return quearyBySQL("select * from " + tableName);
    }

    /**
     * Reads the eight stored columns back into new objects. No id is read, so the objects cannot
     * be told apart beyond their field values.
     */
    public static Vector<TraceModel> quearyBySQL(String sql) {

        Vector<TraceModel> vList = new Vector<TraceModel>();
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                TraceModel item = new TraceModel();
                item.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                item.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                item.alt = cursor.getDouble(cursor.getColumnIndex("alt"));
                item.status = cursor.getInt(cursor.getColumnIndex("status"));
                item.time = cursor.getInt(cursor.getColumnIndex("time"));
                item.uid = cursor.getString(cursor.getColumnIndex("uid"));
                item.project_id =cursor.getString(cursor.getColumnIndex("project_id"));
                item.phase_id = cursor.getString(cursor.getColumnIndex("phase_id"));
                vList.add(item);
            }
            cursor.close();

        }
        return vList;
    }
}
