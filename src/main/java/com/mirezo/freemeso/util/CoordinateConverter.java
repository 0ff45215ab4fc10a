/*
 * Converts between WGS-84 and GCJ-02 coordinates. delta computes the offset at a point from two
 * polynomial-plus-sine series centred on lon 105, lat 35, then scales them to degrees. The forward
 * conversion adds that offset, and the reverse repeatedly subtracts the offset evaluated at its
 * current estimate. Points outside a fixed rectangle get a zero offset.
 */
package com.mirezo.freemeso.util;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * WGS-84（GPS）与GCJ-02（国测局）坐标互转。中国境外不做偏移。
 */
public class CoordinateConverter {

    /**
     * Ellipsoid constants with which delta scales the series values into degrees of latitude and
     * longitude.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatLng WGS2GCjPoint(LatLng wgs) {
        double[] d = delta(wgs.getLatitude(), wgs.getLongitude());
        return new LatLng(wgs.getLatitude() + d[0], wgs.getLongitude() + d[1]);
    }

    /** 经度在前，返回GeoJSON点 */
    public static Point WGS2GCjPoint(double lon, double lat) {
        // Arguments come longitude first, matching Point.fromLngLat and reversing the LatLng
        // order.
        LatLng gcj = WGS2GCjPoint(new LatLng(lat, lon));
        return Point.fromLngLat(gcj.getLongitude(), gcj.getLatitude());
    }

    /** GCJ-02转WGS-84，迭代求逆，误差在厘米级 */
    public static LatLng GCj2WGSPoint(LatLng gcj) {
        double lat = gcj.getLatitude();
        double lon = gcj.getLongitude();
        // Fixed-point iteration: each pass evaluates the offset at the latest WGS estimate.
        // Outside the rectangle the offset is zero, so the input comes back unchanged.
        for (int i = 0; i < 5; i++) {
            double[] d = delta(lat, lon);
            lat = gcj.getLatitude() - d[0];
            lon = gcj.getLongitude() - d[1];
        }
        return new LatLng(lat, lon);
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** 在WGS坐标处的偏移量：{纬度差, 经度差} */
    private static double[] delta(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{0, 0};
        }
        // At lon 105, lat 35 both series inputs are 0, so every sine term vanishes and the raw
        // values are -100 and 300 before scaling.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
