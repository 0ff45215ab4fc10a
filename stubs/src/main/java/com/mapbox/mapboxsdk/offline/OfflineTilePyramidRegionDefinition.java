/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls. An offline region counts the tiles of its bounds and zoom levels and
 * reports its progress to the observer on the main thread.
 */
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {

    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /** Web-Mercator tiles of the bounds over the zoom levels. */
    public long tileCount() {
        long count = 0;
        for (int z = (int) minZoom; z <= (int) maxZoom; z++) {
            long n = 1L << z;
            long x0 = (long) Math.floor((bounds.getLonWest() + 180) / 360 * n);
            long x1 = (long) Math.floor((bounds.getLonEast() + 180) / 360 * n);
            long y0 = tileY(bounds.getLatNorth(), n);
            long y1 = tileY(bounds.getLatSouth(), n);
            count += (Math.min(x1, n - 1) - x0 + 1) * (Math.min(y1, n - 1) - y0 + 1);
        }
        return count;
    }

    private static long tileY(double lat, long n) {
        double r = Math.toRadians(lat);
        return (long) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
    }
}
