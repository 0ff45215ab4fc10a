/*
 * Rejects location jumps. It converts the new AMap fix to WGS-84 and compares its distance from
 * the last kept point against a limit.
 */
package com.mirezo.freemeso.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 轨迹噪点过滤
 */
public class NoiseFilterUtil {

    /**
     * 当前定位点（GCJ-02）与上一个记录点（WGS-84）相距超过maxDistance米时视为噪点。
     *
     * @return 噪点返回null，否则返回当前点的WGS-84坐标
     */
    public static LatLng filterNoise(LatLng lastWgs, AMapLocation current, int maxDistance) {
        LatLng currentWgs = CoordinateConverter.GCj2WGSPoint(new LatLng(current.getLatitude(), current.getLongitude()));
        float distance = AMapUtils.calculateLineDistance(
                new com.amap.api.maps.model.LatLng(lastWgs.getLatitude(), lastWgs.getLongitude()),
                new com.amap.api.maps.model.LatLng(currentWgs.getLatitude(), currentWgs.getLongitude()));
        // Only a strictly greater distance is noise: with maxDistance 50, a 50 m step is kept and
        // a 50.1 m step returns null.
        return distance > maxDistance ? null : currentWgs;
    }
}
