package com.mirezo.freemeso.db;

import java.io.Serializable;

public class BaseModel implements Serializable {

    /**
     * Created once, when BaseModel is first loaded, and shared by every model subclass.
     */
    protected static DatabaseSqlHelper basicSqliteHelper = DatabaseSqlHelper.getBasicDBSQLHelper();

    // Doubles single quotes so a value can be embedded in an SQL string literal
    protected static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
