/*
 * Stand-in for the utilities of the "androids" library (cn.forward.androids.utils) that ships with
 * Doodle, which no registry serves: a small working replacement with only the calls the app makes.
 */
package cn.forward.androids.utils;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
