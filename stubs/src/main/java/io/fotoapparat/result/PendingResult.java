/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs its work off the main thread and hands the result to the listener on it. */
public class PendingResult<T> {

    private final Callable<T> work;

    PendingResult(Callable<T> work) {
        this.work = work;
    }

    public void whenDone(final WhenDoneListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = null;
            try {
                result = work.call();
            } catch (Exception e) {
                android.util.Log.e("Fotoapparat", "photo", e);
            }
            final T done = result;
            main.post(() -> listener.whenDone(done));
        }).start();
    }
}
