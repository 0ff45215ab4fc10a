/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. Nothing reads the location component back, so it keeps nothing.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;

public class LocationComponent {

    public void activateLocationComponent(Context context) {
    }

    public void setLocationComponentEnabled(boolean enabled) {
    }

    public void setLocationEngine(LocationEngine engine) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void applyStyle(LocationComponentOptions options) {
    }
}
