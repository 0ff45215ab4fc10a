/*
 * Maps one row of tab_point_obstacle to an object of string fields and back, using hand-built SQL
 * run through the basicSqliteHelper inherited from BaseModel. Every write and lookup is keyed on
 * id, except quearyAll and quearyAllByPointID, which selects all rows whose point_id matches.
 * insert first reads by id and turns into update when a row already exists, so saving one object
 * twice leaves a single row. All reads go through quearyBySQL, which rebuilds objects column by
 * column while holding a lock on the shared helper.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.UUID;
import java.util.Vector;

public class PointObstacleModel extends BaseModel {
	private static String tableName = "tab_point_obstacle";

	/**
	 * Turns a value into a quoted SQL literal: sqlEscapeString wraps it in single quotes and
	 * doubles any quote inside, so O'Neil becomes 'O''Neil'. Because String.valueOf is applied
	 * first, a null field is stored as the text null, not as SQL NULL.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * The default key is a random UUID with the current millisecond count appended, so a new
	 * object already has an id before insert. Rows read back overwrite it with the stored id.
	 */
	private String id=UUID.randomUUID().toString()+System.currentTimeMillis();
	private String count;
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
	private String estimatedLowestPrice;
	private String expectedMaximumPrice;
	private String actualUnitPrice;

	public String getFrist_content() {
		return frist_content;
	}

	public void setFrist_content(String frist_content) {
		this.frist_content = frist_content;
	}

	public String getSecond_content() {
		return second_content;
	}

	public void setSecond_content(String second_content) {
		this.second_content = second_content;
	}

	public String getThrid_content() {
		return thrid_content;
	}

	public void setThrid_content(String thrid_content) {
		this.thrid_content = thrid_content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	private String frist_content;
	private String second_content;
	private String thrid_content;
	private String unit;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFrist_code() {
		return frist_code;
	}
	public void setFrist_code(String frist_code) {
		this.frist_code = frist_code;
	}
	public String getSecond_code() {
		return second_code;
	}
	public void setSecond_code(String second_code) {
		this.second_code = second_code;
	}
	public String getThrid_code() {
		return thrid_code;
	}
	public void setThrid_code(String thrid_code) {
		this.thrid_code = thrid_code;
	}

	private String frist_code;
	private String second_code;
	private String thrid_code;
	private String point_id;

	public String getPoint_id() {
		return point_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Acts as a save. It reads by id and calls update when one or more rows match; only when none
	 * match does it insert. The decision rests entirely on the id, so two objects given the same
	 * id overwrite each other.
	 */
	public static void insert(PointObstacleModel m) {
		Vector<PointObstacleModel> list = quearyAllByID(m.getId());
		if (list != null && list.size() > 0) {
			update(m);
		} else {
			// The column list and the value list are built in the same order. A column added to
			// one list needs a matching value at the same position in the other, or values land in
			// the wrong columns.
			String sql = "insert into "
					+ tableName
					+ " (id,estimatedLowestPrice,expectedMaximumPrice,actualUnitPrice,frist_code,second_code,thrid_code,frist_content,second_content,thrid_content,unit,point_id,count) values("
					+ sqlText(m.getId()) + "," + sqlText(m.getEstimatedLowestPrice()) + "," +
					sqlText(m.getExpectedMaximumPrice()) + "," + sqlText(m.getActualUnitPrice())
					+ "," + sqlText(m.getFrist_code()) + "," + sqlText(m.getSecond_code())
					+ "," + sqlText(m.getThrid_code())
					+ "," + sqlText(m.getFrist_content()) + "," + sqlText(m.getSecond_content())+ "," + sqlText(m.getThrid_content())+","+sqlText(m.getUnit())+","+sqlText(m.getPoint_id())+","+sqlText(m.getCount())+ ")";
			basicSqliteHelper.execSQL(sql);

		}

	}

	/**
	 * Rewrites every column except id, for all rows whose id matches. If no row matches, nothing
	 * is changed and no error is raised.
	 */
	public static void update(PointObstacleModel m) {
		String sql = "UPDATE " + tableName
				+ " SET estimatedLowestPrice=" + sqlText(m.getEstimatedLowestPrice()) + ",expectedMaximumPrice=" + sqlText(m.getExpectedMaximumPrice())
				+ ",actualUnitPrice=" + sqlText(m.getActualUnitPrice()) + ",frist_code=" + sqlText(m.getFrist_code()) + ", second_code=" + sqlText(m.getSecond_code()) + ",thrid_code=" + sqlText(m.getThrid_code())
				+",frist_content=" + sqlText(m.getFrist_content()) + ",second_content=" + sqlText(m.getSecond_content())+
				",thrid_content=" + sqlText(m.getThrid_content())+",unit="+sqlText(m.getUnit())+",point_id="+sqlText(m.getPoint_id())+", count=" + sqlText(m.getCount())
				+" WHERE id=" + sqlText(m.getId());

		basicSqliteHelper.execSQL(sql);
	}

	/**
	 * Only the id is used; the other fields of m play no part in choosing the row.
	 */
	public static void delete(PointObstacleModel m) {

		String sql = "delete from " + tableName + " WHERE id=" + sqlText(m.getId());
		basicSqliteHelper.execSQL(sql);
	}

	public static Vector<PointObstacleModel> quearyAll() {
		String sql = "select * from " + tableName;
		return quearyBySQL(sql);
	}
	/**
	 * Returns every obstacle row linked to one point, so one point can have many entries.
	 */
	public static Vector<PointObstacleModel> quearyAllByPointID(String point_id) {
		String sql = "select * from " + tableName + " where point_id=" + sqlText(point_id);
		return quearyBySQL(sql);
	}

	public static Vector<PointObstacleModel> quearyAllByID(String id) {
		String sql = "select * from " + tableName + " where id=" + sqlText(id);
		return quearyBySQL(sql);
	}

	/**
	 * Runs any select and expects each column read below to be present in its result, so it serves
	 * select * queries on this table. All fields are read as text, count included.
	 */
	public static Vector<PointObstacleModel> quearyBySQL(String sql) {
		Vector<PointObstacleModel> vList = new Vector<PointObstacleModel>();
		// The lock is held on the shared helper from before the query until the cursor is closed.
		// Other models in this package that lock the same helper therefore cannot read at the same
		// time.
		synchronized (basicSqliteHelper) {
			Cursor cursor = basicSqliteHelper.query(sql);
			while (cursor.moveToNext()) {
				PointObstacleModel entity = new PointObstacleModel();
				entity.id = cursor.getString(cursor.getColumnIndex("id"));
				entity.estimatedLowestPrice = cursor.getString(cursor.getColumnIndex("estimatedLowestPrice"));
				entity.expectedMaximumPrice = cursor.getString(cursor.getColumnIndex("expectedMaximumPrice"));
				entity.actualUnitPrice = cursor.getString(cursor.getColumnIndex("actualUnitPrice"));

				entity.frist_code = cursor.getString(cursor.getColumnIndex("frist_code"));
				entity.second_code = cursor.getString(cursor.getColumnIndex("second_code"));
				entity.thrid_code = cursor.getString(cursor.getColumnIndex("thrid_code"));
				entity.point_id = cursor.getString(cursor.getColumnIndex("point_id"));

				entity.frist_content = cursor.getString(cursor.getColumnIndex("frist_content"));
				entity.second_content = cursor.getString(cursor.getColumnIndex("second_content"));
				entity.thrid_content = cursor.getString(cursor.getColumnIndex("thrid_content"));
				entity.unit = cursor.getString(cursor.getColumnIndex("unit"));
				entity.count = cursor.getString(cursor.getColumnIndex("count"));
				vList.add(entity);
			}
			// The cursor is closed only after the last row has been copied, because the entities
			// are filled straight from it.
			cursor.close();

			return vList;
		}

	}
}
