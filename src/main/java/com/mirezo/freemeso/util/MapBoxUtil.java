/*
 * Moves one Mapbox MapView's camera, either instantly or animated, and can recenter it on the fix
 * held by LocationUtil. The object is a lazily created singleton bound to the context and MapView
 * given when it is first created. It also installs itself as LocationUtil's downstream listener
 * and forwards each successful fix to the listener set through setaMapLocationListener. Every
 * camera change goes through getMapAsync, so it runs once the map is ready, and onDestory clears
 * the singleton and destroys the MapView.
 */
package com.mirezo.freemeso.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * MapBox通用
 */

public class MapBoxUtil {

    private static MapBoxUtil instance;
    private Context context;
    private MapView mapView;
    private AMapLocationListener aMapLocationListener;

    public void setaMapLocationListener(AMapLocationListener aMapLocationListener) {
        this.aMapLocationListener = aMapLocationListener;
    }

    /**
     * The arguments are used only when no instance exists. Later calls return the object bound to
     * the first MapView until onDestory clears it.
     */
    public static MapBoxUtil getInstance(Context context, MapView mapView) {

        if (instance == null) {

            synchronized (MapBoxUtil.class) {

                if (instance == null) {
                    instance = new MapBoxUtil(context, mapView);
                }
            }
        }
        return instance;
    }

    public MapBoxUtil(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        // Replaces any listener already set on LocationUtil. The forwarder reads
        // aMapLocationListener at each fix, so a listener set after construction still receives
        // fixes.
        LocationUtil.getInstance().setmAMapLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocationListener != null) {
                    aMapLocationListener.onLocationChanged(aMapLocation);
                }
            }
        });
    }


    /**
     * Defaults to an instant jump without animation.
     */
    public void moveToLocation(final LatLng latLng) {
        moveToLocation(latLng, false);
    }


    public void moveToLocation(final LatLng latLng, Boolean needAni) {

        // needAni is unboxed, so it must not be null; true animates over 2000 ms.
        if (needAni) {
            moveToLocation(latLng, 2000);
        } else {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(MapboxMap mapboxMap) {
                    mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            });
        }
    }


    public void moveToLocation(final LatLng latLng, final int duration) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), duration);
            }
        });
    }


    /**
     * Animates over 1000 ms to a copy of latLng at the given zoom.
     */
    public void moveToLocationZoom(final LatLng latLng, final Double zoom) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latLng), zoom), 1000);
            }
        });
    }

    /**
     * Returns false only without fine location permission, and otherwise true even when the map is
     * not moved. The status check runs inside onMapReady: not started begins locating with no
     * toast, locating shows a toast, and with a fix the camera jumps there without animation.
     */
    @SuppressLint("MissingPermission")
    public boolean moveToCurrentLocation() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("您未允许定位权限,无法更新到您的位置");
            return false;
        }

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                if (LocationUtil.getInstance().getLocationStatus() == LocationUtil.LOCATION_STATUS_NA) {
                    LocationUtil.getInstance().startLocation();
                } else if (LocationUtil.getInstance().getLocationStatus() == LocationUtil.LOCATION_STATUS_ING) {
                    ToastUtil.showToast("定位中");
                } else {
                    AMapLocation location = LocationUtil.getInstance().getmCurrentLocation();
                    if (location != null) {
                        moveToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }

                }
        });
        return true;

    }


    /**
     * Clearing the static reference lets the next getInstance build a new object for a new
     * MapView; the MapView is destroyed and released here.
     */
    public void onDestory(){
        instance=null;
        if (mapView!=null){
            mapView.onDestroy();
            mapView=null;
        }
    }

}
