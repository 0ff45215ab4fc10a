/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.log;

import android.content.Context;
import android.util.Log;

public final class LoggersKt {

    private LoggersKt() {
    }

    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }

    public static Logger fileLogger(Context context) {
        return message -> { };
    }

    public static Logger loggers(Logger... loggers) {
        return message -> {
            for (Logger logger : loggers) {
                logger.log(message);
            }
        };
    }
}
