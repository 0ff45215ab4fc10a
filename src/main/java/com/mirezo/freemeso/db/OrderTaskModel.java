/*
 * Persists a driver's transport orders in tab_order_task through the inherited basicSqliteHelper.
 * insert works as an upsert: it first looks the id up with quearyBySQL and hands an existing row
 * to update, which rewrites all fourteen columns; otherwise it inserts them. quearyBySQL rebuilds
 * objects from a cursor while holding the helper's lock, and quearyAllByUid and deleteByUid act on
 * all orders of one user through the uid column.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import java.util.UUID;
import java.util.Vector;

/**
 * A transport order of the driver. status 0 启运, 1 在途, other 已签收; info is the order's JSON
 * (with its waybillTime), kept for the detail screen when the network fails; type above 0 lets the
 * driver choose the car, above 1 means a third-party carrier.
 */
public class OrderTaskModel extends BaseModel {

    /**
     * Concatenated into each statement here, while the values themselves go through ?
     * placeholders.
     */
    private static String tableName = "tab_order_task";

    /**
     * A new object gets a random UUID followed by the current time in milliseconds as its key;
     * rows read back overwrite it with the stored id.
     */
    private String id = UUID.randomUUID().toString() + System.currentTimeMillis();
    /**
     * cars, isUpdate, route and the four coordinates have no accessors, so only the SQL in this
     * class copies them to and from the row.
     */
    private String cars;
    private int isUpdate;
    /**
     * Owner column used by quearyAllByUid and deleteByUid; it has a setter but no getter.
     */
    private String uid;
    private String name;
    private String code;
    private String start_lon;
    private String start_lat;
    private String end_lon;
    private String end_lat;
    private String info;
    private String route;
    private int status;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Upsert keyed on id: an existing row is updated, otherwise every column is inserted.
     */
    public static void insert(OrderTaskModel orderTaskModel) {
        // If the id already exists, the object goes to update and nothing is inserted, so saving
        // the same object twice leaves one row.
        if (quearyBySQL("select * from " + tableName + " where id=?", orderTaskModel.id).size() > 0) {
            update(orderTaskModel);
            return;
        }
        // The column list, the fourteen placeholders and the values array below share one order,
        // so adding a column means changing all three.
        String sql = "insert into " + tableName + " (id,cars,isUpdate,uid,name,code,start_lon,start_lat,end_lon,end_lat,info,route,status,type) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        basicSqliteHelper.execSQL(sql, new Object[]{orderTaskModel.id, orderTaskModel.cars, orderTaskModel.isUpdate, orderTaskModel.uid, orderTaskModel.name, orderTaskModel.code, orderTaskModel.start_lon, orderTaskModel.start_lat, orderTaskModel.end_lon, orderTaskModel.end_lat, orderTaskModel.info, orderTaskModel.route, orderTaskModel.status, orderTaskModel.type});
    }

    /**
     * Writes every column of the row with the same id.
     */
    public static void update(OrderTaskModel orderTaskModel) {
        // id is written back to itself and bound again as the fifteenth argument for WHERE; if no
        // row has that id, nothing changes and no row is added.
        String sql = "UPDATE " + tableName + " SET id=?,cars=?,isUpdate=?,uid=?,name=?,code=?,start_lon=?,start_lat=?,end_lon=?,end_lat=?,info=?,route=?,status=?,type=? WHERE id=?";
        basicSqliteHelper.execSQL(sql, new Object[]{orderTaskModel.id, orderTaskModel.cars, orderTaskModel.isUpdate, orderTaskModel.uid, orderTaskModel.name, orderTaskModel.code, orderTaskModel.start_lon, orderTaskModel.start_lat, orderTaskModel.end_lon, orderTaskModel.end_lat, orderTaskModel.info, orderTaskModel.route, orderTaskModel.status, orderTaskModel.type, orderTaskModel.id});
    }

    public static Vector<OrderTaskModel> quearyAllByUid(String uid) {
        // There is no ORDER BY, so the orders come back in whatever order SQLite returns.
        return quearyBySQL("select * from " + tableName + " where uid=?", uid);
    }

    public static void deleteByUid(String uid) {
        // Removes every order of that user; a null uid matches no row, since uid=NULL is never
        // true in SQL.
        basicSqliteHelper.execSQL("delete from " + tableName + " where uid=?", new Object[]{uid});
    }

    /**
     * Maps every row under the helper's lock. The result is empty, never null, when nothing matches.
     */
    public static Vector<OrderTaskModel> quearyBySQL(String sql, String... args) {
        Vector<OrderTaskModel> vList = new Vector<OrderTaskModel>();
        // Holds the helper's monitor while the cursor is open, so other code synchronizing on the
        // same helper waits until the cursor is closed.
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql, args);
            while (cursor.moveToNext()) {
                OrderTaskModel item = new OrderTaskModel();
                // Columns are looked up by name, so their position in the table does not matter.
                item.id = cursor.getString(cursor.getColumnIndex("id"));
                item.cars = cursor.getString(cursor.getColumnIndex("cars"));
                // getInt gives 0 for a NULL column, so an unset isUpdate, status or type reads
                // back as 0.
                item.isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate"));
                item.uid = cursor.getString(cursor.getColumnIndex("uid"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                item.code = cursor.getString(cursor.getColumnIndex("code"));
                item.start_lon = cursor.getString(cursor.getColumnIndex("start_lon"));
                item.start_lat = cursor.getString(cursor.getColumnIndex("start_lat"));
                item.end_lon = cursor.getString(cursor.getColumnIndex("end_lon"));
                item.end_lat = cursor.getString(cursor.getColumnIndex("end_lat"));
                item.info = cursor.getString(cursor.getColumnIndex("info"));
                item.route = cursor.getString(cursor.getColumnIndex("route"));
                item.status = cursor.getInt(cursor.getColumnIndex("status"));
                item.type = cursor.getInt(cursor.getColumnIndex("type"));
                vList.add(item);
            }
            cursor.close();
        }
        return vList;
    }
}
