/*
 * Adds a single Coordinate to the fields inherited from KmlData, for placemarks read as points.
 */
package com.mirezo.freemeso.util.kml;

public class KmlPointData extends KmlData {
    private Coordinate point;

    public Coordinate getPoint() {
        return point;
    }

    public void setPoint(Coordinate point) {
        this.point = point;
    }
}
