/*
 * Map view that, while marker selection is switched off, turns a short tap into a callback with
 * the tapped map coordinate. A down stores the touch point, and an up close to it is converted
 * through the map's projection and passed to the listener. setTKMapboxMap must supply the map
 * before such a tap reaches a listener, since its projection is read at that moment. Every event
 * still goes on to the base map view, so panning and zooming keep working.
 */
package com.mirezo.freemeso.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mirezo.freemeso.util.DeviceUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.Projection;

public class TKMapView extends MapView {
    private float mDownX = 0;
    private float mDownY = 0;

    /**
     * True by default, so taps are only reported after setMarkerEnable(false).
     */
    private boolean isMarkerEnable = true;
    private OnNoSelectMarkerMapClickListener onNoSelectMarkerMapClickListener;
    private MapboxMap mapboxMap;

    private MotionEvent mDownMotionEvent;

    //自定义接口
    public interface OnNoSelectMarkerMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    public TKMapView(@NonNull Context context) {
        super(context);
    }

    public TKMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TKMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TKMapView(@NonNull Context context, @Nullable MapboxMapOptions options) {
        super(context, options);
    }

    public boolean isMarkerEnable() {
        return isMarkerEnable;
    }

    public void setMarkerEnable(boolean markerEnable) {
        isMarkerEnable = markerEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isMarkerEnable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs both axes under 10 dp: with dp2px(10) returning 30, down
                    // (200,300) and up (205,296) qualify, while a 30-pixel drift does not.
                    if (getTwoPointSpace(mDownX, mDownY, event.getX(), event.getY())
                            && onNoSelectMarkerMapClickListener != null) {
                        Projection projection = mapboxMap.getProjection();
                        PointF point = new PointF(event.getX(), event.getY());
                        // fromScreenLocation turns the view-relative pixel into a LatLng.
                        onNoSelectMarkerMapClickListener.onMapClick(projection.fromScreenLocation(point));
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnNoSelectMarkerMapClickListener(OnNoSelectMarkerMapClickListener onNoSelectMarkerMapClickListener) {
        this.onNoSelectMarkerMapClickListener = onNoSelectMarkerMapClickListener;
    }

    public void setTKMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Each axis is tested on its own, so the tap area is a square, not a circle.
     */
    private boolean getTwoPointSpace(float downX, float downY, float upX, float upY) {
        return Math.abs((downX - upX)) < DeviceUtil.dp2px(10) && Math.abs((downY - upY)) < DeviceUtil.dp2px(10);
    }
}
