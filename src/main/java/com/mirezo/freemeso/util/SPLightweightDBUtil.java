/*
 * Keeps key/value settings in one private SharedPreferences file through a lazily created
 * singleton. The constructor fills static preferences and editor fields that every accessor reads.
 * getInstance decides whether to create the object by checking preferences, not the instance,
 * under a lock. Ints, longs, removal and clear are written with apply, and strings with commit.
 */
package com.mirezo.freemeso.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirezo.freemeso.ApplicationEx;

/**
 * @描述 用于保存配置
 */

public class SPLightweightDBUtil {

    // 用于文件存取的文件名
    private static final String sharedPreferencesName = "HCSPLightweightDB_1";
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    static SPLightweightDBUtil sharedPref;
    private static final Object sLock = new Object();

    private SPLightweightDBUtil() {
        preferences = ApplicationEx.instance.getSharedPreferences(
                sharedPreferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SPLightweightDBUtil getInstance() {
        // The check is on preferences rather than sharedPref, so both the first call and any call
        // after callDestroy construct a new instance. The second check inside the lock stops two
        // threads from both constructing one.
        if (preferences == null) {
            synchronized (sLock) {
                if (preferences == null) {
                    sharedPref = new SPLightweightDBUtil();
                }
            }
        }
        return sharedPref;
    }

    /**
     * Clears the static state that the other methods dereference, so getInstance must run again
     * before further use; it then opens the same preferences file.
     */
    public void callDestroy() {
        if (preferences != null) {
            preferences = null;
        }
        if (editor != null) {
            editor = null;
        }
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clearAll() {
        editor.clear().apply();
    }

    public void saveIntData(String key, int data) {
        editor.putInt(key, data).apply();
    }

    public int getIntData(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveLongData(String key, long data) {
        editor.putLong(key, data).apply();
    }

    public long getLongData(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean saveStringData(String key, String data) {
        // commit writes synchronously and returns whether the write succeeded; the other save
        // methods use apply and report nothing.
        return editor.putString(key, data).commit();
    }

    public String getStringData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveCurrentProjectId(String project_id ){
        saveStringData("project_id", project_id);
    }

    public String getCurrentProjectId(){
        // Returns null when no project id has been saved.
        return getStringData("project_id", null);
    }

    /**
     * 保存重启app的时间
     * @param millisecond
     */
    public void saveAppResetTime( long millisecond ){
        saveLongData("resetTime", millisecond);
    }

    public long getAppResetTime(){
        // A result of -1 means no reset time has been stored.
        return getLongData("resetTime", -1);
    }
}
