/*
 * Converts longitude and latitude to a Web Mercator tile column and row at a zoom with 2^zoom
 * tiles per side, clamping only the upper edge into range.
 */
package com.mirezo.freemeso.offlinemap.projection;

/**
 * 球面墨卡托（Web-Mercator）瓦片编号：x自西向东，y自北向南
 */
public class ProjMercator {

    public int tileX(double lon, int zoom) {
        int n = 1 << zoom;
        // For example, lon 180 at zoom 2 gives floor(4)=4, which is clamped to 3.
        return Math.min(n - 1, (int) Math.floor((lon + 180) / 360 * n));
    }

    public int tileY(double lat, int zoom) {
        int n = 1 << zoom;
        double r = Math.toRadians(lat);
        return Math.min(n - 1, (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n));
    }
}
