/*
 * Keeps offline map entries in tab_offline_map, each with an id, a name, bounds text and an
 * integer status. A new object gets a random UUID string as its id, which insert writes as the
 * primary key, and updataStatus later finds the row by that id and changes only status. Reads go
 * through quearyBySQL, which turns each row into a fresh object in a Vector; both list queries
 * sort by name, descending.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;

import java.util.UUID;
import java.util.Vector;

public class OfflineMapModel extends BaseModel {

    /**
     * quearyBySQL replaces this with the stored id, so only objects built in code keep a fresh
     * UUID. Inserting the same object twice repeats the id, and the second insert fails on the
     * primary key.
     */
    private String id = UUID.randomUUID().toString();

    private String name;

    private String bounds;

    private int status;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getBounds() {
        return bounds;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    private static String tableName = "tab_offline_map";

    /**
     * Status is written as an unquoted integer, while the text fields are quoted and escaped.
     */
    public static void insert(OfflineMapModel offlineMapModel) {
        String sql = "insert into " + tableName + " (id,name,bounds,status) values" +
                "('" + sqlEscape(offlineMapModel.getId()) + "','" + sqlEscape(offlineMapModel.getName()) + "','" + sqlEscape(offlineMapModel.getBounds()) + "'," + offlineMapModel.status + ")";
        basicSqliteHelper.execSQL(sql);

    }


    /**
     * Changes only status. If no row has this id, nothing is updated and no error is raised.
     */
    public static void updataStatus(OfflineMapModel offlineMapModel) {
        String sql = "UPDATE " + tableName + " SET  status=" + offlineMapModel.getStatus() + "  WHERE id='" + sqlEscape(offlineMapModel.getId()) + "'";
        basicSqliteHelper.execSQL(sql);
    }




    public static Vector<OfflineMapModel> quearyAll() {
        return quearyBySQL("select * from " + tableName + "  order by name desc ");
    }


    /**
     * status is an int, so it goes into the SQL text without quoting or escaping.
     */
    public static Vector<OfflineMapModel> quearyByStatus(int status) {
        return quearyBySQL("select * from " + tableName + " where status="+status+" order by name desc ");
    }

    public static Vector<OfflineMapModel> cleanAll() {
        return quearyBySQL("delete  from " + tableName);
    }


    /**
     * Reads id, name, bounds and status by column name. The id set here overwrites the UUID that
     * the field initializer made.
     */
    public static Vector<OfflineMapModel> quearyBySQL(String sql) {
        Vector<OfflineMapModel> vector = new Vector<OfflineMapModel>();
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                OfflineMapModel offlineMapModel = new OfflineMapModel();
                offlineMapModel.id = cursor.getString(cursor.getColumnIndex("id"));
                offlineMapModel.name = cursor.getString(cursor.getColumnIndex("name"));
                offlineMapModel.bounds = cursor.getString(cursor.getColumnIndex("bounds"));
                offlineMapModel.status = cursor.getInt(cursor.getColumnIndex("status"));
                vector.add(offlineMapModel);
            }
            cursor.close();
        }
        return vector;
    }


}
