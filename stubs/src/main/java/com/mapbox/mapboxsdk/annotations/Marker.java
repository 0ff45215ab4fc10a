/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {

    private LatLng position;
    private String title;
    private String snippet;
    private Icon icon;

    Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setRightOffsetPixels(int rightOffsetPixels) {
    }

    public void setTopOffsetPixels(int topOffsetPixels) {
    }
}
