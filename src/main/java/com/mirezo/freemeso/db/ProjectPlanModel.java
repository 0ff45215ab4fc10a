/*
 * Stores pairs that link a project_id to a plan_id in tab_project_plan, with no key of their own.
 * Rows are found and removed by matching these two columns. updateID rewrites the project side of
 * every pair in a single statement. Reads go through quearyBySQL under a lock on the shared
 * helper.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Vector;

@Deprecated
public class ProjectPlanModel extends BaseModel{
	private static String tableName = "tab_project_plan";

	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	private String project_id;
	private String plan_id;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    /**
     * Always adds a row. There is no check for an existing pair, so inserting the same pair twice
     * stores it twice.
     */
    public static void insert(ProjectPlanModel project) {

        String sql = "insert into "
                + tableName
                + " (project_id,plan_id) values("
                + sqlText(project.getProject_id()) + "," + sqlText(project.getPlan_id())+ ")";
        basicSqliteHelper.execSQL(sql);

    }
    /**
     * Moves every link from project oid to project id in one statement; rows for other projects
     * are left alone.
     */
    public static void updateID(String oid, String id) {
        String sql = "UPDATE " + tableName
                + " SET  project_id=" + sqlText(id)+" WHERE project_id=" + sqlText(oid);

        basicSqliteHelper.execSQL(sql);
    }
    /**
     * The arguments come plan first, then project. A row is removed only when both columns match,
     * and every such duplicate goes with it.
     */
    public static void delete(String plan_id,String project_id) {

        String sql = "delete from " + tableName + "  where project_id=" + sqlText(project_id)+" and plan_id="+sqlText(plan_id);
        basicSqliteHelper.execSQL(sql);
    }
    public static Vector<ProjectPlanModel> quearyAllByProjectID(String project_id) {
        String sql = "select * from " + tableName + " where project_id="+sqlText(project_id);
        return quearyBySQL(sql);
    }
    public static Vector<ProjectPlanModel> quearyAll() {
        return quearyBySQL("select * from " + tableName);
    }

    /**
     * Copies only project_id and plan_id from each row, so the query must return both columns.
     */
    public static Vector<ProjectPlanModel> quearyBySQL(String sql) {

        Vector<ProjectPlanModel> vList = new Vector<ProjectPlanModel>();
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                ProjectPlanModel entity = new ProjectPlanModel();
                entity.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                entity.plan_id = cursor.getString(cursor.getColumnIndex("plan_id"));

                vList.add(entity);
            }
            cursor.close();

        }
        return vList;
    }
}
