/*
 * Keeps plan records in tab_plan: an id, a name, three URL strings, a local path, an integer
 * status and a creation time in seconds. insert writes every stored field, updataStatus rewrites
 * status by id, and deleteByid removes a row. quearyAll and quearyAllByName skip rows whose status
 * is -1, while quearyAllByID and queary apply no status filter. All reads go through quearyBySQL,
 * which rebuilds each object from the cursor into a Vector.
 */
package com.mirezo.freemeso.db;

import android.database.Cursor;

import java.util.Vector;

@Deprecated
public class PlanModel extends  BaseModel {

    private String  id ;

    private String name ;

    private  String kmz_url ;

    private  String  template_url ;

    private  String word_url ;

    private  int   status  ;

    /**
     * Seconds since the epoch, taken from the millisecond clock by integer division and then cast
     * to int. For example, 5,000,999 ms becomes 5,000 s.
     */
    private  int create_time = (int) (System.currentTimeMillis()/1000L);

    private String local_url  ;

    /**
     * Display flag kept only in memory: insert does not store it, and quearyBySQL leaves it false.
     */
    private boolean isShow = false ;

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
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

    public String getKmz_url() {
        return kmz_url;
    }

    public void setKmz_url(String kmz_url) {
        this.kmz_url = kmz_url;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public String getWord_url() {
        return word_url;
    }

    public void setWord_url(String word_url) {
        this.word_url = word_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private static String tableName = "tab_plan";

    /**
     * status and create_time are written unquoted as numbers. The text fields are quoted after
     * sqlEscape, so a null URL is stored as the text null.
     */
    public static void insert(PlanModel planModel) {
        String sql = "insert into " + tableName + " (id,name,kmz_url,template_url,word_url,status,local_url,create_time) values"
                + "('" + sqlEscape(planModel.getId()) + "','" + sqlEscape(planModel.getName()) + "','" + sqlEscape(planModel.getKmz_url()) + "','" + sqlEscape(planModel.getTemplate_url())
                + "','" + sqlEscape(planModel.getWord_url()) + "'," + planModel.getStatus() + ",'" + sqlEscape(planModel.getLocal_url()) + "',"+planModel.getCreate_time()+")";
        basicSqliteHelper.execSQL(sql);

    }


    /**
     * Setting status to -1 hides the row from quearyAll and quearyAllByName without deleting it.
     */
    public static void updataStatus(PlanModel planModel) {
        String sql = "UPDATE " + tableName + " SET  status=" + planModel.getStatus() +"  WHERE id='"+sqlEscape(planModel.getId())+"'" ;
        basicSqliteHelper.execSQL(sql);
    }



    /**
     * Substring match with LIKE. The name is wrapped in % on both sides, so an empty name matches
     * every row whose status is not -1, and any % or _ inside the name still acts as a wildcard.
     */
    public static Vector<PlanModel> quearyAllByName(String name) {
        return quearyBySQL("select * from " + tableName + " where name like  '%"+sqlEscape(name)+"%' and status !=-1    " + " order by create_time desc ");
    }

    /**
     * Returns a Vector even for a single id. It is empty when no row matches, and it includes rows
     * at status -1.
     */
    public static Vector<PlanModel> quearyAllByID(String  id) {
        return quearyBySQL("select * from " + tableName + " where id =  '"+sqlEscape(id)+"' ");
    }

    public static void  deleteByid(String  id) {
         String  sql =  "delete  from "+tableName+" where id='"+sqlEscape(id)+"'" ;
        basicSqliteHelper.execSQL(sql);
      }

    public static Vector<PlanModel> quearyAll() {
        return quearyBySQL("select * from " + tableName + " where   status !=-1    " + "order by create_time desc ");
    }


    /**
     * Applies no status filter, so rows at status -1 are included; the newest create_time comes
     * first.
     */
    public static Vector<PlanModel> queary() {
        return quearyBySQL("select * from " + tableName + "  order by create_time desc");
    }





    /**
     * Loaded objects carry their stored create_time. Returns an empty vector, never null.
     */
    public static Vector<PlanModel> quearyBySQL(String sql) {
        Vector<PlanModel> vector = new Vector<PlanModel>();
        // Holds the helper's monitor until the cursor is closed, so readers that lock the same
        // helper wait for this loop to finish.
        synchronized (basicSqliteHelper) {
            Cursor cursor = basicSqliteHelper.query(sql);
            while (cursor.moveToNext()) {
                PlanModel planModel = new PlanModel();
                planModel.id = cursor.getString(cursor.getColumnIndex("id"));
                planModel.name  = cursor.getString(cursor.getColumnIndex("name"));
                planModel.kmz_url  = cursor.getString(cursor.getColumnIndex("kmz_url"));
                planModel.template_url  = cursor.getString(cursor.getColumnIndex("template_url"));
                planModel.word_url  = cursor.getString(cursor.getColumnIndex("word_url"));
                planModel.local_url  = cursor.getString(cursor.getColumnIndex("local_url"));
                planModel.status = cursor.getInt(cursor.getColumnIndex("status"));
                planModel.create_time = cursor.getInt(cursor.getColumnIndex("create_time"));
                vector.add(planModel);
            }
            cursor.close();
        }
        return vector;
    }


}
