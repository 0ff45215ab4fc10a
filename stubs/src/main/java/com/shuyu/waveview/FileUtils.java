/*
 * Stand-in for the FileUtils of the RecordWave library (com.shuyu.waveview), which no registry
 * serves: a small working replacement with only the members the app calls.
 */
package com.shuyu.waveview;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** The recordings folder on external storage, made when missing, ending in a separator. */
    public static String getAppPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "audioWave");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
