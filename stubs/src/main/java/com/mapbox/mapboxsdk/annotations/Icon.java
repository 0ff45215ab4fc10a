/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
