/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;

public class LocationComponent {

    private boolean enabled;
    private boolean activated;
    private int renderMode;
    private LocationComponentOptions options;
    private LocationEngine locationEngine;

    public void activateLocationComponent(Context context) {
        activated = true;
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setLocationEngine(LocationEngine engine) {
        this.locationEngine = engine;
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void applyStyle(LocationComponentOptions options) {
        this.options = options;
    }

    public LocationComponentOptions getLocationComponentOptions() {
        return options;
    }
}
