/*
 * Maps rows of tab_obstacle to objects with seven string fields, and objects back to rows. insert
 * and the lookups build SQL by concatenating values passed through sqlEscape from BaseModel, so
 * embedded single quotes survive. quearyAll and quearyAllByParentCode both go through quearyBySQL,
 * which copies each cursor row into a new object in a Vector. The table's autoincrement id is
 * neither written nor read, so loaded objects carry no row identity.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;

import java.util.Vector;

public class BaseObstacleModel extends BaseModel {


    /**
     * Must match the table created in DatabaseSqlHelper.createTable, which also defines the column
     * names used below.
     */
    private static String tableName = "tab_obstacle";

    /**
     * Prices are kept as text to match the TEXT columns, and nothing here parses them as numbers.
     */
    private String estimatedLowestPrice;


    private String expectedMaximumPrice;


    private String actualUnitPrice;


    private String code;


    private String parent_code;


    private String content;

    private String unit;



    public String getEstimatedLowestPrice() {
        return estimatedLowestPrice;
    }

    public void setEstimatedLowestPrice(String estimatedLowestPrice) {
        this.estimatedLowestPrice = estimatedLowestPrice;
    }

    public String getExpectedMaximumPrice() {
        return expectedMaximumPrice;
    }

    public void setExpectedMaximumPrice(String expectedMaximumPrice) {
        this.expectedMaximumPrice = expectedMaximumPrice;
    }

    public String getActualUnitPrice() {
        return actualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        this.actualUnitPrice = actualUnitPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    /**
     * Every value is quoted after escaping, so a null field is stored as the text null, because
     * Java string concatenation turns null into that word. Inserting the same model twice adds two
     * rows, since no column here is unique.
     */
    public static void insert(BaseObstacleModel model) {
        String sql = "insert into "  + tableName + " (code,estimatedLowestPrice,expectedMaximumPrice,actualUnitPrice,parent_code,content,unit) values"
                + "('" + sqlEscape(model.getCode()) + "','" + sqlEscape(model.getEstimatedLowestPrice()) + "','" + sqlEscape(model.getExpectedMaximumPrice()) + "','" + sqlEscape(model.getActualUnitPrice())
                + "','" + sqlEscape(model.getParent_code()) + "','" + sqlEscape(model.getContent()) + "','" + sqlEscape(model.getUnit()) + "')";
        basicSqliteHelper.execSQL(sql);
    }

    public static void clean() {
        String sql = "delete  from " + tableName;
        basicSqliteHelper.execSQL(sql);
    }

    public static Vector<BaseObstacleModel> quearyAll() {
        return quearyBySQL("select * from " + tableName);
    }

    /**
     * This is an exact match on parent_code. A null argument becomes the quoted text null, so it
     * matches rows that insert stored from a null parent code.
     */
    public static Vector<BaseObstacleModel> quearyAllByParentCode(String parentCode) {
        return quearyBySQL("select * from " + tableName + " where parent_code='" + sqlEscape(parentCode) + "'");
    }


    /**
     * Accepts any SQL. Each of the seven columns is looked up by name, so the query should return
     * all of them; extra columns such as id are ignored.
     */
    public static Vector<BaseObstacleModel> quearyBySQL(String sql) {
        Vector<BaseObstacleModel> vector = new Vector<BaseObstacleModel>();
        // Holds the shared helper's monitor for the whole read loop, so other readers that lock
        // the same instance wait until this cursor is closed.
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                BaseObstacleModel obstacleModel = new BaseObstacleModel();
                obstacleModel.code = cursor.getString(cursor.getColumnIndex("code"));
                obstacleModel.estimatedLowestPrice = cursor.getString(cursor.getColumnIndex("estimatedLowestPrice"));
                obstacleModel.expectedMaximumPrice = cursor.getString(cursor.getColumnIndex("expectedMaximumPrice"));
                obstacleModel.actualUnitPrice = cursor.getString(cursor.getColumnIndex("actualUnitPrice"));
                obstacleModel.parent_code = cursor.getString(cursor.getColumnIndex("parent_code"));
                obstacleModel.content = cursor.getString(cursor.getColumnIndex("content"));
                obstacleModel.unit = cursor.getString(cursor.getColumnIndex("unit"));
                vector.add(obstacleModel);
            }
            // Closing the cursor releases it; the database that query opened for reading stays
            // with the helper.
            cursor.close();
        }
        return vector;
    }


}
