/*
 * Opens the one SQLite database file on external storage that the model classes share, and runs
 * their statements. getBasicDBSQLHelper builds the helper on first call, and BaseModel takes it in
 * a static initializer, so every model uses that instance. Every execSQL and query call first runs
 * createTable, which issues CREATE TABLE IF NOT EXISTS for thirteen tables, so a table added there
 * appears in an existing file without a version change. Writes close the database after each
 * statement, while reads return a live cursor that the caller must close.
 */
package com.mirezo.freemeso.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.mirezo.freemeso.ApplicationEx;

import java.io.File;
import java.util.Locale;

public class DatabaseSqlHelper extends SQLiteOpenHelper {

    /**
     * A static lock shared by all instances, so opening a database and running or compiling a
     * statement happen one thread at a time.
     */
    private static Object mLocker = new Object();
    /**
     * Set by getBasicDBSQLHelper on its first call and returned unchanged afterwards.
     */
    private static DatabaseSqlHelper mBasicDBSqlHelper;
    /**
     * Schema version handed to SQLiteOpenHelper. onUpgrade is empty, so raising this changes no
     * existing table, and a column added in createTable does not reach a table that already
     * exists.
     */
    public static final int DB_VERSION = 1 ;

    public DatabaseSqlHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * The path is passed as the database name; getBasicDBSQLHelper gives it an absolute file path.
     */
    public DatabaseSqlHelper(Context context, String path) {
        super(context, path, null, DB_VERSION);
    }


    /**
     * The first call builds the path under the external storage root and creates any missing
     * parent folders. It then makes the helper with the application context from
     * ApplicationEx.instance, which must already be set. The result of mkdirs is not checked, and
     * the database file itself appears only when a database is first opened.
     */
    public static DatabaseSqlHelper getBasicDBSQLHelper() {
        if (mBasicDBSqlHelper == null) {
            String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/freemeso/freemeso_wllk3.db";
            File storeFile = new File(dbPath);
            if (!storeFile.exists()) {
                storeFile.getParentFile().mkdirs();
            }
            mBasicDBSqlHelper = new DatabaseSqlHelper(ApplicationEx.instance.getApplicationContext(), dbPath);
        }
        return mBasicDBSqlHelper;
    }


    /**
     * Opens the writable database, ensures the tables exist, runs one statement that returns no
     * rows, then closes the database. An error in the statement surfaces as an exception from
     * SQLiteDatabase.execSQL.
     */
    public void execSQL(String sql) {
        synchronized (mLocker) {
            SQLiteDatabase sqlite = this.getWritableDatabase();
            // Runs createTable on every call, not only in onCreate, so the tables exist even in a
            // database file made before they were added.
            createTable(sqlite);
            sqlite.execSQL(sql);
            sqlite.close();
        }
    }


    /**
     * The lock covers only opening the database and compiling the query; the caller reads the
     * cursor after the lock is released. The database is not closed here because the cursor still
     * reads from it.
     */
    public Cursor query(String sql) {
        synchronized (mLocker) {
            SQLiteDatabase sqlite = this.getReadableDatabase();
            createTable(sqlite);
            return sqlite.rawQuery(sql, null);
        }
    }


    /**
     * Same as execSQL(String), with the values bound to the statement's ? marks.
     */
    public void execSQL(String sql, Object[] args) {
        synchronized (mLocker) {
            SQLiteDatabase sqlite = this.getWritableDatabase();
            createTable(sqlite);
            // SQLite binds each element of args to a ? mark, so these values need no sqlEscape.
            sqlite.execSQL(sql, args);
            sqlite.close();
        }
    }


    /**
     * Same as query(String), with the values bound to the statement's ? marks.
     */
    public Cursor query(String sql, String[] args) {
        synchronized (mLocker) {
            SQLiteDatabase sqlite = this.getReadableDatabase();
            createTable(sqlite);
            // String values bind to ? marks in order; a null array means no bindings.
            return sqlite.rawQuery(sql, args);
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sets the collation locale of the new database to Chinese before the tables are created.
        // onCreate runs only when the file has no schema version yet.
        db.setLocale(Locale.CHINA);
        createTable(db);

    }


    /**
     * Each statement uses IF NOT EXISTS, so running this before every read and write repeats
     * safely. Editing a column list here does not change a table that already exists.
     */
    private void createTable(SQLiteDatabase db) {

        // create_time holds seconds since the epoch, as PlanModel writes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_plan" +
                "(id                   TEXT PRIMARY KEY," +
                "name                 TEXT," +
                "kmz_url              TEXT ," +
                "template_url         TEXT ," +
                "word_url             TEXT ," +
                "local_url             TEXT ," +
                "create_time               INTEGER ," +
                "status               INTEGER )");


        // SQLite assigns the id; BaseObstacleModel inserts omit it.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_obstacle" +
                "(id                   INTEGER PRIMARY KEY AUTOINCREMENT," +
                "estimatedLowestPrice                 TEXT," +
                "expectedMaximumPrice                 TEXT," +
                "actualUnitPrice                 TEXT," +
                "code                 TEXT," +
                "parent_code              TEXT ," +
                "content         TEXT ," +
                "unit             TEXT  " +
                ")");


        db.execSQL("CREATE TABLE IF NOT EXISTS tab_point_obstacle" +
                "(id                   TEXT PRIMARY KEY ," +
                "estimatedLowestPrice                 TEXT," +
                "expectedMaximumPrice                 TEXT," +
                "actualUnitPrice                 TEXT," +
                "frist_code                 TEXT," +
                "second_code              TEXT ," +
                "thrid_code         TEXT ," +
                "point_id         TEXT ," +
                "frist_content                 TEXT," +
                "second_content              TEXT ," +
                "thrid_content         TEXT ," +
                "unit         TEXT ," +
                "count             TEXT  " +
                ")");


        db.execSQL("CREATE TABLE IF NOT EXISTS tab_order_task" +
                "(id                   TEXT PRIMARY KEY ," +
                "cars                 TEXT," +
                "isUpdate                 INTEGER," +
                "uid                 TEXT," +
                "name                 TEXT," +
                "code              TEXT ," +
                "start_lon         TEXT ," +
                "start_lat         TEXT ," +
                "end_lon         TEXT ," +
                "end_lat         TEXT ," +
                "info         TEXT ," +
                "route         TEXT ," +
                "status         INTEGER ," +
                "type             INTEGER  " +
                ")");

        // lon, lat and alt are declared with the type name number, which SQLite treats with
        // numeric affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_trace" +
                "(id                   INTEGER PRIMARY KEY AUTOINCREMENT," +
                "lon                  number," +
                "lat                  number," +
                "alt                  number," +
                "time                 INTEGER," +
                "phase_id              TEXT," +
                "uid                  TEXT," +
                "project_id           TEXT," +
                "status               INTEGER)");

        // The id is text because OfflineMapModel stores a random UUID string in it.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_offline_map" +
                "(id  					TEXT PRIMARY KEY," +
                "status                 INTEGER," +
                "name            	    TEXT," +
                "bounds               TEXT )");

        // The autoincrement id is never read by ContactsModel, and repeated values in the three
        // data columns are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_contacts (" +
                "id                   INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid  					TEXT ," +
                "contacts_phone_number    TEXT," +
                "contacts_name            TEXT)");


        db.execSQL("CREATE TABLE IF NOT EXISTS tab_project_point_files (" +
                "id  					    TEXT PRIMARY KEY," +
                "pid  					TEXT," +
                "type                     INTEGER," +
                "path                     TEXT," +
                "info                     TEXT," +
                "status                   INTEGER," +
                "url                      TEXT," +
                "create_time              INTEGER," +
                "key                      TEXT," +
                "project_id                TEXT," +
                "angle                    INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_project_plan (" +
                "id                              INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "project_id  					    TEXT ," +
                "plan_id  					    TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_project (" +
                "id  					        TEXT PRIMARY KEY," +
                "version  					    TEXT," +
                "name  					    TEXT," +
                "info  					    TEXT," +
                "create_time  				INTEGER," +
                "end_time  					INTEGER," +
                "type  					INTEGER," +
                "isNeedUpdate  					INTEGER," +
                "uid  					    TEXT," +
                "status  					    INTEGER," +
                "miles  					    FLOAT," +
                "time_length  				INTEGER)");


        db.execSQL("CREATE TABLE IF NOT EXISTS tab_project_point (" +
                "id  					        TEXT PRIMARY KEY," +
                "trace_id  					        TEXT ," +
                "subpartTypes  					        TEXT ," +
                "subpartNames  					        TEXT ," +
                "lon  					    FLOAT," +
                "is_obstructive  					    INTEGER," +
                "lat  				FLOAT," +
                "alt  					FLOAT," +
                "width  					FLOAT," +
                "height  					FLOAT," +
                "type  					    INTEGER," +
                "label  					TEXT," +
                "desc  					    TEXT," +
                "status  					INTEGER," +
                "not_arrived  					INTEGER," +
                "create_time  					INTEGER," +
                "project_id  					TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_road_line (" +
                "id  					        TEXT PRIMARY KEY," +
                "name  					    TEXT," +
                "pid  					    TEXT," +
                "type  				INTEGER," +
                "line_width  				INTEGER," +
                "line_color  				TEXT," +
                "start_lon  					FLOAT," +
                "start_lat  					FLOAT," +
                "end_lon  					FLOAT," +
                "end_lat  					FLOAT," +
                "start_time  					INTEGER," +
                "end_time  					INTEGER," +
                "road_length  					INTEGER," +
                "road_width  					INTEGER," +
                "desc  					    TEXT," +
                "status  					INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_route_point (" +
                "id  					        TEXT PRIMARY KEY," +
                "road_id  					TEXT ," +
                "is_obstructive  				INTEGER ," +
                "lon  					    FLOAT," +
                "lat  				FLOAT," +
                "alt  					FLOAT," +
                "type  					    INTEGER," +
                "label  					TEXT," +
                "desc  					    TEXT," +
                "status  					INTEGER," +
                "create_time  					INTEGER," +
                "project_id  					TEXT)");
    }


    /**
     * Left empty, so a change of version neither migrates nor drops any table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
