/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Screen points to LatLng by Web-Mercator (256 px tiles) from the camera and the view's size:
 * the camera target sits at the centre of the view.
 */
public class Projection {

    private static final double TILE = 256;
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private double worldSize() {
        return TILE * Math.pow(2, map.getCameraPosition().zoom);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        double cx = (camera.target.getLongitude() + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(camera.target.getLatitude()));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        double x = cx + point.x - map.getWidth() / 2.0;
        double y = cy + point.y - map.getHeight() / 2.0;
        double lon = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        double cx = (camera.target.getLongitude() + 180) / 360 * size;
        double sinC = Math.sin(Math.toRadians(camera.target.getLatitude()));
        double cy = (0.5 - Math.log((1 + sinC) / (1 - sinC)) / (4 * Math.PI)) * size;
        double x = (latLng.getLongitude() + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) (x - cx + map.getWidth() / 2.0), (float) (y - cy + map.getHeight() / 2.0));
    }

    /** Ground metres one screen pixel covers at a latitude, at the current zoom. */
    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / worldSize();
    }
}
