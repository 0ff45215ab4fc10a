/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. A blank map has no compass, logo or gestures to switch, so the
 * settings keep nothing.
 */
package com.mapbox.mapboxsdk.maps;

public class UiSettings {

    public void setCompassEnabled(boolean compassEnabled) {
    }

    public void setLogoEnabled(boolean logoEnabled) {
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
    }

    public void setAttributionEnabled(boolean attributionEnabled) {
    }
}
