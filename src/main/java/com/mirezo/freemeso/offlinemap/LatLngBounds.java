/*
 * Immutable download rectangle in degrees, built in west, north, east, south order. TileDownloader
 * maps west and east to tile columns and north and south to tile rows.
 */
package com.mirezo.freemeso.offlinemap;

/**
 * 下载范围：西经、北纬、东经、南纬
 */
public class LatLngBounds {

    public final double west;
    public final double north;
    public final double east;
    public final double south;

    public LatLngBounds(double west, double north, double east, double south) {
        this.west = west;
        this.north = north;
        this.east = east;
        this.south = south;
    }
}
