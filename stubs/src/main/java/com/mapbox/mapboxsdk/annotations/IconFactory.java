/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.BitmapFactory;

public class IconFactory {

    private static IconFactory instance;
    private final Context context;
    private int next;

    private IconFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory(context);
        }
        return instance;
    }

    public Icon fromResource(int resourceId) {
        return new Icon("res_" + resourceId, BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public Icon fromBitmap(android.graphics.Bitmap bitmap) {
        return new Icon("bitmap_" + (next++), bitmap);
    }
}
